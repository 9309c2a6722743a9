/*
 * Sends a titled message, with §r resetting formatting after the title.
 */
package net.fenretec.global;

import org.bukkit.entity.Player;

public class ChatUtils {
	
	public static void systemMessage(Player player, String title, String message) {
		player.sendMessage(title + " §r" + message);
	}
	
}
