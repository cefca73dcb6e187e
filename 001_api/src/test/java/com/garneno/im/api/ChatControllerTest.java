/*
 * Exercises the agent chat endpoints through the shared dialog test base: sending, recalling, read
 * state, the current list, paged history, closing, removal and the auto-reply timing sets. Most
 * tests open a dialog with a fixture helper, call the endpoint, then check the stored outcome in
 * the messageLog Mongo collection, the dialoginfo SQL table or Redis. Some tests seed messages
 * straight into messageLog instead of sending them, so the read, recall and history rules can be
 * reached without a customer client. The helpers `ok`, `error`, `call`, `json`, `dialog`,
 * `openDialog` and `column` come from the base class.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.common.error.BizError;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.MessageStatusEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.service.IAutoReplyService;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/** Send, read and recall; the current list and history; close and remove. */
class ChatControllerTest extends DialogTestBase {

    /**
     * Used only by the last two tests, which read and clear the per-business-part sets of last
     * agent and customer message times.
     */
    @Autowired
    private IAutoReplyService autoReplies;

    /**
     * PUTs a JSON body with `msgText` to the send endpoint and casts what `ok` yields to a
     * JSONObject; callers read the new `messageId` from it.
     */
    private JSONObject send(long dialogId, String text) throws Exception {
        return (JSONObject) ok(json(put("/chat/sendmessage/" + dialogId), Map.of("msgText", text)));
    }

    /**
     * Looks up one messageLog document by dialog and message id; MongoTemplate.findOne returns
     * null when nothing matches, so a missing message shows up as a NullPointerException in the
     * caller.
     */
    private Document stored(long dialogId, String messageId) {
        return mongo.findOne(query(where("dialogId").is(dialogId).and("messageId").is(messageId)), Document.class, "messageLog");
    }

    /**
     * One message goes through its whole life: it is stored as an agent message with kefuId 1 and
     * the fixture user, it appears in the dialog's history, it is recalled, and a second recall of
     * the same id is refused.
     */
    @Test
    void sentMessageIsStoredShownInHistoryAndRecalled() throws Exception {
        long id = openDialog(9100101L);
        JSONObject sent = send(id, "您好");
        Document log = stored(id, sent.getString("messageId"));
        assertEquals(MessageTypeEnum.KEFU_NORMAL.getType(), log.get("type"));
        assertEquals(1, log.get("kefuId"));
        assertEquals(UID, log.get("userId"));

        JSONObject history = (JSONObject) ok(get("/chat/historymessage/" + id));
        assertEquals(id, history.getJSONObject("dialoginfo").getLongValue("id"));
        assertTrue(history.getJSONArray("messages").stream().anyMatch(m -> "您好".equals(((JSONObject) m).getString("content"))), history.toJSONString());

        // Recall is a GET with the dialog and message ids as query parameters, not a path
        // variable.
        ok(get("/chat/msgRecall").param("dialogId", String.valueOf(id)).param("recallMessageId", sent.getString("messageId")));
        assertEquals(MessageStatusEnum.RECALL.getStatus(), stored(id, sent.getString("messageId")).get("msgStatus"));
        assertEquals("消息已被撤回过了", error(get("/chat/msgRecall").param("dialogId", String.valueOf(id)).param("recallMessageId", sent.getString("messageId"))));
    }

    @Test
    void multiLineMessageKeepsItsDollarSign() throws Exception {
        long id = openDialog(9100113L);
        JSONObject sent = send(id, "共$5\n请付款");
        assertTrue(stored(id, sent.getString("messageId")).getString("content").startsWith("共$5"), sent.toJSONString());
    }

    /**
     * Simulates an incoming customer message by writing it directly to messageLog and adding its
     * id to the dialog's agent read set in Redis, which the unread count relies on. The two extra
     * fields are appended because Map.of takes at most ten key-value pairs.
     */
    private void customerSaid(long dialogId, String messageId, String text) {
        long now = System.currentTimeMillis();
        mongo.insert(new Document(Map.of("dialogId", dialogId, "messageId", messageId, "type", MessageTypeEnum.CUSTOM_NORMAL.getType(),
                "msgFrom", 1, "msgStatus", 0, "content", text, "businessPartCode", BPC, "userId", UID, "createTime", now, "sortTime", now))
                .append("kefuId", 0).append("bindAppId", 1), "messageLog");
        redis.opsForSet().add(RedisKeys.getDialogMsgKefuReadSet(dialogId), messageId);
    }

