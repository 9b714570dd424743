// Stand-in for the Permissions plug-in: groups and nodes held in memory, set from the console.
package com.nijikokun.bukkit.Permissions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Permissions extends JavaPlugin {
	public static Handler Security;

	public void onEnable() {
		Security = new Handler();
	}

	public static class Handler {
		private final Map<String, String> groups = new HashMap<String, String>();
		private final Set<String> nodes = new HashSet<String>();

		public void setGroup(String player, String group) {
			groups.put(player, group);
		}

		public void grant(String player, String node) {
			nodes.add(player + " " + node);
		}

		/** The player's group; one put in no group is in "Default". */
		public String getGroup(String world, String player) {
			String group = groups.get(player);
			return group == null ? "Default" : group;
		}

		public boolean permission(Player player, String node) {
			return nodes.contains(player.getName() + " " + node);
		}
	}
}
