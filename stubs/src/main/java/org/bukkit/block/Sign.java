// Stand-in for the state of a sign block.
package org.bukkit.block;

public class Sign extends BlockState {
	Sign(Block block) {
		super(block);
	}

	/** Line 0 to 3; an empty line is "", never null. */
	public String getLine(int index) {
		return getBlock().lines[index];
	}
}
