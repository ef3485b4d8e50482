/*
 * Checks start-up and the simpler subcommands: the bundled config is written on first start, the
 * placeholder key disables the plugin, an edited config survives a restart, help and plus need
 * their permissions, an unknown word gets only the usage, and config lists the settings.
 */
package me.noproxy.noproxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class NoProxyTest extends PluginTest {

    @Test
    void placeholderKeyDisablesAndAnEditedConfigIsKept() throws Exception {
        start();
        Path config = root.toPath().resolve("plugins/NoProxy/config.yml");
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));
        assertTrue(printed("NO VALID API KEY FOUND!"));
        assertTrue(printed("[NoProxyFree]"));
        // The disabled plugin checks no join, and its command gets the server's plugin-is-disabled
        // reply.
        run("join bad 203.0.113.10 noproxy.help", "bad /noproxy");
        assertFalse(printed("was kicked"));
        assertTrue(printed("plugin is disabled"));

        // Only the key and one setting change; the next start must keep the file and stay enabled,
        // in FAST ban mode.
        Files.writeString(config, Files.readString(config).replace("1111-2222-3333-4444", "my-key")
                .replace("banip-on-attempt: false", "banip-on-attempt: true"));
        start();
        assertTrue(Files.readString(config).contains("my-key"));
        assertFalse(printed("Disabling"));
        assertTrue(printed("BanIP on connect is enabled. [FAST]"));
    }

    @Test
    void helpNeedsItsPermissionAndAnUnknownWordGetsTheUsage() throws Exception {
        start(KEY);
        // guest lacks noproxy.help, so a bare /noproxy is refused for it but lists the subcommands
        // for staff.
        run(STAFF, "join guest 10.0.0.2", "staff /noproxy", "guest /noproxy");
        assertTrue(printed("[to staff] \u00A7bqueries - "));
        assertTrue(printed("[to guest] \u00A7cYou do not have permission to do this."));
        await("guest joined the game");
        run("staff /noproxy unknown");
        // The usage line is all that is printed for a word with no handler.
        assertEquals(1, printed().size());
        assertTrue(printed("/noproxy [queries|plus|config|banned"));
    }

    @Test
    void plusAndConfig() throws Exception {
        start(KEY);
        run(STAFF, "join guest 10.0.0.2", "staff /noproxy plus", "guest /noproxy plus");
        assertTrue(printed("NoProxyPlus Features"));
        assertTrue(printed("Ban Countries"));
        assertTrue(printed("[to guest] \u00A7cYou do not have permission"));
        await("guest joined the game");
        run("staff /noproxy config");
        assertTrue(printed("kick-notify-time\u00A7f: \u00A7c5 seconds"));
        assertTrue(printed("banip-message\u00A7f: \u00A7cYour address (ip)"));
        assertTrue(printed("banip-mode\u00A7f: \u00A7cFAST"));
    }
}
