// Stand-in for the Bukkit API: a player's click, on a block or (null) on air.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent {
	private final Block clicked;

	public PlayerInteractEvent(Player player, Block clicked) {
		super(player);
		this.clicked = clicked;
	}

	public Block getClickedBlock() {
		return clicked;
	}
}
