/*
 * Plugin entry point: on enable it sets up the shared Global helper, registers itself and a
 * ClickGap listener, and opens the BungeeCord channel, whose messages reach
 * onPluginMessageReceived. Its login handler marks the player online in players.json, sets
 * operator status from the stored rank, refuses non-operators during maintenance and finally
 * applies the ban join filter. Sign text and incoming plugin messages are only printed to standard
 * output.
 */
package net.fenretec.watcher;

import java.util.Arrays;

import net.fenretec.global.BanUtils;
import net.fenretec.global.ChatUtils;
import net.fenretec.global.Global;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.json.simple.JSONObject;

public class Main extends JavaPlugin implements Listener, PluginMessageListener  {
	
	@Override
	public void onEnable() {
		Global.setPlugin(this);
		Global.initlize();
		this.getLogger().info("Patrol Initlized!");
		
		Bukkit.getServer().getPluginManager().registerEvents(this, this);

		Bukkit.getServer().getPluginManager().registerEvents(new ClickGap(), this);
		Bukkit.getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", this);
	}
	
	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		System.out.print(Arrays.toString(event.getLines()));
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerLogin(PlayerLoginEvent event)
	{
		
		Player player = event.getPlayer();
		Global.checkAccountExsists(player);
		JSONObject obj = Global.JSONloadData("players.json");
		JSONObject pdata = (JSONObject) obj.get(player.getUniqueId().toString());
		pdata.put("online", true);
		obj.put(player.getUniqueId().toString(), pdata);
		// The record is saved before rank is read, and the read reloads the file, so rank comes
		// from what was just written.
		Global.JSONsavedata(obj, "players.json");

		JSONObject playerdat = (JSONObject) Global.JSONloadData("players.json").get(event.getPlayer().getUniqueId().toString());
		// ranks 1 and 2 are operators
		if ((long) playerdat.get("rank") == 1 || (long) playerdat.get("rank") == 2) {
			
			event.getPlayer().setOp(true);
			
		} else {
			
			event.getPlayer().setOp(false);
			
		}

		JSONObject maintenance = Global.JSONloadData("maintence.json");
		// The operator status set just above decides who passes maintenance: operators get a
		// notice 20 ticks (about one second) later, while others are refused with the end time
		// read from the file.
		if (((String) maintenance.get("value")).equalsIgnoreCase("true")) {
			
			if (event.getPlayer().isOp()) {
				Bukkit.getScheduler().runTaskLater(this, new Runnable() {

					@Override
					public void run() {
						ChatUtils.systemMessage(player, "§7§lMAINTENCE MODE", "§eYou are currently on §bMaintence Mode§e!");
					}
					
				}, 20L);
			} else {
				event.disallow(PlayerLoginEvent.Result.KICK_BANNED, "§eSalty Fish Network §7- §cNotice\n"
						+ "\n§eWe are very sorry to interrupt your gameplay with this message,"
						+ "\n§ebut currently Salty Fish Network needs to be temporary closed"
						+ "\n§edue to an server maintence. This may take around 30 mins to 24 hours."
						+ "\n§eThank you for your cooperation!\n"
						+ "\n§b§lMaintence will approximately end at: §e" + maintenance.get("end"));
			}
			
		}
		
		String filter = BanUtils.joinFilter(event.getPlayer());
		// Runs after the maintenance check, so a non-null filter message replaces a maintenance
		// refusal text.
		if (filter != null) event.disallow(PlayerLoginEvent.Result.KICK_BANNED, filter);
		
	}

	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		System.out.print(Arrays.toString(message));
	}
}
