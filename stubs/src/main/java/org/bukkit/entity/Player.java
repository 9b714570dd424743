// Stand-in for an online player: an op has every node, anyone else the nodes granted to them.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final PrintStream out;
	private final World world;
	private final String name;
	private final boolean op;
	private final Set<String> nodes = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();
	private boolean sneaking;

	public Player(PrintStream out, World world, String name, boolean op) {
		this.out = out;
		this.world = world;
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	public boolean isOp() {
		return op;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The client would be sent the inventory; here it is always up to date. */
	public void updateInventory() {
	}

	public void sendMessage(String message) {
		out.println("To " + name + ": " + message);
	}

	public void grant(String node) {
		nodes.add(node);
	}

	public boolean hasPermission(String node) {
		return op || nodes.contains(node);
	}
}
