// Stand-in for a player's inventory: only the helmet slot.
package org.bukkit.inventory;

public class PlayerInventory {
	private ItemStack helmet;

	public ItemStack getHelmet() {
		return helmet;
	}

	public void setHelmet(ItemStack helmet) {
		this.helmet = helmet;
	}
}
