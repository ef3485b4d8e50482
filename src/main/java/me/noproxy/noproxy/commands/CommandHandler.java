package me.noproxy.noproxy.commands;

import java.util.HashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * The executor of /noproxy. A bare "/noproxy" runs the handler registered as "noproxy"; otherwise
 * the first word picks the handler, which gets the same args. A word that names none returns
 * false, so the server sends the usage.
 */
public class CommandHandler implements CommandExecutor {
	
	private HashMap<String, CommandInterface> commands = new HashMap<String, CommandInterface>();
	
	public void register(String name, CommandInterface cmd) {
		commands.put(name, cmd);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		String name = args.length == 0 ? "noproxy" : args[0];
		if(!commands.containsKey(name)) return false;
		
		// The handlers send their own messages, so their result is not passed on.
		commands.get(name).onCommand(sender, cmd, commandLabel, args);
		return true;
	}
	
}
