/*
 * Setup shared by the dialog tests: dialog inserts a dialoginfo row with fixed channel, scene and
 * location columns, and column reads one integer column back. online writes an agent's status JSON
 * to Redis, and secondAgent creates agent two through the staff endpoint. clearDialogs runs before
 * and after every test and collects the matching dialog ids before deleting any rows. That order
 * matters because messages, operate logs, queue rows and Elasticsearch documents are removed by
 * those ids.
 */
package com.garneno.im.api;

import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.enums.DialogTypeEnum;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.core.RedisTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Query.query;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Dialog rows of customers 9100xx for the agent of ApiTestBase; removes them, their messages and Redis state around each test. */
abstract class DialogTestBase extends ApiTestBase {
    /**
     * Customer id of openDialog; it starts with MINE's uid prefix, so its rows are always cleaned.
     */
    protected static final String UID = "910001";
    /**
     * Matches rows by customer prefix or by id range; clearDialogs reuses the text as a query by
     * swapping DELETE for SELECT id.
     */
    private static final String MINE = "DELETE FROM dialoginfo WHERE uid LIKE '9100%' OR id BETWEEN 9100000 AND 9199999";

    @Autowired
    protected MongoTemplate mongo;
    @Autowired
    protected RestHighLevelClient es;
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    /**
     * Inserts a dialog created, started and accepted now. Its original type equals type, start
     * scene is 1, end scene is 0, and custom_name is built from a prefix and the uid. Returns the
     * given id.
     */
    protected long dialog(long id, String uid, int kefuId, DialogTypeEnum type, int whoclose) {
        db.update("INSERT INTO dialoginfo (id, business_part_code, uid, app_id, bind_app_id, channel_id, createtime, starttime, accepttime,"
                + " whoclose, kefuid, dialog_type, original_dialog_type, dialog_remove_state, dialog_start_scene, dialog_end_scene,"
                + " custom_name, allot_times, roll_out_flag, ipprovince, ipcity) VALUES (?, ?, ?, 1, 1, 1000, NOW(), NOW(), NOW(), ?, ?, ?, ?, 0, 1, 0, ?, 1, 0, '湖北', '武汉')",
                id, BPC, uid, whoclose, kefuId, type.getType(), type.getType(), "客户" + uid);
        return id;
    }

    /**
     * An open dialog of UID served by agent 1.
     */
    protected long openDialog(long id) {
        return dialog(id, UID, 1, DialogTypeEnum.ING, 0);
    }

    protected void online() {
        online(1);
    }

    /**
     * Writes a status JSON with status 1 under the agent's status key.
     */
    protected void online(int kefu) {
        redis.opsForValue().set(RedisKeys.getKefuUserStatus(kefu), "{\"changeReason\":1,\"kefuId\":" + kefu + ",\"operateTime\":\"2026-01-01 08:00:00\",\"status\":1}");
    }

    /** A second agent of the business part, made by /staff/saveOrUpdate (seed.sql makes its id 2). */
    protected int secondAgent() throws Exception {
        ok(json(post("/staff/saveOrUpdate"), Map.of("username", "kefu2", "name", "客服乙", "nickname", "小乙", "code", "E2", "role", 1, "servicecount", 5, "state", 0, "oaid", "2")));
        return db.queryForObject("SELECT id FROM user_kefu WHERE username = 'kefu2'", Integer.class);
    }

    /**
     * name is pasted into the SQL, so it must be a dialoginfo column name; a NULL value comes back
     * as null.
     */
    protected Integer column(long id, String name) {
        return db.queryForObject("SELECT " + name + " FROM dialoginfo WHERE id = ?", Integer.class, id);
    }

    @BeforeEach
    @AfterEach
    void clearDialogs() throws IOException {
        // Ids are read first because the deletes below are keyed by them; MINE becomes SELECT id
        // FROM dialoginfo WHERE with the same condition.
        List<Long> ids = db.queryForList(MINE.replace("DELETE", "SELECT id"), Long.class);
        mongo.remove(query(where("dialogId").in(ids)), "messageLog");
        List<String> keys = new ArrayList<>();
        for (Long id : ids) {
            keys.add(RedisKeys.getDialogInfoKey(id));
            keys.add(RedisKeys.getDialogMsgKefuReadSet(id));
            db.update("DELETE FROM dialog_operate_log WHERE dialog_id = ?", id);
            db.update("DELETE FROM im_dialog_queue WHERE dialog_id = ?", id);
            es.delete(new DeleteRequest("dialog", String.valueOf(id)), RequestOptions.DEFAULT);
        }
        // Agents 1 and 2 cover the seeded agent and the one secondAgent creates.
        for (int kefu = 1; kefu <= 2; kefu++) {
            keys.add(RedisKeys.getKefuUserStatus(kefu));
            // One dialog set per dialog type.
            for (DialogTypeEnum t : DialogTypeEnum.values()) {
                keys.add(RedisKeys.getKefuDialogSet(kefu, t.getType()));
            }
            keys.add(RedisKeys.getKefuReadMessageSet(kefu));
            keys.add(RedisKeys.getKefuReadMessageCurrentReadList(kefu));
            keys.add(RedisKeys.getKefuReadMessageVersion(kefu));
            keys.add(RedisKeys.getDialogKefuPageId(kefu));
            keys.add(RedisKeys.getKefuCurrentDialogKey(kefu, BPC));
        }
        redis.delete(keys);
        // The queue keys are deleted through the Object-typed template, so that template's own
        // serializer is applied to the keys.
        redisTemplate.delete(List.<Object>of(RedisKeys.getDialogQueueSet(BPC), RedisKeys.getDialogQueueSize(BPC)));
        // The rows go last, once their ids have served the deletes above.
        db.update(MINE);
    }
}
