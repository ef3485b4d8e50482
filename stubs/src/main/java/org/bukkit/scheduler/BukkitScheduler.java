/*
 * Stand-in for Bukkit's scheduler: not the real class. One main thread runs events, commands and
 * sync tasks, at 20 ticks a second; async tasks run on other threads.
 */
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static final long MILLIS_PER_TICK = 50;

    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, "Server thread"));
    private final ExecutorService async = Executors.newCachedThreadPool();

    public void runTask(JavaPlugin plugin, Runnable task) {
        submit(task);
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        async.execute(guard(task));
    }

    public Future<?> runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        return main.scheduleAtFixedRate(guard(task), delay * MILLIS_PER_TICK, period * MILLIS_PER_TICK, TimeUnit.MILLISECONDS);
    }

    /** Runs the task on the main thread. */
    public Future<?> submit(Runnable task) {
        return main.submit(guard(task));
    }

    public void shutdown() {
        main.shutdownNow();
        async.shutdown();
    }

    private static Runnable guard(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        };
    }
}
