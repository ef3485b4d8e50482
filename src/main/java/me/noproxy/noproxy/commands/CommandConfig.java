/*
 * Prints the current settings to a player who holds noproxy.config. Each line shows a config.yml
 * key in gold and its value read through the shared plugin.c, so the output reflects the
 * AntiProxyConfig built at enable. Most values are shown in red. The two message settings keep
 * their own formatting. A sender without the permission gets the configured permission-denied text
 * instead.
 */
package me.noproxy.noproxy.commands;

import me.noproxy.noproxy.NoProxy;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandConfig implements CommandInterface {
	
	/**
	 * Looked up once when the command object is created; the config fields are read fresh on each
	 * call.
	 */
	private NoProxy plugin = NoProxy.getPlugin(NoProxy.class);

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player p = (Player) sender;
		if(p.hasPermission("noproxy.config")) {
			p.sendMessage(ChatColor.LIGHT_PURPLE + "NoProxy: " + ChatColor.WHITE + "Config");
			p.sendMessage(net.md_5.bungee.api.ChatColor.GOLD + "check-vpn" + net.md_5.bungee.api.ChatColor.WHITE + ": " + net.md_5.bungee.api.ChatColor.RED + plugin.c.getCheckVPN());
			// The kick message is printed as stored, with no colour prefix, so any colour codes
			// already in it take effect.
			p.sendMessage(net.md_5.bungee.api.ChatColor.GOLD + "kick-message" + net.md_5.bungee.api.ChatColor.WHITE + ": " + plugin.c.getKickMessage());
			p.sendMessage(net.md_5.bungee.api.ChatColor.GOLD + "kick-notify-time" + net.md_5.bungee.api.ChatColor.WHITE + ": " + net.md_5.bungee.api.ChatColor.RED + plugin.c.getNotifySeconds() + " seconds");
			p.sendMessage(net.md_5.bungee.api.ChatColor.GOLD + "banip-on-attempt" + net.md_5.bungee.api.ChatColor.WHITE + ": " + net.md_5.bungee.api.ChatColor.RED + plugin.c.getBanOnAttempt());
			// translateAlternateColorCodes turns '&' codes into section-sign codes, so "&c" in the
			// stored reason shows as red.
			p.sendMessage(net.md_5.bungee.api.ChatColor.GOLD + "banip-message" + net.md_5.bungee.api.ChatColor.WHITE + ": " + net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&', plugin.c.getIPBanReason()));
			p.sendMessage(net.md_5.bungee.api.ChatColor.GOLD + "banip-validate" + net.md_5.bungee.api.ChatColor.WHITE + ": " + net.md_5.bungee.api.ChatColor.RED + plugin.c.getValidateBanIP());
			// The mode is upper-cased for display, matching the console notice at enable.
			p.sendMessage(net.md_5.bungee.api.ChatColor.GOLD + "banip-mode" + net.md_5.bungee.api.ChatColor.WHITE + ": " + net.md_5.bungee.api.ChatColor.RED + plugin.c.getValidateBanIPMode().toUpperCase());
			p.sendMessage(net.md_5.bungee.api.ChatColor.GOLD + "permission-denied" + net.md_5.bungee.api.ChatColor.WHITE + ": " + net.md_5.bungee.api.ChatColor.RED + plugin.c.getPermissionDenied());
		} else {
			p.sendMessage(plugin.c.getPermissionDenied());
		}
		// false is returned whether or not the settings were shown.
		return false;
	}
	
}
