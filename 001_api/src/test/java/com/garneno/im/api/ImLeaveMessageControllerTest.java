/*
 * Tests leave-message handling across MySQL, MongoDB and Redis state. Each test builds its own
 * dialogs with ids from 880001 to 880009 through the dialog helper, which writes a dialoginfo row
 * and a matching im_leave_message row. The same id range is wiped before and after every test,
 * together with its messageLog documents and cached dialog info, and agent 1 is set offline.
 * Assignment moves a leave message to an agent, directly or through a group, and only if the agent
 * is online. The other tests cover listing, setting have_message from customer messages, and
 * marking removed leave messages handled.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.type.UserStatus;
import org.bson.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Leave messages are listed and assigned, and removed ones cleaned up. */
class ImLeaveMessageControllerTest extends ApiTestBase {
    /**
     * Dialog ids inside the range that clean wipes; its loop walks D1 through CHAT, 880001 to
     * 880003.
     */
    private static final long D1 = 880001, D2 = 880002, CHAT = 880003;
    @Autowired
    IKefuStatusService kefuStatus;
    @Autowired
    MongoTemplate mongo;

    /**
     * The same cleanup also runs after each test, so agent 1 is left offline and no test dialogs
     * remain.
     */
    @BeforeEach
    @AfterEach
    void clean() {
        db.update("DELETE FROM dialoginfo WHERE id BETWEEN 880001 AND 880009");
        db.update("DELETE FROM im_leave_message WHERE dialog_id BETWEEN 880001 AND 880009");
        db.update("DELETE FROM dialog_operate_log WHERE dialog_id BETWEEN 880001 AND 880009");
        agentState(UserStatus.Offline);
        mongo.remove(new Query(Criteria.where("dialogId").gte(D1).lte(CHAT)), "messageLog");
        for (long d = D1; d <= CHAT; d++) {
            redis.delete(RedisKeys.getDialogInfoKey(d));
        }
    }

    /**
     * Type 2 is the leave-message dialog type; assigning a type 1 dialog is refused. removed sets
     * dialog_remove_state, and kefu is the agent already on the leave message, or null for none.
     * Every dialog starts with kefuid 0.
     */
    private void dialog(long id, int type, int removed, Integer kefu) {
        db.update("INSERT INTO dialoginfo (id, business_part_code, uid, dialog_type, dialog_remove_state, kefuid, area_type) VALUES (?, ?, 'u1', ?, ?, 0, 1)", id, BPC, type, removed);
        db.update("INSERT INTO im_leave_message (business_part_code, dialog_id, user_id, user_name, have_assign, state, have_message, kefu, leave_time) VALUES (?, ?, 'u1', '访客', 0, 0, 1, ?, NOW())", BPC, id, kefu);
    }

    private void agentState(UserStatus state) {
        // Sets agent 1's state through the status service, which assignment then checks.
        kefuStatus.editKefuType(1, state, 0);
    }

    /**
     * Builds a request that assigns one dialog directly to agent 1 (type kefu), with the dialog id
     * sent as a string.
     */
    private MockHttpServletRequestBuilder assign(long dialogId) throws Exception {
        return json(post("/leave-message/assign"), Map.of("dialogId", "" + dialogId, "id", 1, "type", "kefu"));
    }

    @Test
    void leaveMessagesAreAssignedToAnOnlineAgent() throws Exception {
        dialog(D1, 2, 0, null);
        dialog(D2, 2, 0, null);
        agentState(UserStatus.Online);
        ok(assign(D1));
        // The assignment fills in the agent's id and name, sets have_assign and state 1, moves the
        // dialog to agent 1 and writes one operate-log row.
        assertEquals(Map.of("kefu", 1, "kefu_name", "客服甲", "have_assign", true, "state", 1),
                db.queryForMap("SELECT kefu, kefu_name, have_assign, state FROM im_leave_message WHERE dialog_id = ?", D1));
        assertEquals(1, db.queryForObject("SELECT kefuid FROM dialoginfo WHERE id = ?", Integer.class, D1));
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM dialog_operate_log WHERE dialog_id = ?", Integer.class, D1));
        // The batch form answers with the number of dialogs it assigned, here 1.
        assertEquals(1, ok(json(post("/leave-message/assign-batch"), Map.of("dialogIds", List.of("" + D2), "id", 1, "type", "kefu"))));
        assertEquals(1, db.queryForObject("SELECT kefuid FROM dialoginfo WHERE id = ?", Integer.class, D2));
    }

