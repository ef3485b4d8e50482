/*
 * Joins players from set addresses and checks the plugin's use of the query service's answers:
 * proxies are kicked without a quit message and reported to staff, VPNs only with check-vpn, a
 * low-query warning still lets the kick go ahead, and the queries and banned commands use the
 * service.
 */
package me.noproxy.noproxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import me.noproxy.noproxy.util.QueryUtil;

import org.junit.jupiter.api.Test;

class JoinCheckTest extends PluginTest {

    @Test
    void queriesShowWhatTheServiceCountedForTheKey() throws Exception {
        // This key appears only here, so the counts hold just the two lookups below.
        start("API-KEY: queries-key");
        run(STAFF, "join bad 203.0.113.10", "join good 192.0.2.1");
        await("bad was kicked");
        await("good joined the game");
        run("staff /noproxy queries");
        assertTrue(printed("Queries Today: \u00A7f2"));
        assertTrue(printed("Daily Limit: \u00A7f1000"));
        assertTrue(printed("Queries Total: \u00A7f2"));
        assertTrue(printed("Account Tier: \u00A7fFree"));
    }

    @Test
    void aProxyIsKickedSilentlyAndStaffAreToldEachSecond() throws Exception {
        start(KEY, "kick-notify-time: 2");
        run(STAFF, "join clean 192.0.2.1");
        await("clean joined the game");
        // The query leaves the server thread free: a task queued behind the join runs before the kick
        AtomicBoolean kickedDuringJoin = new AtomicBoolean();
        server.getScheduler().submit(() -> {
            server.console("join bad 203.0.113.10");
            server.getScheduler().submit(() -> kickedDuringJoin.set(printed("was kicked")));
        });
        await("bad was kicked: \u00A7cProxies and VPNs are not allowed on this server.");
        assertFalse(kickedDuringJoin.get());
        assertFalse(printed("clean was kicked"));
        assertFalse(printed("bad joined"));
        assertFalse(printed("left the game"));
        // kick-notify-time is 2, so after 2.5 seconds staff have seen the block on the action bar
        // once a second, twice, naming the player and the address with its port.
        Thread.sleep(2500);
        assertEquals(2, printed().stream().filter(line -> line.startsWith("[action bar staff]")
                && line.contains("bad\u00A7f (203.0.113.10:") && line.endsWith("was blocked.")).count());
    }

    @Test
    void aVpnIsKickedOnlyWithCheckVpnAndImmunityIsNotChecked() throws Exception {
        start(KEY);
        // The immune player comes from the proxy address and is still let in; the VPN address
        // passes because check-vpn is off by default.
        run("join vpn 198.51.100.20", "join immune 203.0.113.10 noproxy.immunity");
        await("vpn joined the game");
        assertFalse(printed("was kicked"));
        start(KEY, "check-vpn: true");
        run("join vpn 198.51.100.20");
        await("vpn was kicked");
    }

    @Test
    void aProxyIsKickedWhenTheServiceWarnsThatFewQueriesAreLeft() throws Exception {
        start("API-KEY: warning-key");
        // 900 lookups under this key run first, from the test thread, so that the join's answer
        // carries the service's warning.
        for (int i = 0; i < 900; i++) {
            new QueryUtil().sendRequest("192.0.2.1");
        }
        run("join bad 203.0.113.10");
        await("bad was kicked");
        assertTrue(printed("WARNING: You have a limited number"));
    }

    @Test
    void accurateValidationAsksTheService() throws Exception {
        // Accurate validation alone asks the service about each address; a malformed one is still
        // refused and a valid one banned.
        start(KEY, "banip-on-attempt: true", "banip-validate-fast: false", "banip-validate-accurate: true");
        run(STAFF, "staff /noproxy banned add 1.2.3");
        assertTrue(printed("That is not a valid IP address."));
        run("staff /noproxy banned add 1.2.3.4");
        await("Successfully banned IP: \u00A7c1.2.3.4");
    }
}
