// Stand-in for a block: a sign (type 63) with four lines until its type is set to air (0).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final World world;
	private final Location location;
	final String[] lines;
	private int typeId = 63;

	public Block(World world, Location location, String[] lines) {
		this.world = world;
		this.location = location;
		this.lines = lines;
	}

	public BlockState getState() {
		return typeId == 63 ? new Sign(this) : new BlockState(this);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return world;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
