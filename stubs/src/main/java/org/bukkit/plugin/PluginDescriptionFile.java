// Stand-in for a plug-in's plugin.yml: its name, version, main class and commands.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(in);
	}

	public PluginDescriptionFile(String name, String version) {
		yaml = new HashMap<String, Object>();
		yaml.put("name", name);
		yaml.put("version", version);
	}

	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	/** Each command's name with its entries, such as description and usage. */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = yaml.get("commands");
		return commands == null ? new HashMap<String, Map<String, Object>>() : (Map<String, Map<String, Object>>) commands;
	}
}
