/*
 * Saves area menus through /areamenu/save and checks them through editinfo and ids. Saving a
 * shorter list must drop the menus not sent. The class also checks that a menu's agent group can't
 * be deleted, the validation messages, and lock ownership of RedisLockUtil on the area menu lock
 * key.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.util.RedisLockUtil;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** The area menu shown to visitors. */
class AreaMenuControllerTest extends ApiTestBase {

    @Test
    void menuIsSavedShownAndShrunk() throws Exception {
        // Two menus are saved, with one agent group each, 7 and 8.
        Map<String, Object> menu = Map.of("guide", "请选择咨询类型", "menus", List.of(
                Map.of("menu", "售前", "sort", 1, "groups", List.of(7)), Map.of("menu", "售后", "sort", 2, "groups", List.of(8))));
        JSONObject saved = (JSONObject) ok(json(post("/areamenu/save"), menu));
        assertEquals("请选择咨询类型", saved.getString("guide"));
        JSONArray menus = ((JSONObject) ok(get("/areamenu/editinfo"))).getJSONArray("menus");
        assertEquals(2, menus.size());
        assertEquals(List.of(7), menus.getJSONObject(0).getJSONArray("groups").toJavaList(Integer.class));
        assertEquals(2, ((JSONArray) ok(get("/areamenu/ids"))).size());

        JSONObject first = menus.getJSONObject(0);
        // Resaving with only the first menu's id keeps that menu, replaces its groups with 7 and
        // 9, and removes the second menu.
        ok(json(post("/areamenu/save"), Map.of("guide", "请选择", "menus", List.of(
                Map.of("id", first.getIntValue("id"), "menu", "售前", "sort", 1, "groups", List.of(7, 9))))));
        JSONObject shrunk = (JSONObject) ok(get("/areamenu/editinfo"));
        assertEquals(1, shrunk.getJSONArray("menus").size());
        assertEquals(List.of(7, 9), shrunk.getJSONArray("menus").getJSONObject(0).getJSONArray("groups").toJavaList(Integer.class));
        assertEquals(List.of(first.getIntValue("id")), ((JSONArray) ok(get("/areamenu/ids"))).toJavaList(Integer.class));
    }

    @Test
    void agentGroupOfAMenuIsNotDeleted() throws Exception {
        ok(json(post("/areamenu/save"), Map.of("guide", "g", "menus", List.of(Map.of("menu", "售前", "sort", 1, "groups", List.of(7))))));
        // Group 7 is used by a menu, so the group delete endpoint refuses it.
        assertEquals("当前组内有访客路由，暂不能删除", error(get("/imKefuGroup/delete").param("id", "7")));
    }

    @Test
    void incompleteMenuIsRejected() throws Exception {
        assertEquals("菜单个数不能为0", error(json(post("/areamenu/save"), Map.of("guide", "g", "menus", List.of()))));
        assertEquals("请添加引导语", error(json(post("/areamenu/save"), Map.of("menus", List.of(Map.of("menu", "m", "groups", List.of(7)))))));
        assertEquals("菜单下必须有员工组", error(json(post("/areamenu/save"), Map.of("guide", "g", "menus", List.of(Map.of("menu", "m"))))));
    }

    /**
     * Checks that unLock removes only a lock the caller still holds.
     */
    @Test
    void anExpiredHoldersUnlockLeavesTheNextHoldersLock() throws Exception {
        String key = RedisKeys.getAreaMenuLockKey(BPC);
        try {
            // Takes the lock with timeout 3, then polls every 100 ms until Redis expires the key.
            assertTrue(RedisLockUtil.lockTimeOut(key, 3));
            while (Boolean.TRUE.equals(redis.hasKey(key))) {
                Thread.sleep(100);
            }
            // Another thread takes the now free lock.
            assertTrue(CompletableFuture.supplyAsync(() -> RedisLockUtil.lockTimeOut(key, 3)).get());
            // Unlocking from this thread must leave the other thread's lock in place.
            RedisLockUtil.unLock(key);
            assertTrue(redis.hasKey(key));
        } finally {
            // The key is always removed, so later tests can take the lock.
            redis.delete(key);
        }
    }
}
