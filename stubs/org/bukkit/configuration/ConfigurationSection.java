// Stand-in for the Bukkit API: a section of a loaded YAML file and its typed getters.
package org.bukkit.configuration;

import java.util.Map;

public class ConfigurationSection {
	private final Map<?, ?> values;

	protected ConfigurationSection(Map<?, ?> values) {
		this.values = values;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return values.get(path) instanceof Map<?, ?> m ? new ConfigurationSection(m) : null;
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return values.get(path) instanceof Number n ? n.intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return values.get(path) instanceof Boolean b && b;
	}
}
