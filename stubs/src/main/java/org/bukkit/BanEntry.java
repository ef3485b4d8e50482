/* Stand-in for Bukkit's ban entry: not the real class. */
package org.bukkit;

public class BanEntry {
    private final String target;
    private final String reason;

    public BanEntry(String target, String reason) {
        this.target = target;
        this.reason = reason;
    }

    public String getTarget() {
        return target;
    }

    public String getReason() {
        return reason;
    }
}
