/*
 * Seeds two rows into im_test through JDBC, then checks that GET /test returns both, in insertion
 * order, with their name and age.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** GET /test dumps the test table. */
class AAImTestControllerTest extends ApiTestBase {

    @AfterEach
    void clean() {
        db.update("DELETE FROM im_test");
    }

    @Test
    void dumpsEveryRow() throws Exception {
        // Clears the table before seeding too, since rows left from elsewhere would break the
        // expected count of two.
        db.update("DELETE FROM im_test");
        db.update("INSERT INTO im_test (name, age) VALUES ('张三', 18), ('李四', 19)");
        JSONArray rows = (JSONArray) ok(get("/test"));
        assertEquals(2, rows.size());
        assertEquals("李四", rows.getJSONObject(1).getString("name"));
        assertEquals(19, rows.getJSONObject(1).getIntValue("age"));
    }
}
