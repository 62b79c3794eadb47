// Stand-in for Vault's permission service.
package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;

public class Permission {

	public boolean has(CommandSender sender, String permission) {
		return sender.hasPermission(permission);
	}
}
