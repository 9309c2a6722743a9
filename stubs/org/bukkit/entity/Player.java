// Stand-in for the Bukkit API: a player known by name, as on an offline-mode server.
package org.bukkit.entity;

import java.util.UUID;

public class Player {

	private String name;

	private boolean op;

	public Player(String name) {
		this.name = name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void sendMessage(String message) {
		System.out.println("to " + name + ": " + message);
	}
}
