// Stand-in for an item thrown into the world.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public class Item {
	private Vector velocity;

	public Item(Vector velocity) {
		this.velocity = velocity;
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}
}
