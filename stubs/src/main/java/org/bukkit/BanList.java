/* Stand-in for Bukkit's ban list: not the real class. Bans are kept in memory. */
package org.bukkit;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BanList {
    public enum Type {
        IP
    }

    private final Map<String, BanEntry> entries = new LinkedHashMap<>();

    public synchronized Set<BanEntry> getBanEntries() {
        return new LinkedHashSet<>(entries.values());
    }

    /**
     * Expiry and source are dropped; Bukkit keeps both on the entry.
     */
    public synchronized BanEntry addBan(String target, String reason, Date expires, String source) {
        BanEntry entry = new BanEntry(target, reason);
        entries.put(target, entry);
        return entry;
    }

    public synchronized void pardon(String target) {
        entries.remove(target);
    }
}
