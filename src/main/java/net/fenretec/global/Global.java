/*
 * Holds the plugin that every helper takes its data folder from, so setPlugin must run before any
 * other call. Each file holds one JSON object, and callers load, change and save that whole
 * object. A missing file loads as an empty object. initlize creates the folder and a default
 * maintenance file only if none exists. Account creation adds an entry with rank 0 and online
 * false, for unknown UUIDs only.
 */
package net.fenretec.global;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Global {
	
	private static JavaPlugin plugin;
	
	public static void setPlugin(JavaPlugin plugin) {
		Global.plugin = plugin;
	}
	
	public static void initlize() {
		plugin.getDataFolder().mkdirs();
		if (!new File(plugin.getDataFolder(), "maintence.json").exists()) {
			JSONObject obj = new JSONObject();
			obj.put("value", "false");
			obj.put("end", "");
			JSONsavedata(obj, "maintence.json");
		}
	}
	
	public static void checkAccountExsists(Player player) {
		JSONObject obj = JSONloadData("players.json");
		if (!obj.containsKey(player.getUniqueId().toString())) {
			JSONObject pdata = new JSONObject();
			pdata.put("rank", 0L);
			pdata.put("online", false);
			obj.put(player.getUniqueId().toString(), pdata);
			JSONsavedata(obj, "players.json");
		}
	}
	
	public static JSONObject JSONloadData(String file) {
		File data = new File(plugin.getDataFolder(), file);
		if (!data.exists()) return new JSONObject();
		try (FileReader reader = new FileReader(data)) {
			// The cast fails if the file's top-level value is not a JSON object.
			return (JSONObject) new JSONParser().parse(reader);
		} catch (IOException | ParseException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static void JSONsavedata(JSONObject obj, String file) {
		try {
			// Replaces the whole file with the object's JSON text, encoded in the platform default
			// charset.
			Files.write(new File(plugin.getDataFolder(), file).toPath(), obj.toJSONString().getBytes());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
}
