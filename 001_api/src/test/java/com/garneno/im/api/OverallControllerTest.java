/*
 * Tests the supervisor overview endpoints: dialog counts, per-channel counts, an agent's dialogs
 * and history, agent state counts, the forbidden-word and timeout panel, seat groups, and
 * force-taking a dialog. Each count test reads the endpoint once, seeds dialogs, then compares
 * against that first reading, so rows left by other tests do not affect the result. The panel
 * tests write the Redis keys the endpoints read, or clear them first, and remove the seeded keys
 * again afterwards.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.type.UserStatus;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** Supervisor dashboards and seat groups, and force-take (refused on a closed dialog). */
class OverallControllerTest extends DialogTestBase {

    @Test
    void connectionRateCountsTodaysServedAndChattingDialogs() throws Exception {
        JSONObject before = (JSONObject) ok(get("/overall/connectionRate"));
        openDialog(9100501L);
        dialog(9100502L, "910002", 2, DialogTypeEnum.ING, 0);
        dialog(9100503L, "910003", 1, DialogTypeEnum.ING, 1);
        dialog(9100504L, "910004", 0, DialogTypeEnum.DEFAULT, 0);
        JSONObject after = (JSONObject) ok(get("/overall/connectionRate"));
        // Four dialogs are added, and the test expects two more in the chatting total and three
        // more in today's served total, measured from the first reading.
        assertEquals(before.getIntValue("totalChattingDialog") + 2, after.getIntValue("totalChattingDialog"), after.toJSONString());
        assertEquals(before.getIntValue("todaySuccessChatDialogTotal") + 3, after.getIntValue("todaySuccessChatDialogTotal"));
    }

    @Test
    void channelMonitoringCountsTodaysDialogsPerChannel() throws Exception {
        // The count comes back as a string under the key "PC(<app name>)" and is parsed to an int;
        // the two dialogs added next must raise it by 2.
        int before = Integer.parseInt(call(get("/overall/channelMonitoring")).getJSONObject("PC(" + appName() + ")").getString("count"));
        openDialog(9100505L);
        dialog(9100506L, "910002", 0, DialogTypeEnum.DEFAULT, 1);
        JSONObject pc = call(get("/overall/channelMonitoring")).getJSONObject("PC(" + appName() + ")");
        assertEquals(before + 2, Integer.parseInt(pc.getString("count")), pc.toJSONString());
    }

    /**
     * Builds the channel key from the YJJ app name, so the key changes if that name changes.
     */
    private static String appName() {
        return com.garneno.im.core.enums.ImAppEnum.YJJ.getAppName();
    }

    @Test
    void agentsOpenDialogsAndTheirHistoryAreShown() throws Exception {
        openDialog(9100507L);
        dialog(9100508L, "910002", 1, DialogTypeEnum.ING, 1);
        // Agent 1 must see exactly one dialog, the open one 9100507; the second dialog is not
        // expected in this list.
        JSONArray list = (JSONArray) ok(get("/overall/dialoglistByKefuId").param("kefuId", "1"));
        assertEquals(1, list.size(), list.toJSONString());
        assertEquals(9100507L, list.getJSONObject(0).getJSONObject("dialoginfo").getLongValue("id"));
        // History for dialog 9100508 is requested with kefuId 2 and must return that same dialog.
        JSONObject history = (JSONObject) ok(get("/overall/getmessage").param("kefuId", "2").param("dialogid", "9100508"));
        assertEquals(9100508L, history.getJSONObject("dialoginfo").getLongValue("id"));
    }

    @Test
    void stateNumberCountsThePartsAgentsOnceItHasAgentGroups() throws Exception {
        JSONObject states = call(get("/overall/stateNumber"));
        // With no agent group row inserted yet, every value in the state map must be zero.
        assertTrue(states.values().stream().allMatch(v -> ((Number) v).intValue() == 0), states.toJSONString());
        db.update("INSERT INTO im_kefu_group (id, business_part_code, group_name, create_time) VALUES (9103, ?, '三组', NOW())", BPC);
        online();
        states = call(get("/overall/stateNumber"));
        // Once group 9103 exists and the agent is online, the key for the Online status number
        // must count 1.
        assertEquals(1, states.getIntValue(String.valueOf(UserStatus.Online.getStatus())), states.toJSONString());
    }

