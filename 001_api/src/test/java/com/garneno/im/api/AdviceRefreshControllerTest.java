/*
 * Inserts advice rows on both sides of a one-day range and calls the refresh endpoint. It then
 * reads the Elasticsearch advice index over plain HTTP to check that only the in-range dialog was
 * indexed, and with which fields. The es helper both reads documents and deletes them during
 * cleanup, so table rows and index documents for dialogs 9101 to 9103 are removed after each test.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.OffsetDateTime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** Advice rows of [startDate, endDate) are written into the ES index advice, keyed by dialog. */
class AdviceRefreshControllerTest extends ReportTestBase {
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    /**
     * Sends a bodiless request for the document with that id, routed by the same id, with
     * refresh=true so that a delete is visible to the next read; the JSON reply is parsed whatever
     * its HTTP status.
     */
    private static JSONObject es(String method, long id) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:9200/advice/_doc/" + id + "?routing=" + id + "&refresh=true"))
                .method(method, HttpRequest.BodyPublishers.noBody()).build();
        return JSON.parseObject(HTTP.send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    @AfterEach
    void clean() throws Exception {
        // All three dialogs are cleaned, because the refresh could index any of them.
        db.update("DELETE FROM advice WHERE dialogid BETWEEN 9101 AND 9103");
        for (long id = 9101; id <= 9103; id++) {
            es("DELETE", id);
        }
    }

    /**
     * The child dialog id is dialogId times 10, so dialog 9101 gets 91010, which the index check
     * expects as dialogChildId.
     */
    private void advice(long dialogId, String at, int estimate) {
        db.update("INSERT INTO advice (business_part_code, dialogid, advice, estimate, uid, advice_create_time, invite_type, channel_id, dialog_child_id) VALUES (?, ?, '好', ?, 'u1', ?, 1, 1000, ?)",
                BPC, dialogId, estimate, at, dialogId * 10);
    }

    @Test
    void refreshIndexesTheAdviceOfTheRangeOnly() throws Exception {
        // Cleans first as well, so documents left by an interrupted run don't show up as found.
        clean();
        // One row lies inside the range, one sits exactly at the exclusive end and one is a second
        // before the start, so both borders are checked.
        advice(9101, "2026-03-10 10:00:00", 5);
        advice(9102, "2026-03-11 00:00:00", 4);
        advice(9103, "2026-03-09 23:59:59", 3);
        ok(get("/adviceRefresh/refreshAdviceToEs").param("startDate", "2026-03-10").param("endDate", "2026-03-11"));
        JSONObject doc = es("GET", 9101);
        assertEquals(true, doc.getBoolean("found"), doc.toJSONString());
        JSONObject source = doc.getJSONObject("_source");
        assertEquals(5, source.getIntValue("estimate"));
        assertEquals(91010L, source.getLongValue("dialogChildId"));
        assertEquals(BPC, source.getString("businessPartCode"));
        // The indexed time is expected as epoch milliseconds of the row time read in UTC+8.
        assertEquals(OffsetDateTime.parse("2026-03-10T10:00:00+08:00").toInstant().toEpochMilli(), source.getLongValue("advice_create_time"));
        assertFalse(es("GET", 9102).getBooleanValue("found"));
        assertFalse(es("GET", 9103).getBooleanValue("found"));
    }
}
