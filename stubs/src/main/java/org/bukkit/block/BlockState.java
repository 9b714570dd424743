// Stand-in for the state of a block.
package org.bukkit.block;

import org.bukkit.World;

public class BlockState {
	private final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public World getWorld() {
		return block.getWorld();
	}
}
