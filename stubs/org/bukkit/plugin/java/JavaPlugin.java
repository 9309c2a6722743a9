// Stand-in for the Bukkit API: the plugin base class; the stand-in server sets its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

public abstract class JavaPlugin {

	public File dataFolder;

	public abstract void onEnable();

	public Logger getLogger() {
		return Logger.getLogger(getClass().getName());
	}

	public File getDataFolder() {
		return dataFolder;
	}
}
