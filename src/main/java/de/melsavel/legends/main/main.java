/*
 * Stores each player's chosen group in the plugin config under the key "<name>.group" and grants
 * potion effects according to that group. A group command writes the key, saves and reloads the
 * config, then kicks the player so that onJoin grants the new effects on rejoin. onRespawn grants
 * the same effects again one second after each death. onMove keeps showing the command list to
 * players who have no group yet. The config is the only state the handlers share, and every group
 * check reads it by player name.
 */
package de.melsavel.legends.main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Plugin entry point. It registers itself for the join, quit, respawn and move events and handles
 * the group commands.
 */
public class main extends JavaPlugin implements Listener, CommandExecutor {
	/**
	 * Put in front of the chat lines that onCommand sends; the menu lines in onMove do not use it.
	 */
	public static String prefix = "§e§lLEGEND §r§8» §r";
	/**
	 * Printed by the /legend command.
	 */
	public static String version = "1.2";

	public void onEnable() {
		// Plugin startup logic
		System.out.println("[Legend] Plugin startet...");
		// Registering this instance as its own listener is what makes the @EventHandler methods
		// below run; without it only the commands would work.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}

	public void onDisable() {
		// Writes the in-memory config to disk at shutdown so group entries set since the last save
		// are kept.
		saveConfig();
		reloadConfig();
	}

	@EventHandler
	public void onDisconnect(PlayerQuitEvent e) {
		// Saves the whole config on every quit; nothing in it depends on the player who left.
		saveConfig();
		reloadConfig();
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {

		Player p = e.getPlayer();
		// The isString guard comes first because getString returns null for a missing key, and the
		// equalsIgnoreCase calls below would then throw.
		if (this.getConfig().isString(p.getName() + ".group")) {
			if (this.getConfig().getString(p.getName() + ".group").equalsIgnoreCase("Elf")) {
				// Amplifier 1 is effect level II, and 99999 ticks at 20 ticks per second is about
				// 83 minutes; passing true replaces any existing effect of the same type.
				p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 99999, 1), true);
			}
			if (this.getConfig().getString(p.getName() + ".group").equalsIgnoreCase("Zwerg")) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 99999, 1), true);
				p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 99999, 1), true);
			}
			if (this.getConfig().getString(p.getName() + ".group").equalsIgnoreCase("Mensch")) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 99999, 1), true);
			}
			if (this.getConfig().getString(p.getName() + ".group").equalsIgnoreCase("Sandar")) {
				// Sandar gets water breathing at amplifier 10 and night vision at level II,
				// matching the grant in onRespawn.
				p.addPotionEffect(
						new PotionEffect(PotionEffectType.WATER_BREATHING,
								99999,
								10),
						true);
				p.addPotionEffect(
						new PotionEffect(PotionEffectType.NIGHT_VISION, 99999,
								1),
						true);
			}

		}

	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The console and command blocks have no group, so they may only ask for the version.
		Player p = sender instanceof Player ? (Player) sender : null;
		// Every branch except "legend" calls methods on p, so this early return is what keeps a
		// null p from reaching them.
		if (p == null && !cmd.getName().equalsIgnoreCase("legend")) {
			sender.sendMessage(prefix + "§cNur Spieler können einer Gruppe beitreten!");
			return true;
		}

		// Dispatch uses the registered command name rather than the typed label, so aliases reach
		// the same branch; the names differ, so at most one of these ifs matches.
		if (cmd.getName().equalsIgnoreCase("elf")) {

			// A player with no group may choose freely; changing an existing group needs the
			// legend.move permission.
			if (!this.getConfig().isString(p.getName() + ".group")) {
				this.getConfig().set(p.getName() + ".group", "Elf");
				// Saving before the kick makes sure the new group is on disk before the player
				// rejoins.
				this.saveConfig();
				this.reloadConfig();
				// Effects are granted only in onJoin and onRespawn, so the kick makes the player
				// rejoin and receive the new group's effects.
				p.kickPlayer(prefix + "§7Du bist den §bElfen §7beigetreten!");
			} else {
				if (p.hasPermission("legend.move")) {
					this.getConfig().set(p.getName() + ".group", "Elf");
					this.saveConfig();
					this.reloadConfig();
					// Potion effects stay on a player across a rejoin and onJoin only adds
					// effects, so all five types that any group grants are cleared here first.
					p.removePotionEffect(PotionEffectType.WATER_BREATHING);
					p.removePotionEffect(PotionEffectType.REGENERATION);
					p.removePotionEffect(PotionEffectType.JUMP);
					p.removePotionEffect(PotionEffectType.SPEED);
					p.removePotionEffect(PotionEffectType.NIGHT_VISION);

					p.kickPlayer(prefix + "§7Du bist den §bElfen §7beigetreten!");
				} else {
					p.sendMessage(prefix + "§cDu hast dich bereits entscheiden!");
				}
			}
		}

		// Same flow as the elf branch, storing "Zwerg".
		if (cmd.getName().equalsIgnoreCase("zwerg")) {

			if (!this.getConfig().isString(p.getName() + ".group")) {
				this.getConfig().set(p.getName() + ".group", "Zwerg");
				this.saveConfig();
				this.reloadConfig();
				p.kickPlayer(prefix + "§7Du bist den §bZwergen §7beigetreten!");
			} else {
				if (p.hasPermission("legend.move")) {
					this.getConfig().set(p.getName() + ".group", "Zwerg");
					this.saveConfig();
					this.reloadConfig();
					p.removePotionEffect(PotionEffectType.WATER_BREATHING);
					p.removePotionEffect(PotionEffectType.REGENERATION);
					p.removePotionEffect(PotionEffectType.JUMP);
					p.removePotionEffect(PotionEffectType.SPEED);
					p.removePotionEffect(PotionEffectType.NIGHT_VISION);

					p.kickPlayer(prefix + "§7Du bist den §bZwergen §7beigetreten!");
				} else {
					p.sendMessage(prefix + "§cDu hast dich bereits entscheiden!");
				}
			}

		}
		// Same flow as the elf branch, storing "Mensch".
		if (cmd.getName().equalsIgnoreCase("mensch")) {

			if (!this.getConfig().isString(p.getName() + ".group")) {
				this.getConfig().set(p.getName() + ".group", "Mensch");
				this.saveConfig();
				this.reloadConfig();
				p.kickPlayer(prefix + "§7Du bist den §bMenschen §7beigetreten!");
			} else {
				if (p.hasPermission("legend.move")) {
					this.getConfig().set(p.getName() + ".group", "Mensch");
					this.saveConfig();
					this.reloadConfig();
					p.removePotionEffect(PotionEffectType.WATER_BREATHING);
					p.removePotionEffect(PotionEffectType.REGENERATION);
					p.removePotionEffect(PotionEffectType.JUMP);
					p.removePotionEffect(PotionEffectType.SPEED);
					p.removePotionEffect(PotionEffectType.NIGHT_VISION);

					p.kickPlayer(prefix + "§7Du bist den §bMenschen §7beigetreten!");
				} else {
					p.sendMessage(prefix + "§cDu hast dich bereits entscheiden!");
				}
			}

		}
		// Same flow as the elf branch, storing "Sandar".
		if (cmd.getName().equalsIgnoreCase("zandar")) {

			if (!this.getConfig().isString(p.getName() + ".group")) {
				// The command is "zandar" but the stored value is "Sandar". onJoin and onRespawn
				// compare against "Sandar", so all these spellings must change together.
				this.getConfig().set(p.getName() + ".group", "Sandar");
				this.saveConfig();
				this.reloadConfig();
				p.kickPlayer(prefix + "§7Du bist den §bZandaren §7beigetreten!");
			} else {
				if (p.hasPermission("legend.move")) {
					this.getConfig().set(p.getName() + ".group", "Sandar");
					this.saveConfig();
					this.reloadConfig();
					p.removePotionEffect(PotionEffectType.WATER_BREATHING);
					p.removePotionEffect(PotionEffectType.REGENERATION);
					p.removePotionEffect(PotionEffectType.JUMP);
					p.removePotionEffect(PotionEffectType.SPEED);
					p.removePotionEffect(PotionEffectType.NIGHT_VISION);

					p.kickPlayer(prefix + "§7Du bist den §bZandaren §7beigetreten!");
				} else {
					p.sendMessage(prefix + "§cDu hast dich bereits entscheiden!");
				}
			}

		}
		// The only command the console may run; it uses sender rather than p for that reason.
		if (cmd.getName().equalsIgnoreCase("legend")) {
			sender.sendMessage(prefix + "§7Du spielst: §eLegend");
			sender.sendMessage(prefix + "§7Author: §eExampleDev");
			sender.sendMessage(prefix + "§7Version: §e" + version);
		}

		// Returning true for every command stops Bukkit from printing the command's usage text.
		return true;
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		// p is effectively final, so the anonymous Runnables below can capture it.
		Player p = e.getPlayer();
		// Players without a group get no effects
		if (!this.getConfig().isString(p.getName() + ".group")) {
			return;
		}
		if (this.getConfig().getString(p.getName() + ".group").equalsIgnoreCase("Elf")) {

			// The grant runs as a synchronous task 20 ticks, about one second, after the event
			// instead of inside the respawn handler.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

				@Override
				public void run() {
					p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 99999, 1), true);

				}
			}, 20L);

		}
		// Each group check reads the config again; when a task runs it applies the effects chosen
		// from the group that was stored at respawn time.
		if (this.getConfig().getString(p.getName() + ".group").equalsIgnoreCase("Zwerg")) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

				@Override
				public void run() {

					p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 99999, 1), true);
					p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 99999, 1), true);
				}
			}, 20L);
		}

		if (this.getConfig().getString(p.getName() + ".group").equalsIgnoreCase("Mensch")) {

			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

				@Override
				public void run() {
					p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 99999, 1), true);
				}
			}, 20L);
		}

		// Same two effects and levels as the Sandar grant in onJoin.
		if (this.getConfig().getString(p.getName() + ".group").equalsIgnoreCase("Sandar")) {

			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

				@Override
				public void run() {
					p.addPotionEffect(
							new PotionEffect(PotionEffectType.WATER_BREATHING, 99999,
									10),
							true);
					p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 99999, 1),
							true);
				}
			}, 20L);
		}

	}

	@EventHandler 
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if (!this.getConfig().isString(p.getName() + ".group")) {
			// The eighteen blank lines push earlier chat out of view so that the four command
			// lines stand alone.
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			// These command names must match the names checked in onCommand; /zandar stores the
			// group as "Sandar".
			p.sendMessage("§e/elf §7- §bTrete den Elfen bei! §7(§aJumpBoost §cII§7)");
			p.sendMessage("§e/zandar §7- §bTrete den Zandaren bei! §7(§bAtme unter Wasser!)");
			p.sendMessage("§e/zwerg §7- §bTrete den Zwergen bei! §7(§aSpeed §cII§7)");
			p.sendMessage("§e/mensch §7- §bTrete den Menschen bei! §7(§aRegeneration §cII§7)");

		} else
			e.setCancelled(false);
	}

}
