/*
 * Runs the banned subcommands as the staff player with banip-on-attempt on: adding, listing,
 * removing and clearing IP bans, rejecting bad arguments, paging the list ten at a time, and
 * banning a kicked proxy so its next join gets the ban message.
 */
package me.noproxy.noproxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class BannedTest extends PluginTest {

    @Test
    void addListRemoveAndClear() throws Exception {
        start(KEY, "banip-on-attempt: true");
        run(STAFF, "staff /noproxy banned list");
        await("You haven't banned any proxies yet.");
        run("staff /noproxy banned add 1.2.3.4");
        await("Successfully banned IP: \u00A7c1.2.3.4");
        run("staff /noproxy banned add 1.2.3.4");
        await("This IP has already been banned.");
        run("staff /noproxy banned add 5.6.7.8");
        await("Successfully banned IP");
        run("staff /noproxy banned list");
        await("5.6.7.8");
        assertTrue(printed("1.2.3.4"));
        run("staff /noproxy banned remove 1.2.3.4");
        await("Successfully removed IP: \u00A7c1.2.3.4");
        run("staff /noproxy banned remove 1.2.3.4");
        await("This IP has not been banned.");

        // A ban made outside the plugin, with its own reason; clear is expected to leave it as the
        // only entry.
        Bukkit.getBanList(BanList.Type.IP).addBan("/9.9.9.9", "griefing", null, null);
        run("staff /noproxy banned clear");
        await("Success!");
        assertEquals("/9.9.9.9", Bukkit.getBanList(BanList.Type.IP).getBanEntries().iterator().next().getTarget());
        assertEquals(1, Bukkit.getBanList(BanList.Type.IP).getBanEntries().size());
    }

    @Test
    void argumentsAreChecked() throws Exception {
        start(KEY, "banip-on-attempt: true");
        // Two addresses are malformed (a part above 255, three parts), two lines give no single IP
        // (none, or two), and the page is not a number.
        run(STAFF, "staff /noproxy banned add 1.2.3.256", "staff /noproxy banned add 1.2.3",
                "staff /noproxy banned add", "staff /noproxy banned remove 1.2.3.4 5.6.7.8",
                "staff /noproxy banned list x");
        assertEquals(2, printed().stream().filter(line -> line.contains("That is not a valid IP address.")).count());
        assertEquals(2, printed().stream().filter(line -> line.contains("Please supply an IP")).count());
        assertTrue(printed("Please supply a valid page number."));
        // With only the key, banip-on-attempt keeps its default and the banned command refuses to
        // run.
        start(KEY);
        run(STAFF, "staff /noproxy banned list");
        assertTrue(printed("You must enable 'banip-on-attempt'"));
    }

    @Test
    void tenBansAPageWithAClickForTheNext() throws Exception {
        start(KEY, "banip-on-attempt: true");
        run(STAFF);
        for (int i = 1; i <= 10; i++) {
            // Targets carry a leading slash; the list is expected to print them without it.
            Bukkit.getBanList(BanList.Type.IP).addBan("/10.1.0." + i, "NoProxy - using proxy/vpn", null, null);
        }
        run("staff /noproxy banned list");
        await("10.1.0.10");
        assertFalse(printed("Click to load the next 10"));
        Bukkit.getBanList(BanList.Type.IP).addBan("/10.1.0.11", "NoProxy - using proxy/vpn", null, null);
        // An eleventh ban moves to page 2, so page 1 ends with a click that runs the page 2
        // command.
        run("staff /noproxy banned list 1");
        await("Click to load the next 10 [click: /noproxy banned list 2]");
        assertFalse(printed("10.1.0.11"));
        run("staff /noproxy banned list 2");
        await("10.1.0.11");
        assertTrue(printed("Page 2"));
        assertFalse(printed("Click"));
    }

    @Test
    void aKickedProxyIsBannedAndKickedWithTheBanMessageNextTime() throws Exception {
        start(KEY, "banip-on-attempt: true");
        run(STAFF, "join bad 203.0.113.10");
        await("bad was kicked");
        // The kick's quit message is cleared, so no left-the-game line is printed.
        assertFalse(printed("left the game"));
        run("staff /noproxy banned list");
        // The newline shows the address ends its line, with no port after it.
        await("\u00A7f203.0.113.10\n");
        run("join bad 203.0.113.10");
        assertTrue(printed("bad was kicked: \u00A7cYour address 203.0.113.10 is banned for using a proxy or VPN."));
        assertFalse(printed("left the game"));
    }
}
