/*
 * Drives the agent endpoints as the seeded agent 1. State changes are checked through
 * /agent/userInfo, the statuslog table and the status service. The login tests first delete a
 * Redis day marker so that the next login counts as the first of the day. The marker key is the
 * prefix, today's date and a literal 1 appended as text.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.type.UserStatus;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** Agent state, and the agent profile with its queue counter. */
class AgentControllerTest extends ApiTestBase {

    /**
     * Reads any agent's status directly, for agents that the profile endpoint, which shows only
     * the signed-in agent, cannot show.
     */
    @Autowired
    IKefuStatusService kefuStatus;

    /** As the seeded agent 1 of its business part S00009999. */
    private void changeState(UserStatus state) throws Exception {
        changeState(state, "1", BPC);
    }

    /**
     * Returns the profile's status field as an int, to be compared with UserStatus codes.
     */
    private int shownStatus() throws Exception {
        return ((JSONObject) ok(get("/agent/userInfo"))).getIntValue("status");
    }

    @Test
    void stateChangeIsShownInProfileAndLogged() throws Exception {
        changeState(UserStatus.Online);
        changeState(UserStatus.Busy);
        changeState(UserStatus.Eating);
        assertEquals(UserStatus.Eating.getStatus(), shownStatus());
        // Exactly one log row must record the Busy-to-Eating step, with type holding the old
        // state, change_status the new one and the agent code E1.
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM statuslog WHERE uid = 1 AND type = ? AND change_status = ? AND business_part_code = ? AND user_code = 'E1'",
                Integer.class, UserStatus.Busy.getStatus(), UserStatus.Eating.getStatus(), BPC));
    }

    @Test
    void loggedOutAgentIsShownOffline() throws Exception {
        changeState(UserStatus.Logout);
        // A logged-out agent is shown with the Offline code, not the Logout code.
        assertEquals(UserStatus.Offline.getStatus(), shownStatus());
    }

    @Test
    void profileAnswersTheSeededAgent() throws Exception {
        JSONObject info = (JSONObject) ok(get("/agent/userInfo"));
        assertEquals("E1", info.getString("code"));
        assertEquals(BPC, info.getString("businessPartCode"));
    }

    /** Only the first login of a day sets the agent offline. */
    @Test
    void laterLoginsOfTheDayKeepTheState() throws Exception {
        // With today's marker gone, the first loginChangeState forces Offline over Busy; the
        // second call finds the marker and keeps Busy.
        redis.delete("kefuLoginExpireTime:" + DateFormatUtils.format(new Date(), "yyyy-MM-dd") + 1);
        changeState(UserStatus.Busy);
        assertEquals("修改成功!", ok(get("/agent/loginChangeState")));
        assertEquals(UserStatus.Offline.getStatus(), shownStatus());
        changeState(UserStatus.Busy);
        assertEquals("修改成功!", ok(get("/agent/loginChangeState")));
        assertEquals(UserStatus.Busy.getStatus(), shownStatus());
    }

    @Test
    void logoutClearsTheLoginDayMarker() throws Exception {
        String marker = "kefuLoginExpireTime:" + DateFormatUtils.format(new Date(), "yyyy-MM-dd") + 1;
        redis.delete(marker);
        ok(get("/agent/loginChangeState"));
        assertTrue(redis.hasKey(marker));
        changeState(UserStatus.Logout);
        assertFalse(redis.hasKey(marker));
    }

    @Test
    void switchingBusinessPartSetsTheOtherPartsOffline() throws Exception {
        // A second agent row carries the same oaid 1 but belongs to business part 8888.
        db.update("INSERT INTO user_kefu (id, business_part_code, username, oaid, state) VALUES (2, '8888', 'kefu1b', '1', 0)");
        changeState(UserStatus.Busy, "2", "8888");
        changeState(UserStatus.Busy);
        // Switching agent 1 to BPC sets agent 2 in part 8888 Offline, while agent 1 stays Busy.
        ok(get("/agent/changeStateByKefu").param("userId", "1").param("businessPartCode", BPC));
        assertEquals(UserStatus.Offline.getStatus(), kefuStatus.getKefuStatusInfo(2).getStatus());
        assertEquals(UserStatus.Busy.getStatus(), shownStatus());
    }

    @Test
    void queueCounterCountsWaitingDialogsOnly() throws Exception {
        // Of four queue rows, only the two of this business part with queue_status 1 count; dialog
        // 3 has status 2 and dialog 4 belongs to another part.
        db.update("INSERT INTO im_dialog_queue (business_part_code, dialog_id, queue_status, join_queue_time) VALUES "
                + "(?, 1, 1, NOW()), (?, 2, 1, NOW()), (?, 3, 2, NOW()), ('OTHER', 4, 1, NOW())", BPC, BPC, BPC);
        assertEquals(2, ok(get("/agent/dialogQueueSize")));
    }
}
