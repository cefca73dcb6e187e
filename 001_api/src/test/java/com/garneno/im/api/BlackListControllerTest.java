/*
 * Adds, edits, lists and removes black-list entries through /blackList as the seeded agent,
 * checking the results directly in im_black_list. The visitor helpers build the request body, with
 * user u100 on channel 1000 as the default. Entries of another business part must stay untouched.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** The visitor black list. */
class BlackListControllerTest extends ApiTestBase {

    private static Map<String, Object> visitor(int hours) {
        return visitor("u100", hours, 1000);
    }

    /**
     * timeLimit is in hours, as the span between start_time and end_time shows.
     */
    private static Map<String, Object> visitor(String user, int hours, int channel) {
        return Map.of("userid", user, "userName", "访客", "timeLimit", hours, "remark", "骚扰", "channelId", channel);
    }

    @Test
    void visitorIsListedOnceUntilRemoved() throws Exception {
        ok(json(post("/blackList/add"), visitor(24)));
        Map<String, Object> row = db.queryForMap("SELECT id, start_time, end_time FROM im_black_list WHERE userid = 'u100'");
        // A timeLimit of 24 gives an end_time exactly 24 hours after start_time.
        assertEquals(Duration.ofHours(24), Duration.between((LocalDateTime) row.get("start_time"), (LocalDateTime) row.get("end_time")));
        // A visitor already listed can't be added again.
        assertEquals("访客已添加黑名单，请勿重复提交！", error(json(post("/blackList/add"), visitor(24))));

        // Deletion takes a JSON list of ids; afterwards the same visitor can be added again.
        ok(json(delete("/blackList/delete"), List.of(row.get("id"))));
        ok(json(post("/blackList/add"), visitor(0)));
        // A timeLimit of 0 stores the far-future end year this query expects, on the undeleted
        // row.
        assertEquals(2099, db.queryForObject("SELECT YEAR(end_time) FROM im_black_list WHERE userid = 'u100' AND deleted = 0", Integer.class));
    }

    @Test
    void anotherBusinessPartsEntryIsNotEditedOrRemoved() throws Exception {
        // The entry of business part OTHER is inserted directly, bypassing the endpoint.
        db.update("INSERT INTO im_black_list (business_part_code, app_id, channel_id, userid, user_name, time_limit) VALUES ('OTHER', 1, 1000, 'u9', '访客', 0)");
        Map<String, Object> edit = new HashMap<>(visitor("u9", 24, 1000));
        edit.put("id", db.queryForObject("SELECT id FROM im_black_list WHERE userid = 'u9'", Integer.class));
        // The edit is refused with the generic error.
        assertEquals("添加黑名单 异常", error(json(post("/blackList/edit"), edit)));
        // The delete answers success.
        ok(json(delete("/blackList/delete"), List.of(edit.get("id"))));
        // The row still has part OTHER, limit 0 and deleted 0.
        assertEquals("OTHER,0,0", db.queryForObject("SELECT CONCAT_WS(',', business_part_code, time_limit, deleted) FROM im_black_list WHERE userid = 'u9'", String.class));
    }

    /** The list shows the channel asked for. */
    @Test
    void listIsPagedOverThePcChannelAndEdited() throws Exception {
        ok(json(post("/blackList/add"), visitor("u1", 1, 1000)));
        ok(json(post("/blackList/add"), visitor("u2", 1, 1000)));
        ok(json(post("/blackList/add"), visitor("u3", 1, 2000)));
        // The channel filter finds only the one entry on channel 2000.
        assertEquals(1, ((JSONObject) ok(get("/blackList/listByPage").param("channelId", "2000"))).getIntValue("total"));
        // Page 2 of size 1 on channel 1000 still reports a total of 2 and shows one entry.
        JSONObject page2 = (JSONObject) ok(get("/blackList/listByPage").param("size", "1").param("page", "2").param("channelId", "1000"));
        assertEquals(2, page2.getIntValue("total"));
        JSONObject first = page2.getJSONArray("datas").getJSONObject(0);
        assertEquals(1000, first.getIntValue("channelId"));

        Map<String, Object> edit = new HashMap<>(visitor(first.getString("userid"), 0, 1000));
        edit.put("id", first.getIntValue("id"));
        // Editing with timeLimit 0 moves the end year forward.
        ok(json(post("/blackList/edit"), edit));
        assertEquals(2099, db.queryForObject("SELECT YEAR(end_time) FROM im_black_list WHERE id = ?", Integer.class, edit.get("id")));
        // The row count stays at 3, so the edit updates the row rather than inserting one.
        assertEquals(3, db.queryForObject("SELECT COUNT(*) FROM im_black_list", Integer.class));
    }

    @Test
    void dialogBlackListingNeedsADialogAndChannelsAreListed() throws Exception {
        // addblack without a dialogId is refused.
        assertEquals("dialogId不能为空", error(json(post("/blackList/addblack"), Map.of("timeLimit", "1"))));
        JSONArray channels = (JSONArray) ok(get("/blackList/channelList"));
        // The first listed channel is 网页.
        assertEquals("网页", channels.getJSONObject(0).getString("channelName"));
    }
}
