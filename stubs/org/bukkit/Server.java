// Stand-in for the Bukkit server; its main is the start.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	static final CommandSender console = new CommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	/**
	 * Unlike Bukkit, where Server is an interface, main here runs the whole server: each input
	 * line is a sender name, then op, pickup or a command label, then arguments.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Map<String, Player> players = new HashMap<String, Player>();
		console.op = ".*";
		if (Arrays.asList(args).contains("vault")) {
			server.pluginManager.plugins.put("Vault", new JavaPlugin() {});
			server.servicesManager.register(Permission.class, new Permission());
		}
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(server, new File("plugins", (String) description.get("name")));
		plugin.onEnable();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] words = in.nextLine().split(" ");
			CommandSender sender = words[0].equals("console") ? console : players.computeIfAbsent(words[0], Player::new);
			if (words[1].equals("op")) {
				players.computeIfAbsent(words[2], Player::new).op = words.length > 3 ? words[3] : ".*";
			} else if (words[1].equals("pickup")) {
				PlayerPickupItemEvent event = new PlayerPickupItemEvent((Player) sender,
						new Item(new ItemStack(Material.getMaterial(words[2]))));
				server.pluginManager.callEvent(event);
				System.out.println(words[0] + (event.isCancelled() ? " leaves " : " picks up ") + words[2]);
			} else {
				plugin.onCommand(sender, new Command(), words[1], Arrays.copyOfRange(words, 2, words.length));
			}
		}
		plugin.onDisable();
	}
}
