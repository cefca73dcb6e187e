package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** Jobs 22 (dialog result lookup) and 23 (clearing the dialog detail report by dialog, child dialog or end day). */
class DialogInfoReportControllerTest extends ReportTestBase {

    @AfterEach
    void clean() {
        db.update("DELETE FROM im_dialog_report WHERE dialog_id BETWEEN 9001 AND 9010");
        db.update("DELETE FROM dialoginfo WHERE id BETWEEN 9001 AND 9010");
    }

    private void report(String bpc, long dialogId, long childId) {
        db.update("INSERT INTO im_dialog_report (business_part_code, dialog_id, child_dialog_id, kefuid) VALUES (?, ?, ?, 1)", bpc, dialogId, childId);
    }

    @BeforeEach
    void seed() {
        clean();
        report(BPC, 9001, 1);
        report(BPC, 9001, 2);
        report(BPC, 9002, 3);
        report(BPC, 9003, 4);
        report("S00008888", 9001, 5);
    }

    private List<Long> children() {
        return db.queryForList("SELECT child_dialog_id FROM im_dialog_report WHERE dialog_id BETWEEN 9001 AND 9010 ORDER BY child_dialog_id", Long.class);
    }

    @Test
    void resultListLeavesOutUnknown() throws Exception {
        JSONArray results = (JSONArray) ok(get("/report/getDialogResultList"));
        assertEquals(10, results.size());
        assertFalse(results.toJSONString().contains("\"typeResult\":0"), results.toJSONString());
    }

    @Test
    void clearRemovesTheAgentRowsOfTheDialogsAndChildren() throws Exception {
        ok(get("/report/clearReportData").param("dialogIdList", "9001"));
        assertEquals(List.of(3L, 4L, 5L), children());
        ok(get("/report/clearReportData").param("childDialogIdList", "3"));
        assertEquals(List.of(4L, 5L), children());
        assertEquals("必要的参数不可为空", error(get("/report/clearReportData")));
    }

    @Test
    void clearByDayRemovesTheRowsOfDialogsEndedThatDay() throws Exception {
        String insert = "INSERT INTO dialoginfo (id, business_part_code, app_id, kefuid, dialog_type, dialog_end_scene, createtime, endtime) VALUES (?, ?, 0, 1, 1, 3, ?, ?)";
        db.update(insert, 9002, BPC, "2026-03-10 09:00", "2026-03-10 10:00");
        db.update(insert, 9003, BPC, "2026-03-10 23:00", "2026-03-11 00:00");
        ok(get("/report/clearReportData").param("dateStr", "20260310"));
        assertEquals(List.of(1L, 2L, 4L, 5L), children());
    }
}
