package cylebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.junit.Test;

/** Drives CyleBex through the stand-in server as players and the console do. */
public class CyleBexTest {
	/**
	 * Collects everything the server and its logger print; output reads it and empties it.
	 */
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private Server server;
	private CyleBex plugin;

	/** Loads CyleBex from its plugin.yml (Permissions first when asked), enables it and runs the lines. */
	private void start(boolean permissions, String... lines) throws Exception {
		// Every call builds a new server, so a test that calls start twice begins again with no
		// players, nodes or plug-ins from the first run.
		server = new Server(new PrintStream(bytes, true, "UTF-8"));
		if (permissions) {
			// Permissions is added first, so setPluginsEnabled enables it, and sets
			// Permissions.Security, before CyleBex.
			server.loadPermissions();
		}
		// Reads plugin.yml from target/classes, so the plug-in must be compiled there before these
		// tests run.
		server.loadPlugin(new File("target/classes"));
		server.setPluginsEnabled(true);
		plugin = (CyleBex) server.getPluginManager().getPlugin("CyleBex");
		for (String line : lines) {
			server.handle(line);
		}
	}

	/** What was printed since the last call, colour codes left out. */
	private String output() throws Exception {
		// The § sign followed by one character is a colour code as ChatColor prints it; trim drops
		// the final newline.
		String printed = bytes.toString("UTF-8").replaceAll("\u00a7.", "").trim();
		bytes.reset();
		return printed;
	}

	/** Runs the console lines, split at ";", and returns what they print. */
	private String run(String lines) throws Exception {
		output();
		// Because lines are split at ";", a single line can never contain one.
		for (String line : lines.split(";")) {
			server.handle(line);
		}
		return output();
	}

	private void check(String lines, String... printed) throws Exception {
		// The expected lines are joined by "\n" to match the trimmed println output.
		assertEquals(String.join("\n", printed), run(lines));
	}

	private Player player(String name) {
		// An exact name comes back alone; a name that matches nobody makes get(0) throw
		// IndexOutOfBoundsException.
		return server.matchPlayer(name).get(0);
	}

	@Test
	public void startAndStop() throws Exception {
		start(false);
		plugin.out("hello");
		plugin.crap("oops");
		server.setPluginsEnabled(false);
		// out logs at INFO and crap logs at SEVERE; the last line comes from disabling through
		// setPluginsEnabled(false).
		assertEquals("[INFO] [CyleBex 0.4.2b] Enabled 0.4.2b\n[INFO] [CyleBex 0.4.2b] hello\n"
				+ "[SEVERE] [CyleBex 0.4.2b D:] oops\n[INFO] [CyleBex 0.4.2b] Disabled 0.4.2b", output());
	}

	@Test
	public void help() throws Exception {
		start(false, "join Ann");
		String help = run("Ann /th");
		assertTrue(help.startsWith("To Ann: CyleBex 0.4.1b Help\nTo Ann: Plugin By helmsmith"));
		assertTrue(help.endsWith("To Ann: TARGET NAME MUST BE MORE THAN 3 LETTERS LONG."));
		check("/th", "To CONSOLE: This command cannot be ran by Console");
	}

	@Test
	public void remove() throws Exception {
		// Helmets are put on Ann and Bob first, so remove has something to take off.
		start(false, "join Ann op", "join Bob", "Ann /th fishnet", "Ann /th fishnet Bob");
		check("Ann /th remove;helmet Ann", "To Ann: You have removed the helmet on your head!", "Ann wears none");
		check("Ann /th remove Bob;helmet Bob", "To Bob: Ann has removed the helmet on your head!",
				"To Ann: You have removed Bob's helmet!", "Bob wears none");
	}

	@Test
	public void id() throws Exception {
		start(false, "join Ann op", "join Bob");
		check("Ann /th id 86;helmet Ann", "To Ann: You are now wearing pumpkin on your head!", "Ann wears pumpkin");
		check("Ann /th id Bob 91;helmet Bob", "To Bob: You have been set jack_o_lantern on your head by Ann!",
				"To Ann: Bob is now wearing jack_o_lantern on their head!", "Bob wears jack_o_lantern");
	}

