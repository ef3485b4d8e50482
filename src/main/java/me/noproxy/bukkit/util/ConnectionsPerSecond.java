package me.noproxy.bukkit.util;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionsPerSecond {

    private AtomicInteger connections = new AtomicInteger();
    private int historySize = 5;
    private ArrayList<Double> history = new ArrayList<Double>();

    /**
     * Returns the connections received in the time frame
     */
    public int getConnections() {
        return this.connections.get();
    }

    /**
     * Adds a connection
     */
    public void addConnection() {
        this.connections.incrementAndGet();
    }

    /**
     * Stores the current count in the history and resets the connection counter
     */
    public void resetConnectionsPerSecond() {
        // Drops the oldest sample first, keeping at most historySize entries.
        if (this.history.size() >= this.historySize) {
            this.history.remove(0);
        }
        this.history.add((double) this.getConnections());

        this.connections.set(0);
    }

    /**
     * Returns the average connections per second
     */
    public double average() {
        double total = 0;
        for (double n : this.history) {
            total += n;
        }
        // Divides by the fixed history size rather than the samples stored, so 10 and 20 give 30 /
        // 5 = 6; empty history gives 0.
        return (total / this.historySize);
    }

    /**
     * Returns the connections-per-second history
     */
    public ArrayList<Double> getHistory() {
        return this.history;
    }

}
