package com.garneno.im.api;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Job 16: binding a guest dialog to a member account. */
class CrmControllerTest extends DialogTestBase {

    @Test
    void bindNeedsAnExistingDialog() throws Exception {
        assertEquals("当前会话不存在", error(json(post("/crm/bindUser"), Map.of("dialogId", 9100799L, "uid", "910007"))));
    }
}
