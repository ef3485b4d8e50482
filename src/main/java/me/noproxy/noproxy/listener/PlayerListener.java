/*
 * Checks each joining player's address against the plugin's IP bans and an external proxy lookup,
 * and kicks players who are flagged. On join the address is cut down to a bare IP and the join
 * message is held back. A QueryUtil request then runs asynchronously, and its verdict is applied
 * back on the server thread, where a kick also notifies staff through sendActionMessage. The kick
 * handler recognises these kicks by their reason text, records the player's name in plugin.sk and
 * can add an IP ban, so that the quit handler can hide the leave message for that same name.
 */
package me.noproxy.noproxy.listener;

import me.noproxy.noproxy.NoProxy;
import me.noproxy.noproxy.util.BanListUtil;
import me.noproxy.noproxy.util.QueryUtil;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerListener implements Listener {

    private NoProxy plugin;

    public PlayerListener(NoProxy plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent event) {
        BanListUtil blu = new BanListUtil(event.getPlayer());
        String IP = (event.getPlayer().getAddress().toString().substring(1)).split(":")[0];
        String kickMessage = plugin.c.getKickMessage();
        String banMessage = plugin.c.getIPBanReason();

        // This ban check runs before the immunity check, so a player with noproxy.immunity is
        // still kicked when their IP carries the plugin's ban reason and banip-on-attempt is on.
        if(plugin.c.getBanOnAttempt() && blu.isPlayerIPBanned(IP)) {
            event.setJoinMessage(null);
            event.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&', banMessage.replace("(ip)", IP)));
            return;
        }

        // Immune players keep the default join message, because it has not been cleared yet.
        if(event.getPlayer().hasPermission("noproxy.immunity")) return;

        // The query runs off the server thread, so the join message waits for its answer
        String joinMessage = event.getJoinMessage();
        event.setJoinMessage(null);
        // The lookup is a blocking HTTP call, so it runs off the server thread, and kicking and
        // broadcasting are scheduled back onto it with runTask.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            QueryUtil r = new QueryUtil();
            String s = r.sendRequest(IP);
            r.parseResponse(s);

            Bukkit.getScheduler().runTask(plugin, () -> {
                // A proxy that is not a VPN and a VPN are both kicked with the same message; only
                // the flag passed on differs. If the request failed, both flags stay false and the
                // player is let in.
                if(r.isProxy() && !r.isVPN()) {
                    event.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&', kickMessage));
                    sendActionMessage(event.getPlayer(), false);
                } else if(r.isVPN()) {
                    event.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&', kickMessage));
                    sendActionMessage(event.getPlayer(), true);
                } else if(joinMessage != null) {
                    Bukkit.broadcastMessage(joinMessage);
                }
            });
        });
    }

    @EventHandler
    public void onPlayerKickEvent(PlayerKickEvent event) {
        BanListUtil blu = new BanListUtil(event.getPlayer());
        // The leave message is emptied for every kick, not just for the plugin's own kicks.
        event.setLeaveMessage("");

        String kickMessage = plugin.c.getKickMessage();
        String banMessage = plugin.c.getIPBanReason().replace("(ip)", (event.getPlayer().getAddress().toString().substring(1)).split(":")[0]);
        // Both sides are compared after colour translation and ignoring case, so any kick carrying
        // the same text counts as a plugin kick, whatever its source.
        if(event.getReason().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', kickMessage)) || event.getReason().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', banMessage))) {
            // plugin.sk holds a single name, so a second such kick before the first player's quit
            // replaces it.
            plugin.sk.setUsername(event.getPlayer().getDisplayName());

            // The ban is skipped when a plugin-tagged entry already exists, which avoids
            // duplicates. The target is stored with a leading "/", and isPlayerIPBanned strips
            // slashes before comparing.
            if(plugin.c.getBanOnAttempt() && !blu.isPlayerIPBanned(event.getPlayer().getAddress().toString().substring(1).split(":")[0].replaceAll("/", ""))) {
                BanList b = plugin.getServer().getBanList(BanList.Type.IP);
                b.addBan("/" + event.getPlayer().getAddress().toString().substring(1).split(":")[0], "NoProxy - using proxy/vpn", null, null);
            }
        }
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {
        // Only the name recorded by the last plugin kick matches, and it is cleared after its one
        // use.
        if(event.getPlayer().getDisplayName().equalsIgnoreCase(plugin.sk.getUsername())) {
            event.setQuitMessage(null);
            plugin.sk.clearUsername();
        }
    }

    /**
     * Every online player with noproxy.viewkickevent gets an action-bar notice naming the blocked
     * player and their address, including the port.
     */
    private void sendActionMessage(Player player, boolean vpn) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if(p.hasPermission("noproxy.viewkickevent")) {
                BaseComponent kicknotify = new TextComponent(ChatColor.LIGHT_PURPLE + "NoProxy: " + ChatColor.WHITE.toString() + " " + ChatColor.BOLD + player.getDisplayName() + ChatColor.WHITE + " (" + player.getAddress().toString().substring(1) + ")" + ChatColor.GRAY + " was blocked.");
                // Each notified player gets its own task, which stops itself after the configured seconds
                new BukkitRunnable() {
                    // time counts the sends. The timer starts at once and repeats every 20 ticks,
                    // so with kick-notify-time set to 3 the notice is sent at ticks 0, 20 and 40
                    // and the fourth run cancels the task; with 0 it cancels before sending
                    // anything.
                    int time = 0;

                    @Override
                    public void run() {
                        if(plugin.c.getNotifySeconds() == time) {
                            cancel();
                        } else {
                            time++;
                            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, kicknotify);
                        }
                    }
                }.runTaskTimer(plugin, 0 , 20);
            }
        }
    }
}
