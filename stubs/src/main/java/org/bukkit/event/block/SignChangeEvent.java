// Stand-in: a player writes the four lines of a sign.
package org.bukkit.event.block;

import org.bukkit.entity.Player;

/**
 * Lines can only be read here, whereas Bukkit's SignChangeEvent also has setLine.
 */
public class SignChangeEvent {
	private final Player player;
	private final String[] lines;
	private boolean cancelled;

	public SignChangeEvent(Player player, String[] lines) {
		this.player = player;
		this.lines = lines;
	}

	public Player getPlayer() {
		return player;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
