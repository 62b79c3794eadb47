// Stand-in for Bukkit's player.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final UUID uuid;

	public Player(String name) {
		// The UUID depends only on the name here.
		uuid = UUID.nameUUIDFromBytes(name.getBytes());
	}

	public UUID getUniqueId() {
		return uuid;
	}
}
