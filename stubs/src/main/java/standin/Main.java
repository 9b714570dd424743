// Start of the stand-in console server: java -jar server.jar [--permissions] PLUGIN.jar...
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;

import org.bukkit.Server;

public class Main {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(System.out, true, "UTF-8"));
		if (Arrays.asList(args).contains("--permissions")) {
			server.loadPermissions();
		}
		for (String arg : args) {
			if (!arg.startsWith("--")) {
				// Plug-ins come from the given paths, not from a plugins folder as on a Bukkit
				// server.
				server.loadPlugin(new File(arg));
			}
		}
		server.setPluginsEnabled(true);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && server.handle(line)) {
		}
		server.setPluginsEnabled(false);
	}
}
