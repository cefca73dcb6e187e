/*
 * Tests agent management through the staff endpoints and through two services called directly.
 * staff() builds the saveOrUpdate body used to add, edit, disable and reject agents, and state()
 * sets agent 1's online status through the inherited changeState so the edit rules can be checked.
 * The last two tests swap the initPassword field on the unproxied service beans, call the service
 * and restore the field in finally. They then check the stored hash against the swapped value.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.manage.model.request.SyncStoreInfoRequest;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.type.UserStatus;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Agent management. */
class StaffControllerTest extends ApiTestBase {

    @Autowired
    IKefuStatusService kefuStatus;
    @Autowired
    SystemDeptService systemDept;
    @Autowired
    SystemUsersService systemUsers;
    @Autowired
    PasswordEncoder passwordEncoder;
    @Autowired
    MongoTemplate mongo;

    /**
     * Sets the status of agent 1 in this business part.
     */
    private void state(UserStatus state) throws Exception {
        changeState(state, "1", BPC);
    }

    /**
     * Copied into a HashMap because Map.of is immutable and tests add kefuid or override state.
     * servicecount is stored as maxdialog, and state 0 keeps the agent enabled while 1 disables
     * it.
     */
    private static Map<String, Object> staff(String username, String name, String nickname) {
        return new HashMap<>(Map.of("username", username, "name", name, "nickname", nickname, "code", "E2",
                "role", 1, "servicecount", 5, "state", 0, "oaid", "2"));
    }

    @Test
    void agentIsAddedListedAndShown() throws Exception {
        ok(json(post("/staff/saveOrUpdate"), staff("kefu2", "张三", "小张")));
        // pinyin is derived from the name, and servicecount 5 is stored as maxdialog 5.
        Map<String, Object> row = db.queryForMap("SELECT id, pinyin, maxdialog FROM user_kefu WHERE username = 'kefu2'");
        assertEquals("zhangsan", row.get("pinyin"));
        assertEquals(5, row.get("maxdialog"));

        JSONObject list = (JSONObject) ok(get("/staff/list").param("searchtype", "name").param("searchval", "张"));
        // seats counts agent 1 and the new agent, giving 2, while the name search returns only the
        // new agent, so total is 1.
        assertEquals(2, list.getJSONObject("countRole").getIntValue("seats"));
        assertEquals(1, list.getJSONObject("page").getIntValue("total"));
        assertEquals("kefu2", list.getJSONObject("page").getJSONArray("datas").getJSONObject(0).getString("username"));

        JSONObject detail = (JSONObject) ok(get("/staff/detail").param("kefuid", row.get("id").toString()));
        assertEquals("张三", detail.getJSONObject("userKefu").getString("name"));
        // All agents are listed: the existing one plus the new one.
        assertEquals(2, ((JSONArray) ok(get("/staff/selectAllUser"))).size());
    }

    @Test
    void agentIsEditedOnlyWhenNotOnline() throws Exception {
        Map<String, Object> edit = staff("kefu1", "李四", "小李");
        // With kefuid set, the call edits agent 1 instead of adding an agent.
        edit.put("kefuid", "1");
        state(UserStatus.Busy);
        // A Busy agent counts as online and cannot be edited; switching to Offline lifts the
        // block.
        assertEquals("客服在线时不允许修改!", error(json(post("/staff/saveOrUpdate"), edit)));
        state(UserStatus.Offline);
        ok(json(post("/staff/saveOrUpdate"), edit));
        assertEquals("李四", db.queryForObject("SELECT name FROM user_kefu WHERE id = 1", String.class));
    }

    @Test
    void disabledAgentIsLoggedOut() throws Exception {
        state(UserStatus.Offline);
        String logs = "SELECT COUNT(*) FROM statuslog WHERE uid = 1";
        // Counting before and after keeps the check independent of status-log rows written by
        // state().
        int before = db.queryForObject(logs, Integer.class);
        Map<String, Object> disable = staff("kefu1", "李四", "小李");
        // state 1 disables the agent.
        disable.putAll(Map.of("kefuid", "1", "state", 1));
        ok(json(post("/staff/saveOrUpdate"), disable));
        // Disabling forces the agent to Logout and writes one status-log row plus one
        // operation-log row of the Logout type.
        assertEquals(UserStatus.Logout.getStatus(), kefuStatus.getKefuStatusInfo(1).getStatus());
        assertEquals(before + 1, db.queryForObject(logs, Integer.class));
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM operationlog WHERE uid = '1' AND type = ?", Integer.class, UserStatus.Logout.getStatus()));
    }

    @Test
    void rolesAreListed() throws Exception {
        db.update("INSERT INTO role (name, role_no) VALUES ('坐席', 'R1')");
        assertEquals("坐席", ((JSONArray) ok(get("/staff/roles"))).getJSONObject(0).getString("name"));
    }

