// Stand-in for the Minecraft server: loads the plugin from plugin.yml, keeps the players, hands out
// events and runs the scheduler; its console on standard input plays the players, a command a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private static final String USAGE = "usage: join|wear|hold|sneak|move|attack|break|click|tick, see README.md";
	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	/**
	 * Bukkit's Server is an interface the platform implements; here the constructor itself loads
	 * and enables the plugin named in plugin.yml, and each new instance replaces the one Bukkit
	 * returns players from.
	 */
	public Server() throws ReflectiveOperationException {
		Bukkit.server = this;
		new File("plugins").mkdir();
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File("plugins", description.getName()));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.command(line);
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void command(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			Player player = a[0].equals("join") || a[0].equals("tick") ? null : player(a[1]);
			switch (a[0]) {
			case "join" -> {
				player = new Player(a[1], a.length > 2 && a[2].equals("op"), Set.copyOf(Arrays.asList(a).subList(2, a.length)));
				players.put(a[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			}
			case "wear" -> player.getInventory().setArmorContents(new ItemStack[] { item(a[5]), item(a[4]), item(a[3]), item(a[2]) });
			case "hold" -> player.setItemInHand(item(a[2]));
			case "sneak" -> player.setSneaking(Boolean.parseBoolean(a[2]));
			case "move" -> pluginManager.callEvent(new PlayerMoveEvent(player));
			case "attack" -> {
				Entity target = players.containsKey(a[2]) ? players.get(a[2]) : new Entity();
				EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, target, 5);
				pluginManager.callEvent(event);
				System.out.println("damage left: " + event.getDamage());
			}
			case "break" -> {
				BlockBreakEvent event = new BlockBreakEvent(player);
				pluginManager.callEvent(event);
				System.out.println("break cancelled: " + event.isCancelled());
			}
			case "click" -> {
				Block block = a[2].equals("air") ? null : new Block(a[2].equals("door") ? Material.WOODEN_DOOR : Material.valueOf(a[2].toUpperCase()));
				PlayerInteractEvent event = new PlayerInteractEvent(player, block);
				pluginManager.callEvent(event);
				System.out.println("click cancelled: " + event.isCancelled());
			}
			case "tick" -> scheduler.tick(Long.parseLong(a[1]));
			default -> throw new IllegalArgumentException("unknown command " + a[0]);
			}
		} catch (RuntimeException e) {
			System.out.println(e + "; " + USAGE);
		}
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException("no player " + name);
		}
		return players.get(name);
	}

	private static ItemStack item(String id) {
		return new ItemStack(Integer.parseInt(id));
	}
}
