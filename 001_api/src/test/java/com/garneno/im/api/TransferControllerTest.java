/*
 * Integration tests for the /transfer endpoints, driven through the MockMvc helpers of
 * DialogTestBase (openDialog, dialog, secondAgent, changeState, ok, error). Results are checked in
 * Redis queues and database rows. An offer only queues a TRANSFER_REQUEST for the target agent and
 * logs the operation. Accepting moves the dialog, and rejecting queues a REFUSE_TRANSFER for the
 * agent who made the offer. The online-agent listing depends on agents' online state and on a
 * sorted-set ratio key, so the tests clear that key and reset agents offline afterwards.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.RedisKeyUtil;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** A dialog is offered to another agent, who may reject it. */
class TransferControllerTest extends DialogTestBase {

    /**
     * Reads the whole Redis list of an agent's queued messages (range 0 to -1), parses each JSON
     * entry as a Message and returns the type codes in queue order, so a test can check which
     * notice reached that agent.
     */
    private List<Integer> queuedTypes(int kefuId) {
        return redis.opsForList().range(RedisKeys.getKefuReadMessageSet(kefuId), 0, -1).stream()
                .map(s -> JSON.parseObject(s, Message.class).getType()).toList();
    }

    @Test
    void offerReachesTheOtherAgentAndLeavesTheDialogWithItsAgent() throws Exception {
        long id = openDialog(9100601L);
        // Offers the dialog to agent 2 as an agent ("kefu") target.
        ok(json(post("/transfer/transfer-dialog"), Map.of("did", id, "type", "kefu", "id", 2)));
        assertTrue(queuedTypes(2).contains(MessageTypeEnum.TRANSFER_REQUEST.getType()), queuedTypes(2).toString());
        // The offer alone does not change the owner: kefuid stays 1 until someone accepts.
        assertEquals(1, column(id, "kefuid"));
        // Each offer writes exactly one operate-log row for the dialog.
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM dialog_operate_log WHERE dialog_id = ?", Integer.class, id));
    }

    @Test
    void agentsOfThePartAreListedForAnOfferWhileOnline() throws Exception {
        int other = secondAgent();
        long id = openDialog(9100605L);
        String key = RedisKeyUtil.kefuGroupDialogNumRatioKey(BPC);
        // Deleting the ratio key forces the listing to recompute each agent's score from the
        // current dialog counts.
        redis.delete(key);
        // Agent "other" is recorded as holding 2 current dialogs in part BPC.
        redis.opsForValue().set(RedisKeys.getKefuCurrentDialogKey(other, BPC), "2");
        changeState(UserStatus.Online, "1", BPC);
        changeState(UserStatus.Online, String.valueOf(other), BPC);
        JSONArray groups = (JSONArray) ok(get("/transfer/onlinekefu").param("dialogid", String.valueOf(id)));
        // Agents are grouped, and the first group must list "other" with its name and target type.
        assertTrue(groups.getJSONObject(0).getJSONArray("kefus").contains(Map.of("id", other, "name", "客服乙", "type", "kefu")), groups.toJSONString());
        // 2 of its 5 dialogs: 2 / 5 * 100
        assertEquals(40.0, redis.opsForZSet().score(key, String.valueOf(other)));
        changeState(UserStatus.Offline, "1", BPC);
        changeState(UserStatus.Offline, String.valueOf(other), BPC);
        // With nobody online, the listing is an empty array rather than groups with empty agent
        // lists.
        assertEquals(List.of(), ok(get("/transfer/onlinekefu").param("dialogid", String.valueOf(id))));
    }

    @Test
    void neitherTheDialogsOwnAgentNorAnOfflineOneIsOffered() throws Exception {
        // The second agent exists but is never set online, so the only online agent is agent 1,
        // who owns the dialog.
        secondAgent();
        long id = openDialog(9100607L);
        redis.delete(RedisKeyUtil.kefuGroupDialogNumRatioKey(BPC));
        changeState(UserStatus.Online, "1", BPC);
        JSONArray groups = (JSONArray) ok(get("/transfer/onlinekefu").param("dialogid", String.valueOf(id)));
        assertEquals(List.of(), groups.getJSONObject(0).getJSONArray("kefus"), groups.toJSONString());
        // Resets agent 1 to offline so later tests do not see it online.
        changeState(UserStatus.Offline, "1", BPC);
    }

    @Test
    void acceptedOfferMovesTheDialogToTheAcceptingAgent() throws Exception {
        int other = secondAgent();
        online();
        // The dialog with id 9100606 belongs to "other" and is open (last argument 0), so agent 1
        // can accept it.
        dialog(9100606L, UID, other, DialogTypeEnum.ING, 0);
        ok(post("/transfer/transfer-accept/9100606"));
        // After accepting, the user's only open dialog (whoclose = 0) belongs to agent 1.
        assertEquals(List.of(1), db.queryForList("SELECT kefuid FROM dialoginfo WHERE uid = ? AND whoclose = 0", Integer.class, UID));
    }

    @Test
    void offersToOneselfOrOfClosedDialogsAreRefused() throws Exception {
        long id = openDialog(9100602L);
        assertEquals("自己的会话不能转接给自己", error(json(post("/transfer/transfer-dialog"), Map.of("did", id, "type", "kefu", "id", 1))));
        assertEquals("自己不能转给自己", error(post("/transfer/transfer-accept/" + id)));
        // The last argument 2 creates the dialog as closed, in contrast to the 0 used for open
        // dialogs.
        long closed = dialog(9100603L, "910002", 2, DialogTypeEnum.ING, 2);
        assertEquals("已关闭会话不能转接", error(json(post("/transfer/transfer-dialog"), Map.of("did", closed, "type", "kefu", "id", 1))));
        assertEquals("会话已关闭", error(post("/transfer/transfer-accept/" + closed)));
        assertEquals("会话已关闭", error(post("/transfer/transfer-reject/" + closed)));
    }

    @Test
    void rejectionIsSentToTheOfferingAgent() throws Exception {
        // The dialog is owned by agent 2, so the rejection notice must land in agent 2's queue.
        long id = dialog(9100604L, UID, 2, DialogTypeEnum.ING, 0);
        ok(post("/transfer/transfer-reject/" + id));
        assertTrue(queuedTypes(2).contains(MessageTypeEnum.REFUSE_TRANSFER.getType()), queuedTypes(2).toString());
    }
}
