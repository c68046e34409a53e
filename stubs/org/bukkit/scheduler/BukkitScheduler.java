// Stand-in for the Bukkit API: runs delayed tasks once their ticks have passed.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private record Task(Runnable runnable, long due) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int scheduled;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(task, tick + delay));
		return ++scheduled;
	}

	/**
	 * Ticks pass only here; Bukkit's server advances them by itself.
	 */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			tick++;
			List<Task> due = new ArrayList<>();
			tasks.removeIf(task -> task.due() <= tick && due.add(task));
			due.forEach(task -> task.runnable().run());
		}
	}
}
