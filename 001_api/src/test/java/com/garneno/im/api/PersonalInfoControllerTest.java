/*
 * Tests the profile endpoints: showing the agent's name, role name and superior, and editing one
 * field at a time chosen by op. Edits are checked directly in user_kefu, including that fields not
 * named by op stay unchanged and that a refused edit writes nothing.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** View and edit my agent profile. */
class PersonalInfoControllerTest extends ApiTestBase {

    @Test
    void profileShowsRoleAndSuperior() throws Exception {
        JSONObject me = (JSONObject) ok(get("/personnalInfo/showbaseinfo"));
        assertEquals("客服甲", me.getString("name"));
        assertEquals("座席", me.getString("roleName"));
        // Adds agent 2 with role 30 and makes it agent 1's superior with the same role. The
        // profile must then show its name as superiorName and the role name for 30.
        db.update("INSERT INTO user_kefu (id, business_part_code, name, role, superior, oaid) VALUES (2, ?, '经理乙', 30, 0, '2')", BPC);
        db.update("UPDATE user_kefu SET superior = 2, role = 30 WHERE id = 1");
        me = (JSONObject) ok(get("/personnalInfo/showbaseinfo"));
        assertEquals("经理乙", me.getString("superiorName"));
        assertEquals("经理", me.getString("roleName"));
    }

    @Test
    void eachOpEditsOneField() throws Exception {
        // op picks the one field written, so the remark sent with op nickname stays null, as the
        // later assertion checks.
        ok(get("/personnalInfo/updateinfo").param("op", "nickname").param("nickname", "小乙").param("remark", "不改"));
        ok(get("/personnalInfo/updateinfo").param("op", "birthday").param("birthday", "1990-01-02"));
        assertEquals("小乙", db.queryForObject("SELECT nickname FROM user_kefu WHERE id = 1", String.class));
        assertEquals("1990-01-02", db.queryForObject("SELECT birthday FROM user_kefu WHERE id = 1", String.class));
        assertEquals(null, db.queryForObject("SELECT remark FROM user_kefu WHERE id = 1", String.class));
        // op "name" is refused with the parameter error even though a nickname is given.
        assertEquals("参数错误", error(get("/personnalInfo/updateinfo").param("op", "name").param("nickname", "x")));
        // With role 0 the remark edit is refused for the missing role, and the remark stays null.
        db.update("UPDATE user_kefu SET role = 0 WHERE id = 1");
        assertEquals("角色不能为空", error(get("/personnalInfo/updateinfo").param("op", "remark").param("remark", "r")));
        assertEquals(null, db.queryForObject("SELECT remark FROM user_kefu WHERE id = 1", String.class));
    }
}
