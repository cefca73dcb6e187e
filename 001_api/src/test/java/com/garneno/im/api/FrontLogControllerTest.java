/*
 * Posts one front-end log line with a level and a message, then an empty body, and expects success
 * from both.
 */
package com.garneno.im.api;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** The front end ships a log line. */
class FrontLogControllerTest extends ApiTestBase {

    @Test
    void logLineIsAccepted() throws Exception {
        ok(json(post("/front/sendlog"), Map.of("level", "error", "msg", "页面异常")));
        ok(json(post("/front/sendlog"), Map.of()));
    }
}
