/*
 * Guards sign creation: when a sign's second line is written as "[cylebex]" in any letter case,
 * the edit is cancelled with a message unless the writer has "cylebex.createsign", and all other
 * signs pass untouched.
 */
package cylebex;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class TunaBlockListener implements Listener {
    CyleBex plugin;

    TunaBlockListener(CyleBex instance) {
        plugin = instance;
    }

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
    	if (!plugin.isEnabled()) {return;}
		if (event.isCancelled()) {return;}
    	if(event.getLine(1).equalsIgnoreCase("[cylebex]")) {
        	// Only players with "cylebex.createsign" may write a CyleBex sign.
        	if(!event.getPlayer().hasPermission("cylebex.createsign")) {
        		event.setCancelled(true);
        		event.getPlayer().sendMessage(ChatColor.RED + "No Permissions");
        	}
        	return;
        }	
    }
}
