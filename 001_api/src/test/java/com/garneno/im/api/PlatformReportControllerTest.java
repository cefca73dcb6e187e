/*
 * Tests the platform report: recomputing it from dialog_operate_log for a day or per hour, paging
 * through it, exporting it as .xls, and refusing wrong types and dates. Log rows are seeded around
 * today's midnight boundaries, for two channels and a second business part, so that only the
 * in-range rows of this business part should be counted. Tables are cleaned before and after each
 * test, so every run starts with no logs or report rows for these business parts.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** The platform report query and export, and its recompute from the dialog operate log. */
class PlatformReportControllerTest extends ReportTestBase {
    /**
     * Today's midnight, computed once when the class loads. DAY is the same date as eight digits,
     * year, month, day, the form passed as dateStr.
     */
    private static final LocalDateTime TODAY = LocalDate.now().atStartOfDay();
    private static final String DAY = TODAY.format(DateTimeFormatter.BASIC_ISO_DATE);

    /**
     * Runs before and after each test. It removes the log rows of both seeded business parts and
     * the report rows of BPC, so reruns and other tests see none of them.
     */
    @BeforeEach
    @AfterEach
    void clean() {
        db.update("DELETE FROM dialog_operate_log WHERE business_part_code IN (?, 'S00008888')", BPC);
        db.update("DELETE FROM im_platform_report WHERE business_part_code = ?", BPC);
    }

    /**
     * Every seeded row uses dialog 1 and app 0; only the business part, channel, operate type and
     * time vary.
     */
    private void log(String bpc, int channel, int type, LocalDateTime at) {
        db.update("INSERT INTO dialog_operate_log (business_part_code, dialog_id, app_id, channel_id, operate_type, operate_time) VALUES (?, 1, 0, ?, ?, ?)",
                bpc, channel, type, at);
    }

    /**
     * Ten logs on channel 1000 at 10:00, with types 20 three times, 26 twice and 27, 31, 24, 25,
     * 39 once each. Four extra type 26 logs must not reach channel 1000's row: one on channel
     * 1003, one for business part S00008888, one a second before midnight, and one exactly at the
     * next midnight.
     */
    private void seedDay() {
        LocalDateTime t = TODAY.plusHours(10);
        for (int type : new int[]{20, 20, 20, 26, 26, 27, 31, 24, 25, 39}) {
            log(BPC, 1000, type, t);
        }
        log(BPC, 1003, 26, t);
        log("S00008888", 1000, 26, t);
        log(BPC, 1000, 26, TODAY.minusSeconds(1));
        log(BPC, 1000, 26, TODAY.plusDays(1));
    }

    private Map<String, Object> row(int type, int channel) {
        return db.queryForMap("SELECT * FROM im_platform_report WHERE business_part_code = ? AND statistic_type = ? AND channel_id = ?", BPC, type, channel);
    }

    @Test
    void dayRunCountsTheDayLogsPerChannelAndReplacesOnRerun() throws Exception {
        seedDay();
        // Running the day task twice must still leave two rows, one per channel, so a rerun
        // replaces the earlier rows.
        ok(get("/platformReport/executeTask").param("dateStr", DAY).param("statisticType", "3"));
        ok(get("/platformReport/executeTask").param("dateStr", DAY).param("statisticType", "3"));
        assertEquals(2, db.queryForObject("SELECT COUNT(*) FROM im_platform_report WHERE business_part_code = ?", Integer.class, BPC));
        Map<String, Object> web = row(3, 1000);
        // Three type 20 logs give join_kefu_num 3. first_join_num is 2, the two in-day type 26
        // logs on channel 1000, so the four boundary and other-business-part logs are excluded.
        assertEquals(3, web.get("join_kefu_num"));
        assertEquals(2, web.get("queue_quit_num"));
        assertEquals(1, web.get("queue_to_leave_num"));
        assertEquals(1, web.get("leave_message_num"));
        assertEquals(2, web.get("first_join_num"));
        assertEquals(1, web.get("queue_join_num"));
        assertEquals(1, web.get("direct_start_from_queue_num"));
        assertEquals("PC", web.get("channel_name"));
        // Channel 1003 gets its own row, holding its single type 26 log.
        assertEquals(1, row(3, 1003).get("first_join_num"));
    }

