/*
 * Gives typed access to the plugin's FileConfiguration. Nothing is cached: each getter looks its
 * key up again in the held configuration on every call.
 */
package me.noproxy.noproxy.util;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class AntiProxyConfig {
    private FileConfiguration fileConfiguration;

    public AntiProxyConfig(FileConfiguration configuration) {
        this.fileConfiguration = configuration;
    }

    public String getKey() {
        // When API-KEY equals the literal checked here, a severe error is logged and "-1" is
        // returned, and that value then goes into every request URL.
        String key = this.fileConfiguration.getString("API-KEY");
        if(key.equalsIgnoreCase("1111-2222-3333-4444")) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, "NO VALID API KEY FOUND!");
            return "-1";
        }
        return key;
    }

    public int getCheckVPN() {
        // The boolean becomes 1 or 0 because it is pasted straight into the vpn query parameter.
        return this.fileConfiguration.getBoolean("check-vpn") ? 1 : 0;
    }

    public String getRequestUrl() {
        // IP_HERE is a marker that QueryUtil.sendRequest replaces with the address; for example,
        // key abc with check-vpn true gives ".../v2/IP_HERE/?key=abc&vpn=1".
        return "https://proxycheck.io/v2/IP_HERE/?key=" + getKey() + "&vpn=" + getCheckVPN();
    }

    public String getKickMessage() {
        return this.fileConfiguration.getString("kick-message");
    }

    public int getNotifySeconds() {
        return this.fileConfiguration.getInt("kick-notify-time");
    }

    public boolean getBanOnAttempt() {
        return this.fileConfiguration.getBoolean("banip-on-attempt");
    }

    public String getIPBanReason() {
        return this.fileConfiguration.getString("banip-message");
    }

    public String getPermissionDenied() {
        return ChatColor.translateAlternateColorCodes('&', this.fileConfiguration.getString("permission-denied"));
    }

    public boolean getValidateBanIPAccurate() {
        return this.fileConfiguration.getBoolean("banip-validate-accurate");
    }

    public boolean getValidateBanIPFast() {
        return this.fileConfiguration.getBoolean("banip-validate-fast");
    }

    /**
     * Fast wins when both flags are set, and null is returned when neither is set.
     */
    public String getValidateBanIPMode() {
        if(getValidateBanIPFast() && getValidateBanIPAccurate()) {
            return "fast";
        } else if(getValidateBanIPFast()) {
            return "fast";
        } else if (getValidateBanIPAccurate()) {
            return "accurate";
        } else {
            return null;
        }
    }

    public boolean getValidateBanIP() {
        return this.fileConfiguration.getBoolean("banip-validate");
    }

    public String getValidateBanIPMessage() {
        return ChatColor.translateAlternateColorCodes('&', this.fileConfiguration.getString("banip-invalid-message"));
    }
}
