/*
 * Tests the chat-session report: paging by quick and statistic type, export, and the executeTask
 * recompute that builds report rows from dialoginfo, messageLog and statuslog. Each test starts
 * from the same seeded report rows and the same cleanup, so results never depend on leftovers.
 * Page tests read precomputed rows, while recompute tests seed dialog 9201 with its messages and a
 * status log and then query im_session_report directly. Millisecond columns are shown in the page
 * and export as whole seconds.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.enums.MessageTagEnum;
import com.garneno.im.core.type.UserStatus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/** The chat-session report page, its type and period rules and its export, and its recompute from dialogs, messages and states. */
class ChatSessionReportControllerTest extends ReportTestBase {
    /**
     * Used to seed and remove the messageLog documents of dialog 9201 in the recompute tests.
     */
    @Autowired
    private MongoTemplate mongo;

    /**
     * Removes everything the tests write: report rows of both business parts, dialog 9201 in SQL
     * and its Redis cache entry, status logs and the dialog's messages. It also runs at the start
     * of each seed, so rows left by an aborted run never count.
     */
    @AfterEach
    void clean() {
        db.update("DELETE FROM im_session_report WHERE business_part_code IN (?, 'S00008888')", BPC);
        db.update("DELETE FROM dialoginfo WHERE id = 9201");
        redis.delete(RedisKeys.getDialogInfoKey(9201L));
        db.update("DELETE FROM statuslog WHERE business_part_code = ?", BPC);
        mongo.remove(Query.query(Criteria.where("dialogId").is(9201L)), "messageLog");
    }

    /**
     * Inserts one precomputed report row with fixed figures: busy_times 2, busy_milli_second
     * 61500, login_milli_second 3600000, one very-satisfied rating and the ratio '50.00%'.
     */
    private void report(String bpc, int type, String start, String end, int appId, String code, int dialogs) {
        db.update("INSERT INTO im_session_report (business_part_code, statistic_type, start_time, end_time, app_id, call_center_id, call_center_code, call_center_name, all_dialog_num,"
                + " busy_times, busy_milli_second, login_milli_second, satisfy_very_num, satisfy_very_ratio_str) VALUES (?, ?, ?, ?, ?, 1, ?, '客服甲', ?, 2, 61500, 3600000, 1, '50.00%')",
                bpc, type, start, end, appId, code, dialogs);
    }

    @BeforeEach
    void seed() {
        clean();
        // Seeds four day rows of BPC (agents E1 and E2 on 03-10 for app 0, E1 on 03-11 and E1 on
        // 03-10 for app 1001), one day row of another business part and one half-hour row.
        report(BPC, 3, "2026-03-10", "2026-03-11", 0, "E1", 4);
        report(BPC, 3, "2026-03-10", "2026-03-11", 0, "E2", 6);
        report(BPC, 3, "2026-03-11", "2026-03-12", 0, "E1", 7);
        report(BPC, 3, "2026-03-10", "2026-03-11", 1001, "E1", 8);
        report("S00008888", 3, "2026-03-10", "2026-03-11", 0, "E1", 9);
        report(BPC, 1, "2026-03-10 10:00", "2026-03-10 10:30", 0, "E1", 1);
        // Builds `c = IFNULL(c, 0)` for every numeric column of the table, so the columns the
        // insert left null read as zero for BPC rows only.
        String cols = db.queryForList("SELECT column_name FROM information_schema.columns WHERE table_schema = DATABASE() AND table_name = 'im_session_report'"
                + " AND data_type IN ('int', 'bigint', 'double', 'tinyint')", String.class).stream().map(c -> c + " = IFNULL(" + c + ", 0)").collect(Collectors.joining(", "));
        db.update("UPDATE im_session_report SET " + cols + " WHERE business_part_code = ?", BPC);
    }

    /**
     * Parameters come as name/value pairs, so an odd count overruns the array. The start date
     * defaults to 2026/03/10 unless "queryStartTime" appears anywhere among the arguments.
     */
    private JSONArray page(String... params) throws Exception {
        var request = get("/sessionReport/queryPage").param("pageNum", "1").param("pageSize", "10");
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        if (!Arrays.asList(params).contains("queryStartTime")) {
            request.param("queryStartTime", "2026/03/10");
        }
        return ((JSONObject) ok(request)).getJSONArray("list");
    }

    /**
     * Picks the row's status entry for the given status; orElseThrow fails the test when the row
     * has no such entry.
     */
    private static JSONObject status(JSONObject row, UserStatus status) {
        return row.getJSONArray("callCenterStatusData").stream().map(JSONObject.class::cast)
                .filter(s -> s.getIntValue("callCenterStatus") == status.getStatus()).findFirst().orElseThrow();
    }

