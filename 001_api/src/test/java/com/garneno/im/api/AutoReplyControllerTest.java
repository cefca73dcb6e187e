/*
 * Posts welcome messages and automatic-message settings through /autoReply and reads them back.
 * Validation messages for timeout combinations are checked as well. The service's createOrUpdate
 * is called directly for per-agent replies. Saved settings are checked as im_dictionary rows keyed
 * by field name.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.service.IAutoReplyService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Welcome messages and automatic-message settings. */
class AutoReplyControllerTest extends ApiTestBase {

    @Autowired
    private IAutoReplyService autoReplies;

    @Test
    void welcomeMessagesAreStoredUnderTheKeyOfTheirType() throws Exception {
        // The body key aotoRepleList is spelled as the endpoint reads it; type 2 is stored under
        // kefu_intr and type 1 under a key starting with web_welcome_.
        ok(json(post("/autoReply/add"), Map.of("aotoRepleList", List.of(
                Map.of("type", 2, "dicVal", "我是客服"), Map.of("type", 1, "dicVal", "欢迎光临")))));
        JSONArray list = (JSONArray) ok(get("/autoReply/list"));
        assertTrue(list.stream().anyMatch(o -> "kefu_intr".equals(((JSONObject) o).getString("dicKey"))
                && "我是客服".equals(((JSONObject) o).getString("dicVal"))), list.toJSONString());
        assertTrue(list.stream().anyMatch(o -> ((JSONObject) o).getString("dicKey").startsWith("web_welcome_")
                && "欢迎光临".equals(((JSONObject) o).getString("dicVal"))), list.toJSONString());
        // A body without aotoRepleList fails with the save error message.
        assertEquals("保存欢迎语 异常", error(json(post("/autoReply/add"), Map.of("other", 1))));
    }

    @Test
    void autoMessageSettingsAreCheckedSavedAndUpdated() throws Exception {
        // Before any save, autoMsgs reports that no configuration exists.
        assertEquals("查询不到响应配置", error(get("/autoReply/autoMsgs")));
        assertEquals("访客无应答超时时间不能为0", error(json(post("/autoReply/autoMsgAdd"), Map.of("customNomsgOuttime", "0"))));
        Map<String, String> equalTimes = Map.of("kefuNoMsgTimeOutOpen", "1", "kefuNoMsgTimeOut", "10", "kefuNomsgOuttime", "10");
        // Equal values of 10 and 10 fail, because the end timeout must be strictly greater than
        // the no-reply timeout; 11 against 10 passes below.
        assertEquals("客服超时会话结束超时时间要大于坐席无应答超时时间", error(json(post("/autoReply/autoMsgAdd"), equalTimes)));
        // Reminder 300 against timeout 300 fails, because the reminder must be strictly shorter.
        assertEquals("访客即将超时时长需小于访客超时时长", error(json(post("/autoReply/autoMsgAdd"),
                Map.of("customTimeoutRemindKefuOpen", "1", "customTimeout", "300", "customTimeoutRemindKefuTime", "300"))));

        ok(json(post("/autoReply/autoMsgAdd"), Map.of("kefuNoMsgTimeOutOpen", "1", "kefuNoMsgTimeOut", "11", "kefuNomsgOuttime", "10")));
        // The second save updates the same key instead of adding one, leaving a single
        // kefuNoMsgTimeOut row with value 20.
        ok(json(post("/autoReply/autoMsgAdd"), Map.of("kefuNoMsgTimeOutOpen", "1", "kefuNoMsgTimeOut", "20", "kefuNomsgOuttime", "10")));
        JSONObject saved = (JSONObject) ok(get("/autoReply/autoMsgs"));
        assertEquals("20", saved.getString("kefuNoMsgTimeOut"));
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM im_dictionary WHERE dic_key = 'kefuNoMsgTimeOut'", Integer.class));
    }

    @Test
    void unsetFieldsLeaveTheDictionaryReadable() throws Exception {
        // Saving with most fields unset, and a welcome without dicVal, must write no null dic_val
        // rows.
        ok(json(post("/autoReply/autoMsgAdd"), Map.of("customNomsgOpen", "1")));
        ok(json(post("/autoReply/add"), Map.of("aotoRepleList", List.of(Map.of("type", 2)))));
        assertEquals(0, db.queryForObject("SELECT COUNT(*) FROM im_dictionary WHERE dic_val IS NULL", Integer.class));
        // The leave-message setting must still be readable afterwards.
        ok(get("/setting/leavmessage"));
    }

    @Test
    void agentRepliesStoredTwiceAreUpdatedNotAddedTo() {
        db.update("DELETE FROM auto_reply WHERE kefuid = 1");
        // Two rows already exist for agent 1; createOrUpdate must set both to 新 instead of
        // inserting a third.
        db.update("INSERT INTO auto_reply (business_part_code, kefuid, welcome) VALUES (?, 1, '旧'), (?, 1, '旧')", BPC, BPC);
        try {
            autoReplies.createOrUpdate(BPC, 1, "新", null, null, null, null, null, null, null, null);
            assertEquals(List.of("新", "新"), db.queryForList("SELECT welcome FROM auto_reply WHERE kefuid = 1", String.class));
        } finally {
            db.update("DELETE FROM auto_reply WHERE kefuid = 1");
        }
    }
}
