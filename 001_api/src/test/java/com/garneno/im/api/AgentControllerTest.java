package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class AgentControllerTest extends ApiTestBase {

    @Test
    void userInfoAnswersTheSeededAgent() throws Exception {
        JSONObject r = call(get("/agent/userInfo"));
        assertEquals(1, r.getIntValue("code"), r.toJSONString());
        assertEquals("E1", r.getJSONObject("data").getString("code"));
    }
}
