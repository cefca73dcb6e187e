package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.enums.DialogTypeEnum;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Jobs 18 (dialog lists, search), 19 (details) and 21 (to-do). */
class DialogControllerTest extends DialogTestBase {

    @Test
    void toDoClosesTheDialogIntoTheWaitListOnce() throws Exception {
        long id = openDialog(9100201L);
        assertEquals(1, ((JSONObject) ok(get("/chat/readmessage"))).getIntValue("dialogCount"));
        ok(post("/dialogs/settodo/" + id));
        assertEquals(0, ((JSONObject) ok(get("/chat/readmessage"))).getIntValue("dialogCount"));
        assertEquals(DialogTypeEnum.WAIT.getType(), column(id, "dialog_type"));
        assertEquals(1, column(id, "whoclose"));
        assertEquals(5, column(id, "dialog_end_scene"));
        assertEquals("会话已关闭", error(post("/dialogs/settodo/" + id)));
        JSONObject page = (JSONObject) ok(get("/dialogs/getDialogPageList").param("dialogType", "1"));
        assertEquals(1, page.getIntValue("todoDialogTotal"), page.toJSONString());
    }

    @Test
    void pageListShowsOpenDialogsInTheSavedOrder() throws Exception {
        assertEquals("会话类型不能为空", error(get("/dialogs/getDialogPageList")));
        openDialog(9100202L);
        db.update("UPDATE dialoginfo SET starttime = NOW() - INTERVAL 1 HOUR WHERE id = 9100202");
        dialog(9100203L, "910002", 1, DialogTypeEnum.ING, 0);
        dialog(9100204L, "910003", 1, DialogTypeEnum.ING, 1);
        ok(get("/dialogs/saveDialogSort").param("sort", "0"));
        JSONObject page = (JSONObject) ok(get("/dialogs/getDialogPageList").param("dialogType", "1").param("pageId", "p1"));
        assertEquals("0", page.getString("sort"));
        JSONArray rows = page.getJSONObject("datas").getJSONArray("datas");
        assertEquals(9100203L, rows.getJSONObject(0).getLongValue("id"), rows.toJSONString());
        assertEquals(9100202L, rows.getJSONObject(1).getLongValue("id"));
        assertTrue(rows.stream().noneMatch(r -> ((JSONObject) r).getLongValue("id") == 9100204L));
        assertEquals("p1", redis.opsForValue().get(RedisKeys.getDialogKefuPageId(1)));
    }

    @Test
    void dialogInfoAnswersTheRowOrSaysItIsMissing() throws Exception {
        openDialog(9100205L);
        assertEquals(UID, ((JSONObject) ok(get("/dialogs/getDialogInfo").param("dialogId", "9100205"))).getString("uid"));
        assertEquals("会话不存在", error(get("/dialogs/getDialogInfo").param("dialogId", "9100299")));
        assertEquals("会话id不能为空", error(get("/dialogs/getDialogInfo")));
    }

    @Test
    void searchNeedsATimeRange() throws Exception {
        assertEquals("请选择查询时间!", error(get("/dialogs/search").param("startTime", "2026-01-01 00:00:00")));
    }

    @Test
    void detailOfADialogNoAgentServedIsRefused() throws Exception {
        long id = dialog(9100207L, UID, 0, DialogTypeEnum.DEFAULT, 0);
        assertEquals("该会话未接入客服", error(get("/dialogs/" + id + "/detail")));
    }

}
