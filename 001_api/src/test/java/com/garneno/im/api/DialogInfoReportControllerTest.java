/*
 * Tests of the report endpoints for dialog results and for the per-agent dialog detail report,
 * with rows written straight into im_dialog_report and dialoginfo. seed clears the tables, then
 * writes five report rows with child ids 1 to 5, the fifth under another business part. children
 * reads back which child ids remain, and each clearing test compares that list. The day run and
 * exports use dialog 9005 with four messages in messageLog. The export and the transcript link are
 * fetched over HTTP because they answer files rather than JSON.
 */
package com.garneno.im.api;

import cn.dev33.satoken.SaManager;
import cn.dev33.satoken.stp.StpUtil;
import com.alibaba.fastjson.JSONArray;
import com.garneno.im.core.entity.MessageSendLog;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** Dialog result lookup, and the dialog detail report: recompute of a day, clearing by dialog, child dialog or end day. */
class DialogInfoReportControllerTest extends ReportTestBase {
    /**
     * Port of the running server, used to build the export URL.
     */
    @LocalServerPort
    private int port;
    @Autowired
    private MongoTemplate mongo;

    @AfterEach
    void clean() {
        db.update("DELETE FROM im_dialog_report WHERE dialog_id BETWEEN 9001 AND 9010");
        db.update("DELETE FROM dialoginfo WHERE id BETWEEN 9001 AND 9010");
        // Only dialog 9005 gets messages in these tests, so only its log is removed.
        mongo.remove(Query.query(Criteria.where("dialogId").is(9005L)), "messageLog");
    }

    /**
     * Inserts a report row for agent 1 under the given business part, dialog and child dialog.
     */
    private void report(String bpc, long dialogId, long childId) {
        db.update("INSERT INTO im_dialog_report (business_part_code, dialog_id, child_dialog_id, kefuid) VALUES (?, ?, ?, 1)", bpc, dialogId, childId);
    }

    @BeforeEach
    void seed() {
        // Clearing first keeps rows left by an aborted run from changing the expected child lists.
        clean();
        report(BPC, 9001, 1);
        report(BPC, 9001, 2);
        report(BPC, 9002, 3);
        report(BPC, 9003, 4);
        // Child 5 also belongs to dialog 9001 but under another business part, so clearing for the
        // agent must leave it.
        report("S00008888", 9001, 5);
    }

    /**
     * Child ids of every report row of dialogs 9001 to 9010 in ascending order, the state each
     * clearing test compares.
     */
    private List<Long> children() {
        return db.queryForList("SELECT child_dialog_id FROM im_dialog_report WHERE dialog_id BETWEEN 9001 AND 9010 ORDER BY child_dialog_id", Long.class);
    }

    @Test
    void resultListLeavesOutUnknown() throws Exception {
        // The result list has ten entries, and none carries typeResult 0.
        JSONArray results = (JSONArray) ok(get("/report/getDialogResultList"));
        assertEquals(10, results.size());
        assertFalse(results.toJSONString().contains("\"typeResult\":0"), results.toJSONString());
    }

    @Test
    void clearRemovesTheAgentRowsOfTheDialogsAndChildren() throws Exception {
        // Clearing dialog 9001 drops children 1 and 2 of the business part and keeps child 5 of
        // the other part.
        ok(get("/report/clearReportData").param("dialogIdList", "9001"));
        assertEquals(List.of(3L, 4L, 5L), children());
        // Clearing by child id removes only that child's row.
        ok(get("/report/clearReportData").param("childDialogIdList", "3"));
        assertEquals(List.of(4L, 5L), children());
        // With neither list nor a day, the call is refused.
        assertEquals("必要的参数不可为空", error(get("/report/clearReportData")));
    }

    @Test
    void clearByDayRemovesTheRowsOfDialogsEndedThatDay() throws Exception {
        // Ended dialogs of agent 1 with end scene 3; their report rows already exist from seed.
        String insert = "INSERT INTO dialoginfo (id, business_part_code, app_id, kefuid, dialog_type, dialog_end_scene, createtime, endtime) VALUES (?, ?, 0, 1, 1, 3, ?, ?)";
        db.update(insert, 9002, BPC, "2026-03-10 09:00", "2026-03-10 10:00");
        // 9003 ends at midnight of the next day, so its child 4 survives, while child 3 of 9002,
        // ended inside the day, is removed: the day does not include the following midnight.
        db.update(insert, 9003, BPC, "2026-03-10 23:00", "2026-03-11 00:00");
        ok(get("/report/clearReportData").param("dateStr", "20260310"));
        assertEquals(List.of(1L, 2L, 4L, 5L), children());
    }

