// Stand-in for Bukkit's configuration, over SnakeYAML's maps.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {

	public final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public Set<String> getKeys(boolean deep) {
		// deep is ignored, unlike Bukkit, where true adds nested paths.
		return map.keySet();
	}

	public List<String> getStringList(String path) {
		Object value = get(path);
		// Elements are not converted to strings, unlike Bukkit.
		return value instanceof List ? (List<String>) value : new ArrayList<String>();
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.", 2);
		if (keys.length > 1) {
			new ConfigurationSection((Map<String, Object>) map.computeIfAbsent(keys[0], key -> new LinkedHashMap<String, Object>())).set(keys[1], value);
		} else if (value == null) {
			map.remove(path);
		} else {
			map.put(path, value);
		}
	}
}
