// Stand-in for a stack of items of an old numeric item id.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final int id;
	private final int amount;

	public ItemStack(int id, int amount) {
		this.id = id;
		this.amount = amount;
	}

	/** The material of the id, or null when the id has none. */
	public Material getType() {
		return Material.getMaterial(id);
	}

	public String toString() {
		return amount + " " + String.valueOf(getType()).toLowerCase();
	}
}
