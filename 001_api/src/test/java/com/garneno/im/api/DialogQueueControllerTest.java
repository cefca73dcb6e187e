/*
 * Seeds five queue rows before each test and removes them afterwards: three with status 1 in the
 * agent's business part, one with status 2, and one with status 1 in another part. The list checks
 * paging and filters, and the export checks the channel labels; both must count only the three.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** The waiting-queue page and export hold only the queued rows of the agent's business part. */
class DialogQueueControllerTest extends ReportTestBase {

    @AfterEach
    void clean() {
        // Removes the rows of both business parts, including the foreign one seeded below.
        db.update("DELETE FROM im_dialog_queue WHERE business_part_code IN (?, 'S00008888')", BPC);
    }

    /**
     * All rows share dialog 1 and user id 'u'; only part, status, channel and user name vary.
     */
    private void queue(String bpc, int status, int channel, String user) {
        db.update("INSERT INTO im_dialog_queue (business_part_code, dialog_id, app_id, channel_id, queue_status, user_id, user_name, join_queue_time) VALUES (?, 1, 0, ?, ?, 'u', ?, NOW())",
                bpc, channel, status, user);
    }

    @BeforeEach
    void seed() {
        clean();
        queue(BPC, 1, 1000, "张三");
        queue(BPC, 1, 1000, "李四");
        queue(BPC, 1, 1003, "张五");
        queue(BPC, 2, 1000, "张六");
        queue("S00008888", 1, 1000, "张七");
    }

    /**
     * Builds a first-page list request of size 2 and adds params as name/value pairs, so an odd
     * count fails with an index error.
     */
    private JSONObject page(String... params) throws Exception {
        var request = get("/dialogQueue/list").param("current", "1").param("size", "2");
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return (JSONObject) ok(request);
    }

    @Test
    void listPagesTheQueuedRowsAndFilters() throws Exception {
        JSONObject all = page();
        // Three matches at size 2 give two pages, the first holding two rows.
        assertEquals(3, all.getIntValue("total"));
        assertEquals(2, all.getIntValue("pages"));
        assertEquals(2, all.getJSONArray("datas").size());
        assertEquals(2, page("channelId", "1000").getIntValue("total"));
        // The name fragment matches two queued rows; the status-2 row holding the same fragment is
        // not counted.
        JSONObject zhang = page("userName", "张");
        assertEquals(2, zhang.getIntValue("total"));
        // Without current and size, the list answers all three rows at once.
        assertEquals(3, ((JSONObject) ok(get("/dialogQueue/list"))).getJSONArray("datas").size());
    }

    @Test
    void exportHoldsEveryQueuedRowWithItsChannel() throws Exception {
        // Export with the same name filter lists both matching queued rows, with channels 1000 and
        // 1003 shown as the labels asserted.
        List<List<String>> sheet = sheet(get("/dialogQueue/export").param("userName", "张"));
        int name = sheet.get(0).indexOf("访客名称");
        int channel = sheet.get(0).indexOf("来源渠道");
        assertEquals(Set.of("张三:PC", "张五:APP"), sheet.stream().skip(1).map(r -> r.get(name) + ":" + r.get(channel)).collect(Collectors.toSet()));
    }
}
