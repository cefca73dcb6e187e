/*
 * Exercises the area-group endpoints as the seeded agent. It saves a group built by the area
 * helper, reads it back, lists the cities already taken and deletes it, and it checks the
 * validation messages. It also checks the province and city lookups against the shipped area
 * dictionary.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Area groups, and the province/city lookup (datasource tmp-db). */
class AreaGroupControllerTest extends ApiTestBase {

    /**
     * Builds a save body with one agent group, 7, and one city given as id and name; groupDes is
     * fixed.
     */
    private static Map<String, Object> area(String name, int cityId, String city) {
        return Map.of("groupName", name, "groupDes", "d", "groups", List.of(7), "citys", List.of(Map.of("id", cityId, "name", city)));
    }

    @Test
    void areaGroupIsSavedShownAndDeleted() throws Exception {
        int id = ((JSONObject) ok(json(post("/areagroup/savearea"), area("华中", 420100, "武汉市")))).getIntValue("id");
        JSONObject info = (JSONObject) ok(get("/areagroup/" + id));
        assertEquals("华中", info.getString("groupName"));
        assertEquals(List.of(7), info.getJSONArray("groups").toJavaList(Integer.class));
        assertEquals(420100, info.getJSONArray("citys").getJSONObject(0).getIntValue("id"));
        // Without areaId, the one saved city counts as selected; passing the group's own id leaves
        // its cities out, giving 0.
        assertEquals(1, ((JSONArray) ok(get("/areagroup/selected-citys"))).size());
        assertEquals(0, ((JSONArray) ok(get("/areagroup/selected-citys").param("areaId", "" + id))).size());

        ok(delete("/areagroup/" + id));
        // After deletion, the lookup of the same id answers the not-found message.
        assertEquals("没有找到此区域设置信息", error(get("/areagroup/" + id)));
    }

    @Test
    void selectAnswersTheAreaGroupsOfTheBusinessPart() throws Exception {
        assertEquals(0, ((JSONArray) ok(get("/areagroup/select"))).size());
        ok(json(post("/areagroup/savearea"), area("华中", 420100, "武汉市")));
        // A group of another business part is inserted directly and must not appear in select.
        db.update("INSERT INTO im_area_group (business_part_code, group_name) VALUES ('S00008888', '别家')");
        JSONArray groups = (JSONArray) ok(get("/areagroup/select"));
        assertEquals(1, groups.size());
        assertEquals("华中", groups.getJSONObject(0).getString("groupName"));
    }

    @Test
    void areaGroupWithAgentsIsKeptWhileVisitorsQueue() throws Exception {
        int id = ((JSONObject) ok(json(post("/areagroup/savearea"), area("华中", 420100, "武汉市")))).getIntValue("id");
        // Puts agent 1 into group 7, the group the area uses, and queues a waiting visitor; this
        // combination blocks deletion.
        db.update("UPDATE user_kefu SET imkefugropuid = 7 WHERE id = 1");
        db.update("INSERT INTO im_dialog_queue (business_part_code, dialog_id, queue_status, join_queue_time) VALUES (?, 1, 1, NOW())", BPC);
        assertEquals("当前组内有访客路由，暂不能删除", error(delete("/areagroup/" + id)));
        assertEquals("华中", ((JSONObject) ok(get("/areagroup/" + id))).getString("groupName"));
    }

    @Test
    void areaGroupNeedsUniqueNameAndCities() throws Exception {
        ok(json(post("/areagroup/savearea"), area("华中", 420100, "武汉市")));
        // Same name with another city fails on the name; a new name with the taken city fails and
        // names the city; no groups at all fails on the empty agent group list.
        assertEquals("组合名称重复", error(json(post("/areagroup/savearea"), area("华中", 430100, "长沙市"))));
        assertEquals("城市冲突：武汉市", error(json(post("/areagroup/savearea"), area("湖北", 420100, "武汉市"))));
        assertEquals("员工组不能为空", error(json(post("/areagroup/savearea"), Map.of("groupName", "x", "citys", List.of(Map.of("id", 1))))));
    }

    @Test
    void provincesAndCitiesComeFromTheShippedAreaDictionary() throws Exception {
        JSONArray cities = (JSONArray) ok(get("/areagroup/select-city-by-provinceid").param("provinceId", "420000"));
        assertEquals("武汉市", cities.getJSONObject(0).getString("areaName"));
        JSONArray tree = (JSONArray) ok(get("/areagroup/list-province-with-city"));
        // The tree has 34 provinces, with 湖北省 at index 16 whose nextLevelArea equals the city list
        // fetched for 420000.
        assertEquals(34, tree.size());
        assertEquals("湖北省", tree.getJSONObject(16).getString("areaName"));
        assertEquals(cities, tree.getJSONObject(16).getJSONArray("nextLevelArea"));
        JSONArray provinces = (JSONArray) ok(get("/areagroup/list-province"));
        assertEquals(34, provinces.size());
        // list-province gives the same provinces without any city children.
        assertNull(provinces.getJSONObject(16).get("nextLevelArea"));
    }
}