    /**
     * One customer message gives the listed dialog unRead 1 and lastMsg "在吗". A getmessage call
     * made as agent 2 leaves it unread, while opening the history as this agent marks it READ and
     * empties the Redis read set.
     */
    @Test
    void customerMessageIsUnreadUntilTheAgentOpensTheHistory() throws Exception {
        long id = openDialog(9100109L);
        customerSaid(id, "c1", "在吗");
        JSONObject listed = ((JSONArray) ok(get("/chat/currentlist"))).getJSONObject(0).getJSONObject("dialoginfo");
        assertEquals(1, listed.getIntValue("unRead"), listed.toJSONString());
        assertEquals("在吗", listed.getString("lastMsg"));
        ok(get("/overall/getmessage").param("kefuId", "2").param("dialogid", String.valueOf(id)));
        assertEquals(MessageStatusEnum.DEFAULT.getStatus(), stored(id, "c1").get("msgStatus"));
        ok(get("/chat/historymessage/" + id));
        assertEquals(MessageStatusEnum.READ.getStatus(), stored(id, "c1").get("msgStatus"));
        assertEquals(0, redis.opsForSet().size(RedisKeys.getDialogMsgKefuReadSet(id)));
        // A customer's message cannot be recalled by the agent, whatever its age.
        assertEquals("只能撤回自己发送的消息", error(get("/chat/msgRecall").param("dialogId", String.valueOf(id)).param("recallMessageId", "c1")));
        // 4 × 60 × 1000 = 240000 ms back, past the 180000 ms three-minute recall window, so the
        // recall is refused on age and not on ownership.
        long old = System.currentTimeMillis() - 4 * 60 * 1000;
        mongo.insert(new Document(Map.of("dialogId", id, "messageId", "k1", "type", MessageTypeEnum.KEFU_NORMAL.getType(), "msgFrom", 2,
                "msgStatus", 0, "content", "旧消息", "businessPartCode", BPC, "createTime", old, "sortTime", old)), "messageLog");
        assertEquals("超过3分钟的消息无法撤回", error(get("/chat/msgRecall").param("dialogId", String.valueOf(id)).param("recallMessageId", "k1")));
    }

    /**
     * Two dialogs of the same customer each hold one message. The paged history returns both,
     * oldest first, with the agent's name filled in on the agent's message. Missing parameters or
     * an unknown query type are rejected.
     */
    @Test
    void earlierMessagesOfTheCustomerArePagedAcrossDialogs() throws Exception {
        long first = dialog(9100111L, UID, 0, DialogTypeEnum.DEFAULT, 1);
        long second = openDialog(9100112L);
        customerSaid(first, "h1", "第一次");
        // The 5 ms pause makes h2's time strictly later than h1's, so the expected order of the
        // two records is fixed.
        Thread.sleep(5);
        long at = System.currentTimeMillis();
        mongo.insert(new Document(Map.of("dialogId", second, "messageId", "h2", "type", MessageTypeEnum.KEFU_NORMAL.getType(), "msgFrom", 2, "msgStatus", 0,
                "content", "第二次", "businessPartCode", BPC, "userId", UID, "createTime", at, "sortTime", at)).append("kefuId", 1).append("bindAppId", 1), "messageLog");
        // The cutoff is one second after h2, so both messages fall before it and total is 2.
        JSONObject page = (JSONObject) ok(get("/chat/beforeHistoryMessage").param("type", "2").param("userId", UID).param("appId", "1")
                .param("time", String.valueOf(at + 1000)).param("pageNum", "1").param("size", "10"));
        assertEquals(List.of("第一次", "第二次"), page.getJSONArray("records").stream().map(m -> ((JSONObject) m).getString("content")).toList(), page.toJSONString());
        assertEquals(2, page.getIntValue("total"));
        assertEquals("小甲", page.getJSONArray("records").getJSONObject(1).getString("kefuName"));
        assertEquals("参数不能为空", error(get("/chat/beforeHistoryMessage").param("type", "2")));
        assertEquals("查询类型无法识别", error(get("/chat/beforeHistoryMessage").param("type", "9").param("userId", UID).param("pageNum", "1").param("size", "10")));
    }

