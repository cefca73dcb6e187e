/*
 * Tests saving and loading the dialog assignment rule. Before any save, loading falls back to the
 * configured work start time. Saved hours are padded to HH:mm and kept as one dictionary row per
 * key. Invalid rules are rejected with specific messages, and nothing reaches im_dictionary.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.config.ImBusinessConfig;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Dialog assignment rules. */
class DialogAssignRuleControllerTest extends ApiTestBase {
    @Autowired
    ImBusinessConfig config;

    /**
     * Returns a mutable map so a test can remove keys; a null time leaves its key out instead of
     * sending null.
     */
    private static Map<String, Object> rule(String start, String end) {
        Map<String, Object> rule = new HashMap<>(Map.of("assignStrategy", "1", "memoryAssign", "1", "memoryAssignTime", 30));
        if (start != null) rule.put("kefuWorkStartTime", start);
        if (end != null) rule.put("kefuWorkEndTime", end);
        return rule;
    }

    @Test
    void ruleIsSavedWithPaddedHoursAndLoaded() throws Exception {
        JSONObject fallback = (JSONObject) ok(get("/dialogassignrule/loadRule"));
        assertEquals(config.getKefuWorkStartTime(), fallback.getString("kefuWorkStartTime"));

        // "8:30" is stored and loaded as "08:30".
        ok(json(post("/dialogassignrule/add"), rule("8:30", "20:00")));
        JSONObject loaded = (JSONObject) ok(get("/dialogassignrule/loadRule"));
        assertEquals("08:30", loaded.getString("kefuWorkStartTime"));
        assertEquals("20:00", loaded.getString("kefuWorkEndTime"));
        assertEquals(30, loaded.getIntValue("memoryAssignTime"));

        // Saving again replaces the value, so the start time still has one dictionary row, now
        // "09:00".
        ok(json(post("/dialogassignrule/add"), rule("9:00", "21:00")));
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM im_dictionary WHERE dic_key = 'kefuWorkStartTime'", Integer.class));
        assertEquals("09:00", ((JSONObject) ok(get("/dialogassignrule/loadRule"))).getString("kefuWorkStartTime"));
    }

    @Test
    void invalidRulesAreRejectedAndNothingIsSaved() throws Exception {
        // Missing both times, one time, a time with seconds or hour 25 and a missing
        // memoryAssignTime are each refused. The final count proves none of the failed saves wrote
        // a dictionary row.
        assertEquals("工作时间不能为空", error(json(post("/dialogassignrule/add"), rule(null, null))));
        assertEquals("工作开始时间和结束时间需都不为空", error(json(post("/dialogassignrule/add"), rule("08:00", null))));
        assertEquals("客服工作开始时间格式不正确", error(json(post("/dialogassignrule/add"), rule("08:30:00", "20:00"))));
        assertEquals("客服工作结束时间格式不正确", error(json(post("/dialogassignrule/add"), rule("08:30", "25:00"))));
        Map<String, Object> noMemoryTime = rule("08:30", "20:00");
        noMemoryTime.remove("memoryAssignTime");
        assertEquals("memoryAssignTime不能为空", error(json(post("/dialogassignrule/add"), noMemoryTime)));
        assertEquals(0, db.queryForObject("SELECT COUNT(*) FROM im_dictionary", Integer.class));
    }
}
