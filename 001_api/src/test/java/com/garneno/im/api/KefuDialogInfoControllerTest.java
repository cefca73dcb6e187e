/*
 * Tests the endpoint that launches a dialog with a customer by merchant id. One test walks the
 * request checks and the error text each one returns. The other launches from a waiting dialog and
 * checks the new dialog row, the Redis message list of agent 1 and the operate log. The launch
 * helper turns name and value pairs into a GET and hands it to the inherited error helper, whose
 * result each assertion compares with the expected message.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.enums.AreaTypeEnum;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** The agent starts a dialog with a customer. */
class KefuDialogInfoControllerTest extends DialogTestBase {

    /**
     * Reads the arguments as alternating names and values, so launch("startType", "1") sends
     * startType=1; with an odd count, params[i + 1] runs past the end of the array.
     */
    private String launch(String... params) throws Exception {
        var request = get("/kefuDialog/launchDialogByMerchantId");
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return error(request);
    }

    @Test
    void launchRequestsAreChecked() throws Exception {
        // The assertions follow the checks in order: startType missing, then the rejected value 2,
        // then the id each start type needs (merchantId for 4, dialogId for 1), then a dialog id
        // with no dialog behind it.
        assertEquals("startType不能为空", launch());
        assertEquals("startType不合法", launch("startType", "2"));
        assertEquals("搜索发起merchantId不能为空", launch("startType", "4"));
        assertEquals("待跟进留言发起dialogId不能为空", launch("startType", "1"));
        assertEquals("无法查询到对应会话", launch("startType", "1", "dialogId", "9100499"));
        long guest = dialog(9100401L, "guest-1", 1, DialogTypeEnum.WAIT, 1);
        // The dialog belongs to the user "guest-1", and launching from it must be refused.
        assertEquals("游客无法发起会话", launch("startType", "1", "dialogId", String.valueOf(guest)));
    }

    @Test
    void launchedDialogIsStoredPushedAndLogged() throws Exception {
        online();
        // The flag for customer 910002 is cleared first, so a value left by an earlier run cannot
        // change the launch.
        redis.delete(RedisKeys.getUserDialogIntFlag(BPC, "910002", 1));
        long todo = dialog(9100402L, "910002", 0, DialogTypeEnum.WAIT, 1);
        JSONObject result = (JSONObject) ok(get("/kefuDialog/launchDialogByMerchantId").param("startType", "1").param("dialogId", String.valueOf(todo)));
        long id = result.getJSONObject("dialog").getLongValue("id");
        assertEquals(1, column(id, "kefuid"));
        assertEquals(AreaTypeEnum.AREA_GROUP.getAreaType(), column(id, "area_type"));
        // range(0, -1) reads the whole list, and any one NEW_DIALOG message in it passes.
        assertTrue(redis.opsForList().range(RedisKeys.getKefuReadMessageSet(1), 0, -1).stream()
                .anyMatch(s -> JSON.parseObject(s, Message.class).getType() == MessageTypeEnum.NEW_DIALOG.getType()));
        // The operate log for the new dialog must hold exactly these two operate types, in
        // insertion order.
        assertEquals(List.of(DialogOperatorTypeEnum.KEFU_CREATE.getType(), DialogOperatorTypeEnum.ACCEPT_KEFU_BY_WAIT.getType()),
                db.queryForList("SELECT operate_type FROM dialog_operate_log WHERE dialog_id = ? ORDER BY id", Integer.class, id));
    }
}
