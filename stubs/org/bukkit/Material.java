// Stand-in for Bukkit's item types.
package org.bukkit;

public enum Material {
	/**
	 * Only six materials, unlike Bukkit.
	 */
	DIRT, SAND, STONE, COBBLESTONE, GRAVEL, DIAMOND;

	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}
}