    @Test
    void dayPageHoldsTheDayRowsOfAllAppsWithStatusSeconds() throws Exception {
        // Day type on 2026/03/10 gives two rows. Filtering on " E1 " still matches, so the code is
        // trimmed, and it returns the app 0 figure of 4.
        JSONArray rows = page("quickType", "3", "statisticType", "3");
        assertEquals(2, rows.size());
        JSONObject e1 = page("quickType", "3", "statisticType", "3", "callCenterCode", " E1 ").getJSONObject(0);
        assertEquals(4, e1.getIntValue("allDialogNum"));
        // The stored end 2026-03-11 is shown as 2026-03-10, the last day covered. Busy time 61500
        // ms is shown as 61 s, the fraction dropped, and login time 3600000 ms as 3600 s.
        assertEquals("2026-03-10", e1.getString("endTimeStr"));
        assertEquals(61, status(e1, UserStatus.Busy).getIntValue("statusChangeSecond"));
        assertEquals(3600, status(e1, UserStatus.Login).getIntValue("statusChangeSecond"));
    }

    @Test
    void halfHourPageDropsTheLoginSeconds() throws Exception {
        JSONArray rows = page("quickType", "3", "statisticType", "1");
        assertEquals(1, rows.size());
        // The half-hour end 10:30 is shown one second earlier as 10:29:59, and no login seconds
        // are given for this type.
        assertEquals("2026-03-10 10:29:59", rows.getJSONObject(0).getString("endTimeStr"));
        assertNull(status(rows.getJSONObject(0), UserStatus.Login).get("statusChangeSecond"));
    }

    @Test
    void unknownTypesAreRefused() throws Exception {
        // Quick type 1 is refused, quick type 3 needs a statistic type, and statistic type 4 is
        // refused.
        assertEquals("无法识别的快捷查询类型", error(get("/sessionReport/queryPage").param("quickType", "1")));
        assertEquals("请选择时间段查询类型", error(get("/sessionReport/queryPage").param("quickType", "3")));
        assertEquals("无法识别的时间段查询类型", error(get("/sessionReport/queryPage").param("quickType", "3").param("statisticType", "4")));
    }

    @Test
    void exportHoldsOneLineOfFiguresPerRow() throws Exception {
        List<List<String>> sheet = sheet(get("/sessionReport/export").param("quickType", "3").param("statisticType", "3")
                .param("queryStartTime", "2026/03/10").param("queryEndTime", "2026/03/11"));
        List<String> header = sheet.get(0);
        // One header line plus three data rows for the two days; each figure is located by its
        // header title, so column order is not relied on.
        assertEquals(4, sheet.size());
        List<String> row = sheet.stream().filter(r -> r.contains("E2")).findFirst().orElseThrow();
        assertEquals("6", row.get(header.indexOf("总会话数")));
        assertEquals("2", row.get(header.indexOf("忙碌次数")));
        assertEquals("61", row.get(header.indexOf("忙碌时长(s)")));
        assertEquals("3600", row.get(header.indexOf("登录时长(s)")));
        assertEquals("1", row.get(header.indexOf("非常满意数")));
        assertEquals("50.00%", row.get(header.indexOf("非常满意率")));
    }