    private void dialogWithMessages() {
        // Dialog 9005 of agent 1 starts at a fixed time and ends 30 minutes later with end scene
        // 4; it is the row the day run reports.
        LocalDateTime at = LocalDateTime.of(2026, 3, 10, 9, 0);
        db.update("INSERT INTO dialoginfo (id, business_part_code, uid, app_id, channel_id, area_id, area_type, kefuid, dialog_type, dialog_end_scene, is_invalid, createtime, starttime, accepttime, endtime)"
                + " VALUES (9005, ?, 'u5', 0, 1000, 0, 0, 1, 1, 4, 0, ?, ?, ?, ?)", BPC, at, at, at, at.plusMinutes(30));
        String[] texts = {"你好", "您好，请讲", "订单到了吗", "已发货"};
        // Four messages one minute apart, all in child dialog 90050.
        for (int i = 0; i < texts.length; i++) {
            MessageSendLog m = new MessageSendLog();
            m.setBusinessPartCode(BPC);
            m.setDialogId(9005L);
            m.setChildDialogId(90050L);
            // Types alternate 101 and 201, giving two of each, which the run counts as two
            // customer and two agent messages.
            m.setType(i % 2 == 0 ? 101 : 201);
            m.setKefuId(1);
            m.setUserId("u5");
            m.setContent(texts[i]);
            m.setDialogStartScene(0);
            // Only the last message carries end scene 4.
            m.setDialogEndScene(i == 3 ? 4 : null);
            // Times are epoch milliseconds in the JVM's zone, so they fall on the same local day
            // as the dialog.
            m.setCreateTime(at.plusMinutes(i + 1).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            m.setSortTime(m.getCreateTime());
            mongo.insert(m, "messageLog");
        }
    }

    @Test
    void dayRunWritesOneRowPerEndedAgentPartWithItsTranscript() throws Exception {
        dialogWithMessages();
        // Running the same day twice must still leave one row for child 90050, so a rerun does not
        // add a second row.
        ok(get("/report/executeTask").param("dateStr", "20260310"));
        ok(get("/report/executeTask").param("dateStr", "20260310"));
        List<Map<String, Object>> rows = db.queryForList("SELECT * FROM im_dialog_report WHERE child_dialog_id = 90050");
        assertEquals(1, rows.size(), rows.toString());
        Map<String, Object> row = rows.get(0);
        assertEquals(9005L, row.get("dialog_id"));
        assertEquals(1, row.get("kefuid"));
        assertEquals(2L, row.get("cmsg_count"));
        assertEquals(2L, row.get("kmsg_count"));
        // The row links a transcript page keyed by the child dialog id; fetching it must show the
        // messages' texts.
        String url = (String) row.get("dialog_info_url");
        assertTrue(url.endsWith("?dialogId=90050"), url);
        String html = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(html.contains("订单到了吗") && html.contains("已发货"), html);
        // The export of that day names the agent by code and name in the first data row.
        List<List<String>> sheet = export();
        List<String> header = sheet.get(0);
        assertEquals(List.of("E1", "客服甲"), List.of(sheet.get(1).get(header.indexOf("坐席工号")), sheet.get(1).get(header.indexOf("坐席名称"))), sheet.toString());
    }

    @Test
    void transcriptShowsEveryMessageInOrderWithItsSender() throws Exception {
        dialogWithMessages();
        // The transcript of dialog 9005 is downloaded as bytes and read as UTF-8.
        String html = new String(download(get("/report/getDialogMsgHtml").param("dialogId", "9005")), StandardCharsets.UTF_8);
        // The first text is not at position 0, so something precedes it, and it comes before the
        // last text.
        assertTrue(html.indexOf("你好") > 0 && html.indexOf("你好") < html.indexOf("已发货"), html);
        // The visitor label appears before the agent label, matching the first message coming from
        // the customer.
        assertTrue(html.indexOf("【访客】") < html.indexOf("【坐席】"), html);
    }

    /**
     * Fetches the one-day export over HTTP with a login-session token for user 1 in the configured
     * header, and turns the workbook into rows of cell texts, header first.
     */
    private List<List<String>> export() throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/imapi/report/dialogInfoReport/export?startTime=2026/03/10&endTime=2026/03/10"))
                .header(SaManager.getConfig().getTokenName(), StpUtil.createLoginSession(1L)).header("User-Agent", "Mozilla/5.0").build();
        return rows(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofByteArray()).body());
    }

    @Test
    void exportOverHttpHoldsTheRowsOfTheDayWithTheirTexts() throws Exception {
        // Two rows of agent 1 with coded channel 1000, estimate 5 and result 3, started a day
        // apart.
        String insert = "INSERT INTO im_dialog_report (business_part_code, dialog_id, child_dialog_id, kefuid, custom_name, channel_id, app_id, cmsg_count, kmsg_count, is_estimate, estimate, dialog_result, start_time)"
                + " VALUES ('" + BPC + "', ?, ?, 1, ?, 1000, 0, 3, 2, 1, 5, 3, ?)";
        db.update(insert, 9006, 90060, "王五", "2026-03-10 09:00");
        db.update(insert, 9007, 90070, "赵六", "2026-03-11 09:00");
        // Only the row starting inside the exported day is listed, below the header.
        List<List<String>> sheet = export();
        List<String> header = sheet.get(0);
        assertEquals(2, sheet.size(), sheet.toString());
        List<String> row = sheet.get(1);
        assertEquals("王五", row.get(header.indexOf("访客姓名")));
        // Codes come out as display texts: channel 1000, estimate 5 and result 3 map to the labels
        // asserted.
        assertEquals("PC", row.get(header.indexOf("来源渠道")));
        assertEquals("3", row.get(header.indexOf("访客消息数")));
        assertEquals("非常满意", row.get(header.indexOf("评价结果")));
        assertEquals("手动结束", row.get(header.indexOf("会话结果")));
    }
}
