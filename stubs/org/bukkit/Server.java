// Stand-in for the Bukkit server: loads the plugin that plugin.yml names, is its plugin manager,
// scheduler and messenger, and turns typed lines into events.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class Server {
	
	private List<Object[]> handlers = new ArrayList<>();
	private Map<String, PluginMessageListener> channels = new HashMap<>();
	private Map<String, Player> online = new HashMap<>();
	private Timer timer = new Timer(true);
	
	public static void main(String[] args) throws Exception {
		Bukkit.getServer().enable(null);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) Bukkit.getServer().handle(in.nextLine());
	}
	
	// folder null: plugins/NAME
	public void enable(File folder) throws Exception {
		Properties yml = new Properties();
		yml.load(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).newInstance();
		plugin.dataFolder = folder != null ? folder : new File("plugins", yml.getProperty("name"));
		plugin.onEnable();
	}
	
	public void handle(String line) throws Exception {
		String[] word = line.split(" ", 4);
		if (word[0].equals("login")) {
			Player player = new Player(word[1]);
			PlayerLoginEvent event = new PlayerLoginEvent(player);
			callEvent(event);
			if (event.getKickMessage() == null) online.put(word[1], player);
			System.out.println(word[1] + (event.getKickMessage() == null ? " joined" + (player.isOp() ? " (op)" : "") : " refused: " + event.getKickMessage()));
		} else if (word[0].equals("click")) {
			callEvent(new PlayerInteractEvent(online.get(word[1])));
		} else if (word[0].equals("sign")) {
			callEvent(new SignChangeEvent(line.split(" ", 3)[2].split("\\|")));
		} else if (word[0].equals("message")) {
			channels.get(word[1]).onPluginMessageReceived(word[1], online.get(word[2]), word[3].getBytes());
		}
	}
	
	public Server getPluginManager() {
		return this;
	}
	
	public Server getMessenger() {
		return this;
	}
	
	/**
	 * Unlike Bukkit, this stub ignores the plugin argument and EventPriority, and calls handlers
	 * in the order it registered them.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Object[] {listener, method});
		}
	}
	
	public void callEvent(Object event) throws Exception {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			// Unlike Bukkit, which logs a handler's exception and moves on, this stub lets the
			// exception escape from callEvent, wrapped by invoke.
			if (method.getParameterTypes()[0].isInstance(event)) method.invoke(handler[0], event);
		}
	}
	
	public void runTaskLater(JavaPlugin plugin, final Runnable task, long ticks) {
		// Runs the task on a timer thread after ticks × 50 ms, not on the server's main thread as
		// Bukkit does.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
			}
		}, ticks * 50);
	}
	
	public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
		channels.put(channel, listener);
	}
}
