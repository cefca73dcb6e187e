/*
 * Tests quick replies: adding groups and questions, listing them by group and flat, deleting
 * questions and whole groups, moving a question between groups, and refusing bad input. Groups are
 * created through the add endpoint and their ids read back from faq_group by name. Questions are
 * posted as JSON bodies that always use the same answer and code "0".
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Quick-reply groups and questions. */
class QuickReplyControllerTest extends ApiTestBase {

    /**
     * Reads the new group's id back by name; queryForObject needs exactly one row, so group names
     * must be unique within a test.
     */
    private int addGroup(String name) throws Exception {
        ok(post("/quickreply/faqtype/add").param("name", name));
        return db.queryForObject("SELECT id FROM faq_group WHERE name = ?", Integer.class, name);
    }

    /**
     * Posts the question as a JSON body with code "0"; the listing then shows the code as "10".
     */
    private void addQuestion(int group, String question) throws Exception {
        ok(json(post("/quickreply/addfaq"), Map.of("question", question, "answer", "七天无理由", "code", "0", "typeid", group)));
    }

    @Test
    void questionsAreListedUnderTheirGroupAndDeleted() throws Exception {
        int group = addGroup("售后");
        addQuestion(group, "怎么退货");
        // The first group in the full listing is the only one, 售后, with its questions nested under
        // it.
        JSONObject listed = ((JSONArray) ok(post("/quickreply/listall"))).getJSONObject(0);
        assertEquals("售后", listed.getString("name"));
        JSONObject question = listed.getJSONArray("questions").getJSONObject(0);
        assertEquals("怎么退货", question.getString("question"));
        assertEquals("10", question.getString("code"));
        assertEquals(1, ((JSONObject) ok(get("/quickreply/faq/all"))).getJSONArray("allinfos").size());

        // Deletes the question by the id taken from the listing; the flat listing must then be
        // empty.
        ok(delete("/quickreply/faqinfo/delete/" + question.getIntValue("id")));
        assertEquals(0, ((JSONObject) ok(get("/quickreply/faq/all"))).getJSONArray("allinfos").size());
    }

    @Test
    void questionsAreListedWithTheirGroupName() throws Exception {
        addQuestion(addGroup("售后"), "怎么退货");
        JSONObject info = ((JSONArray) ok(get("/quickreply/faqinfo/list"))).getJSONObject(0);
        assertEquals("怎么退货", info.getString("question"));
        assertEquals("售后", info.getString("typeName"));
    }

    @Test
    void deletingAGroupDeletesItsQuestions() throws Exception {
        int kept = addGroup("售前");
        int group = addGroup("售后");
        addQuestion(kept, "发什么快递");
        addQuestion(group, "怎么退货");
        addQuestion(group, "退款多久到账");
        // Deleting group 售后 removes it and both of its questions; group 售前 and its one question
        // remain.
        ok(delete("/quickreply/faqtype/delete/" + group));
        JSONObject all = (JSONObject) ok(get("/quickreply/faq/all"));
        assertEquals(1, all.getJSONArray("alltypes").size());
        assertEquals(1, all.getJSONArray("allinfos").size(), all.toJSONString());
        assertEquals("发什么快递", all.getJSONArray("allinfos").getJSONObject(0).getString("question"));
    }

    @Test
    void questionIsMovedToAnotherGroup() throws Exception {
        int from = addGroup("售前");
        int to = addGroup("售后");
        addQuestion(from, "怎么退货");
        // Only one question exists at this point, so queryForObject can read its id.
        int question = db.queryForObject("SELECT id FROM faq_info", Integer.class);
        // modifyType 2 sends the target group with the question listed under it, carrying that
        // group as typeid and orderkey 3; afterwards faq_info must hold the new typeid.
        ok(json(post("/quickreply/batchedit"), Map.of("modifyType", "2", "typeList", List.of(Map.of("id", to,
                "questions", List.of(Map.of("id", question, "typeid", to, "orderkey", 3)))))));
        assertEquals(to, db.queryForObject("SELECT typeid FROM faq_info WHERE id = ?", Integer.class, question));
        // A body without modifyType is refused with the modifyType message.
        assertEquals("modifyType不能为空", error(json(post("/quickreply/batchedit"), Map.of("typeList", List.of()))));
    }

    @Test
    void invalidInputIsRejected() throws Exception {
        // A 51-character question and a group name containing a hyphen are both refused as illegal
        // input. The id "x1" is refused as a bad group id, and editing question 999 fails because
        // no such question exists.
        assertEquals("非法输入", error(json(post("/quickreply/addfaq"), Map.of("question", "问".repeat(51), "answer", "a"))));
        assertEquals("非法输入", error(post("/quickreply/faqtype/add").param("name", "a-b")));
        assertEquals("faqtypeid不对", error(post("/quickreply/faqtype/add").param("name", "ab").param("id", "x1")));
        assertEquals("修改问题不存在", error(json(post("/quickreply/addfaq"), Map.of("id", 999, "question", "q", "answer", "a"))));
    }
}
