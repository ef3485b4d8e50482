/* Stand-in for Bukkit's PluginLoader: not the real interface. */
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader {
    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }
}