	/** /th TYPE sets the sender's helmet, /th TYPE Bob the target's. */
	private void setsHelmet(String type, String name, String material) throws Exception {
		start(false, "join Ann op", "join Bob");
		check("Ann /th " + type + ";helmet Ann", "To Ann: You are now wearing a " + name + " helmet on your head!",
				"Ann wears " + material);
		check("Ann /th " + type + " Bob;helmet Bob", "To Bob: Ann has set you to a " + name + "!",
				"To Ann: You have set Bob to a " + name + "!", "Bob wears " + material);
	}

	@Test
	public void butterhead() throws Exception {
		setsHelmet("butterhead", "Butterhead", "gold_helmet");
	}

	@Test
	public void fishnet() throws Exception {
		setsHelmet("fishnet", "Fishnet", "chainmail_helmet");
	}

	@Test
	public void rightClickOnSignSetsHelmet() throws Exception {
		start(false, "join Ann op");
		check("click Ann right |[cylebex]|fishnet|;helmet Ann",
				"To Ann: You are now wearing a Fishnet helmet on your head!", "Cancelled: true, sign stands: true", "Ann wears chainmail_helmet");
		check("click Ann right |[CyleBex]|Butterhead|;helmet Ann",
				"To Ann: You are now wearing a Butterhead helmet on your head!", "Cancelled: true, sign stands: true", "Ann wears gold_helmet");
		check("click Ann right |[cylebex]|remove|;helmet Ann",
				"To Ann: You have removed the helmet on your head!", "Cancelled: true, sign stands: true", "Ann wears none");
		check("click Ann right |[cylebex]|ID:86|;helmet Ann",
				"To Ann: You are now wearing pumpkin on your head!", "Cancelled: true, sign stands: true", "Ann wears pumpkin");
	}

	@Test
	public void leftClickBreaksSign() throws Exception {
		// Bob is not an op. With cylebex.sign alone, as in signClicksThatSetNothing, his left
		// click is refused, so cylebex.breaksign is needed as well.
		start(false, "join Bob", "perm Bob cylebex.sign", "perm Bob cylebex.breaksign");
		check("click Bob left |[cylebex]||", "Dropped 1 sign at 0.0,64.0,0.0 in world", "To Bob: CyleBex sign removed!",
				"Cancelled: false, sign stands: false");
	}

	@Test
	public void sneakingDropIsThrownBackwards() throws Exception {
		start(false, "join Ann");
		// While sneaking, the dropped item's velocity is negated on every axis.
		check("drop Ann sneaking 0.2 0.3 -0.1", "Item leaves with velocity -0.2,-0.3,0.1");
		check("drop Ann 0.2 0.3 -0.1", "Item leaves with velocity 0.2,0.3,-0.1");
	}

	@Test
	public void writingSignNeedsItsPermission() throws Exception {
		start(false, "join Ann", "join Bob", "perm Bob cylebex.createsign");
		// Ann lacks cylebex.createsign, so her CyleBex sign is cancelled. Bob's sign passes
		// unchanged, and a sign without the tag is left alone even for Ann.
		check("write Ann |[cylebex]|remove|;write Bob |[cylebex]|remove|;write Ann |[shop]||", "To Ann: No Permissions",
				"Cancelled", "Sign reads: |[cylebex]|remove|", "Sign reads: |[shop]||");
	}

	private List<String> groupPlayers(String group) {
		List<String> names = new ArrayList<String>();
		for (Player player : plugin.getGroupPlayers(group)) {
			names.add(player.getName());
		}
		return names;
	}

	@Test
	public void permissionsHookAndGroupPlayers() throws Exception {
		// Ann in Moderator and Bob in mods both match MOD. Dan, who is in no group, is in Default
		// and matches def, while Cy in Admin matches neither.
		start(true, "join Ann", "join Bob", "join Cy", "join Dan", "group Ann Moderator", "group Bob mods", "group Cy Admin");
		assertTrue(output().contains("[INFO] [CyleBex] Found Permissions plugin. Using Permissions now."));
		assertEquals("[Ann, Bob]", groupPlayers("MOD").toString());
		assertEquals("[Dan]", groupPlayers("def").toString());
		// On a new server without Permissions, even the empty group name gives no players.
		start(false, "join Ann");
		assertEquals("[]", groupPlayers("").toString());
	}

