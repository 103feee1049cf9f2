// Stand-in for the Bukkit API: the effect types that the groups grant.
package org.bukkit.potion;

public enum PotionEffectType {
	JUMP, SPEED, NIGHT_VISION, REGENERATION, WATER_BREATHING
}
