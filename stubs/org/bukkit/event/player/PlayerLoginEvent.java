// Stand-in for the Bukkit API: the kick message is null while the login is allowed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {

	public enum Result {
		ALLOWED, KICK_BANNED
	}

	private Player player;

	private String message;

	public PlayerLoginEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * The result is ignored here, where Bukkit keeps it for getResult.
	 */
	public void disallow(Result result, String message) {
		this.message = message;
	}

	public String getKickMessage() {
		return message;
	}
}