    @Test
    void hourRunWritesOneRowPerHourWithLogs() throws Exception {
        // The 10:59 and 11:00 logs fall in different hours, so 11:00 belongs to hour 11. Only
        // hours with logs get a row: hour 10 with one first join, and hour 11 with one queue join.
        log(BPC, 1000, 26, TODAY.plusHours(10).plusMinutes(59));
        log(BPC, 1000, 26, TODAY.plusHours(11));
        log(BPC, 1000, 27, TODAY.plusHours(11).plusMinutes(30));
        ok(get("/platformReport/executeTask").param("dateStr", DAY).param("statisticType", "2"));
        List<Map<String, Object>> rows = db.queryForList("SELECT HOUR(start_time) h, first_join_num, queue_join_num FROM im_platform_report WHERE business_part_code = ? AND statistic_type = 2 ORDER BY start_time", BPC);
        assertEquals(2, rows.size(), rows.toString());
        assertEquals(10L, ((Number) rows.get(0).get("h")).longValue());
        assertEquals(1, rows.get(0).get("first_join_num"));
        assertEquals(11L, ((Number) rows.get(1).get("h")).longValue());
        assertEquals(1, rows.get(1).get("queue_join_num"));
    }

    @Test
    void queryAndExportShowTheReceivedSum() throws Exception {
        seedDay();
        ok(get("/platformReport/executeTask").param("dateStr", DAY).param("statisticType", "3"));
        JSONObject page = (JSONObject) ok(get("/platformReport/queryPage").param("statisticType", "3").param("pageNum", "1").param("pageSize", "10"));
        assertEquals(2, page.getIntValue("total"));
        JSONArray list = page.getJSONArray("list");
        // The order of the two rows is not fixed, so the channel 1000 row is picked by channelId.
        JSONObject web = list.getJSONObject(0).getIntValue("channelId") == 1000 ? list.getJSONObject(0) : list.getJSONObject(1);
        assertEquals(4, web.getIntValue("receiveNum"));
        assertEquals("药九九", web.getString("appName"));
        // A day report starts and ends on the same date, so both strings are today's date.
        assertEquals(TODAY.toLocalDate().toString(), web.getString("startTimeStr"));
        assertEquals(TODAY.toLocalDate().toString(), web.getString("endTimeStr"));

        byte[] xls = download(get("/platformReport/export").param("statisticType", "3"));
        // an .xls is whole 512-byte blocks: a body written after the workbook breaks it
        assertEquals(0, xls.length % 512);
        // The parsed sheet has a header and one row per channel, three rows in all. Columns are
        // found by header text, not position.
        List<List<String>> sheet = rows(xls);
        List<String> header = sheet.get(0);
        List<String> webRow = sheet.stream().filter(r -> r.contains("PC")).findFirst().orElseThrow();
        assertEquals("4", webRow.get(header.indexOf("人工接待量")));
        assertEquals("3", webRow.get(header.indexOf("访问量")));
        assertEquals(3, sheet.size());
    }

    @Test
    void wrongTypesAndDatesAreRefused() throws Exception {
        // Type 1 does not match this task and 9 is not a known type; "x" fails as a start date,
        // and a page query with type 5 fails as a whole.
        assertEquals("统计类型不匹配", error(get("/platformReport/executeTask").param("dateStr", DAY).param("statisticType", "1")));
        assertEquals("统计类型无法识别", error(get("/platformReport/executeTask").param("dateStr", DAY).param("statisticType", "9")));
        assertEquals("统计开始时间格式错误", error(get("/platformReport/executeTask").param("dateStr", "x").param("statisticType", "3")));
        assertEquals("查询平台报表失败", error(get("/platformReport/queryPage").param("statisticType", "5")));
    }

    @Test
    void queryPageRowsCarryTheOrganizationName() throws Exception {
        seedDay();
        ok(get("/platformReport/executeTask").param("dateStr", DAY).param("statisticType", "3"));
        JSONObject page = (JSONObject) ok(get("/platformReport/queryPage").param("statisticType", "3").param("pageNum", "1").param("pageSize", "10"));
        // the agent's business part S00009999 names no department, so its organization name is empty, not absent
        assertEquals("", page.getJSONArray("list").getJSONObject(0).getString("organizationName"));
    }
}
