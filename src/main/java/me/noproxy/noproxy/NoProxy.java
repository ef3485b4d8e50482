/*
 * Bukkit plugin entry point that sets up config, commands and the player listener when the server
 * enables it. onEnable makes sure config.yml exists, hangs every subcommand off the single noproxy
 * command, and registers PlayerListener. It then wraps the loaded config in AntiProxyConfig and
 * creates a SilentKickUtil. The public fields c and sk are shared state that command classes reach
 * through NoProxy.getPlugin, and they are assigned only after the listener is registered.
 */
package me.noproxy.noproxy;

import java.io.File;

import me.noproxy.noproxy.commands.CommandBanned;
import me.noproxy.noproxy.commands.CommandConfig;
import me.noproxy.noproxy.commands.CommandHandler;
import me.noproxy.noproxy.commands.CommandHelp;
import me.noproxy.noproxy.commands.CommandPlus;
import me.noproxy.noproxy.commands.CommandQueries;
import me.noproxy.noproxy.listener.PlayerListener;
import me.noproxy.noproxy.util.AntiProxyConfig;
import me.noproxy.noproxy.util.SilentKickUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class NoProxy extends JavaPlugin {
	
	/**
	 * Typed view of config.yml; every command class reads its flags and messages from here.
	 */
	public AntiProxyConfig c;
	public SilentKickUtil sk;

    @Override
    public void onEnable() {
    	// Runs before getConfig is wrapped below, so a missing config.yml has already been written
    	// from the bundled defaults.
    	createConfig();
    	registerCommands();
    	getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
		c = new AntiProxyConfig(getConfig());
		sk = new SilentKickUtil();
		
		// A key equal to "-1" in any letter case logs to the console and asks the plugin loader to
		// disable this plugin.
		if(c.getKey().equalsIgnoreCase("-1")) {
			Bukkit.getConsoleSender().sendMessage("[NoProxyFree]" + ChatColor.RED + "Disabling");
			getPluginLoader().disablePlugin(this);
		}
		
		// With ban-on-attempt on, the console is told the validation mode, upper-cased.
		if(c.getBanOnAttempt()) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "BanIP on connect is enabled. [" + c.getValidateBanIPMode().toUpperCase() + "]");
		}
    }
    
    @Override
    public void onDisable() {
    	
    }
    
    /**
     * Each subcommand is registered by name with one CommandHandler, which becomes the executor
     * for the noproxy command declared in plugin.yml.
     */
    private void registerCommands() {
    	CommandHandler handler = new CommandHandler();
    	handler.register("noproxy", new CommandHelp());
    	handler.register("queries", new CommandQueries());
    	handler.register("plus", new CommandPlus());
    	handler.register("banned", new CommandBanned());
    	handler.register("config", new CommandConfig());
    	getCommand("noproxy").setExecutor(handler);
    }
    
    /**
     * saveDefaultConfig runs only when no config.yml exists, so an edited file is left as it is;
     * any exception is printed and startup continues.
     */
    private void createConfig() {
    	try {
			if (!getDataFolder().exists()) getDataFolder().mkdirs();
			File file = new File(getDataFolder(), "config.yml");
			if (!file.exists()) {
				getLogger().info("config.yml not found, creating!");
				saveDefaultConfig();
			} else {
				getLogger().info("config.yml found, loading!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
