package cylebex;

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
        	return;
        }	
    }
}