    /**
     * Writes one message of dialog 9201 for agent 1 and user u1 on app 0. createTime is the local
     * time converted in the system zone to epoch millis, and sortTime copies it.
     */
    private void message(LocalDateTime at, int type) {
        MessageSendLog m = new MessageSendLog();
        m.setBusinessPartCode(BPC);
        m.setDialogId(9201L);
        m.setChildDialogId(92010L);
        m.setType(type);
        m.setKefuId(1);
        m.setUserId("u1");
        m.setAppId(0);
        m.setCreateTime(at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        m.setSortTime(m.getCreateTime());
        mongo.insert(m, "messageLog");
    }

    private void dialogWithMessages(int... types) {
        // The dialog runs 10:00 to 10:40 and the i-th message lands at 10:(i+1), so four types
        // fill 10:01 to 10:04. One 60000 ms status log of E1 starts at 11:00.
        LocalDateTime at = LocalDateTime.of(2026, 3, 10, 10, 0);
        db.update("INSERT INTO dialoginfo (id, business_part_code, uid, app_id, channel_id, area_id, area_type, kefuid, dialog_type, is_invalid, createtime, accepttime, endtime) VALUES (9201, ?, 'u1', 0, 1000, 0, 0, 1, 1, 0, ?, ?, ?)",
                BPC, at, at, at.plusMinutes(40));
        for (int i = 0; i < types.length; i++) {
            message(at.plusMinutes(i + 1), types[i]);
        }
        db.update("INSERT INTO statuslog (business_part_code, app_id, uid, user_code, type, change_status, starttime, endtime, intervals) VALUES (?, 0, 1, 'E1', 3, 1, ?, ?, 60000)",
                BPC, at.plusHours(1), at.plusHours(1).plusMinutes(1));
    }

    @Test
    void dayRunCountsTheAgentMessagesAndStatesOfTheDay() throws Exception {
        // Types 101 and 201 alternate, and the asserted figures show two of each counted on the
        // user and agent side.
        dialogWithMessages(101, 201, 101, 201);
        ok(get("/sessionReport/executeTask").param("dateStr", "20260310").param("statisticType", "3"));
        // Running the task twice must still leave exactly one row for the day, app and agent.
        ok(get("/sessionReport/executeTask").param("dateStr", "20260310").param("statisticType", "3"));
        List<Map<String, Object>> rows = db.queryForList("SELECT * FROM im_session_report WHERE business_part_code = ? AND statistic_type = 3 AND start_time = '2026-03-10' AND app_id = 0 AND call_center_id = 1", BPC);
        assertEquals(1, rows.size(), rows.toString());
        Map<String, Object> row = rows.get(0);
        assertEquals("E1", row.get("call_center_code"));
        assertEquals(1, row.get("all_dialog_num"));
        assertEquals(2, row.get("user_message_num"));
        assertEquals(2, row.get("call_center_message_num"));
        assertEquals(1, row.get("busy_times"));
        assertEquals(60000L, row.get("busy_milli_second"));
    }

    @Test
    void dayRunCountsTheRepliesSentThroughTheChat() throws Exception {
        // The dialog is created now and the report is run for today's date, so the message sent
        // through the real send endpoint is in range.
        LocalDateTime now = LocalDateTime.now();
        db.update("INSERT INTO dialoginfo (id, business_part_code, uid, app_id, channel_id, area_id, area_type, kefuid, dialog_type, is_invalid, createtime, accepttime, whoclose) VALUES (9201, ?, 'u1', 0, 1000, 0, 0, 1, 1, 0, ?, ?, 0)",
                BPC, now, now);
        ok(json(put("/chat/sendmessage/9201"), Map.of("msgText", "您好")));
        ok(get("/sessionReport/executeTask").param("dateStr", now.format(DateTimeFormatter.BASIC_ISO_DATE)).param("statisticType", "3"));
        assertEquals(1, db.queryForObject("SELECT call_center_message_num FROM im_session_report WHERE business_part_code = ? AND statistic_type = 3 AND start_time = CURDATE() AND app_id = 0 AND call_center_id = 1",
                Integer.class, BPC));
    }

    @Test
    void halfHourRunSplitsTheMessagesOverTheirSlots() throws Exception {
        // The four messages of 10:01–10:04 fall in the 10:00 slot with u=2 and k=2, and the two
        // added at 10:31 and 10:32 in the 10:30 slot with u=1 and k=1. The 11:00 status log gives
        // b=1 in the 11:00 slot, whose message counts are zero.
        dialogWithMessages(101, 201, 101, 201);
        LocalDateTime at = LocalDateTime.of(2026, 3, 10, 10, 30);
        message(at.plusMinutes(1), 101);
        message(at.plusMinutes(2), 201);
        ok(get("/sessionReport/executeTask").param("dateStr", "20260310").param("statisticType", "1"));
        List<Map<String, Object>> rows = db.queryForList("SELECT TIME(start_time) t, user_message_num u, call_center_message_num k, busy_times b FROM im_session_report"
                + " WHERE business_part_code = ? AND statistic_type = 1 AND app_id = 0 AND call_center_id = 1 ORDER BY start_time", BPC);
        // Compared as text, this also fixes the slot order and the column order of each row map.
        assertEquals("[{t=10:00:00, u=2, k=2, b=0}, {t=10:30:00, u=1, k=1, b=0}, {t=11:00:00, u=0, k=0, b=1}]", rows.toString());
    }

    @Test
    void halfHourRunCountsEachQuestionReplyInItsOwnSlot() throws Exception {
        // The 10:31 agent message is matched by its exact createTime and tagged as a question
        // reply. The auto-reply count is then 0 in the 10:00 slot and 1 in the 10:30 slot, not
        // added to the earlier one.
        dialogWithMessages(101, 201);
        LocalDateTime at = LocalDateTime.of(2026, 3, 10, 10, 31);
        message(at, 201);
        mongo.updateFirst(Query.query(Criteria.where("dialogId").is(9201L).and("createTime").is(at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())),
                Update.update("msgTags", List.of(MessageTagEnum.QUESTION_GAT_TYPE.getCode())), "messageLog");
        ok(get("/sessionReport/executeTask").param("dateStr", "20260310").param("statisticType", "1"));
        assertEquals(List.of(0, 1), db.queryForList("SELECT auto_reply_message_num FROM im_session_report WHERE business_part_code = ? AND statistic_type = 1 AND app_id = 0"
                + " AND call_center_id = 1 AND start_time < '2026-03-10 11:00' ORDER BY start_time", Integer.class, BPC));
    }

    @Test
    void weekRunIsShownAsMondayToSunday() throws Exception {
        dialogWithMessages(101, 201);
        // 2026-03-11 is a Wednesday, and the week row covers Monday 03-09 to Sunday 03-15. A query
        // date of 03-12 inside that week finds it.
        ok(get("/sessionReport/executeTask").param("dateStr", "20260311").param("statisticType", "4"));
        JSONObject row = page("quickType", "4", "queryStartTime", "2026/03/12").getJSONObject(0);
        assertEquals("2026-03-09", row.getString("startTimeStr"));
        assertEquals("2026-03-15", row.getString("endTimeStr"));
        assertEquals(1, row.getIntValue("userMessageNum"));
    }
}
