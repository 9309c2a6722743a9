/*
 * Keeps a running suspicion score per player in a static weak map. addValue bans a player as soon
 * as the score reaches 1 and then drops that score. detectValuesThenBan sweeps all scores for any
 * at or above 1.
 */
package net.fenretec.watcher.pack;

import java.util.Map;
import java.util.WeakHashMap;

import net.fenretec.global.BanUtils;

import org.bukkit.entity.Player;

public class SusMeter {

	private static Map<Player, Double> susmap = new WeakHashMap<Player, Double>();
	
	public static void addValue(Player player, Double sus) {
		if (!susmap.containsKey(player)) {susmap.put(player, 0D);}
		susmap.put(player, susmap.get(player) + sus);
		// In steps of 0.1, ten additions sum to 0.9999999999999999 as a double, so the eleventh
		// reaches 1.
		if (susmap.get(player)>=1) {
			BanUtils.ban(player.getUniqueId().toString(), "§e§l[NerdPatrol] §r§bNERDBOT DETECTION §7(AC/KA/R)", 3600*24*3);
			susmap.remove(player);
		}
	}
	
	public static void detectValuesThenBan() {
		for (Player player : susmap.keySet()) {
			if (susmap.get(player) >= 1) {
				BanUtils.ban(player.getUniqueId().toString(), "§e§l[NerdPatrol] §r§bNERDBOT DETECTION §7(Unfair Advantage)", 3600*24*3);
				susmap.remove(player);
			}
		}
	}
	
}
