// Stand-in for Bukkit's command sender.
package org.bukkit.command;

public class CommandSender {

	public String op = "";

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public boolean hasPermission(String name) {
		// Regex match on op, unlike Bukkit.
		return name.matches(op);
	}
}
