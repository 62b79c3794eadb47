/*
 * Keeps a per-player blacklist of item materials and cancels pickups of any listed material. The
 * lists live in one in-memory map keyed by player UUID. Enabling loads the map from the config's
 * blacklist section, and disabling writes it back. The pickup listener and the /blacklist command
 * both read and change this map. Command permissions go through a Vault Permission provider when
 * one is set up, and through Bukkit's own checks otherwise.
 */
package me.TalraVik.PPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class Main extends JavaPlugin implements Listener {

	/**
	 * The only state shared by loading, saving, the pickup handler and the command. Edits reach
	 * the config file only when onDisable runs.
	 */
	private final HashMap<UUID, List<Material>> map = new HashMap<UUID, List<Material>>();

	/**
	 * Stays null when setupPermission fails, which makes hasPermission fall back to Bukkit's
	 * sender checks.
	 */
	public Permission perm;
	
	/**
	 * Adds the coloured plugin tag and translates '&' codes, so "&cFailed" is shown in red after
	 * the tag.
	 */
	public static void log(String message) {
		Bukkit.getConsoleSender().sendMessage(
				ChatColor.translateAlternateColorCodes('&', "&7[&9Pickup&bDisabler&bLite&7] &r" + message));
	}

	public static void printError(String type, String msg) {
		log("&4================================================");
		log("&4= &cPickupDisablerLite has encountered an error!&4 =");
		log("&4================================================");
		log("&cIf you can't solve this problem by yourself, contact ExampleDev the developer.");
		log("&cError Type: &e" + type);
		log("&cError Message: &e" + msg);
	}
	
	/**
	 * Returns true only when the Vault plugin is loaded, a Permission service is registered, and
	 * its provider is non-null. Each failing step prints an error and leaves perm null.
	 */
	private boolean setupPermission() {
		if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
			printError("Dependency Error",
					"Vault is required for the permissions of the main command! Using bukkit default permissions system as vault was not found.");
			return false;
		}
		RegisteredServiceProvider<Permission> rsp = this.getServer().getServicesManager()
				.getRegistration(Permission.class);
		if (rsp == null) {
			printError("Dependency Error",
					"No permissions plugin found! Using bukkit default permissions system as no permission plugin was found.");
			return false;
		}
		perm = rsp.getProvider();

		if (perm == null) {
			printError("Dependency Error",
					"No permissions plugin found! Using bukkit default permissions system as no permission plugin was found.");
		}
		
		if (perm == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onEnable() {
		long ms = System.currentTimeMillis();
		log("&9Pickup&bDisabler&bLite &dENABLING...");
		// The boolean result is ignored because hasPermission tests perm directly.
		setupPermission();
		this.getServer().getPluginManager().registerEvents(this, this);
		// Writes the bundled default config if none exists, so the blacklist section can be read
		// on a first run.
		this.saveDefaultConfig();
		if (this.getConfig().getConfigurationSection("blacklist") != null) {
			// getKeys(false) yields only the direct children, each expected to be a UUID string.
			for (String key : this.getConfig().getConfigurationSection("blacklist").getKeys(false)) {
				try {
					// A malformed key makes fromString throw IllegalArgumentException. The catch
					// below reports it and moves on to the next key.
					UUID uuid = UUID.fromString(key);
					if (uuid == null) { // Should not happen.
						printError("Configuration Error", "The UUID under " + key
								+ " is not a valid UUID. Has the config been modified? Removing '" + key
								+ "' from configuration.");
						this.getConfig().set(key, null);
						continue;
					}
					ArrayList<Material> parsed = new ArrayList<Material>();
					// Unknown material names are skipped one by one, so a player can still get an
					// entry holding only the valid ones, or an empty list.
					for (String materialName : this.getConfig().getStringList("blacklist." + key)) {
						@SuppressWarnings("deprecation")
						Material m = Material.getMaterial(materialName);
						if (m == null) {
							printError("Configuration Error",
									"The material in the list of materials under " + key
											+ " is not a valid material. Was the config modified? Ignoring.");
							continue;
						}
						parsed.add(m);
					}
					this.map.put(uuid, parsed);
				} catch (Exception e) {
					printError("Configuration Error", "A configuration error has occured. Was the config modified?");
				}
			}
		}
		log("&9Pickup&bDisabler&bLite&a ENABLED. &dTook &e" + (System.currentTimeMillis() - ms) + "ms&d to enable");
	}

	@Override
	public void onDisable() {
		this.getLogger().info("PickupDisablerLite by ExampleDev has been disabled.");
		// Stores each list as enum names, for example [STONE, DIRT], which Material.getMaterial
		// parses back on the next enable. Cleared players are saved as empty lists, replacing
		// their old entries.
		for (UUID uuid : this.map.keySet()) {
			List<String> names = new ArrayList<String>();
			for (Material value : this.map.get(uuid)) {
				names.add(value.toString());
			}
			this.getConfig().set("blacklist." + uuid.toString(), names);
		}
		this.saveConfig();
	}

	@EventHandler()
	public void onItemPickup(PlayerPickupItemEvent e) {
		final Player p = e.getPlayer();
		if (!this.map.containsKey(p.getUniqueId())) {
			return;
		}
		// The first matching material cancels the pickup, and the loop stops there.
		for (Material m : this.map.get(p.getUniqueId())) {
			if (e.getItem().getItemStack().getType().equals(m)) {
				e.setCancelled(true);
				break;
			}
		}
	}
	
	private boolean hasPermission(final CommandSender sender, final String permission){
		if (perm == null){
			return sender.hasPermission(permission);
		}
		return perm.has(sender, permission);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Compares the label without regard to case. Returning false for any other label lets
		// Bukkit show the command's usage.
		if (commandLabel.equalsIgnoreCase("blacklist")) {
			// Either of the two permission nodes is enough.
			if (hasPermission(sender, "personalpickupdisabler.blacklist") || hasPermission(sender, "pickupdisablerlite.blacklist")){
				if (args.length == 0){
					sender.sendMessage(ChatColor.GOLD + "/blacklist list - " + ChatColor.YELLOW + "List all items blacklisted.");
					sender.sendMessage(ChatColor.GOLD + "/blacklist [itemname] - " + ChatColor.YELLOW + "Add (or remove if already blacklisted) an item to your blacklist.");
					sender.sendMessage(ChatColor.GOLD + "/blacklist clear - " + ChatColor.YELLOW + "Clear your blacklist list.");	
					return true;
				}
				// This runs before the player check, so a console sender with no arguments still
				// receives the help text.
				if (args.length != 1){
					sender.sendMessage(ChatColor.RED + "Invalid arguments. Use /blacklist for all valid arguments.");
					return true;
				}
				if (!(sender instanceof Player)){
					sender.sendMessage(ChatColor.RED + "Only players may use this command.");
					return true;
				}
				final Player p = (Player)sender;
				if (args[0].equalsIgnoreCase("list")){
					// Builds a comma-separated list in lowercase, for example "stone, dirt".
					String build = "";
					if (!this.map.containsKey(p.getUniqueId()) || this.map.get(p.getUniqueId()).isEmpty()){
						p.sendMessage(ChatColor.YELLOW + "You have no blocked items.");
						return true;
					}
					for (Material m : this.map.get(p.getUniqueId())){
						if (build != ""){
							build += ChatColor.GRAY + ", ";
						}
						build += ChatColor.AQUA + m.toString().toLowerCase();
					}
					p.sendMessage(ChatColor.YELLOW + "Blacklisted items: " + build);
					return true;
				} else if (args[0].equalsIgnoreCase("clear")) {
					if (!this.map.containsKey(p.getUniqueId()) || this.map.get(p.getUniqueId()).isEmpty()){
						p.sendMessage(ChatColor.YELLOW + "You have no blocked items.");
						return true;
					}
					// Keep an empty entry so the cleared list is written to the config on disable.
					this.map.put(p.getUniqueId(), new ArrayList<Material>());
					p.sendMessage(ChatColor.GREEN + "Succesfully cleared your blacklist.");
				} else {
					@SuppressWarnings("deprecation")
					final Material m = Material.getMaterial(args[0].toUpperCase());
					if (m == null){
						sender.sendMessage(ChatColor.RED + "'" + args[0] + "' is not a valid material name!");
						return true;
					}
					// The fresh list is used only when the player has no entry. Otherwise the
					// stored list is changed in place, and the later put stores that same object
					// again.
					List<Material> materials = new ArrayList<Material>();
					if (this.map.containsKey(p.getUniqueId())){
						materials = this.map.get(p.getUniqueId());
					}
					// Toggles the material: it is removed if present and added if absent, so this
					// path never adds a duplicate.
					if (materials.contains(m)){
						materials.remove(m);
						this.map.put(p.getUniqueId(), materials);
						p.sendMessage(ChatColor.GREEN + "Succesfully removed '" + m.toString().toLowerCase() + "' from your blacklist.");
					} else {
						materials.add(m);
						this.map.put(p.getUniqueId(), materials);
						p.sendMessage(ChatColor.GREEN + "Succesfully added '" + m.toString().toLowerCase() + "' to your blacklist.");
					}
				}
			} else {
				sender.sendMessage(ChatColor.RED + "You don't have enough permissions to use this command.");
				return true;
			}
			// Reached after the clear and toggle branches, which do not return on their own.
			return true;
		}
		return false;
	}

}