    @Test
    void leaveMessageAssignedToAGroupGoesToItsOnlineAgent() throws Exception {
        dialog(D1, 2, 0, null);
        db.update("INSERT INTO im_kefu_group (id, business_part_code, group_name) VALUES (5, ?, '售后组')", BPC);
        db.update("UPDATE user_kefu SET imkefugropuid = 5 WHERE id = 1");
        agentState(UserStatus.Online);
        // With type group, id 5 names the group, and the message goes to its online member, agent
        // 1.
        ok(json(post("/leave-message/assign"), Map.of("dialogId", "" + D1, "id", 5, "type", "group")));
        assertEquals(1, db.queryForObject("SELECT kefu FROM im_leave_message WHERE dialog_id = ?", Integer.class, D1));
        assertEquals(1, db.queryForObject("SELECT kefuid FROM dialoginfo WHERE id = ?", Integer.class, D1));
    }

    @Test
    void groupBatchGoesOnToAnAgentMemoryAssignmentAlreadyGaveOne() throws Exception {
        dialog(D1, 2, 0, null);
        dialog(D2, 2, 0, null);
        // D2 belongs to a different visitor, u2, so only D1 has a past chat to remember.
        db.update("UPDATE dialoginfo SET uid = 'u2' WHERE id = ?", D2);
        // An ended chat between visitor u1 and agent 1 gives memory assignment a previous agent
        // for D1.
        db.update("INSERT INTO dialoginfo (id, business_part_code, uid, dialog_type, dialog_remove_state, kefuid, area_type, whoclose, endtime) VALUES (880004, ?, 'u1', 1, 0, 1, 1, 1, NOW())", BPC);
        // Turns on memory assignment for the test's part, with a window of 24.
        db.update("INSERT INTO im_dictionary (business_part_code, dic_key, dic_val) VALUES (?, 'memory_assign', '1'), (?, 'memory_assign_time', '24')", BPC, BPC);
        db.update("INSERT INTO im_kefu_group (id, business_part_code, group_name) VALUES (5, ?, '售后组')", BPC);
        db.update("UPDATE user_kefu SET imkefugropuid = 5 WHERE id = 1");
        agentState(UserStatus.Online);
        // Both dialogs must be assigned within 30 seconds, D1 through the remembered agent and D2
        // through the group, and both end with agent 1.
        assertEquals(2, assertTimeoutPreemptively(Duration.ofSeconds(30), () -> ok(json(post("/leave-message/assign-batch"), Map.of("dialogIds", List.of("" + D1, "" + D2), "id", 5, "type", "group")))));
        assertEquals(List.of(1, 1), db.queryForList("SELECT kefuid FROM dialoginfo WHERE id IN (?, ?) ORDER BY id", Integer.class, D1, D2));
    }

    @Test
    void assignWithoutATypeIsRefused() throws Exception {
        dialog(D1, 2, 0, null);
        agentState(UserStatus.Online);
        // Without a type the request is refused, and the dialog keeps kefuid 0.
        assertEquals("缺少参数", error(json(post("/leave-message/assign"), Map.of("dialogId", "" + D1, "id", 1))));
        assertEquals(0, db.queryForObject("SELECT kefuid FROM dialoginfo WHERE id = ?", Integer.class, D1));
    }

    @Test
    void assignmentIsRefusedWhenItCannotBeDone() throws Exception {
        dialog(D1, 2, 0, null);
        dialog(CHAT, 1, 0, null);
        // A busy agent counts as not online for assignment.
        agentState(UserStatus.Busy);
        assertEquals("被指派客服不在线", error(assign(D1)));
        agentState(UserStatus.Online);
        assertEquals("会话不是留言，不可指派", error(assign(CHAT)));
        // 880009 has no dialog row at all.
        assertEquals("会话信息不存在", error(assign(880009)));
        // When nothing in the batch can be assigned (a chat dialog and a missing one), the answer
        // is an error rather than a count of 0.
        assertEquals("留言指派失败，已指派", error(json(post("/leave-message/assign-batch"), Map.of("dialogIds", List.of("" + CHAT, "880009"), "id", 1, "type", "kefu"))));
        assertEquals(true, ok(get("/leave-message/can-assign")));
        // After auto_assign_leaving_message is set to 1 and the part's cached dictionary entry is
        // deleted, can-assign answers false and manual assignment is refused.
        db.update("INSERT INTO im_dictionary (business_part_code, dic_key, dic_val) VALUES (?, 'auto_assign_leaving_message', '1')", BPC);
        redis.delete("imdictionaries:" + BPC);
        assertEquals(false, ok(get("/leave-message/can-assign")));
        assertEquals("已设置留言自动分发，无法手动指派", error(assign(D1)));
        assertEquals(0, db.queryForObject("SELECT kefuid FROM dialoginfo WHERE id = ?", Integer.class, D1));
    }

