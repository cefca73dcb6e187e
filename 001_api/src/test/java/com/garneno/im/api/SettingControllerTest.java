/*
 * Round-trips the settings endpoints: each test saves a value through one endpoint and reads it
 * back through another. The tests cover the leave-message switch and cron pattern, the WeChat-bind
 * switch, the leave-message tip (stored as a dictionary entry) and dictionary saves with their
 * required-parameter checks.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/** Leave-message, WeChat-bind and dictionary settings. */
class SettingControllerTest extends ApiTestBase {

    @Test
    void savedSettingsAreReadBack() throws Exception {
        ok(json(post("/setting/leavmessage/save"), Map.of("open", true, "pattern", "0 0 9 * * ?")));
        JSONObject leave = (JSONObject) ok(get("/setting/leavmessage"));
        assertTrue(leave.getBooleanValue("open"));
        assertEquals("0 0 9 * * ?", leave.getString("pattern"));

        // The switch value travels in the path and comes back under the key on-off.
        ok(put("/setting/weixinbind/1"));
        assertEquals(1, ((JSONObject) ok(get("/setting/weixinbind"))).getIntValue("on-off"));

        ok(json(post("/setting/leavemsgtip"), Map.of("tip", "请留言")));
        // The tip is read back through the general dictionary lookup under leave_message_tip.
        assertEquals("请留言", ok(get("/setting/getImDictionary").param("dicKey", "leave_message_tip")));
    }

    @Test
    void dictionaryEntryIsSavedAndChecked() throws Exception {
        // A missing dicVal and a type of 5 both fail with the same required-parameter message.
        assertEquals("必要的参数不能为空", error(post("/setting/saveOrUpdateDictionary").param("dicKey", "k1")));
        assertEquals("必要的参数不能为空", error(post("/setting/saveOrUpdateDictionary").param("dicKey", "k1").param("dicVal", "v").param("type", "5")));
        ok(post("/setting/saveOrUpdateDictionary").param("dicKey", "k1").param("dicVal", "v1").param("type", "2"));
        // Saving the same key again without a type overwrites the value rather than adding an
        // entry, so v2 is what reads back.
        ok(post("/setting/saveOrUpdateDictionary").param("dicKey", "k1").param("dicVal", "v2"));
        assertEquals("v2", ok(get("/setting/getImDictionary").param("dicKey", "k1")));
    }
}
