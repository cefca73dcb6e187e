/*
 * Calls the order and refund page endpoints for member 9 and checks that the paging values sent
 * come back without any rows: total 0 for orders, and a null or empty list for refunds.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Order and refund pages (the order remote answers empty pages). */
class ImOrderControllerTest extends ApiTestBase {

    @Test
    void pagesEchoThePagingWithNoRows() throws Exception {
        // Page 2 of size 5 is echoed as sent even though there is nothing to show on it.
        JSONObject orders = (JSONObject) ok(json(post("/imorder/queryOrderInfoPage"), Map.of("pageNum", 2, "pageSize", 5, "memberId", 9)));
        assertEquals(2, orders.getIntValue("pageNum"));
        assertEquals(5, orders.getIntValue("pageSize"));
        assertEquals(0, orders.getIntValue("total"));
        JSONObject refunds = (JSONObject) ok(json(post("/imorder/queryRefundOrderInfoPage"), Map.of("pageNum", 1, "pageSize", 10, "memberId", 9)));
        assertEquals(10, refunds.getIntValue("pageSize"));
        assertTrue(refunds.getJSONArray("list") == null || refunds.getJSONArray("list").isEmpty());
    }
}
