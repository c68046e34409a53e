// Stand-in for the Bukkit API: a plugin's plugin.yml, read by SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream stream) {
		values = new Yaml().load(stream);
	}

	public String getName() {
		return values.get("name").toString();
	}

	public String getMain() {
		return values.get("main").toString();
	}

	public String getVersion() {
		return values.get("version").toString();
	}
}
