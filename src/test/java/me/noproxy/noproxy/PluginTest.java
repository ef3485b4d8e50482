package me.noproxy.noproxy;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ProxyCheck;

/**
 * Starts the stand-in server with the plugin loaded from plugin.yml, and the proxycheck.io
 * stand-in, as the README's start command does.
 */
abstract class PluginTest {
    static final String KEY = "API-KEY: test-key";
    static final String STAFF = "join staff 10.0.0.1 noproxy.immunity noproxy.help noproxy.plus noproxy.config noproxy.queries"
            + " noproxy.viewkickevent noproxy.banned noproxy.banned.add noproxy.banned.remove"
            + " noproxy.banned.list noproxy.banned.clear";

    private static boolean serviceStarted;

    @TempDir
    File root;
    Server server;
    private int mark;

    /** With settings, config.yml is the bundled default with those lines in place of theirs. */
    void start(String... settings) throws Exception {
        if (!serviceStarted) {
            ProxyCheck.start();
            serviceStarted = true;
        }
        stop();
        if (settings.length > 0) {
            List<String> lines = Files.readAllLines(Path.of("src/main/resources/config.yml"));
            for (String setting : settings) {
                lines.replaceAll(line -> line.startsWith(setting.split(":")[0] + ":") ? setting : line);
            }
            Path config = root.toPath().resolve("plugins/NoProxy/config.yml");
            Files.createDirectories(config.getParent());
            Files.write(config, lines);
        }
        server = new Server(root);
        mark = 0;
        server.load(new File("target/classes"));
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
    }

    /** Runs console lines on the main thread; what they print is read by printed and await. */
    void run(String... lines) throws Exception {
        mark = server.getOutput().size();
        for (String line : lines) {
            server.console(line).get();
        }
    }

    List<String> printed() {
        synchronized (server.getOutput()) {
            return new ArrayList<>(server.getOutput().subList(mark, server.getOutput().size()));
        }
    }

    boolean printed(String text) {
        return printed().stream().anyMatch(line -> line.contains(text));
    }

    /** Waits for a line with text from the last run, for tasks that answer later. */
    void await(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !printed(text); i++) {
            Thread.sleep(50);
        }
        if (!printed(text)) fail("nothing printed with \"" + text + "\" in " + printed());
    }
}
