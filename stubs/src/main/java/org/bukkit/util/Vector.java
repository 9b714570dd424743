// Stand-in for a velocity.
package org.bukkit.util;

/**
 * Only accessors here; Bukkit's Vector also has arithmetic such as multiply.
 */
public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public String toString() {
		return x + "," + y + "," + z;
	}
}
