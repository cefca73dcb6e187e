/*
 * Checks that the CRM lookup endpoints return fixed answers: a city code, no customer details, no
 * licences, and a required-dialog-id error on the private query.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** CRM lookups (fixed answers) and the header customerDetails requires. */
class CrmLookupTest extends ApiTestBase {

    @Test
    void lookupsAnswerFixedData() throws Exception {
        assertEquals(430000, ok(get("/crm/customerCity/5")));
        assertNull(ok(get("/crm/customerDetails").header("businessPartCode", BPC).param("id", "0").param("appId", "1").param("channelId", "1")));
        // Without the businessPartCode header the details lookup must fail; its message is not
        // checked.
        error(get("/crm/customerDetails").param("id", "5").param("appId", "1").param("channelId", "1"));
        assertEquals(0, ((JSONArray) ok(get("/crm/licenseDetails/0"))).size());
        assertEquals("会话id不能为空", error(get("/crm/privateCustomerQuery")));
    }
}
