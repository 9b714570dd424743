// Stand-in for Bukkit's materials, looked up by their old numeric item id.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), LOG(17), GLASS(20), PUMPKIN(86), JACK_O_LANTERN(91),
	LEATHER_HELMET(298), CHAINMAIL_HELMET(302), IRON_HELMET(306), DIAMOND_HELMET(310), GOLD_HELMET(314), SIGN(323);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/** The material with that id, or null when there is none. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
