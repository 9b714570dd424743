package cylebex;

import org.bukkit.event.block.SignChangeEvent;

public class TunaBlockListener  {
    CyleBex plugin;

    TunaBlockListener(CyleBex instance) {
        plugin = instance;
    }

    public void onSignChange(SignChangeEvent event) {
    	if (!plugin.isEnabled()) {return;}
		if (event.isCancelled()) {return;}
    	if(event.getLine(1).equalsIgnoreCase("[cylebex]")) {
        	return;
        }	
    }
}
