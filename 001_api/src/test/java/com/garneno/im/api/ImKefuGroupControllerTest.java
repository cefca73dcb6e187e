/*
 * Tests agent groups over HTTP. saveOrUpdate creates a group, or, given an id, renames it and
 * replaces its member agents; membership shows in user_kefu.imkefugropuid for agent 1. A group
 * that an area route points at can't be deleted, whether or not it has agents.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Agent groups. */
class ImKefuGroupControllerTest extends ApiTestBase {

    /**
     * Reads agent 1's group id, which becomes 0 once the agent is in no group.
     */
    private int agentGroup() {
        return db.queryForObject("SELECT imkefugropuid FROM user_kefu WHERE id = 1", Integer.class);
    }

    @Test
    void groupIsSavedWithItsAgentsChangedAndDeleted() throws Exception {
        ok(json(post("/imKefuGroup/saveOrUpdate"), Map.of("groupName", "售前组", "kefuList", List.of(1))));
        JSONArray all = (JSONArray) ok(get("/imKefuGroup/all"));
        assertEquals("售前组", all.getJSONObject(0).getString("groupName"));
        int id = all.getJSONObject(0).getIntValue("id");
        assertEquals(id, agentGroup());
        assertEquals(1, ((JSONArray) ok(get("/imKefuGroup/listKefu").param("id", "" + id))).size());

        // The update keeps the id, renames the group and sends an empty agent list, which takes
        // agent 1 out of the group.
        Map<String, Object> emptied = new HashMap<>(Map.of("id", id, "groupName", "售后组", "kefuList", List.of()));
        ok(json(post("/imKefuGroup/saveOrUpdate"), emptied));
        assertEquals(0, agentGroup());
        assertEquals("售后组", ((JSONArray) ok(get("/imKefuGroup/all"))).getJSONObject(0).getString("groupName"));
        // Without an id, the listing includes agent 1 (code E1) now that it has left the group.
        assertEquals("E1", ((JSONArray) ok(get("/imKefuGroup/listKefu"))).getJSONObject(0).getString("code"));

        ok(get("/imKefuGroup/delete").param("id", "" + id));
        assertEquals(0, ((JSONArray) ok(get("/imKefuGroup/all"))).size());
    }

    @Test
    void groupRoutedByAnAreaIsKept() throws Exception {
        ok(json(post("/imKefuGroup/saveOrUpdate"), Map.of("groupName", "售前组", "kefuList", List.of())));
        int id = ((JSONArray) ok(get("/imKefuGroup/all"))).getJSONObject(0).getIntValue("id");
        // Routing city 420100 of a new area to the group makes the group the target of a visitor
        // route.
        ok(json(post("/areagroup/savearea"), Map.of("groupName", "华中", "groups", List.of(id), "citys", List.of(Map.of("id", 420100, "name", "武汉市")))));
        // The delete is refused with the routing message, and the group remains.
        assertEquals("当前组内有访客路由，暂不能删除", error(get("/imKefuGroup/delete").param("id", "" + id)));
        assertEquals(1, ((JSONArray) ok(get("/imKefuGroup/all"))).size());
    }

    @Test
    void groupWithIdleAgentsRoutedByAnAreaIsKept() throws Exception {
        ok(json(post("/imKefuGroup/saveOrUpdate"), Map.of("groupName", "售前组", "kefuList", List.of(1))));
        int id = ((JSONArray) ok(get("/imKefuGroup/all"))).getJSONObject(0).getIntValue("id");
        ok(json(post("/areagroup/savearea"), Map.of("groupName", "华中", "groups", List.of(id), "citys", List.of(Map.of("id", 420100, "name", "武汉市")))));
        assertEquals("当前组内有访客路由，暂不能删除", error(get("/imKefuGroup/delete").param("id", "" + id)));
        // The refused delete also leaves agent 1 in the group.
        assertEquals(id, agentGroup());
    }
}
