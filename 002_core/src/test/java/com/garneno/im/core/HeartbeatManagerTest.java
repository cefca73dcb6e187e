/*
 * Checks one heartbeat sweep of HeartbeatManager without waiting for its timer. The test opens two
 * customer sessions and back-dates their entries in the manager's static last-ping map through
 * reflection. It then calls the private checkHeartbeat directly and reads the outcome from the
 * clients and the map.
 */
package com.garneno.im.core;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.websocket.HeartbeatManager;
import io.netty.util.Timeout;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import javax.websocket.Session;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** One sweep pings a session silent for 45 s and closes one silent for 70 s (the 30 s timer is not awaited). */
class HeartbeatManagerTest extends CoreTestBase {
    @Autowired
    private HeartbeatManager heartbeatManager;

    @SuppressWarnings("unchecked")
    private final Map<Session, Long> lastPing = (Map<Session, Long>) ReflectionTestUtils.getField(HeartbeatManager.class, "SESSION_LAST_PING_TIME_MAP");

    private Client customer(String uid) throws Exception {
        Client client = connect("token=" + token(uid) + "&requestId=r1&uid=" + uid);
        // Type 1 is the connection-established frame; taking it here leaves the inbox clear for
        // the ping.
        assertEquals(1, client.next().getIntValue("type"));
        return client;
    }

    private Session serverSession(String uid) {
        // Finds the server-side Session by the uid stored in its user properties. Only open
        // sessions count, so closed ones left in the map are passed over, and it throws if none
        // matches.
        return lastPing.keySet().stream().filter(s -> s.isOpen() && uid.equals(s.getUserProperties().get("uid"))).findFirst().orElseThrow();
    }

    @Test
    void sweepPingsQuietSessionsAndClosesSilentOnes() throws Exception {
        // Random uids starting with -1, the form the customer uids in these tests take, keep runs
        // from sharing sessions.
        String quiet = "-1" + UUID.randomUUID().toString().substring(0, 8);
        String silent = "-1" + UUID.randomUUID().toString().substring(0, 8);
        Client quietClient = customer(quiet);
        Client silentClient = customer(silent);
        // Taken before the sweep, because once the session is closed serverSession can no longer
        // find it.
        Session silentSession = serverSession(silent);
        // The quiet session is set 45 s back to be pinged and the silent one 70 s back to be
        // closed.
        lastPing.put(serverSession(quiet), System.currentTimeMillis() - 45_000);
        lastPing.put(silentSession, System.currentTimeMillis() - 70_000);
        // The null Timeout is cast so reflection can match the method's parameter type.
        ReflectionTestUtils.invokeMethod(heartbeatManager, "checkHeartbeat", (Timeout) null);
        JSONObject ping = quietClient.next();
        // A ping is type 2 with pingPongType 1 and carries the session's own uid.
        assertEquals(2, ping.getIntValue("type"));
        assertEquals(1, ping.getJSONObject("data").getIntValue("pingPongType"));
        assertEquals(quiet, ping.getJSONObject("data").getString("uid"));
        assertTrue(silentClient.awaitClosed());
        // Closing must also drop the session's entry from the map.
        assertFalse(lastPing.containsKey(silentSession));
        assertTrue(quietClient.session.isOpen());
        quietClient.close();
    }
}
