// Stand-in for the Bukkit API: a configuration file read by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private YamlConfiguration(Map<?, ?> values) {
		super(values);
	}

	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = new FileReader(file)) {
			Map<?, ?> values = new Yaml().load(reader);
			return new YamlConfiguration(values == null ? Map.of() : values);
		} catch (IOException e) {
			// Read errors give an empty configuration unlogged; Bukkit logs them.
			return new YamlConfiguration(Map.of());
		}
	}
}
