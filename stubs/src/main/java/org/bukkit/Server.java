/*
 * Stand-in for the Bukkit server: not the real server. It loads a plug-in as a server does
 * (plugin.yml, its main class, plugins/NAME as data folder) and runs events, commands and tasks
 * on one main thread, fed by console lines (see README).
 */
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File root;
    private final Logger logger = logger("Server");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final BanList ipBans = new BanList();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    /**
     * Bukkit gives each player the port it connected from; here ports count up from 50000, one per
     * join.
     */
    private int nextPort = 50000;

    public Server(File root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    /** Loads and enables the plug-in in a jar or classes folder. */
    @SuppressWarnings("unchecked")
    public void load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name), logger(name));
        Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
        if (declared != null) {
            declared.forEach((label, command) -> commands.put(label, new PluginCommand(plugin, command.get("usage"))));
        }
        plugins.add(plugin);
        print("[" + name + "] Enabling " + name + " v" + description.get("version"));
        plugin.setEnabled(true);
    }

    /**
     * Runs one console line on the main thread: "join NAME IP [PERMISSION ...]", "quit NAME" or
     * "NAME /COMMAND [ARGS ...]".
     */
    public Future<?> console(String line) {
        String[] words = line.trim().split("\\s+");
        return scheduler.submit(() -> {
            try {
                if (words[0].equals("join") && words.length > 2) {
                    join(words[1], words[2], Arrays.asList(words).subList(3, words.length));
                } else if (words[0].equals("quit") && players.containsKey(words[1])) {
                    Player player = players.remove(words[1]);
                    quit(player, "\u00A7e" + words[1] + " left the game");
                } else if (words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0])) {
                    command(players.get(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                } else {
                    print("Unknown line (no such player?): " + line);
                }
            } catch (Exception e) {
                print("Error: " + e);
            }
        });
    }

    private void join(String name, String ip, List<String> permissions) throws Exception {
        Player player = new Player(name, new InetSocketAddress(InetAddress.getByName(ip), nextPort++), permissions);
        players.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00A7e" + name + " joined the game");
        pluginManager.callEvent(event);
        broadcastMessage(event.getJoinMessage());
    }

    private void command(Player player, String label, String[] args) {
        PluginCommand command = commands.get(label);
        if (command == null) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(player, label, args);
        }
    }

    /** Player.kickPlayer: a player no longer online is left alone. */
    public void kick(Player player, String reason) {
        if (players.remove(player.getDisplayName()) == null) return;
        PlayerKickEvent event = new PlayerKickEvent(player, reason, "\u00A7e" + player.getDisplayName() + " left the game");
        pluginManager.callEvent(event);
        print(player.getDisplayName() + " was kicked: " + reason);
        quit(player, event.getLeaveMessage());
    }

    private void quit(Player player, String message) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, message);
        pluginManager.callEvent(event);
        broadcastMessage(event.getQuitMessage());
    }

    public void broadcastMessage(String message) {
        // Prints the line once and returns nothing; Bukkit sends it to every online player and
        // returns how many got it.
        if (message != null && !message.isEmpty()) print(message);
    }

    public synchronized void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** Every line printed so far. */
    public List<String> getOutput() {
        return output;
    }

    public void stop() {
        plugins.forEach(plugin -> plugin.setEnabled(false));
        scheduler.shutdown();
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * The type is ignored: one IP list answers every call, where Bukkit keeps a separate name ban
     * list.
     */
    public BanList getBanList(BanList.Type type) {
        return ipBans;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public CommandSender getConsoleSender() {
        return this::print;
    }

    public PluginCommand getCommand(String label) {
        return commands.get(label);
    }
}