	@Test
	public void targetsAndPermissionsOfCommands() throws Exception {
		start(false, "join Ann op", "join Bob", "join Bea", "join Cy", "Ann /th fishnet Cy");
		check("Ann /th fishnet Zed", "To Ann: Could not find player");
		// B matches both Bob and Bea, so nothing is set and both are listed in join order.
		check("Ann /th id B 86;helmet Bob", "To Ann: More than one player found", "To Ann: Bob Bea", "Bob wears none");
		// Cy is neither an op nor granted any nodes; he may not target others, and his own remove
		// changes nothing and prints nothing.
		check("Cy /th butterhead Ann", "To Cy: No Permissions");
		check("Cy /th remove;helmet Cy", "Cy wears chainmail_helmet");
	}

	@Test
	public void signClicksThatSetNothing() throws Exception {
		start(false, "join Ann op", "join Bob", "perm Bob cylebex.sign");
		check("click Bob right |[cylebex]|fishnet|;click Bob left |[cylebex]||", "To Bob: No Permissions",
				"Cancelled: false, sign stands: true", "To Bob: No Permissions", "Cancelled: false, sign stands: true");
		// A sign with another tag, a tag without brackets and a click on the air all leave the
		// event uncancelled.
		check("click Ann right |[shop]|fishnet|;click Ann left |cylebex|x|;click Ann right;helmet Ann",
				"Cancelled: false, sign stands: true", "Cancelled: false, sign stands: true", "Cancelled: false", "Ann wears none");
		// An ID line without a number is rejected, yet the click is still cancelled.
		check("click Ann right |[cylebex]|ID|;helmet Ann", "To Ann: Invalid ID", "Cancelled: true, sign stands: true", "Ann wears none");
	}

	@Test
	public void idThatIsMissingOrNoNumber() throws Exception {
		start(false, "join Ann op", "Ann /th fishnet");
		check("Ann /th id;Ann /th id x;helmet Ann", "To Ann: /th id SPECIAL USAGE - /th id <Target/ID> <ID>",
				"To Ann: Invalid ID", "Ann wears chainmail_helmet");
	}

	@Test
	public void checkPermission() throws Exception {
		// A sender that is neither player nor console and answers true to every node.
		CommandSender other = new CommandSender() {
			public void sendMessage(String message) {
			}

			public boolean hasPermission(String node) {
				return true;
			}
		};
		// Its messages go to System.out, not to the buffer.
		CommandSender console = new ConsoleCommandSender(System.out);
		start(false, "join Ann op", "join Bob");
		// Without Permissions, plain Bob passes cylebex.use but not cylebex.use.fishnet, and op
		// Ann passes cylebex.sign.id but not cylebex.target.id.
		assertTrue(plugin.checkPermission(player("Bob"), "cylebex.use"));
		assertFalse(plugin.checkPermission(player("Bob"), "cylebex.use.fishnet"));
		assertTrue(plugin.checkPermission(player("Ann"), "cylebex.sign.id"));
		assertFalse(plugin.checkPermission(player("Ann"), "cylebex.target.id"));
		// The console passes cylebex.target.id but not cylebex.use, and the other sender fails
		// even though its hasPermission answers true.
		assertTrue(plugin.checkPermission(console, "cylebex.target.id"));
		assertFalse(plugin.checkPermission(console, "cylebex.use"));
		assertFalse(plugin.checkPermission(other, "cylebex.use"));
		// With Permissions loaded, op Ann is refused cylebex.use. Bob's grant of cylebex.target.id
		// passes, but it does not extend to cylebex.use.id.
		start(true, "join Ann op", "join Bob", "perm Bob cylebex.target.id");
		assertFalse(plugin.checkPermission(player("Ann"), "cylebex.use"));
		assertTrue(plugin.checkPermission(player("Bob"), "cylebex.target.id"));
		assertFalse(plugin.checkPermission(player("Bob"), "cylebex.use.id"));
	}
}
