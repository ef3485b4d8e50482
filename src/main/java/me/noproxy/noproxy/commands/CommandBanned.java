/*
 * Runs the banned subcommand, which manages IP bans placed on proxy connections. The player must
 * hold noproxy.banned and have banip-on-attempt enabled. The code then branches on args[1] into
 * clear, list, add or remove, and each action checks its own permission. A fresh BanListUtil bound
 * to the player does the work. Clear and list report back through Callable callbacks, while add
 * and remove send no reply from this class. The list is paged with clickable chat links that run
 * the command again with the next page number in args[2].
 */
package me.noproxy.noproxy.commands;

import java.util.ArrayList;
import java.util.List;

import me.noproxy.noproxy.NoProxy;
import me.noproxy.noproxy.util.BanListUtil;
import me.noproxy.noproxy.util.Callable;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandBanned implements CommandInterface {
	
	/**
	 * Resolved when the command object is built; plugin.c is read on each call.
	 */
	private NoProxy plugin = NoProxy.getPlugin(NoProxy.class);
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player p = (Player) sender;
		if(p.hasPermission("noproxy.banned")) {
			// Every action here needs banip-on-attempt. Without it, the player gets a message
			// telling them to enable it.
			if(plugin.c.getBanOnAttempt()) {
				// One util per invocation, tied to this player; the list callbacks read the page
				// text and page count back out of it.
				BanListUtil blu = new BanListUtil(p);
				// With only the subcommand name present, for example "/noproxy banned", the action
				// list is printed.
				if(args.length == 1) {
					p.sendMessage(ChatColor.LIGHT_PURPLE + "NoProxy:" + ChatColor.WHITE + " Banned Help");
					p.sendMessage(ChatColor.WHITE + "\u2022 " + ChatColor.AQUA + "add" + ChatColor.GRAY + " - Manually ban an IP");
					p.sendMessage(ChatColor.WHITE + "\u2022 " + ChatColor.AQUA + "remove" + ChatColor.WHITE + " - Manually pardon an IP (only works if IP was banned for being a proxy)");
					p.sendMessage(ChatColor.WHITE + "\u2022 " + ChatColor.AQUA + "list" + ChatColor.GRAY + " - List all IP's that have been banned for being proxies/VPNs");
					p.sendMessage(ChatColor.WHITE + "\u2022 " + ChatColor.AQUA + "clear" + ChatColor.WHITE + " - Pardon all proxies that have been banned");
				} else if(args.length > 1) {
					// The action word is compared ignoring case. A word that matches none of the
					// four actions gets no reply.
					if(args[1].equalsIgnoreCase("clear")) {
						if(p.hasPermission("noproxy.banned.clear")) {
							p.sendMessage(net.md_5.bungee.api.ChatColor.GREEN + "Clearing all banned proxies...");
							// Success is reported only when the callback string equals "done" in
							// any case; the failure callback does nothing.
							blu.clearBannedIPProxies(new Callable<String>() {
								@Override
								public void onSuccess(String done) {
									if(done.equalsIgnoreCase("done")) {
										p.sendMessage(net.md_5.bungee.api.ChatColor.GREEN + "Success!");
									}
								}
								@Override
								public void onFailure(Throwable cause) {
								}
							});
						} else {
							p.sendMessage(plugin.c.getPermissionDenied());
						}
					} else if(args[1].equalsIgnoreCase("list")) {
						if(p.hasPermission("noproxy.banned.list")) {
							if(args.length == 2) {
								// With no page argument, the listing starts at page 1. The
								// one-element array lets the anonymous callback read and change
								// the value, because captured locals must be effectively final.
								final int[] currentPage = {1};
								blu.listBannedIPProxies(new Callable<List<String>>() {
									@Override
									public void onSuccess(List<String> done) {
										// The list is cast to ArrayList, so the listing has to
										// deliver one. The requested page is parsed into the
										// util's buffer, which is sent and then cleared.
										blu.parseListResponseByPage((ArrayList<String>) done, currentPage[0]);
										p.sendMessage(net.md_5.bungee.api.ChatColor.LIGHT_PURPLE + "NoProxy:" + net.md_5.bungee.api.ChatColor.WHITE + " Page " + currentPage[0]);
										p.sendMessage(blu.getReadResponse());
										// The next-page link appears only while the current page
										// is below the page count. For example, on page 2 of 3 it
										// runs "/noproxy banned list 3"; on page 3 of 3 no link is
										// shown.
										if(currentPage[0] < blu.getNumberOfPages()) {
											BaseComponent bc = new TextComponent(ChatColor.YELLOW + "\u2022 Click to load the next 10");
									    	bc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/noproxy banned list " + (currentPage[0] + 1)));
									    	p.spigot().sendMessage(bc);
										}
										blu.clearReadResponse();
										currentPage[0]++;
									}
									@Override
									public void onFailure(Throwable cause) {}
								});
							} else if(args.length > 2) {
								// Same flow as the page-1 branch, but the page comes from args[2].
								// A non-numeric value such as "abc" makes Integer.valueOf throw,
								// and the command stops after an error message.
								final int[] currentPage = new int[1];
								try {
									currentPage[0] = Integer.valueOf(args[2]);
								} catch(Exception e) {
									p.sendMessage(net.md_5.bungee.api.ChatColor.RED + "Please supply a valid page number.");
									return true;
								}
								blu.listBannedIPProxies(new Callable<List<String>>() {
									@Override
									public void onSuccess(List<String> done) {
										blu.parseListResponseByPage((ArrayList<String>) done, currentPage[0]);
										p.sendMessage(net.md_5.bungee.api.ChatColor.LIGHT_PURPLE + "NoProxy:" + net.md_5.bungee.api.ChatColor.WHITE + " Page " + currentPage[0]);
										p.sendMessage(blu.getReadResponse());
										if(currentPage[0] < blu.getNumberOfPages()) {
											BaseComponent bc = new TextComponent(ChatColor.YELLOW + "\u2022 Click to load the next 10");
									    	bc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/noproxy banned list " + (currentPage[0] + 1)));
									    	p.spigot().sendMessage(bc);
										}
										blu.clearReadResponse();
										currentPage[0]++;
									}
									@Override
									public void onFailure(Throwable cause) {}
								});
							}
						} else {
							p.sendMessage(plugin.c.getPermissionDenied());
						}
					} else if(args[1].equalsIgnoreCase("add")) {
						if(p.hasPermission("noproxy.banned.add")) {
							// Exactly one word must follow "add"; no IP, or extra words, fall
							// through to the prompt.
							if(args.length == 3) {
								// Ban entries are keyed with a leading slash
								blu.addBanIP("/" + args[2]);
							} else {
								p.sendMessage(net.md_5.bungee.api.ChatColor.RED + "Please supply an IP");
							}
						} else {
							p.sendMessage(net.md_5.bungee.api.ChatColor.RED + "You don't have permission to do this.");
						}
					} else if(args[1].equalsIgnoreCase("remove")) {
						if(p.hasPermission("noproxy.banned.remove")) {
							if(args.length == 3) {
								// Uses the same slash-prefixed key as add, so the stored entry for
								// args[2] is matched.
								blu.removeBanIP("/" + args[2]);
							} else {
								p.sendMessage(net.md_5.bungee.api.ChatColor.RED + "Please supply an IP");
							}
						} else {
							p.sendMessage(plugin.c.getPermissionDenied());
						}
					}
				}
			} else {
				p.sendMessage(net.md_5.bungee.api.ChatColor.RED + "You must enable 'banip-on-attempt' in NoProxy's config.yml to use this command!");
			}
		} else {
			p.sendMessage(plugin.c.getPermissionDenied());
		}
		// false is returned on every path, whatever was sent.
		return false;
	}
	
}