    /**
     * A closed dialog and a dialog of another agent both refuse sending, and the other agent's
     * dialog also refuses recall; the final count proves no message was written for either.
     */
    @Test
    void sendingIsRefusedOnClosedAndOtherAgentsDialogs() throws Exception {
        long closed = dialog(9100102L, UID, 1, DialogTypeEnum.ING, 1);
        long other = dialog(9100103L, "910002", 2, DialogTypeEnum.ING, 0);
        assertEquals("会话已关闭", error(json(put("/chat/sendmessage/" + closed), Map.of("msgText", "x"))));
        assertEquals("不是本人会话，不能发送消息", error(json(put("/chat/sendmessage/" + other), Map.of("msgText", "x"))));
        assertEquals("不是本人，不能撤回消息", error(get("/chat/msgRecall").param("dialogId", String.valueOf(other)).param("recallMessageId", "m")));
        assertEquals(0, mongo.count(query(where("dialogId").in(closed, other)), "messageLog"));
    }

    /**
     * Of three dialogs, only the open one of this agent is listed. Listing with pageId page-a pins
     * the session, so readmessage from page-b gets the OPEN_IN_OTHER_CLIENT_ERR code, which is why
     * `call` is used to read the raw envelope.
     */
    @Test
    void currentListHoldsOnlyTheAgentsOpenDialogsAndPinsThePage() throws Exception {
        openDialog(9100104L);
        dialog(9100105L, "910002", 1, DialogTypeEnum.ING, 1);
        dialog(9100106L, "910003", 2, DialogTypeEnum.ING, 0);
        JSONArray list = (JSONArray) ok(get("/chat/currentlist").param("pageId", "page-a"));
        assertEquals(1, list.size(), list.toJSONString());
        assertEquals(9100104L, list.getJSONObject(0).getJSONObject("dialoginfo").getLongValue("id"));
        assertEquals(BizError.OPEN_IN_OTHER_CLIENT_ERR.getCode(), call(get("/chat/readmessage").param("pageId", "page-b")).getIntValue("code"));
        JSONObject read = (JSONObject) ok(get("/chat/readmessage").param("pageId", "page-a"));
        assertEquals(1, read.getIntValue("dialogCount"));
    }

    /**
     * The agent's current-dialog counter is seeded at "2", and a close brings it to "1", records
     * whoclose 1 and end scene 4, and sets endtime. A second close is refused and leaves the
     * counter at "1", so the agent is only decremented once.
     */
    @Test
    void closingTellsTheAgentOnceAndReadBatchIsResentUntilAcknowledged() throws Exception {
        long id = openDialog(9100107L);
        redis.opsForValue().set(RedisKeys.getKefuCurrentDialogKey(1, BPC), "2");
        ok(put("/chat/message/close/" + id));
        assertEquals("1", redis.opsForValue().get(RedisKeys.getKefuCurrentDialogKey(1, BPC)));
        assertEquals(1, column(id, "whoclose"));
        assertEquals(4, column(id, "dialog_end_scene"));
        assertNotNull(db.queryForObject("SELECT endtime FROM dialoginfo WHERE id = ?", Object.class, id));
        assertEquals("会话已关闭", error(put("/chat/message/close/" + id)));
        assertEquals("1", redis.opsForValue().get(RedisKeys.getKefuCurrentDialogKey(1, BPC)));

        // The close notice appears in the read batch. Asking again without a readVersionId returns
        // the same number of messages; passing the returned readVersionId acknowledges the batch,
        // and the next answer is empty with no version.
        JSONObject first = (JSONObject) ok(get("/chat/readmessage"));
        JSONArray messages = first.getJSONArray("messages");
        assertTrue(messages.stream().anyMatch(m -> ((JSONObject) m).getIntValue("type") == MessageTypeEnum.KEFU_CLOSE.getType()), first.toJSONString());
        assertEquals(messages.size(), ((JSONObject) ok(get("/chat/readmessage"))).getJSONArray("messages").size());
        JSONObject acknowledged = (JSONObject) ok(get("/chat/readmessage").param("readVersionId", first.getString("readVersionId")));
        assertTrue(acknowledged.getJSONArray("messages").isEmpty(), acknowledged.toJSONString());
        assertNull(acknowledged.getString("readVersionId"));
    }

