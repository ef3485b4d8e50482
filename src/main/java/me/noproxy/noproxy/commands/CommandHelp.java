/*
 * Lists the main subcommands with one-line descriptions for a player holding noproxy.help. Any
 * argument beyond the subcommand name returns false before the permission check, with no output.
 */
package me.noproxy.noproxy.commands;

import me.noproxy.noproxy.NoProxy;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHelp implements CommandInterface {
	
	private NoProxy plugin = NoProxy.getPlugin(NoProxy.class);
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player p = (Player) sender;
		
		// For example, args of length 2 returns false straight away.
		if(args.length > 1) return false;
		if(p.hasPermission("noproxy.help")) {
			p.sendMessage(ChatColor.LIGHT_PURPLE + "NoProxy: " + ChatColor.WHITE + "Help");
			p.sendMessage(ChatColor.AQUA + "queries - " + ChatColor.GRAY + "View important query statistics.");
			p.sendMessage(ChatColor.AQUA + "plus - " + ChatColor.WHITE + "View the benefits of upgrading to NoProxyPlus.");
			p.sendMessage(ChatColor.AQUA + "banned - " + ChatColor.WHITE + "View information about banning proxies.");
		} else {
			p.sendMessage(plugin.c.getPermissionDenied());
		}
		
		return false;
	}
	
}