    @Test
    void onlineAgentsAreListedByGroup() throws Exception {
        db.update("INSERT INTO im_kefu_group (id, business_part_code, group_name) VALUES (5, ?, '售后组')", BPC);
        db.update("UPDATE user_kefu SET imkefugropuid = 5 WHERE id = 1");
        agentState(UserStatus.Online);
        // With undergroup=true, online agents are grouped under their group, and each group's list
        // starts with an entry of type group followed by its agents.
        JSONArray groups = (JSONArray) ok(get("/leave-message/onlinekefu").param("undergroup", "true"));
        JSONObject group = groups.getJSONObject(0);
        assertEquals("售后组", group.getString("name"));
        assertEquals(List.of("group", "kefu"), group.getJSONArray("kefus").stream().map(k -> ((JSONObject) k).getString("type")).toList());
        assertEquals("客服甲", group.getJSONArray("kefus").getJSONObject(1).getString("name"));
        agentState(UserStatus.Busy);
        // A busy agent drops out of the online list, leaving it empty.
        assertEquals(0, ((JSONArray) ok(get("/leave-message/onlinekefu"))).size());
    }

    @Test
    void listShowsLeaveMessagesWithAMessage() throws Exception {
        dialog(D1, 2, 0, null);
        dialog(D2, 2, 0, null);
        // Only rows with have_message 1 are listed, so D2 is left out and the total is 1.
        db.update("UPDATE im_leave_message SET have_message = 0 WHERE dialog_id = ?", D2);
        JSONObject page = (JSONObject) ok(get("/leave-message/list").param("page", "1").param("size", "10"));
        assertEquals(1, page.getIntValue("total"));
        assertEquals(D1, page.getJSONArray("datas").getJSONObject(0).getLongValue("dialogId"));
    }

    @Test
    void leaveMessagesWithACustomerMessageAreFlagged() throws Exception {
        dialog(D1, 2, 0, null);
        dialog(D2, 2, 0, null);
        db.update("UPDATE im_leave_message SET have_message = 0 WHERE dialog_id IN (?, ?)", D1, D2);
        // The type 101 message on D1 sets its flag to 1, and the type 1 message on D2 leaves its
        // flag at 0.
        mongo.insert(new Document(Map.of("dialogId", D1, "type", 101, "businessPartCode", BPC, "content", "在吗", "createTime", new Date())), "messageLog");
        mongo.insert(new Document(Map.of("dialogId", D2, "type", 1, "businessPartCode", BPC, "content", "欢迎", "createTime", new Date())), "messageLog");
        ok(get("/leave-message/updateHaveMsgField"));
        assertEquals(List.of(1, 0), db.queryForList("SELECT have_message FROM im_leave_message WHERE dialog_id IN (?, ?) ORDER BY dialog_id", Integer.class, D1, D2));
    }

    @Test
    void flagRouteAnswersOnAPageWithNothingToFlag() throws Exception {
        dialog(D1, 2, 0, null);
        db.update("UPDATE im_leave_message SET have_message = 0 WHERE dialog_id = ?", D1);
        // With no messages in messageLog the route still answers success and leaves the flag at 0.
        ok(get("/leave-message/updateHaveMsgField"));
        assertEquals(0, db.queryForObject("SELECT have_message FROM im_leave_message WHERE dialog_id = ?", Integer.class, D1));
    }

    @Test
    void removedLeaveMessagesAreMarkedHandled() throws Exception {
        // With no removed dialogs, the first call answers with its nothing-removed message.
        assertEquals("当前没有已移除的留言会话", ok(get("/leave-message/dealHistoryLeaveMessage")));
        // D1 and D2 are removed, D2 with agent 1 on it and D1 without, while CHAT is not;
        // afterwards the two removed ones have state 1 and CHAT stays at 0.
        dialog(D1, 2, 1, null);
        dialog(D2, 2, 1, 1);
        dialog(CHAT, 2, 0, null);
        assertEquals("批量处理已移除未处理的留言成功", ok(get("/leave-message/dealHistoryLeaveMessage")));
        assertEquals(List.of(1, 1, 0), db.queryForList("SELECT state FROM im_leave_message WHERE dialog_id BETWEEN 880001 AND 880003 ORDER BY dialog_id", Integer.class));
        // Only D2, which had an agent, gets a handle_time.
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM im_leave_message WHERE dialog_id = ? AND handle_time IS NOT NULL", Integer.class, D2));
        // A second run finds nothing left to handle and answers with a different message.
        assertEquals("未查询到已移除未处理的留言", ok(get("/leave-message/dealHistoryLeaveMessage")));
    }
}
