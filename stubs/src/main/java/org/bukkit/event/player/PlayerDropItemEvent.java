// Stand-in: a player drops an item.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

/**
 * This stub has no setCancelled, though Bukkit's drop event is cancellable.
 */
public class PlayerDropItemEvent {
	private final Player player;
	private final Item item;

	public PlayerDropItemEvent(Player player, Item item) {
		this.player = player;
		this.item = item;
	}

	public Player getPlayer() {
		return player;
	}

	public Item getItemDrop() {
		return item;
	}
}
