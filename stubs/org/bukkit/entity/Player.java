// Stand-in for the Bukkit API: a player; prints each message, kick and effect that reaches them.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.EnumMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
	private final String name;
	private final PrintStream out;
	private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
	private boolean op;

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		out.println(name + ": " + message);
	}

	public void setOp(boolean value) {
		op = value;
	}

	// No permission is declared, so each belongs to the server operators.
	public boolean hasPermission(String permission) {
		return op;
	}

	// Each caller forces, so an effect of the same type is replaced.
	public void addPotionEffect(PotionEffect effect, boolean force) {
		effects.put(effect.getType(), effect);
		out.println(name + " gets " + effect);
	}

	public void removePotionEffect(PotionEffectType type) {
		if (effects.remove(type) != null)
			out.println(name + " loses " + type);
	}

	public void kickPlayer(String message) {
		out.println(name + " kicked: " + message);
	}
}
