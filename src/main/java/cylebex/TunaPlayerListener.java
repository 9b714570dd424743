/*
 * A Bukkit listener for two player events, created and registered by the CyleBex plugin it keeps a
 * reference to. Items dropped by a sneaking player have their velocity reversed. Right-clicking a
 * marked sign sets or clears the clicker's helmet according to the type on its third line, using
 * the plugin's helmetOf for numeric ids. Left-clicking such a sign breaks it into a dropped item.
 * Every sign action needs "cylebex.sign" plus a separate permission for that action.
 */
package cylebex;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Reacts to item drops and to clicks on signs whose second line reads "[cylebex]".
 */
public class TunaPlayerListener implements Listener {
    CyleBex plugin;

    TunaPlayerListener(CyleBex instance) {
        plugin = instance;
    }
    
    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        // Sneaking players throw dropped items backwards
        if(event.getPlayer().isSneaking()) {
            Item item = event.getItemDrop();
            Vector itemVector = item.getVelocity();
            // Negating all three components reverses the throw, vertical part included: a velocity
            // of (0.1, 0.2, -0.3) becomes (-0.1, -0.2, 0.3), and the vector is written back with
            // setVelocity.
            itemVector.setX(0-itemVector.getX());
            itemVector.setY(0-itemVector.getY());
            itemVector.setZ(0-itemVector.getZ());
            item.setVelocity(itemVector);
        }
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // getClickedBlock is null for clicks in the air, and those clicks skip all handling.
        Block block = event.getClickedBlock();
        if(block!=null) {
	    	if (!plugin.isEnabled()) {return;}
			// An event that another handler has already cancelled is left alone.
			if (event.isCancelled()) {return;}
	        // getState is read once for the type test and again for the cast, and the cast is
	        // reached only for sign blocks.
	        if (block.getState() instanceof Sign) {
	        	Sign sign = (Sign) block.getState();
	        	Player player = event.getPlayer();
	        	// The marker is on line index 1 and the helmet type on line index 2. Each action
	        	// also needs its own permission node on top of "cylebex.sign".
	        	if(sign.getLine(1).equalsIgnoreCase("[cylebex]") && player.hasPermission("cylebex.sign") ) {
	        		// Left and right clicks are tested in separate ifs on the action, and a given
	        		// event matches at most one of them.
	        		if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
	        			if(player.hasPermission("cylebex.breaksign")) {
		        			// Breaking drops one item of id 323 where the sign stood, then sets
		        			// the block to type id 0; this branch does not cancel the event.
		        			ItemStack item = new ItemStack(323, 1);
		    		        World world = sign.getWorld();
		    		        world.dropItem(sign.getBlock().getLocation(), item);
		    		        sign.getBlock().setTypeId(0);
		                    player.sendMessage(ChatColor.GOLD + "CyleBex sign removed!");
	        			}
	        			else {
	        				player.sendMessage(ChatColor.RED + "No Permissions");
	        			}
	        		}
	        		if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
	        			if(sign.getLine(2).equalsIgnoreCase("fishnet")) {
		        	       if(player.hasPermission("cylebex.sign.fishnet")) {
		     	               // The event is cancelled only when the helmet is granted, so a
		     	               // denied click keeps its default behaviour and just gets the
		     	               // message.
		     	               event.setCancelled(true);
		                       ItemStack helmet = new ItemStack(302, 1);
		            	   player.getInventory().setHelmet(helmet);
	  	                   player.sendMessage(ChatColor.GOLD + "You are now wearing a Fishnet helmet on your head!");
		                   player.updateInventory(); 
		        	       }
	        			 else {
	     	                   player.sendMessage(ChatColor.RED + "No Permissions");
	        			 }
	        			}
	        			// Each type is a separate case-insensitive comparison on the same line,
	        			// and since the words differ, at most one branch runs per click.
	        			if(sign.getLine(2).equalsIgnoreCase("butterhead")) {
		           	       if(player.hasPermission("cylebex.sign.butterhead")) {
		     	               event.setCancelled(true);
		            	   ItemStack helmet = new ItemStack(314, 1);
		            	   player.getInventory().setHelmet(helmet);
		                   player.sendMessage(ChatColor.GOLD + "You are now wearing a Butterhead helmet on your head!");
		                   player.updateInventory();
		                   }
		        	       else {
		     	                   player.sendMessage(ChatColor.RED + "No Permissions");
		        	       }
	        			}
	        			if(sign.getLine(2).equalsIgnoreCase("remove")) {
		           	       if(player.hasPermission("cylebex.sign.remove")) {
		     	               event.setCancelled(true);
		            	   player.getInventory().setHelmet(null);
		                   player.sendMessage(ChatColor.GOLD + "You have removed the helmet on your head!");              
		                   player.updateInventory();
		                   }
			        	       else {
			     	                   player.sendMessage(ChatColor.RED + "No Permissions");
			        	       }
			        	   }
	        			// Unlike the other types, this prefix is case-sensitive. The line must
	        			// read "ID:<number>", such as "ID:17", which splits to ["ID", "17"].
	        			// A line without a colon and a known item id after it is reported as invalid.
	        			if(sign.getLine(2).startsWith("ID")) {
			           	       if(player.hasPermission("cylebex.sign.id")) {
		     	               event.setCancelled(true);
		                       // split keeps any text after a second colon in later parts, so
		                       // "ID:17:3" uses 17, while the space in "ID: 17" makes helmetOf
		                       // fail.
		                       String[] parts = sign.getLine(2).split(":");
		                       ItemStack helmet = parts.length < 2 ? null : plugin.helmetOf(parts[1]);
		                       if(helmet == null) {
		                           player.sendMessage(ChatColor.RED + "Invalid ID");
		                           // Returning here leaves the helmet unchanged; the event stays
		                           // cancelled because that was set before parsing.
		                           return;
		                       }
		                       player.getInventory().setHelmet(helmet);
		                       player.sendMessage(ChatColor.GOLD + "You are now wearing " + helmet.getType().toString().toLowerCase() + " on your head!");
		                       player.updateInventory();
			                   }
				        	       else {
				     	                   player.sendMessage(ChatColor.RED + "No Permissions");
			        	       }
	        			}
	        			
	        		}
	        	}
	        }
	    }
    }
}
