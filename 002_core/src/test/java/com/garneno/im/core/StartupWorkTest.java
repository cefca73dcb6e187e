package com.garneno.im.core;

import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.service.impl.IllegalwordsServiceImpl;
import com.garneno.im.core.service.setting.ProvinceBorderPointService;
import com.garneno.im.core.util.TrackerServerPool;
import com.garneno.im.core.util.path.ScopeRequest;
import org.csource.fastdfs.TrackerServer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Jobs 58 and 59 in the default program (app.id jzt-im-core): start-up loads of forbidden words, the FastDFS pool, border polygons. */
class StartupWorkTest extends CoreTestBase {
    @Autowired
    private IllegalwordsServiceImpl illegalwordsService;
    @Autowired
    private ProvinceBorderPointService provinceBorderPointService;
    @Autowired
    private MongoTemplate mongo;

    @Test
    void startupLoadMasksOnlyActiveForbiddenWords() {
        redis.delete(RedisKeys.getDefaultKefuUserLineOfBusiness());
        db.update("DELETE FROM illegalwords");
        db.update("INSERT INTO illegalwords (business_part_code, words, status) VALUES ('S00009999', '坏词', 1), ('S00009999', '旧词', 2)");
        try {
            illegalwordsService.init();
            assertEquals("<p>这是**不是旧词</p>", illegalwordsService.get("S00009999", "<p>这是坏词不是旧词</p>"));
        } finally {
            db.update("DELETE FROM illegalwords");
            redis.delete(RedisKeys.getDefaultKefuUserLineOfBusiness());
        }
    }

    @Test
    void trackerPoolHandsOutAConnection() throws Exception {
        TrackerServer tracker = TrackerServerPool.borrowObject();
        assertNotNull(tracker);
        TrackerServerPool.returnObject(tracker);
    }

    @Test
    void borderPolygonsStayUnloadedOutsideTheWebClient() {
        ProvinceBorderPointWebClientTest.seedSquare(mongo);
        try {
            assertNull(provinceBorderPointService.getAreaCodeByPoint(new ScopeRequest(116.5, 39.5)));
            assertNull(provinceBorderPointService.getAreaCodeByPoint(new ScopeRequest(116.5, 39.5)));
        } finally {
            mongo.remove(new Query(), "provinceBorderPoint");
        }
    }
}
