/*
 * Tests binding a guest dialog, one with uid "0", to a member account through /crm/bindUser.
 * Before each test agent 1 is related to app 1, which decides which dialogs it may bind, and the
 * relation is removed afterwards. The checks cover a single bind, a refused rebind, a dialog of
 * another app, a missing dialog and the clearing of the member's per-app read set in Redis.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.entity.ImKefuAppRelation;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.service.IKefuAppRelationService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Binding a guest dialog to a member account. */
class CrmControllerTest extends DialogTestBase {

    /**
     * Creates and removes the agent-to-app relations the bind permission check reads.
     */
    @Autowired
    private IKefuAppRelationService appRelations;

    @BeforeEach
    void addAppRelationOfTheAgent() {
        ImKefuAppRelation relation = new ImKefuAppRelation();
        relation.setKefuId(1);
        relation.setAppId(1);
        relation.setBusinessPartCode(BPC);
        appRelations.batchSave(List.of(relation));
    }

    @AfterEach
    void dropAppRelations() {
        appRelations.delKefuAppRelation(1);
    }

    /**
     * Binding writes the uid to this dialog only, another guest dialog keeps "0", and a second
     * bind of the same dialog is refused.
     */
    @Test
    void guestDialogOfAnAppOfTheAgentIsBoundOnce() throws Exception {
        long id = dialog(9100701L, "0", 1, DialogTypeEnum.ING, 0);
        long otherGuest = dialog(9100703L, "0", 1, DialogTypeEnum.ING, 0);
        JSONObject bound = (JSONObject) ok(json(post("/crm/bindUser"), Map.of("dialogId", id, "uid", "910007")));
        assertEquals("910007", bound.getString("uid"));
        assertEquals("910007", db.queryForObject("SELECT uid FROM dialoginfo WHERE id = ?", String.class, id));
        assertEquals("0", db.queryForObject("SELECT uid FROM dialoginfo WHERE id = ?", String.class, otherGuest));
        assertEquals("当前客户已绑定acme客户名称，请刷新页面查看", error(json(post("/crm/bindUser"), Map.of("dialogId", id, "uid", "910008"))));
        long otherApp = dialog(9100702L, "0", 1, DialogTypeEnum.ING, 0);
        // Moving the dialog to app 2, which agent 1 has no relation to, makes the bind refused.
        db.update("UPDATE dialoginfo SET app_id = 2 WHERE id = ?", otherApp);
        assertEquals("无权操作该会话", error(json(post("/crm/bindUser"), Map.of("dialogId", otherApp, "uid", "910009"))));
    }

    @Test
    void bindNeedsAnExistingDialog() throws Exception {
        assertEquals("当前会话不存在", error(json(post("/crm/bindUser"), Map.of("dialogId", 9100799L, "uid", "910007"))));
    }

    @Test
    void bindingClearsTheMembersReadSetOfTheDialogsAppOnly() throws Exception {
        long id = dialog(9100704L, "0", 1, DialogTypeEnum.ING, 0);
        // Read-set keys follow customMessageReadSet:uid:appId:businessPartCode; the dialog is on
        // app 1, so only the first key may be deleted by the bind. The finally block removes both
        // keys whatever happens.
        String app1 = "customMessageReadSet:910010:1:" + BPC, app2 = "customMessageReadSet:910010:2:" + BPC;
        redis.opsForSet().add(app1, "m1");
        redis.opsForSet().add(app2, "m2");
        try {
            ok(json(post("/crm/bindUser"), Map.of("dialogId", id, "uid", "910010")));
            assertEquals(false, redis.hasKey(app1));
            assertEquals(true, redis.hasKey(app2));
        } finally {
            redis.delete(List.of(app1, app2));
        }
    }
}
