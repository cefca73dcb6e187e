/*
 * Checks picking up a queued dialog through /dialogQueue/start. queued builds the state the
 * endpoint expects: an open dialog with no agent, a queue join time, no accept time and a status-1
 * queue row. The tests compare the dialog's kefuid and the queueNum of the unread summary after
 * each call.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.enums.DialogTypeEnum;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** The agent picks up a queued dialog. */
class DialogQueuePickUpTest extends DialogTestBase {

    /**
     * Makes the dialog queued for pickup and returns its id.
     */
    protected long queued(long id, String uid) {
        dialog(id, uid, 0, DialogTypeEnum.ING, 0);
        db.update("UPDATE dialoginfo SET join_dialog_queue_time = NOW(), accepttime = NULL WHERE id = ?", id);
        db.update("INSERT INTO im_dialog_queue (business_part_code, dialog_id, app_id, channel_id, area_type, queue_status, user_id, join_queue_time, create_time)"
                + " VALUES (?, ?, 1, 1000, 1, 1, ?, NOW(), NOW())", BPC, id, uid);
        return id;
    }

    @Test
    void closedOrUnqueuedDialogIsNotPickedUp() throws Exception {
        long closed = queued(9100301L, UID);
        // whoclose 1 marks the queued dialog closed, so pickup is refused with the closed text.
        db.update("UPDATE dialoginfo SET whoclose = 1 WHERE id = ?", closed);
        assertEquals("该会话已关闭", error(post("/dialogQueue/start").param("dialogId", String.valueOf(closed))));
        long open = dialog(9100302L, "910002", 0, DialogTypeEnum.ING, 0);
        // An open dialog without a queue row is refused as already served or gone, and keeps
        // kefuid 0.
        assertEquals("该用户已成功接入或离开了", error(post("/dialogQueue/start").param("dialogId", String.valueOf(open))));
        assertEquals(0, column(open, "kefuid"));
        // Neither refused pickup removes the closed dialog's queue row, so queueNum stays 1.
        assertEquals(1, ((JSONObject) ok(get("/chat/readmessage"))).getIntValue("queueNum"));
    }

    @Test
    void queuedDialogIsPickedUpByTheAgent() throws Exception {
        // Agent 1 is set online in Redis before the pickup.
        online();
        long id = queued(9100303L, UID);
        ok(post("/dialogQueue/start").param("dialogId", String.valueOf(id)));
        // After pickup the dialog belongs to agent 1, and the queue count drops to 0.
        assertEquals(1, column(id, "kefuid"));
        assertEquals(0, ((JSONObject) ok(get("/chat/readmessage"))).getIntValue("queueNum"));
    }
}
