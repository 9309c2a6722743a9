/*
 * Watches each player's interact events, records the milliseconds between consecutive ones, and
 * when the latest seven gaps barely vary, adds suspicion through SusMeter and asks it to ban
 * anyone over its threshold. Two weak maps keyed by player share the state: the time of the
 * previous interaction and a rolling list of intervals. The first event for a player only seeds
 * both maps.
 */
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

public class ClickGap implements Listener {
	
	private Map<Player, Long> lastclick = new WeakHashMap<Player, Long>();
	
	private Map<Player, List<Long>> intervals = new WeakHashMap<Player, List<Long>>();

	@EventHandler(priority=EventPriority.HIGHEST)
	public void detect(PlayerInteractEvent event) {
		
		// A first event is measured against itself, giving an interval of about zero, which is
		// then not stored.
		if (!lastclick.containsKey(event.getPlayer())) {
			lastclick.put(event.getPlayer(), System.currentTimeMillis());
			List<Long> gap = new ArrayList<Long>();
			intervals.put(event.getPlayer(), gap);
		}
		
		Long interval = (System.currentTimeMillis()-lastclick.get(event.getPlayer()));
		
		if (interval != 0) {
			intervals.get(event.getPlayer()).add(interval);
		}
		
		// The check needs eight stored intervals, so it first runs at about the ninth click; after
		// that the list is trimmed to seven, and each later nonzero interval triggers it again.
		if (intervals.get(event.getPlayer()).size()>7) {
			if (interval != 0) {
				
				// keep only the latest 7 intervals
				while (intervals.get(event.getPlayer()).size()>7) {
					intervals.get(event.getPlayer()).remove(0);
				}
				
				Long maxgap = 0L;
				
				// largest change between consecutive click intervals; a small value means very regular clicking
				for (int i=0;i<intervals.get(event.getPlayer()).size()-1;i++) {
					// Rises count as drops do: intervals 100, 90, 95 give a max of 10.
					maxgap = Math.max(maxgap, Math.abs(intervals.get(event.getPlayer()).get(i)-intervals.get(event.getPlayer()).get(i+1)));
				}
				
				// Seven intervals give six differences; for example 100, 110, 95, 105, 100, 98,
				// 104 peaks at 15, so 0.1 is added.
				if (maxgap<25) {
					SusMeter.addValue(event.getPlayer(), 0.1D);
				}
				
				SusMeter.detectValuesThenBan();
				
			}
		}
		
		// Refreshed on every event, including those whose interval was zero.
		lastclick.put(event.getPlayer(), System.currentTimeMillis());
	}
	
}
