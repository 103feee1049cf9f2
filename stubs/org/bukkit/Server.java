// Stand-in for the Bukkit server: loads the plugin that plugin.yml names and carries out one action a line.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where Server is an interface that the server software implements, this stub is a
 * class that itself creates the plugin named in plugin.yml and turns each input line into a
 * command, an event or a clock step.
 */
public class Server {
	public final JavaPlugin plugin;
	private final Map<String, Object> commands;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new HashMap<>();

	@SuppressWarnings("unchecked")
	public Server(File plugins, PrintStream out) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.dataFolder = new File(plugins, (String) description.get("name"));
		this.out = out;
		Bukkit.server = this;
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
			server.run(in.nextLine());
		server.shutdown();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void run(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		if (words.length < 2)
			return;
		if (words[0].equals("tick")) {
			scheduler.tick(Long.parseLong(words[1]));
			return;
		}
		boolean command = words[1].startsWith("/");
		Player player = players.computeIfAbsent(words[command ? 0 : 1], name -> new Player(name, out));
		if (command) {
			String label = words[1].substring(1), name = label.toLowerCase();
			if (commands.containsKey(name))
				((CommandExecutor) plugin).onCommand(player, new Command(name), label, Arrays.copyOfRange(words, 2, words.length));
			else
				player.sendMessage("Unknown command.");
			return;
		}
		switch (words[0]) {
		case "join" -> pluginManager.callEvent(new PlayerJoinEvent(player));
		case "op" -> player.setOp(true);
		case "move" -> pluginManager.callEvent(new PlayerMoveEvent(player));
		case "quit" -> pluginManager.callEvent(new PlayerQuitEvent(player));
		case "respawn" -> {
			// Dying takes every effect away before the player respawns.
			for (PotionEffectType type : PotionEffectType.values())
				player.removePotionEffect(type);
			pluginManager.callEvent(new PlayerRespawnEvent(player));
		}
		}
	}

	public void shutdown() {
		plugin.onDisable();
	}
}
