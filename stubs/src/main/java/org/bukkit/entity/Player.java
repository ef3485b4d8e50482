/* Stand-in for Bukkit's Player: not the real interface. What it is sent is printed by the server. */
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final InetSocketAddress address;
    private final List<String> permissions;
    private final Spigot spigot = new Spigot();

    public Player(String name, InetSocketAddress address, List<String> permissions) {
        this.name = name;
        this.address = address;
        this.permissions = permissions;
    }

    public String getDisplayName() {
        // Always the join name; Bukkit's display name can be set apart from the name.
        return name;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public boolean hasPermission(String permission) {
        // Only names listed at join count; Bukkit also grants permissions by default or to
        // operators.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[to " + name + "] " + message);
    }

    public void kickPlayer(String message) {
        Bukkit.getServer().kick(this, message);
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {
        public void sendMessage(BaseComponent component) {
            sendMessage(ChatMessageType.CHAT, component);
        }

        public void sendMessage(ChatMessageType position, BaseComponent component) {
            ClickEvent click = component.getClickEvent();
            Bukkit.getServer().print("[" + (position == ChatMessageType.ACTION_BAR ? "action bar " : "to ") + name + "] "
                    + component.toPlainText() + (click == null ? "" : " [click: " + click.getValue() + "]"));
        }
    }
}
