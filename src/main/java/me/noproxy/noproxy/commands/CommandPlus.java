/*
 * Shows a fixed, bulleted list of the paid tier's extra features to a player holding noproxy.plus.
 * It is informational only and reads nothing but the denial message from config. A sender without
 * the permission gets the configured permission-denied text.
 */
package me.noproxy.noproxy.commands;

import me.noproxy.noproxy.NoProxy;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandPlus implements CommandInterface {

	private NoProxy plugin = NoProxy.getPlugin(NoProxy.class);
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player p = (Player) sender;
		// Only the bare subcommand is accepted. Args longer than one element, such as "plus
		// extra", return false before the permission is checked.
		if(args.length > 1) return false;
		
		if(p.hasPermission("noproxy.plus")) {
			// The description colour alternates between gray and white from one bullet to the
			// next, the same pattern the banned help uses.
			p.sendMessage(ChatColor.LIGHT_PURPLE + "NoProxy:" + ChatColor.WHITE + " NoProxyPlus Features");
			p.sendMessage(ChatColor.WHITE + "\u2022 " + ChatColor.AQUA + "Whitelist/Blacklist" + ChatColor.GRAY + " - Whitelist/Blacklist specific IP addresses.");
			p.sendMessage(ChatColor.WHITE + "\u2022 " + ChatColor.AQUA + "Smart Cache" + ChatColor.WHITE + " - A local cache will be held of proxies/VPNs that have tried to connect to your server, reducing the amount of queries spent dramatically!");
			p.sendMessage(ChatColor.WHITE + "\u2022 " + ChatColor.AQUA + "Pardon Users" + ChatColor.GRAY + " - Pardon users from being checked for use of a proxy/VPN when they log into your server (requires MySQL).");
			p.sendMessage(ChatColor.WHITE + "\u2022 " + ChatColor.AQUA + "Ban Countries" + ChatColor.WHITE + " - Ban all connections from countries you specify.");
		} else {
			p.sendMessage(plugin.c.getPermissionDenied());
		}
		return false;
	}
	
}
