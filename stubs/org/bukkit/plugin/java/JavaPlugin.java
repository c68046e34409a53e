// Stand-in for the Bukkit API: the base of a plugin, set up by the stand-in server before onEnable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;

	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		// A plain named logger, without the plugin-name prefix that Bukkit's plugin logger puts on
		// each message.
		return Logger.getLogger(description.getName());
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream stream = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(stream, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