    /**
     * One customer message plus one customer recall notice give cmsg_count 1 at close, so the
     * notice is not counted as a customer message.
     */
    @Test
    void recallNoticeIsNotCountedWhenTheDialogCloses() throws Exception {
        long id = openDialog(9100113L);
        customerSaid(id, "c1", "在吗");
        long now = System.currentTimeMillis();
        mongo.insert(new Document(Map.of("dialogId", id, "messageId", "n1", "type", MessageTypeEnum.CUSTOMER_RECALL_MESSAGE_NOTICE.getType(),
                "msgFrom", 1, "msgStatus", 0, "content", "对方撤回了一条消息", "businessPartCode", BPC, "userId", UID, "createTime", now, "sortTime", now)), "messageLog");
        ok(put("/chat/message/close/" + id));
        assertEquals(1, column(id, "cmsg_count"));
    }

    /**
     * A WAIT dialog cannot be closed, and whoclose stays 0. Removal needs dialogType; with type 3
     * it sets dialog_remove_state to 1. An open dialog removed with type 1 no longer shows in the
     * type 1 dialog page list.
     */
    @Test
    void toDoDialogCannotBeClosedButCanBeRemoved() throws Exception {
        long id = dialog(9100108L, UID, 1, DialogTypeEnum.WAIT, 0);
        assertEquals("待跟进会话不能执行结束操作", error(put("/chat/message/close/" + id)));
        assertEquals(0, column(id, "whoclose"));
        assertEquals("参数不能为空", error(get("/chat/dialogRemove").param("dialogId", String.valueOf(id))));
        ok(get("/chat/dialogRemove").param("dialogId", String.valueOf(id)).param("dialogType", "3"));
        assertEquals(1, column(id, "dialog_remove_state"));
        long open = openDialog(9100110L);
        ok(get("/chat/dialogRemove").param("dialogId", String.valueOf(open)).param("dialogType", "1"));
        JSONObject page = (JSONObject) ok(get("/dialogs/getDialogPageList").param("dialogType", "1"));
        assertTrue(page.getJSONObject("datas").getJSONArray("datas").stream().noneMatch(r -> ((JSONObject) r).getLongValue("id") == open), page.toJSONString());
    }

    @Test
    void agentIsKnownOnItsSecondRequest() throws Exception {
        long id = openDialog(9100510L);
        // The first request's result is ignored on purpose; only the second one, a send, must
        // succeed with code 1 in the raw body.
        mvc.perform(get("/chat/currentlist"));
        String body = mvc.perform(json(put("/chat/sendmessage/" + id), Map.of("msgText", "再来")))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        assertEquals(1, JSONObject.parseObject(body).getIntValue("code"), body);
    }

    /**
     * Sending a message places the dialog in the agent last-message time set read up to now. The
     * finally block clears that entry so it cannot leak into other tests sharing the business
     * part.
     */
    @Test
    void dialogTheAgentLastAnsweredBeforeTheCutoffIsListed() throws Exception {
        long id = openDialog(9100114L);
        send(id, "您好");
        try {
            assertTrue(autoReplies.getKefuLastMessageTimeSet(BPC, System.currentTimeMillis()).stream()
                    .anyMatch(t -> String.valueOf(id).equals(t.getValue())));
        } finally {
            autoReplies.clearKefuLastMessageTime(BPC, id);
        }
    }

    @Test
    void dialogTheCustomerLastWroteBeforeTheCutoffIsListed() {
        long id = openDialog(9100115L);
        long now = System.currentTimeMillis();
        // Scored at now − 60000, the entry lies before the cutoff now − 30000 and so must be
        // returned; a score after the cutoff would not be.
        redis.opsForZSet().add(RedisKeys.getCustomdialogLastMsgTime(BPC), String.valueOf(id), now - 60000);
        try {
            assertTrue(autoReplies.getCustomLastMessageTimeSet(BPC, now - 30000).stream()
                    .anyMatch(t -> String.valueOf(id).equals(t.getValue())));
        } finally {
            autoReplies.clearCustomLastMessageTime(BPC, id);
        }
    }
}
