package me.noproxy.noproxy.util;

/**
 * Remembers the player last kicked by the plugin, so that its quit message can be cleared.
 */
public class SilentKickUtil {
    private String username;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void clearUsername() {
        this.username = null;
    }
}
