// Stand-in for Bukkit's static entry point: it answers from the running stand-in server.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	public static void setServer(Server running) {
		server = running;
	}

	/** The first online player whose name matches, or null. */
	public static Player getPlayer(String name) {
		List<Player> found = server.matchPlayer(name);
		return found.isEmpty() ? null : found.get(0);
	}
}
