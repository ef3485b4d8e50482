/*
 * Manages entries in the server's IP ban list that carry the reason "NoProxy - using proxy/vpn",
 * acting for player p, who receives the result messages. Lookups, bans, pardons and listings pass
 * their results to Callable objects, whose onSuccess runs on the server thread through runTask.
 * Listing also records a page count, and page text builds up in readResponse until it is cleared.
 * In every check here, entries with any other reason are ignored.
 */
package me.noproxy.noproxy.util;

import java.util.ArrayList;
import java.util.List;

import me.noproxy.noproxy.NoProxy;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class BanListUtil {
    /**
     * Page text builds up across parseListResponseByPage calls; callers read it and then call
     * clearReadResponse.
     */
    private String readResponse = "";
    /**
     * Set only at the end of the asynchronous pass in listBannedIPProxies, so it is meaningful
     * only from inside that callback.
     */
    private int numberOfPages = 0;
    private NoProxy plugin = NoProxy.getPlugin(NoProxy.class);
    private Player p;

    public BanListUtil(Player p) {
        this.p = p;
    }

    /**
     * Returns true only when the first entry whose host matches IP carries the plugin's reason; a
     * match with any other reason returns false at once.
     */
    public boolean isPlayerIPBanned(String IP) {
        try {
            // This first call only probes the list, so that a NullPointerException here is treated
            // as "not banned".
            Bukkit.getBanList(BanList.Type.IP).getBanEntries();
        } catch (NullPointerException e) {
            return false;
        }

        for(BanEntry be : Bukkit.getBanList(BanList.Type.IP).getBanEntries()) {
            if(be.getTarget().substring(1).split(":")[0].replaceAll("/", "").equalsIgnoreCase(IP)) {
                if(be.getReason().equalsIgnoreCase("NoProxy - using proxy/vpn")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Pardons every plugin-tagged entry on the server thread, then schedules the callback with
     * "done" for a later tick.
     */
    public void clearBannedIPProxies(Callable<String> callable) {
        Bukkit.getScheduler().runTask(plugin, () -> {
            for(BanEntry be : Bukkit.getBanList(BanList.Type.IP).getBanEntries()) {
                if(be.getReason().equalsIgnoreCase("NoProxy - using proxy/vpn")) {
                    Bukkit.getBanList(BanList.Type.IP).pardon(be.getTarget());
                }
            }
            Bukkit.getScheduler().runTask(plugin, () -> callable.onSuccess("done"));
        });
    }

    public void listBannedIPProxies(Callable<List<String>> callable) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
           List<String> output = new ArrayList<>();
            for(BanEntry be : Bukkit.getBanList(BanList.Type.IP).getBanEntries()) {
                if(be.getReason().equalsIgnoreCase("NoProxy - using proxy/vpn")) {
                    // Each entry ends with a newline, so every item of the page text starts on its
                    // own line.
                    output.add(be.getTarget().substring(1).split(":")[0] + "\n");
                }
            }
            // Ceiling division with 10 entries per page: 0 entries give 0 pages, 10 give 1, and 11
            // give 2.
            numberOfPages = (output.size() + 9) / 10;
            Bukkit.getScheduler().runTask(plugin, () -> callable.onSuccess(output));
        });
    }

    /**
     * page counts from 1, so page 2 covers indices 10 to 19. An empty list adds a single notice
     * line, and a page past the end adds nothing.
     */
    public void parseListResponseByPage(ArrayList<String> pagelist, int page) {
        try {
            int toSend = 10 * (page - 1);

            for(int i = toSend; i <= toSend + 9; i++) {
                if(pagelist.size() == 0) {
                    readResponse += ChatColor.LIGHT_PURPLE + "• " + ChatColor.WHITE + "You haven't banned any proxies yet.";
                    break;
                } else {
                    if (i >= pagelist.size()) break;

                    readResponse += ChatColor.LIGHT_PURPLE + "• " + ChatColor.WHITE + pagelist.get(i);
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public void addBanIP(String IP) {
        try {
            // With validation on, fast mode runs the local dotted-quad check and accurate mode
            // asks the lookup service on the calling thread. With any other mode, valid stays
            // true.
            if(plugin.c.getValidateBanIP()) {
                boolean valid = true;

                if(plugin.c.getValidateBanIPMode().equalsIgnoreCase("fast")) {
                    valid = quickValidate(IP);
                } else if(plugin.c.getValidateBanIPMode().equalsIgnoreCase("accurate")) {
                    QueryUtil qu = new QueryUtil();
                    String request = qu.sendRequest(IP.replaceAll("/", ""));
                    qu.parseResponse(request);
                    valid = qu.isValidIP();
                }

                if(valid) {
                    // The duplicate check runs asynchronously, and the ban is added inside the
                    // callback on the server thread.
                    ipExists(IP, new Callable<String>() {
                        @Override
                        public void onSuccess(String done) {
                            if (done.equalsIgnoreCase("yes")) {
                                p.sendMessage(ChatColor.RED + "This IP has already been banned.");
                            } else {
                                // The IP is stored exactly as given, including any leading slash.
                                Bukkit.getBanList(BanList.Type.IP).addBan(IP, "NoProxy - using proxy/vpn", null, null);
                                p.sendMessage(ChatColor.GREEN + "Successfully banned IP: " + ChatColor.RED + IP.replaceAll("/", ""));
                            }
                        }
                        @Override
                        public void onFailure(Throwable cause) {

                        }
                    });
                } else {
                    p.sendMessage(plugin.c.getValidateBanIPMessage());
                }
            } else {
                ipExists(IP, new Callable<String>() {
                    @Override
                    public void onSuccess(String done) {
                        if (done.equalsIgnoreCase("yes")) {
                            p.sendMessage(ChatColor.RED + "This IP has already been banned.");
                        } else {
                            Bukkit.getBanList(BanList.Type.IP).addBan(IP, "NoProxy - using proxy/vpn", null, null);
                            p.sendMessage(ChatColor.GREEN + "Successfully banned IP: " + ChatColor.RED + IP.replaceAll("/", ""));
                        }
                    }
                    @Override
                    public void onFailure(Throwable cause) {

                    }
                });
            }
        } catch (Exception e) {
            // Errors are put into readResponse rather than sent to the player.
            readResponse = ChatColor.RED + "Error: Unable to ban provided IP!";
        }
    }

    /**
     * The ban is pardoned only when a plugin-tagged entry exists for the address, and the pardon
     * uses IP exactly as given.
     */
    public void removeBanIP(String IP) {
        try {
            ipExists(IP, new Callable<String>() {
                @Override
                public void onSuccess(String done) {
                    if(done.equalsIgnoreCase("yes")) {
                        Bukkit.getBanList(BanList.Type.IP).pardon(IP);
                        p.sendMessage(ChatColor.GREEN + "Successfully removed IP: " + ChatColor.RED + IP.replaceAll("/", ""));
                    } else {
                        p.sendMessage(ChatColor.RED + "This IP has not been banned.");
                    }
                }
                @Override
                public void onFailure(Throwable cause) {

                }
            });
        } catch (Exception e) {
            readResponse = ChatColor.RED + "Error: Unable to pardon provided IP!";
        }
    }

    /**
     * Answers "yes" or "no" as a string. Slashes are stripped from the IP before comparing, and an
     * entry with another reason counts as "no".
     */
    private void ipExists(String IP, Callable<String> callable) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String exists = "no";
            for(BanEntry be : Bukkit.getBanList(BanList.Type.IP).getBanEntries()) {
                if(be.getTarget().substring(1).split(":")[0].equalsIgnoreCase(IP.replaceAll("/", ""))) {
                    if(be.getReason().equalsIgnoreCase("NoProxy - using proxy/vpn")) {
                        exists = "yes";
                        break;
                    }
                }
            }
            String finalExists = exists;
            // exists is copied into a final local because the lambda may only capture effectively
            // final variables.
            Bukkit.getScheduler().runTask(plugin, () -> callable.onSuccess(finalExists));
        });
    }

    private boolean quickValidate(String IP) {
        try {
            IP = IP.replaceAll("/", "");

            if (IP == null || IP.isEmpty()) {
                return false;
            }

            String[] parts = IP.split( "\\." );
            if ( parts.length != 4 ) {
                return false;
            }

            for ( String s : parts ) {
                int i = Integer.parseInt( s );
                if ( (i < 0) || (i > 255) ) {
                    return false;
                }
            }
            // split drops trailing empty strings, so "1.2.3.4." still yields four parts; this
            // check rejects it.
            if ( IP.endsWith(".") ) {
                return false;
            }

            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    public String getReadResponse() {
        return readResponse;
    }

    public void clearReadResponse() {
        this.readResponse = "";
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }
}
