// Stand-in for the server: it loads plug-in jars, keeps the players of one world, and turns each
// console line into a command or an event, printing what follows.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

import com.nijikokun.bukkit.Permissions.Permissions;

/**
 * A class here, unlike Bukkit, whose Server is an interface that server software implements;
 * loadPlugin, loadPermissions and handle have no counterpart there.
 */
public class Server {
	private final Logger log = Logger.getLogger("Minecraft");
	private final PrintStream out;
	private final World world;
	private final ConsoleCommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final List<Player> players = new ArrayList<Player>();

	public Server(final PrintStream out) {
		this.out = out;
		world = new World(out, "world");
		console = new ConsoleCommandSender(out);
		log.setUseParentHandlers(false);
		for (Handler handler : log.getHandlers()) {
			log.removeHandler(handler);
		}
		log.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(out);
				}
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player[] getOnlinePlayers() {
		return players.toArray(new Player[0]);
	}

	/** The player named exactly so (ignoring case) alone, else every player whose name holds the text. */
	public List<Player> matchPlayer(String text) {
		List<Player> found = new ArrayList<Player>();
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(text)) {
				return Arrays.asList(player);
			}
			if (player.getName().toLowerCase().contains(text.toLowerCase())) {
				found.add(player);
			}
		}
		return found;
	}

	/** Loads a plug-in from a jar or a folder: its plugin.yml, then its main class. */
	public void loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		InputStream in = loader.findResource("plugin.yml").openStream();
		PluginDescriptionFile description = new PluginDescriptionFile(in);
		in.close();
		addPlugin((JavaPlugin) loader.loadClass(description.getMain()).newInstance(), description);
	}

	public void loadPermissions() {
		addPlugin(new Permissions(), new PluginDescriptionFile("Permissions", "stand-in"));
	}

	private void addPlugin(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.init(this, description);
		pluginManager.plugins.add(plugin);
	}

	public void setPluginsEnabled(boolean enabled) {
		for (JavaPlugin plugin : pluginManager.plugins) {
			plugin.setEnabled(enabled);
		}
	}

	/** Hands "label args..." to the plug-in whose plugin.yml names the command. */
	public void dispatch(CommandSender sender, String text) {
		String[] words = text.trim().split("\\s+");
		String label = words[0].toLowerCase();
		for (JavaPlugin plugin : pluginManager.plugins) {
			// Only command names from plugin.yml are matched here, whereas Bukkit also registers
			// the aliases a plugin.yml lists.
			Map<String, Object> command = plugin.getDescription().getCommands().get(label);
			if (command != null) {
				try {
					if (!plugin.onCommand(sender, new Command(label), words[0], Arrays.copyOfRange(words, 1, words.length))) {
						// A command with no usage entry makes this stub send the text "null",
						// whereas Bukkit sends nothing when the usage is empty.
						sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
					}
				} catch (RuntimeException e) {
					sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
					log.log(Level.SEVERE, "Exception executing command '" + text + "' in plugin " + plugin.getDescription().getName(), e);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command. Type \"help\" for help.");
	}

	private Player player(String name) {
		for (Player player : players) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		throw new IllegalArgumentException("no player " + name);
	}

	/** The text after its first n words. */
	private static String rest(String text, int n) {
		return text.split("\\s+", n + 1)[n];
	}

	/** The four sign lines of "L0|L1|L2|L3", missing ones empty. */
	private static String[] lines(String text) {
		return Arrays.copyOf((text + "|||").split("\\|", -1), 4);
	}

	/** Carries out one console line and prints what follows; false for "stop". */
	public boolean handle(String line) {
		String text = line.trim();
		String[] words = text.split("\\s+");
		try {
			if (words[0].equals("stop")) {
				return false;
			} else if (words[0].startsWith("/")) {
				dispatch(console, text.substring(1));
			} else if (words[0].equals("join")) {
				players.add(new Player(out, world, words[1], words.length > 2 && words[2].equals("op")));
				out.println(words[1] + " joined the game");
			} else if (words.length > 1 && words[1].startsWith("/")) {
				dispatch(player(words[0]), rest(text, 1).substring(1));
			} else if (words[0].equals("perm")) {
				player(words[1]).grant(words[2]);
				if (pluginManager.getPlugin("Permissions") != null) {
					Permissions.Security.grant(words[1], words[2]);
				}
			} else if (words[0].equals("group")) {
				Permissions.Security.setGroup(player(words[1]).getName(), words[2]);
			} else if (words[0].equals("click")) {
				Block block = words.length > 3 ? new Block(world, new Location(0, 64, 0), lines(rest(text, 3))) : null;
				PlayerInteractEvent event = new PlayerInteractEvent(player(words[1]),
						Action.valueOf(words[2].toUpperCase() + (block == null ? "_CLICK_AIR" : "_CLICK_BLOCK")), block);
				pluginManager.callEvent(event);
				out.println("Cancelled: " + event.isCancelled() + (block == null ? "" : ", sign stands: " + (block.getState() instanceof Sign)));
			} else if (words[0].equals("write")) {
				SignChangeEvent event = new SignChangeEvent(player(words[1]), lines(rest(text, 2)));
				pluginManager.callEvent(event);
				out.println(event.isCancelled() ? "Cancelled" : "Sign reads: " + event.getLine(0) + "|" + event.getLine(1) + "|" + event.getLine(2) + "|" + event.getLine(3));
			} else if (words[0].equals("drop")) {
				Player player = player(words[1]);
				player.setSneaking(words[2].equals("sneaking"));
				int at = player.isSneaking() ? 3 : 2;
				Item item = new Item(new Vector(Double.parseDouble(words[at]), Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2])));
				pluginManager.callEvent(new PlayerDropItemEvent(player, item));
				out.println("Item leaves with velocity " + item.getVelocity());
			} else if (words[0].equals("helmet")) {
				ItemStack helmet = player(words[1]).getInventory().getHelmet();
				out.println(words[1] + " wears " + (helmet == null ? "none" : String.valueOf(helmet.getType()).toLowerCase()));
			} else if (!words[0].isEmpty()) {
				out.println("Unknown line: " + line);
			}
		} catch (RuntimeException e) {
			out.println("Bad line: " + line + " (" + e + ")");
		}
		return true;
	}
}