    @Test
    void invalidAgentIsRejected() throws Exception {
        // kefu1 already exists, so the same username is refused.
        assertEquals("用户名不能重复", error(json(post("/staff/saveOrUpdate"), staff("kefu1", "张三", "小张"))));
        // Per the messages, a name needs 2 to 6 letters or Chinese characters and a nickname 2 to
        // 8 Chinese characters, so one character and Latin letters both fail.
        assertEquals("姓名应由2到6个字母和汉字组成", error(json(post("/staff/saveOrUpdate"), staff("kefu2", "张", "小张"))));
        assertEquals("昵称应由2到8个汉字组成", error(json(post("/staff/saveOrUpdate"), staff("kefu2", "张三", "zz"))));
        Map<String, Object> unknown = staff("kefu2", "张三", "小张");
        unknown.put("kefuid", "99");
        // An unknown kefuid is refused instead of being treated as a new agent.
        assertEquals("当前用户信息不存在", error(json(post("/staff/saveOrUpdate"), unknown)));
        // Still one agent, so none of the refused calls wrote a row.
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM user_kefu", Integer.class));
    }

    @Test
    void selectableStatesLeaveOutLoginAndLogout() throws Exception {
        JSONArray states = (JSONArray) ok(get("/staff/Kefustatus"));
        // All statuses but two are offered, starting with Online and ending with Offline.
        assertEquals(UserStatus.values().length - 2, states.size());
        assertEquals(UserStatus.Online.getStatus(), states.getJSONObject(0).getIntValue("status"));
        assertEquals(UserStatus.Offline.getStatus(), states.getJSONObject(states.size() - 1).getIntValue("status"));
    }

    @Test
    void storeManagerSyncedInGetsTheConfiguredInitialPassword() {
        db.update("INSERT INTO system_role (role_id, role_code, role_name, is_delete) VALUES (9101, 'store', '店铺管理员', 0)");
        db.update("INSERT INTO system_dept (dept_id, dept_code, dept_name, dept_level, first_dept_id, sort, status, is_delete) VALUES (9100, 'C9100', '企业', 1, 9100, 1, 1, 0)");
        // Links the outside company OUT9100 to dept 9100, so the store request below can resolve
        // its company.
        db.update("INSERT INTO system_dept_out_relation (dept_id, out_company_id, is_delete) VALUES ('9100', 'OUT9100', 0)");
        SyncStoreInfoRequest store = new SyncStoreInfoRequest();
        store.setOutCompanyId("OUT9100");
        store.setParentId("9100");
        store.setDeptCode("S9102");
        store.setDeptName("店铺");
        store.setPartyName("店铺组");
        store.setDeptSource(2);
        store.setStatus(1);
        store.setNewPhone("13900009102");
        store.setUserName("店长");
        // The field is set on the unproxied bean, because a Spring proxy object does not hold the
        // bean's own field values. The configured value is kept so finally can restore it.
        Object target = AopTestUtils.getTargetObject(systemDept);
        Object configured = ReflectionTestUtils.getField(target, "initPassword");
        ReflectionTestUtils.setField(target, "initPassword", "set-per-deployment");
        try {
            systemDept.saveOrUpdateStoreInfo(store);
        } finally {
            ReflectionTestUtils.setField(target, "initPassword", configured);
            // Also removes the Mongo document saved for the store manager's phone, so a rerun does
            // not find it.
            mongo.remove(new Query(Criteria.where("phone").is("13900009102")), "systemDynamicTemplateData");
        }
        // The stored password is a hash, so it is checked with the same PasswordEncoder rather
        // than compared as text.
        assertTrue(passwordEncoder.matches("set-per-deployment", db.queryForObject("SELECT password FROM system_users WHERE phone = '13900009102'", String.class)));
    }

    @Test
    void resetPasswordIsTheConfiguredInitialPassword() {
        db.update("INSERT INTO system_users (user_id, user_name, phone, password, status, is_delete) VALUES (9103, '店长', '13900009103', 'x', 1, 0)");
        Object target = AopTestUtils.getTargetObject(systemUsers);
        Object configured = ReflectionTestUtils.getField(target, "initPassword");
        ReflectionTestUtils.setField(target, "initPassword", "set-per-deployment");
        try {
            // resetPassword returns the user id as text.
            assertEquals("9103", systemUsers.resetPassword(9103L, null));
        } finally {
            ReflectionTestUtils.setField(target, "initPassword", configured);
        }
        assertTrue(passwordEncoder.matches("set-per-deployment", db.queryForObject("SELECT password FROM system_users WHERE user_id = 9103", String.class)));
    }
}
