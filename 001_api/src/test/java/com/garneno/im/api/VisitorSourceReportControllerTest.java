/*
 * Tests the visitor-source report page and its Excel export against rows seeded directly into
 * im_visitor_source_report. Each test reseeds four rows of part BPC and one row of part S00008888,
 * which must never show up. The tests cover date-range and channel filtering, newest-first
 * ordering, validation messages and the export's row count and formatting.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** Visitor-source report page, its filters and its export. */
class VisitorSourceReportControllerTest extends ReportTestBase {

    @AfterEach
    void clean() {
        // Deletes rows of both seeded part codes. It also runs at the start of seeding, so a
        // failed earlier run leaves no duplicates.
        db.update("DELETE FROM im_visitor_source_report WHERE business_part_code IN (?, 'S00008888')", BPC);
    }

    private void report(String bpc, String date, int channel, int visitors) {
        // Channel 1000 is named PC and any other channel APP; dialog_total 7 and advice_rate 33.33
        // are the same in every row.
        db.update("INSERT INTO im_visitor_source_report (business_part_code, channel_id, channel_name, statistic_date, visitor_total, dialog_total, advice_rate, app_id) VALUES (?, ?, ?, ?, ?, 7, 33.33, 0)",
                bpc, channel, channel == 1000 ? "PC" : "APP", date, visitors);
    }

    @BeforeEach
    void seed() {
        clean();
        report(BPC, "2026-03-01", 1000, 11);
        report(BPC, "2026-03-02", 1000, 12);
        report(BPC, "2026-03-02", 1003, 13);
        report(BPC, "2026-03-05", 1000, 15);
        // Same date and channel as a BPC row but another part code, so it checks that results are
        // limited to the caller's part.
        report("S00008888", "2026-03-02", 1000, 99);
    }

    @Test
    void pageKeepsTheDateRangeAndChannelNewestFirst() throws Exception {
        JSONObject page = (JSONObject) ok(get("/visitorSourceReport/get").param("startDate", "2026-03-01").param("endDate", "2026-03-02").param("channelId", "1000"));
        // From 1 to 2 March on channel 1000 only the rows with 11 and 12 visitors match; the APP
        // row and the 5 March row are excluded.
        assertEquals(2, page.getIntValue("total"));
        JSONArray rows = page.getJSONArray("datas");
        // Newest first: 2 March (12) comes before 1 March (11).
        assertEquals(12, rows.getJSONObject(0).getIntValue("visitorTotal"));
        assertEquals(11, rows.getJSONObject(1).getIntValue("visitorTotal"));
    }

    @Test
    void missingRangeOrUnknownChannelIsRefused() throws Exception {
        // An end date is missing, so the request is refused.
        assertEquals("必须填写时间区间", error(get("/visitorSourceReport/get").param("startDate", "2026-03-01")));
        // Channel 5 is not an accepted source, so it is refused even with a full range.
        assertEquals("来源参数有误", error(get("/visitorSourceReport/get").param("startDate", "2026-03-01").param("endDate", "2026-03-02").param("channelId", "5")));
    }

    @Test
    void exportHoldsEveryRowOfTheRange() throws Exception {
        List<List<String>> sheet = sheet(get("/visitorSourceReport/export").param("startDate", "2026-03-01").param("endDate", "2026-03-05"));
        List<String> header = sheet.get(0);
        // Header plus the four BPC rows from 1 to 5 March gives 5; the other part's row is
        // excluded.
        assertEquals(5, sheet.size());
        List<String> app = sheet.stream().filter(r -> r.contains("APP")).findFirst().orElseThrow();
        assertEquals("13", app.get(header.indexOf("访客数")));
        // The rate is exported as a percentage, and any number of trailing zeros is accepted, for
        // example 33.33% or 33.330%.
        assertTrue(app.get(header.indexOf("参评率")).matches("33\\.330*%"));
    }
}
