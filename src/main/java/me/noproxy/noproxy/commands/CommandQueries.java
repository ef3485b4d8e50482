/*
 * Fetches usage statistics through StatisticsUtil and shows queries today, daily limit, total
 * queries and account tier to a player holding noproxy.queries. Any extra argument returns false
 * with no output.
 */
package me.noproxy.noproxy.commands;

import me.noproxy.noproxy.NoProxy;
import me.noproxy.noproxy.util.StatisticsUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandQueries implements CommandInterface {

	private NoProxy plugin = NoProxy.getPlugin(NoProxy.class);
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player p = (Player) sender;
		if(args.length > 1) return false;
		
		if(p.hasPermission("noproxy.queries")) {
			// A new util is built per call. The getters below are read only after parseUsage has
			// been given the string that getUsage returned.
			StatisticsUtil qu = new StatisticsUtil(plugin);
			String s = qu.getUsage();
			qu.parseUsage(s);
			p.sendMessage(ChatColor.LIGHT_PURPLE + "NoProxy:" + ChatColor.WHITE + " Query Statistics");
			p.sendMessage(ChatColor.AQUA + "Queries Today: " + ChatColor.WHITE + qu.getQueriesToday());
			p.sendMessage(ChatColor.AQUA + "Daily Limit: " + ChatColor.WHITE + qu.getDailyLimit());
			p.sendMessage(ChatColor.AQUA + "Queries Total: " + ChatColor.WHITE + qu.getQueriesTotal());
			p.sendMessage(ChatColor.AQUA + "Account Tier: " + ChatColor.WHITE + qu.getAccountTier());
		} else {
			p.sendMessage(plugin.c.getPermissionDenied());
		}
		return false;
	}
	
}
