// Stand-in for the Bukkit API (no registry serves it): hands out the one stand-in server.
package org.bukkit;

public class Bukkit {

	private static final Server server = new Server();

	public static Server getServer() {
		return server;
	}

	/**
	 * Returns the server itself, where Bukkit returns a BukkitScheduler.
	 */
	public static Server getScheduler() {
		return server;
	}
}
