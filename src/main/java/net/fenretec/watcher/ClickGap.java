package net.fenretec.watcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fenretec.watcher.pack.SusMeter;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Listener that times the gaps between a player's interact events and raises their suspicion score
 * when the gaps are too even.
 */
public class ClickGap implements Listener {
	
	private Map<Player, Long> detectgap = new WeakHashMap<Player, Long>();
	
	private Map<Player, List<Long>> detectargs = new WeakHashMap<Player, List<Long>>();

	@EventHandler(priority=EventPriority.HIGHEST)
	public void detect(PlayerInteractEvent event) {
		
		// The first event for a player only records a start time, so its interval is 0 and is not
		// stored.
		if (!detectgap.containsKey(event.getPlayer())) {
			detectgap.put(event.getPlayer(), System.currentTimeMillis());
			List<Long> gap = new ArrayList<Long>();
			detectargs.put(event.getPlayer(), gap);
		}
		
		Long result = (System.currentTimeMillis()-detectgap.get(event.getPlayer()));
		
		// Zero-millisecond gaps are skipped, so events in the same millisecond add no sample.
		if (result != 0) {
			detectargs.get(event.getPlayer()).add(result);
		}
		
		if (detectargs.get(event.getPlayer()).size()>7) {
			if (result != 0) {
				
				// keep only the latest 7 intervals
				while (detectargs.get(event.getPlayer()).size()>7) {
					detectargs.get(event.getPlayer()).remove(0);
				}
				
				Long maxgap = 0L;
				
				// largest change between consecutive click intervals; a small value means very regular clicking
				for (int i=0;i<detectargs.get(event.getPlayer()).size()-1;i++) {
					// Rises count as drops do: intervals 100, 90, 95 give a max of 10.
					maxgap = Math.max(maxgap, Math.abs(detectargs.get(event.getPlayer()).get(i)-detectargs.get(event.getPlayer()).get(i+1)));
				}
				
				if (maxgap<25) {
					SusMeter.addValue(event.getPlayer(), 0.1D);
				}
				
				SusMeter.detectValuesThenBan();
				
			}
		}
		
		// Stamp the time last so the next event measures its gap from this one.
		detectgap.put(event.getPlayer(), System.currentTimeMillis());
	}
	
}
