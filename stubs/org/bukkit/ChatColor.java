// Stand-in for Bukkit's chat colours.
package org.bukkit;

public enum ChatColor {
	AQUA, GRAY, GREEN, GOLD, RED, YELLOW;

	@Override
	public String toString() {
		return "\u00a7" + "b7a6ce".charAt(ordinal());
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		// Uppercase codes stay unconverted, unlike Bukkit.
		return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-or])", "\u00a7");
	}
}
