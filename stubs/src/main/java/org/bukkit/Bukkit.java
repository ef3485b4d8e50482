/* Stand-in for Bukkit's static server access: not the real class. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * Each call replaces the server; Bukkit throws when one is already set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static BanList getBanList(BanList.Type type) {
        return server.getBanList(type);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
