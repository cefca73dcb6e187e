/*
 * Seeds status-change log rows around DAY and checks the report page and its Excel export. seed()
 * writes three rows inside DAY for this business part, one at the next midnight and one for
 * another business part, so a one-day filter must match exactly three. Page rows come newest first
 * with status codes turned into texts, and durations are formatted as hours:minutes:seconds.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.time.LocalDateTime;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** Agent state-change report, its date filter and its export. */
class StateChangeReportControllerTest extends ReportTestBase {
    private static final LocalDateTime DAY = LocalDateTime.of(2026, 3, 10, 0, 0);

    @AfterEach
    void clean() {
        // Also removes the other business part's row, since this class writes it.
        db.update("DELETE FROM statuslog WHERE business_part_code IN (?, 'S00008888')", BPC);
    }

    private void log(String bpc, LocalDateTime start, int type, int change, long intervalMs) {
        db.update("INSERT INTO statuslog (business_part_code, starttime, endtime, type, change_status, uid, intervals, change_reason, user_code, user_name, kefu_group_name) VALUES (?, ?, ?, ?, ?, 1, ?, 1, 'E1', '客服甲', '一组')",
                bpc, start, start.plusNanos(intervalMs * 1_000_000), type, change, intervalMs);
    }

    @BeforeEach
    void seed() {
        // Clearing first also removes rows left behind by a failed earlier run.
        clean();
        log(BPC, DAY.plusHours(9), 1, 3, 90_000);
        // 12,630,000 ms is 12,630 s, that is 3 h 30 min 30 s, the 03:30:30 asserted below.
        log(BPC, DAY.plusHours(10), 3, 4, 12_630_000);
        log(BPC, DAY.plusHours(23).plusMinutes(59), 4, 1, 1_000);
        // Falls on the next day, outside a filter from DAY to DAY.
        log(BPC, DAY.plusDays(1), 1, 5, 1_000);
        log("S00008888", DAY.plusHours(9), 1, 3, 1_000);
    }

    @Test
    void pageHoldsTheDayLogsNewestFirstWithStatusTexts() throws Exception {
        JSONObject page = (JSONObject) ok(get("/report/statusChangeReport").param("starttime", "2026-03-10").param("endtime", "2026-03-10").param("pageSize", "2"));
        assertEquals(3, page.getIntValue("total"));
        // 3 matching rows at pageSize 2 make 2 pages.
        assertEquals(2, page.getIntValue("pages"));
        JSONArray rows = page.getJSONArray("datas");
        assertEquals(2, rows.size());
        // Newest first, so the first row is the 23:59 change from type 4 to type 1.
        assertEquals("就餐", rows.getJSONObject(0).getString("beforeChangeStatus"));
        assertEquals("在线", rows.getJSONObject(0).getString("afterChangeStatus"));
        assertEquals("03:30:30", rows.getJSONObject(1).getString("intervalsStr"));
    }

    @Test
    void exportHoldsEveryMatchingLog() throws Exception {
        List<List<String>> sheet = sheet(get("/report/statusChangeReport/export").param("starttime", "2026-03-10").param("endtime", "2026-03-10"));
        List<String> header = sheet.get(0);
        // Header plus the three matching logs, since the export is not paged.
        assertEquals(4, sheet.size());
        List<String> busy = sheet.stream().filter(r -> r.contains("忙碌")).findFirst().orElseThrow();
        // Columns are looked up by header text, so column order does not matter.
        assertEquals("03:30:30", busy.get(header.indexOf("时长")));
        assertEquals("就餐", busy.get(header.indexOf("变更后状态")));
        assertEquals("坐席手动", busy.get(header.indexOf("变更原因")));
    }
}
