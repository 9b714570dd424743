// Stand-in for the server's one world: a dropped item is printed with its place.
package org.bukkit;

import java.io.PrintStream;

import org.bukkit.inventory.ItemStack;

public class World {
	private final PrintStream out;
	private final String name;

	public World(PrintStream out, String name) {
		this.out = out;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void dropItem(Location location, ItemStack item) {
		out.println("Dropped " + item + " at " + location + " in " + name);
	}
}
