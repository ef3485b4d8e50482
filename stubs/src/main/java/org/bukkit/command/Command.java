/* Stand-in for Bukkit's Command: not the real class. */
package org.bukkit.command;

public abstract class Command {
}
