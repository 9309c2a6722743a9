/*
 * Keeps timed bans in bans.json, keyed by player UUID. At login it turns an entry that has not yet
 * expired into a kick message that includes the end time.
 */
package net.fenretec.global;

import java.util.Date;

import org.bukkit.entity.Player;
import org.json.simple.JSONObject;

public class BanUtils {
	
	public static void ban(String uuid, String reason, int seconds) {
		JSONObject bans = Global.JSONloadData("bans.json");
		JSONObject ban = new JSONObject();
		ban.put("reason", reason);
		// 1000L makes the product a long, so 60 seconds sets the end to now plus 60000 ms.
		ban.put("end", System.currentTimeMillis() + seconds * 1000L);
		bans.put(uuid, ban);
		Global.JSONsavedata(bans, "bans.json");
	}
	
	public static String joinFilter(Player player) {
		JSONObject ban = (JSONObject) Global.JSONloadData("bans.json").get(player.getUniqueId().toString());
		// A null result lets the player in. An end at or before now, such as from a 0-second ban,
		// counts as expired.
		if (ban == null || (long) ban.get("end") <= System.currentTimeMillis()) return null;
		return ban.get("reason") + "\n§eYour ban ends at: §b" + new Date((long) ban.get("end"));
	}
	
}
