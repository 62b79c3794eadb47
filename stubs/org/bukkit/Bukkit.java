// Stand-in for Bukkit's static access.
package org.bukkit;

import org.bukkit.command.CommandSender;

public class Bukkit {

	public static CommandSender getConsoleSender() {
		return Server.console;
	}
}
