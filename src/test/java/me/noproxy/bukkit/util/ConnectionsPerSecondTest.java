/*
 * Tests the connection counter: each reset moves the current count into a history of the last five
 * seconds.
 */
package me.noproxy.bukkit.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectionsPerSecondTest {

    @Test
    void countsKeepsFiveSecondsAndAveragesOverFive() {
        ConnectionsPerSecond cps = new ConnectionsPerSecond();
        assertEquals(0, cps.getConnections());
        for (int i = 0; i < 3; i++) {
            cps.addConnection();
        }
        assertEquals(3, cps.getConnections());
        cps.resetConnectionsPerSecond();
        assertEquals(0, cps.getConnections());
        // One stored second of 3 averages to 0.6, so the average divides by five even with only
        // one second stored.
        assertEquals(3 / 5.0, cps.average());

        for (int second = 1; second <= 5; second++) {
            for (int i = 0; i < second * 10; i++) {
                cps.addConnection();
            }
            cps.resetConnectionsPerSecond();
        }
        // After six resets the first second's 3 is gone; the mean of the last five is 150 / 5 =
        // 30.
        assertEquals(List.of(10.0, 20.0, 30.0, 40.0, 50.0), cps.getHistory());
        assertEquals(30.0, cps.average());
    }
}
