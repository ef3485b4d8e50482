/*
 * Same parameters as Bukkit's CommandExecutor.onCommand; each registered subcommand implements it.
 */
package me.noproxy.noproxy.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface CommandInterface {
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args);
}
