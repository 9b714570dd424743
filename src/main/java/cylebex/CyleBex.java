/*
 * A Bukkit plugin that sets or clears the helmet slot of players through the /th command. The
 * remove, id, butterhead and fishnet subcommands each have a form for the sender and a form for a
 * named online player. onEnable registers the two listeners, which keep a reference back to this
 * plugin, and then looks up an optional Permissions plugin whose handle getGroupPlayers and
 * checkPermission consult. onCommand checks permissions through sender.hasPermission, resolves
 * target names with matchPlayer, and parses item ids through helmetOf, which the sign listener
 * also calls. out and crap prefix log lines with the plugin's name and version.
 */
package cylebex;

import com.nijikokun.bukkit.Permissions.Permissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class CyleBex extends JavaPlugin {
	/**
	 * Shared server logger; out and crap tag each line with the plugin name and version so this
	 * plugin's messages can be told apart.
	 */
	private Logger log = Logger.getLogger("Minecraft");
	private boolean usePermissions = false;
	/**
	 * Emptied in onDisable, so its contents never outlive one enable cycle.
	 */
	protected HashMap<String, Boolean> fallbackPermissions = new HashMap<String, Boolean>();
	/**
	 * Both listeners are built with this instance when the plugin object is constructed, before
	 * onEnable registers them, and their sign handlers check isEnabled before acting.
	 */
	protected TunaPlayerListener playerListener = new TunaPlayerListener(this);
	protected TunaBlockListener blockListener = new TunaBlockListener(this);


	// Permissions
	public Permissions permissions = null;
	
	public void onDisable() {
		// Clear hashmaps
		fallbackPermissions.clear();

		out("Disabled 0.4.2b");
	}

	
	public void onEnable() {
		// Registration happens in onEnable, so the handlers only start receiving events once the
		// plugin is enabled.
		getServer().getPluginManager().registerEvents(playerListener, this);
		getServer().getPluginManager().registerEvents(blockListener, this);
		// The lookup runs after listener registration; while it finds nothing, permissions stays
		// null and getGroupPlayers returns an empty list.
		setupOtherPlugins();
	
		out("Enabled 0.4.2b");
	}

	/**
	 * Hook into the Permissions plugin if it is present
	 */
	private void setupOtherPlugins() {
		// getPlugin returns null when no plugin by that name is loaded, which leaves permissions
		// null and keeps the built-in rules of checkPermission in force.
		Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");
		// The outer check keeps an existing handle, so a repeated call does not replace it.
		if (this.permissions == null) {
			if (permissionsPlugin != null) {
				this.permissions = (Permissions)permissionsPlugin;
				log.info("[CyleBex] Found Permissions plugin. Using Permissions now.");
			}
		}
	}	
	
	/**
	 * Retrieve a list of players in the specified group
	 * @param name Group to retrieve
	 * @return List<Player>
	 */
	public List<Player> getGroupPlayers(String name) {
		// Returned empty, not null, when Permissions is absent or no player matches.
		List<Player> ret = new ArrayList<Player>();
		
		if (this.permissions != null) {
			for (Player player : getServer().getOnlinePlayers()) {
				// Matching is a case-insensitive prefix test on the group name for the player's
				// current world: "adm" picks players in group "Admins", and an empty name matches
				// every online player.
				if (Permissions.Security.getGroup(player.getWorld().getName(), player.getName()).toLowerCase().startsWith(name.toLowerCase())) {
					ret.add(player);
				}
			}
		}
		
		return ret;
	}
	
	/**	
	 * Check if the player has permission to execute a command
	 * @param CommandSender sender
	 * @param command to check
	 * @return boolean
	 */
	boolean checkPermission(CommandSender sender, String command) {
	    // Built-in rules: any player gets "cylebex.use", and ops get every other node except
	    // "cylebex.target.*". The console gets only target nodes, and any other sender gets
	    // nothing.
	    if (sender instanceof Player) {
	        Player player = (Player) sender;
    	    // Without the plugin, an op gets true for "cylebex.use.id" and false for
    	    // "cylebex.target.id", while a non-op gets true only for exactly "cylebex.use".
    	    if (permissions == null) {
    	    	// fall back to built-in permissions
    	    	return "cylebex.use".equals(command) || (player.isOp() && !command.startsWith("cylebex.target."));
	        } else {
	        	// Once Permissions is hooked, its answer is returned as is and the built-in op and
	        	// "cylebex.use" rules are skipped.
	        	return Permissions.Security.permission(player, command);
	        } 
        } else if (sender instanceof ConsoleCommandSender) {
        	return command.startsWith("cylebex.target.");
        } else {
        	return false;
        }
	}
	
	/**
	 * Parse commands
	 * @param sender, command, label, args
	 * @return true if the command was handled
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// player stays null for the console and any other non-player sender; the check below turns
		// that case away before any branch dereferences it.
		Player player = null;
		if(sender instanceof Player) {
		   player = (Player) sender; 
		}
		// The name comes from the registered command, not the typed label, so an alias of th also
		// ends up here.
		String commandName = cmd.getName().toLowerCase();
	    if(commandName.equalsIgnoreCase("th")) {
	        // no console
	       if(player == null) {
	           sender.sendMessage("This command cannot be ran by Console");
	       }
	       // with arguments
	       else if(args.length > 0) {
	        // The four subcommand tests are separate ifs, not else-ifs; because each compares
	        // args[0] to a different word, at most one runs, and an unknown word runs none and
	        // just returns true.
	        if(args[0].equalsIgnoreCase("remove")) {
	           // A lone "remove" acts on the sender; any extra argument makes args[1] the target
	           // name, and later arguments are ignored.
	           if(args.length == 1) {
	               if(sender.hasPermission("cylebex.use.remove")) {
	            	   // A null helmet empties the slot; updateInventory then pushes the change to
	            	   // the client.
	            	   player.getInventory().setHelmet(null);
	                   player.sendMessage(ChatColor.GOLD + "You have removed the helmet on your head!");
	                   player.updateInventory();
	               }
	           }
	           else {
	               if(sender.hasPermission("cylebex.target.remove")) {
	                    // matchPlayer can return several online players for one name, so the
	                    // branches below handle none, several and exactly one separately.
	                    List<Player> players = this.getServer().matchPlayer(args[1]);
	    				if (players.size() < 1) {
	    					sender.sendMessage(ChatColor.RED + "Could not find player");
	    				} else if (players.size() > 1) {
	    					sender.sendMessage(ChatColor.RED + "More than one player found");
	    					// Each name is added with a leading space and the result is trimmed
	    					// once, so matches Steve and Stevo give "Steve Stevo".
	    					String msg = "";
	    					for (Player p : players) {
	    						msg +=" " + p.getName();
	    					}
	    					sender.sendMessage(msg.trim());
	    				} else {
	                       Player newtarget = players.get(0);
	                       newtarget.getInventory().setHelmet(null);
	                       // player is non-null here because console senders were turned away at
	                       // the top.
	                       newtarget.sendMessage(ChatColor.GOLD + "" + player.getName() + " has removed the helmet on your head!");
	                       player.sendMessage(ChatColor.GOLD + "You have removed " + newtarget.getName() + "'s helmet!");
	                       newtarget.updateInventory();
	                   }
	               }
	               else {
	                   // Only the target form answers a missing permission; the self form above
	                   // stays silent.
	                   sender.sendMessage(ChatColor.RED + "No Permissions");
	               }
	           }
	        }
	        // Exactly two arguments mean "/th id <id>" for the sender, and one alone gets the usage.
	        // Any other count takes the target form, which reads the name from args[1] and the id
	        // from args[2].
	        if(args[0].equalsIgnoreCase("id")) {
		           if(args.length == 2) {
		               if(sender.hasPermission("cylebex.use.id") ) {
		            	   // The id must be the decimal integer of a known item; else it is invalid.
		            	   ItemStack helmet = helmetOf(args[1]);
		            	   if(helmet == null) {
		            	       sender.sendMessage(ChatColor.RED + "Invalid ID");
		            	       // Returning at once leaves the current helmet in place, and true
		            	       // still marks the command as handled.
		            	       return true;
		            	   }
		            	   player.getInventory().setHelmet(helmet);
		                   // getType().toString() is the enum constant name, so it is shown
		                   // lower-cased with its underscores kept.
		                   player.sendMessage(ChatColor.GOLD + "You are now wearing " + helmet.getType().toString().toLowerCase() + " on your head!");
		                   player.updateInventory();
		               }
		           }
		           else if(args.length == 1) {
		               sender.sendMessage(ChatColor.GRAY + "/th id SPECIAL USAGE - /th " + ChatColor.GREEN + "id " + ChatColor.YELLOW + "<Target/ID> <ID>");
		           }
		           else { 
		        	   if(sender.hasPermission("cylebex.target.id") ) {
			                    List<Player> players = this.getServer().matchPlayer(args[1]);
			    				if (players.size() < 1) {
			    					sender.sendMessage(ChatColor.RED + "Could not find player");
			    				} else if (players.size() > 1) {
			    					sender.sendMessage(ChatColor.RED + "More than one player found");
			    					String msg = "";
			    					for (Player p : players) {
			    						msg += " " + p.getName();
			    					}
			    					sender.sendMessage(msg.trim());
			    				} else {
			                       Player newtarget = players.get(0);
			                       // The id is parsed only after a single target is found, so a
			                       // bad name is reported before a bad id.
			                       ItemStack helmet = helmetOf(args[2]);
			                       if(helmet == null) {
			                           sender.sendMessage(ChatColor.RED + "Invalid ID");
			                           return true;
			                       }
			                       newtarget.getInventory().setHelmet(helmet);
			                       newtarget.sendMessage(ChatColor.GOLD + "You have been set " + helmet.getType().toString().toLowerCase() + " on your head by " + player.getName() + "!");
			                       player.sendMessage(ChatColor.GOLD + "" + newtarget.getName() + " is now wearing " + helmet.getType().toString().toLowerCase() + " on their head!");
			                       newtarget.updateInventory();
			                   }
			               }
			               else {
			                   sender.sendMessage(ChatColor.RED + "No Permissions");
			               }
		           }
	        }
	        
	        if(args[0].equalsIgnoreCase("butterhead")) {
		           if(args.length == 1) {
		               if(sender.hasPermission("cylebex.use.butterhead")) {
		            	   // A stack of one with the fixed item id 314; the target form below and
		            	   // the sign listener use the same id for this type.
		            	   ItemStack helmet = new ItemStack(314, 1);
		            	   player.getInventory().setHelmet(helmet);
		                   player.sendMessage(ChatColor.GOLD + "You are now wearing a Butterhead helmet on your head!");
		                   player.updateInventory();
		               }
		           }
		           else {
		               // The permission is checked before the name is resolved, so a sender
		               // without it gets only "No Permissions", whatever name was given.
		               if(sender.hasPermission("cylebex.target.butterhead")) {
		                    List<Player> players = this.getServer().matchPlayer(args[1]);
		    				if (players.size() < 1) {
		    					sender.sendMessage(ChatColor.RED + "Could not find player");
		    				} else if (players.size() > 1) {
		    					sender.sendMessage(ChatColor.RED + "More than one player found");
		    					String msg = "";
		    					for (Player p : players) {
		    						msg += " " + p.getName();
		    					}
		    					sender.sendMessage(msg.trim());
		    				} else {
		    				   Player newtarget = players.get(0);
		                       ItemStack helmet = new ItemStack(314, 1);
		            	       newtarget.getInventory().setHelmet(helmet);
		                       newtarget.sendMessage(ChatColor.GOLD + "" + player.getName() + " has set you to a Butterhead!");
		                       player.sendMessage(ChatColor.GOLD + "You have set " + newtarget.getName() + " to a Butterhead!");
		                       newtarget.updateInventory();
		                   }
		               }
		               else {
		                   sender.sendMessage(ChatColor.RED + "No Permissions");
		               }
		           }
	        }
	        
	        if(args[0].equalsIgnoreCase("fishnet")) {
		           if(args.length == 1) {
		               if(sender.hasPermission("cylebex.use.fishnet")) {
		            	   // A stack of one with the fixed item id 302, the same id as the target
		            	   // form and the fishnet sign.
		            	   ItemStack helmet = new ItemStack(302, 1);
		            	   player.getInventory().setHelmet(helmet);
		                   player.sendMessage(ChatColor.GOLD + "You are now wearing a Fishnet helmet on your head!");
		                   player.updateInventory();
		               }
		           }
		           else {
		               if(sender.hasPermission("cylebex.target.fishnet")) {
		                    List<Player> players = this.getServer().matchPlayer(args[1]);
		    				if (players.size() < 1) {
		    					sender.sendMessage(ChatColor.RED + "Could not find player");
		    				} else if (players.size() > 1) {
		    					sender.sendMessage(ChatColor.RED + "More than one player found");
		    					String msg = "";
		    					for (Player p : players) {
		    						msg += " " + p.getName();
		    					}
		    					sender.sendMessage(msg.trim());
		    				} else {
		    				   Player newtarget = players.get(0);
		                       ItemStack helmet = new ItemStack(302, 1);
		            	       newtarget.getInventory().setHelmet(helmet);
		                       newtarget.sendMessage(ChatColor.GOLD + "" + player.getName() + " has set you to a Fishnet!");
		                       player.sendMessage(ChatColor.GOLD + "You have set " + newtarget.getName() + " to a Fishnet!");
		                       newtarget.updateInventory();
		                   }
		               }
		               else {
		                   sender.sendMessage(ChatColor.RED + "No Permissions");
		               }
		           }
	        }
	      }
	       // no arguments
	       else {
	           // Shown only when /th has no arguments; an unknown non-empty subcommand prints
	           // nothing.
	           sender.sendMessage(ChatColor.BLUE + "CyleBex 0.4.1b Help");
	           sender.sendMessage(ChatColor.AQUA + "Plugin By helmsmith");
	           sender.sendMessage(ChatColor.GRAY + "/th Usage - /th " + ChatColor.GREEN + "[Set Type] " + ChatColor.YELLOW + "<Target>");
	           sender.sendMessage(ChatColor.GRAY + "/th id SPECIAL USAGE - /th " + ChatColor.GREEN + "id " + ChatColor.YELLOW + "<Target/ID> <ID>");
	    	   sender.sendMessage(ChatColor.GREEN + "Set Types");
	           sender.sendMessage(ChatColor.GREEN + "Remove -" + ChatColor.GRAY + " Removes your/targets current helmet");
	           sender.sendMessage(ChatColor.GREEN + "ID -" + ChatColor.GRAY + " Sets your/target helmet ID");
	           sender.sendMessage(ChatColor.GREEN + "Butterhead -" + ChatColor.GRAY + " Sets you/target as Butterhead");
	           sender.sendMessage(ChatColor.GREEN + "Fishnet -" + ChatColor.GRAY + " Sets you/target as Fishnet");
	           sender.sendMessage(ChatColor.YELLOW + "Target");
	           sender.sendMessage(ChatColor.GRAY + "TARGET NAME MUST BE MORE THAN 3 LETTERS LONG.");
	       }
	       return true;
	    }
	    //If the above has happened the function will break and return true. if this hasn't happened the value of false will be returned.
	    return false;
	 }
	
	/**
	 * The helmet of an item id
	 * @param id decimal item id
	 * @return ItemStack, or null when the id is no number or names no item
	 */
	ItemStack helmetOf(String id) {
		try {
			// parseInt accepts only an optional sign followed by decimal digits, so "17" builds a
			// one-item stack of id 17, while " 17", "17a" or "" throw and give null.
			ItemStack helmet = new ItemStack(Integer.parseInt(id), 1);
			// A parsed id that maps to no material leaves getType null, and this is reported the
			// same way as a bad number.
			return helmet.getType() == null ? null : helmet;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Display something in console
	 * @param message String
	 */
	public void out(String message) {
		PluginDescriptionFile pdfFile = this.getDescription();
		// Logged at info level as "[name version] message", with the name and version taken from
		// the plugin description.
		log.info("[" + pdfFile.getName() + " " + pdfFile.getVersion() + "] " + message);
	}
	
	/**
	 * Display errors in console
	 * @param message String
	 */
	public void crap(String message) {
		PluginDescriptionFile pdfFile = this.getDescription();
		// Uses the same prefix as out with " D:" added, logged at severe level.
		log.severe("[" + pdfFile.getName() + " " + pdfFile.getVersion() + " D:] " + message);
	}
	
}
