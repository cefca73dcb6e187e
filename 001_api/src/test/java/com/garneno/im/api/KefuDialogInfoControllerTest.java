package com.garneno.im.api;

import com.garneno.im.core.enums.DialogTypeEnum;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** Job 32: the agent starts a dialog with a customer. */
class KefuDialogInfoControllerTest extends DialogTestBase {

    private String launch(String... params) throws Exception {
        var request = get("/kefuDialog/launchDialogByMerchantId");
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return error(request);
    }

    @Test
    void launchRequestsAreChecked() throws Exception {
        assertEquals("startType不能为空", launch());
        assertEquals("startType不合法", launch("startType", "2"));
        assertEquals("搜索发起merchantId不能为空", launch("startType", "4"));
        assertEquals("待跟进留言发起dialogId不能为空", launch("startType", "1"));
        assertEquals("无法查询到对应会话", launch("startType", "1", "dialogId", "9100499"));
        long guest = dialog(9100401L, "guest-1", 1, DialogTypeEnum.WAIT, 1);
        assertEquals("游客无法发起会话", launch("startType", "1", "dialogId", String.valueOf(guest)));
    }
}
