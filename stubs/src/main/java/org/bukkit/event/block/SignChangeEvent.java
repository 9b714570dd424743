// Stand-in: a player writes the four lines of a sign.
package org.bukkit.event.block;

public class SignChangeEvent {
	private final String[] lines;
	private boolean cancelled;

	public SignChangeEvent(String[] lines) {
		this.lines = lines;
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
