/*
 * Tests the forbidden-word endpoints and the filter service that reads the stored words. Each test
 * starts from an empty illegalwords table. Words are added, edited, toggled and deleted over HTTP,
 * then read back with SQL in id order. Status 1 marks an entry that the filter applies and status
 * 2 one it skips. The filter tests call IIllegalwordsService.get for the test's business part and
 * compare the masked text.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.service.IIllegalwordsService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.time.Duration;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Forbidden words (list / add / edit / enable / delete). */
class ForbiddenWordsContollerTest extends ApiTestBase {
    @Autowired
    private IIllegalwordsService illegalwordsService;

    @BeforeEach
    void clean() {
        db.update("DELETE FROM illegalwords");
    }

    /**
     * Reads every stored entry in id order, so comparing whole lists also shows that no extra row
     * was created.
     */
    private List<String> words() {
        return db.queryForList("SELECT words FROM illegalwords ORDER BY id", String.class);
    }

    @Test
    void wordsAreNormalisedEditedToggledAndDeleted() throws Exception {
        // Full-width and ASCII commas, blanks, an empty item and a repeat collapse to the single
        // entry '傻瓜,笨蛋'. The second add has the same words in another order and the third has only
        // separators; the list check shows neither adds a row.
        ok(post("/forbiddenwords/add").param("words", " 傻瓜，笨蛋,,傻瓜, "));
        ok(post("/forbiddenwords/add").param("words", "笨蛋,傻瓜"));
        ok(post("/forbiddenwords/add").param("words", " ，"));
        assertEquals(List.of("傻瓜,笨蛋"), words());
        // The single remaining row starts at status 1.
        int id = db.queryForObject("SELECT id FROM illegalwords", Integer.class);
        assertEquals(1, db.queryForObject("SELECT status FROM illegalwords", Integer.class));

        ok(post("/forbiddenwords/edit").param("id", "" + id).param("words", "混蛋"));
        ok(post("/forbiddenwords/edit/status").param("id", "" + id).param("status", "2"));
        assertEquals(List.of("混蛋"), words());
        assertEquals(2, db.queryForObject("SELECT status FROM illegalwords", Integer.class));

        ok(post("/forbiddenwords/delete").param("id", "" + id));
        assertEquals(List.of(), words());
    }

    @Test
    void anotherBusinessPartsWordIsNotEditedOrDeleted() throws Exception {
        db.update("INSERT INTO illegalwords (business_part_code, words, status) VALUES ('OTHER', '丁', 1)");
        String id = db.queryForObject("SELECT id FROM illegalwords", String.class);
        // Editing and toggling the other part's row both answer with an error. The delete answers
        // success, yet the final query shows the row unchanged and still present.
        error(post("/forbiddenwords/edit").param("id", id).param("words", "戊"));
        error(post("/forbiddenwords/edit/status").param("id", id).param("status", "2"));
        ok(post("/forbiddenwords/delete").param("id", id));
        assertEquals("OTHER,丁,1", db.queryForObject("SELECT CONCAT_WS(',', business_part_code, words, status) FROM illegalwords", String.class));
    }

    @Test
    void addedDisabledAndEnabledWordsTakeEffectAtOnce() throws Exception {
        // The Redis key is cleared first, so the filter calls below don't run on whatever it held
        // from earlier tests.
        redis.delete(RedisKeys.getDefaultKefuUserLineOfBusiness());
        ok(post("/forbiddenwords/add").param("words", "坏蛋"));
        ok(post("/forbiddenwords/add").param("words", "恶棍"));
        String id = db.queryForObject("SELECT id FROM illegalwords WHERE words = '坏蛋'", String.class);
        ok(post("/forbiddenwords/edit/status").param("id", id).param("status", "2"));
        // With 坏蛋 disabled, only 恶棍 is masked, one asterisk per character; enabling it again masks
        // both with no cache clearing in between.
        assertEquals("坏蛋和**", illegalwordsService.get(BPC, "坏蛋和恶棍"));
        ok(post("/forbiddenwords/edit/status").param("id", id).param("status", "1"));
        assertEquals("**和**", illegalwordsService.get(BPC, "坏蛋和恶棍"));
    }

    @Test
    void wordSplitByMarkupDoesNotHangTheFilter() throws Exception {
        redis.delete(RedisKeys.getDefaultKefuUserLineOfBusiness());
        ok(post("/forbiddenwords/add").param("words", "坏蛋"));
        // The word is split by tags; the call only has to return within 10 seconds, and its result
        // is not checked.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> illegalwordsService.get(BPC, "坏<b>蛋</b>"));
    }

    @Test
    void listPagesNewestFirstAndClampsToLastPage() throws Exception {
        for (String w : List.of("甲", "乙", "丙")) {
            ok(post("/forbiddenwords/add").param("words", w));
        }
        // The 'OTHER' row is a fourth row that the list must not count.
        db.update("INSERT INTO illegalwords (business_part_code, words, status) VALUES ('OTHER', '丁', 1)");
        // Page 9 of 2-row pages is past the end of 3 rows, so the list clamps to page 2, whose one
        // row is the oldest, 甲.
        JSONObject page = (JSONObject) ok(post("/forbiddenwords/list").param("page", "9").param("pageSize", "2"));
        assertEquals(3, page.getIntValue("total"));
        assertEquals(2, page.getIntValue("pageNum"));
        assertEquals("甲", page.getJSONArray("content").getJSONObject(0).getString("words"));
        page = (JSONObject) ok(post("/forbiddenwords/list").param("page", "1").param("pageSize", "2"));
        // Page 1 starts with the newest entry, 丙.
        assertEquals("丙", page.getJSONArray("content").getJSONObject(0).getString("words"));
    }
}
