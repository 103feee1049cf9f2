// Stand-in for the Bukkit API: runs each task once the server's clock reaches it.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Long, List<Runnable>> tasks = new HashMap<>();
	private long now;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.computeIfAbsent(now + delay, tick -> new ArrayList<>()).add(task);
	}

	public void tick(long ticks) {
		for (long end = now + ticks; now < end;) {
			List<Runnable> due = tasks.remove(++now);
			if (due != null)
				due.forEach(Runnable::run);
		}
	}
}
