/*
 * Saves auto-reply templates that refer to app 501 and area group 601, both inserted directly, and
 * reads one back through editModelConfig. A second template for the same app and area group must
 * be refused until the first is deleted. Also checks that the service finds the enabled template
 * of one app among templates sharing an area group.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.service.setting.ImAutoRePlayService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Auto-reply templates: a template is stored and shown with its apps, area group and questions; deleting it frees its range. */
class AutoReplyMsgControllerTest extends ApiTestBase {

    @Autowired
    private ImAutoRePlayService templates;

    @Test
    void templateKeepsItsAppsAreaGroupAndQuestions() throws Exception {
        // App and area group rows are inserted directly so that the template can refer to them by
        // id.
        db.update("INSERT INTO im_app (business_part_code, app_id, app_name) VALUES (?, 501, '官网')", BPC);
        db.update("INSERT INTO im_area_group (id, business_part_code, group_name) VALUES (601, ?, '华中')", BPC);
        Map<String, Object> template = Map.of("name", "模板", "firstMessageReplyState", 2, "firstMessageReply", "您好",
                "customOfflineReplyState", 1, "apps", List.of(Map.of("appId", 501)), "imAreaGroup", List.of(Map.of("id", 601)),
                "imAutoReplyQuestionList", List.of(Map.of("questionDesc", "几点发货", "questionAnswer", "当天", "selectStatus", 2)));
        ok(json(post("/autoReplyMsg/saveModelConfig"), template));
        // Only one template row exists here, so the single-row query yields its id.
        long id = db.queryForObject("SELECT id FROM im_auto_replay_config", Long.class);
        // The id is posted as a bare JSON number body.
        JSONObject saved = (JSONObject) ok(json(post("/autoReplyMsg/editModelConfig"), id));
        assertEquals(501, saved.getJSONArray("apps").getJSONObject(0).getIntValue("appId"));
        assertEquals("华中", saved.getJSONArray("imAreaGroup").getJSONObject(0).getString("groupName"));
        assertEquals("当天", saved.getJSONArray("imAutoReplyQuestionList").getJSONObject(0).getString("questionAnswer"));
        // Saving again with the same app and area group hits the range check.
        assertEquals("您选择的应用的范围已存在", error(json(post("/autoReplyMsg/saveModelConfig"), template)));
        // Deleting frees the range, so the identical template saves again.
        ok(json(post("/autoReplyMsg/deleteById"), id));
        ok(json(post("/autoReplyMsg/saveModelConfig"), template));
    }

    @Test
    void templateWithOnlyTheOfflineReplyIsSaved() throws Exception {
        db.update("INSERT INTO im_app (business_part_code, app_id, app_name) VALUES (?, 501, '官网')", BPC);
        db.update("INSERT INTO im_area_group (id, business_part_code, group_name) VALUES (601, ?, '华中')", BPC);
        // firstMessageReplyState 1 comes with no first-message text, and customOfflineReplyState 2
        // with its text, which must land in custom_offline_reply.
        ok(json(post("/autoReplyMsg/saveModelConfig"), Map.of("name", "离线模板", "firstMessageReplyState", 1, "customOfflineReplyState", 2,
                "customOfflineReply", "稍后回复", "apps", List.of(Map.of("appId", 501)), "imAreaGroup", List.of(Map.of("id", 601)))));
        assertEquals("稍后回复", db.queryForObject("SELECT custom_offline_reply FROM im_auto_replay_config", String.class));
    }

    @Test
    void enabledTemplateOfTheAppIsFoundAmongThoseOfOtherApps() throws Exception {
        db.update("INSERT INTO im_app (business_part_code, app_id, app_name) VALUES (?, 501, '官网'), (?, 502, '小程序')", BPC, BPC);
        db.update("INSERT INTO im_area_group (id, business_part_code, group_name) VALUES (601, ?, '华中')", BPC);
        // Two templates with state 1, one per app, both in area group 601.
        for (int app : new int[] {501, 502}) {
            ok(json(post("/autoReplyMsg/saveModelConfig"), Map.of("name", "模板" + app, "state", 1, "firstMessageReplyState", 2,
                    "firstMessageReply", "您好", "customOfflineReplyState", 1, "apps", List.of(Map.of("appId", app)), "imAreaGroup", List.of(Map.of("id", 601)))));
        }
        // The lookup by area group 601, app 502 and BPC must return 模板502, not the 501 template of
        // the same group.
        assertEquals("模板502", templates.selectGroupIdByMode(601L, 502, BPC).getName());
    }
}