    @Test
    void forbiddenPanelListsDialogsWithThreeHitsAndTimedOutOnes() throws Exception {
        db.update("INSERT INTO im_kefu_group (id, business_part_code, group_name, create_time) VALUES (9102, ?, '二组', NOW())", BPC);
        db.update("UPDATE user_kefu SET imkefugropuid = 9102 WHERE id = 1");
        String today = LocalDate.now().toString();
        // These keys hold, for agent 1 today, the forbidden-word hit counts per dialog, the words
        // seen in one dialog, and the timed-out dialogs, plus the two panel keys for the business
        // part. They are cleared before seeding and again after reading, so values from other runs
        // stay out and none are left behind.
        List<String> keys = List.of("forbiddenWordsCount:1-" + today, "forbiddenWords:19100520", "dialogTimeout:1-" + today,
                "forbiddenSeatGroupVos:" + BPC, "forbiddenSeatGroupVos:" + BPC + "_TIMEOUT");
        redis.delete(keys);
        openDialog(9100520L);
        dialog(9100521L, "910002", 1, DialogTypeEnum.ING, 0);
        dialog(9100522L, "910003", 1, DialogTypeEnum.ING, 0);
        // Dialog 9100520 gets 3 hits and 9100521 gets 2. Only the first reaches three, so 9100521
        // must not appear in the panel.
        redis.opsForHash().putAll(keys.get(0), Map.of("9100520", "3", "9100521", "2"));
        redis.opsForList().rightPush(keys.get(1), "脏话");
        redis.opsForSet().add(keys.get(2), "9100522");
        // Reads the agents of the first group in the response, which is group 9102 set up above.
        JSONArray agents = ((JSONArray) ok(get("/overall/forbiddenSeatGroup"))).getJSONObject(0).getJSONArray("userKefuList");
        redis.delete(keys);
        // Two entries are expected: 9100520 for its three hits, with its word list, then 9100522,
        // flagged timeout because it is in the timeout set.
        assertEquals(2, agents.size(), agents.toJSONString());
        JSONObject forbidden = agents.getJSONObject(0);
        assertEquals("9100520", forbidden.getString("dialogid"));
        assertEquals(List.of("脏话"), forbidden.getJSONArray("forbiddenWords").toJavaList(String.class));
        assertEquals("9100522", agents.getJSONObject(1).getString("dialogid"));
        assertTrue(agents.getJSONObject(1).getBooleanValue("timeout"));
    }

    @Test
    void closedDialogCannotBeForceTaken() throws Exception {
        // The dialog is created with 2 as its last argument, and the force-take must answer that
        // it is closed.
        long id = dialog(9100509L, UID, 2, DialogTypeEnum.ING, 2);
        assertEquals("会话已关闭", error(get("/overall/dialogaccept").param("kefuId", "1").param("dialogid", String.valueOf(id))));
    }

    @Test
    void forceTakeMovesTheDialogToTheGivenAgent() throws Exception {
        // A second online agent takes the open dialog. Afterwards exactly one row with whoclose =
        // 0 remains for UID, and it belongs to that agent.
        int other = secondAgent();
        online(other);
        long id = openDialog(9100510L);
        ok(get("/overall/dialogaccept").param("kefuId", String.valueOf(other)).param("dialogid", String.valueOf(id)));
        assertEquals(List.of(other), db.queryForList("SELECT kefuid FROM dialoginfo WHERE uid = ? AND whoclose = 0", Integer.class, UID));
    }

    @Test
    void seatGroupShowsTheOnlineAgentOfEachGroup() throws Exception {
        db.update("INSERT INTO im_kefu_group (id, business_part_code, group_name, create_time) VALUES (9101, ?, '一组', NOW())", BPC);
        db.update("UPDATE user_kefu SET imkefugropuid = 9101 WHERE id = 1");
        online();
        // Clears the seat group keys of the business part before the call, so a value stored by an
        // earlier run cannot answer it.
        redis.delete(List.of("seatGroupVos:" + BPC, "seatGroupVos:" + BPC + "_TIMEOUT"));
        JSONArray groups = (JSONArray) ok(get("/overall/seatGroup"));
        JSONObject group = groups.getJSONObject(0);
        assertEquals("一组", group.getString("groupName"), groups.toJSONString());
        assertEquals(1, group.getJSONArray("userKefuList").getJSONObject(0).getIntValue("kefuId"));
    }
}
