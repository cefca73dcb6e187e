/*
 * Drives the FAQ link endpoints through MockMvc against a real database, and each test starts from
 * an empty faq_link table. Links are created and changed through /link/edit, where an id in the
 * body makes the call an update. They are found through the ajax search helper, paged through
 * /link/list and removed through /link/delete. Rows for a business part other than the test's own
 * are inserted directly with SQL, to check that edits, deletes and searches stay inside the test's
 * part. The last test drives the knowledge search record service directly and checks that a
 * recorded keyword shows up among the daily hot keywords.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.constants.KnowledgeConstant;
import com.garneno.im.core.service.knowledge.KnowledgeSearchRecordService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** FAQ links (list / edit / delete). */
class FaqlinkControllerTest extends ApiTestBase {

    @BeforeEach
    void clean() {
        // Wiping the table before each test lets exact counts such as three results hold whatever
        // earlier tests left behind.
        db.update("DELETE FROM faq_link");
    }

    /**
     * Posts a keyword search and casts the payload to an array. The tests pass limit 0 to get
     * every match and a positive number to cap the result, as searchIsLimited shows with 3 and 2.
     */
    private JSONArray search(String keyStr, int limit) throws Exception {
        return (JSONArray) ok(post("/link/ajax/list").param("keyStr", keyStr).param("limit", "" + limit));
    }

    @Test
    void linkIsAddedFoundEditedAndDeleted() throws Exception {
        // The description carries a script tag and single quotes, so the assertions below can
        // check that the script is stripped and the quotes come back escaped with a backslash.
        ok(json(post("/link/edit"), Map.of("title", "退货说明", "link", "http://a/return", "des", "<script>x()</script><p>七天'无理由'</p>")));
        JSONObject link = search("退货", 0).getJSONObject(0);
        assertEquals(BPC, link.getString("businessPartCode"));
        assertFalse(link.getString("des").contains("script"), link.getString("des"));
        assertTrue(link.getString("des").contains("七天\\'无理由\\'"), link.getString("des"));

        // Sending the existing id makes this an update. Afterwards the old title no longer
        // matches, so the search for the old keyword comes back empty.
        ok(json(post("/link/edit"), Map.of("id", link.getIntValue("id"), "title", "换货说明", "link", "http://a/swap", "des", "")));
        assertEquals(0, search("退货", 0).size());
        assertEquals("http://a/swap", search("换货", 0).getJSONObject(0).getString("link"));

        ok(post("/link/delete").param("linkId", link.getString("id")));
        // An empty keyword matches every link of the part, so an empty result shows the delete
        // took effect.
        assertEquals(0, search("", 0).size());
    }

    /**
     * Three links go in through the API for the test's part and one more row goes in by SQL under
     * 'OTHER'. The tests can then tell whether lists and searches see 3 rows or 4.
     */
    private void addThreeAndAnOther() throws Exception {
        for (int i = 1; i <= 3; i++) {
            ok(json(post("/link/edit"), Map.of("title", "链接" + i, "link", "http://a/" + i, "des", "d")));
        }
        db.update("INSERT INTO faq_link (business_part_code, title, link, des, create_time) VALUES ('OTHER', '链接9', 'http://b', 'd', NOW())");
    }

    @Test
    void anotherBusinessPartsLinkIsNotEditedOrDeleted() throws Exception {
        addThreeAndAnOther();
        int id = db.queryForObject("SELECT id FROM faq_link WHERE business_part_code = 'OTHER'", Integer.class);
        // The edit and the delete are both sent with the other part's id; the query below then
        // shows that part still holds exactly its original title.
        ok(json(post("/link/edit"), Map.of("id", id, "title", "改", "link", "http://c", "des", "")));
        ok(post("/link/delete").param("linkId", "" + id));
        assertEquals(List.of("链接9"), db.queryForList("SELECT title FROM faq_link WHERE business_part_code = 'OTHER'", String.class));
    }

    @Test
    void searchIsLimited() throws Exception {
        addThreeAndAnOther();
        // The 'OTHER' row also matches the keyword, but only the test part's three links come
        // back; limit 2 then trims that to two.
        assertEquals(3, search("链接", 0).size());
        assertEquals(2, search("链接", 2).size());
    }

    @Test
    void listIsPaged() throws Exception {
        addThreeAndAnOther();
        // With 3 rows and a page size of 2, page 2 holds just the third row, while total still
        // counts all 3.
        JSONObject page = (JSONObject) ok(get("/link/list").param("size", "2").param("page", "2"));
        assertEquals(3, page.getIntValue("total"));
        assertEquals(1, page.getJSONArray("datas").size());
    }

    @Test
    void listIsFilteredByTitle() throws Exception {
        addThreeAndAnOther();
        JSONObject page = (JSONObject) ok(get("/link/list").param("title", "链接2"));
        assertEquals(1, page.getIntValue("total"));
        assertEquals("http://a/2", page.getJSONArray("datas").getJSONObject(0).getString("link"));
    }

    @Test
    void titleAndLinkAreRequired() throws Exception {
        assertEquals("名称不能为空", error(json(post("/link/edit"), Map.of("link", "http://a", "des", "d"))));
        assertEquals("链接不能为空", error(json(post("/link/edit"), Map.of("title", "t", "des", "d"))));
        assertEquals(0, search("", 0).size());
    }

    @Test
    void aRecordedKeywordIsFoundByTheHotKeywordCount(@Autowired KnowledgeSearchRecordService records) {
        // The keyword's old records and the daily entry in the Redis hot-keyword hash are removed
        // first, so the hot list is rebuilt from this test's single record.
        db.update("DELETE FROM im_knowledge_search_record WHERE keyword = '热搜词'");
        redis.opsForHash().delete(KnowledgeConstant.getHotKeywordKey(), KnowledgeSearchRecordService.TYPE_DAY);
        records.recordKeyword("热搜词", "oa1");
        // Computes the daily hot keywords from records since a cutoff one day back, formatted as
        // yyyy-MM-dd HH:mm:ss; the record made just before falls inside that window.
        records.computeHotKeywords(KnowledgeSearchRecordService.TYPE_DAY, LocalDateTime.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        Object hot = records.getHotKeywords().get(KnowledgeSearchRecordService.TYPE_DAY);
        assertTrue(String.valueOf(hot).contains("热搜词"), String.valueOf(hot));
        db.update("DELETE FROM im_knowledge_search_record WHERE keyword = '热搜词'");
    }
}
