// Stand-in for the server console: it has every permission, and its messages are printed.
package org.bukkit.command;

import java.io.PrintStream;

public class ConsoleCommandSender implements CommandSender {
	private final PrintStream out;

	public ConsoleCommandSender(PrintStream out) {
		this.out = out;
	}

	public void sendMessage(String message) {
		out.println("To CONSOLE: " + message);
	}

	public boolean hasPermission(String node) {
		return true;
	}
}
