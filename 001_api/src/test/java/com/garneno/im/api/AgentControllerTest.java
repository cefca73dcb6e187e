package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.type.UserStatus;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Jobs 1 (agent state) and 2 (agent profile, queue counter). */
class AgentControllerTest extends ApiTestBase {

    private void changeState(UserStatus state) throws Exception {
        Object data = ok(json(post("/agent/changestate"), Map.of("state", state.getStatus(), "kefuId", "1", "businessPartCode", "9999")));
        assertEquals(state.getStatus(), data);
    }

    private int shownStatus() throws Exception {
        return ((JSONObject) ok(get("/agent/userInfo"))).getIntValue("status");
    }

    @Test
    void stateChangeIsShownInProfileAndLogged() throws Exception {
        changeState(UserStatus.Busy);
        changeState(UserStatus.Eating);
        assertEquals(UserStatus.Eating.getStatus(), shownStatus());
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM statuslog WHERE uid = 1 AND type = ? AND change_status = ?",
                Integer.class, UserStatus.Busy.getStatus(), UserStatus.Eating.getStatus()));
    }

    @Test
    void loggedOutAgentIsShownOffline() throws Exception {
        changeState(UserStatus.Logout);
        assertEquals(UserStatus.Offline.getStatus(), shownStatus());
    }

    @Test
    void profileAnswersTheSeededAgent() throws Exception {
        JSONObject info = (JSONObject) ok(get("/agent/userInfo"));
        assertEquals("E1", info.getString("code"));
        assertEquals(BPC, info.getString("businessPartCode"));
    }

    @Test
    void firstLoginOfTheDaySetsOfflineOnlyOnce() throws Exception {
        redis.delete("kefuLoginExpireTime:" + DateFormatUtils.format(new Date(), "yyyy-MM-dd") + 1);
        changeState(UserStatus.Busy);
        ok(get("/agent/loginChangeState"));
        assertEquals(UserStatus.Offline.getStatus(), shownStatus());
        changeState(UserStatus.Busy);
        ok(get("/agent/loginChangeState"));
        assertEquals(UserStatus.Busy.getStatus(), shownStatus());
    }

    @Test
    void queueCounterCountsWaitingDialogsOnly() throws Exception {
        db.update("INSERT INTO im_dialog_queue (business_part_code, dialog_id, queue_status, join_queue_time) VALUES "
                + "(?, 1, 1, NOW()), (?, 2, 1, NOW()), (?, 3, 2, NOW()), ('OTHER', 4, 1, NOW())", BPC, BPC, BPC);
        assertEquals(2, ok(get("/agent/dialogQueueSize")));
    }
}
