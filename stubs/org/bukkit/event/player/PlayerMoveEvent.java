// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
	public PlayerMoveEvent(Player player) {
		super(player);
	}

	// The stand-in keeps no position, so there is no move to cancel.
	public void setCancelled(boolean cancel) {
	}
}
