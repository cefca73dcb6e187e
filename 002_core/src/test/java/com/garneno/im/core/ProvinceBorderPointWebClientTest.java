/*
 * Seeds the provinceBorderPoint collection with one square of border points, triggers the border
 * service's start-up runner by hand, and checks the area code it returns for a point inside the
 * square and for one outside it. After each test the collection is emptied and the impl's static
 * path2DMap is swapped for an empty map, so polygons loaded here don't reach later tests.
 */
package com.garneno.im.core;

import com.garneno.im.core.entity.setting.ProvinceBorderPoint;
import com.garneno.im.core.service.setting.ProvinceBorderPointService;
import com.garneno.im.core.service.setting.impl.ProvinceBorderPointServiceImpl;
import com.garneno.im.core.util.path.ScopeRequest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

import java.util.HashMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** In the web client (app.id jzt-im-web-client) the start-up runner loads the border polygons a point is looked up in. */
@TestPropertySource(properties = "app.id=jzt-im-web-client")
class ProvinceBorderPointWebClientTest extends CoreTestBase {
    @Autowired
    private ProvinceBorderPointService service;
    @Autowired
    private MongoTemplate mongo;

    static void seedSquare(MongoTemplate mongo) {
        mongo.remove(new Query(), "provinceBorderPoint");
        // Corners listed in order around a one-degree square from (116, 39) to (117, 40), all with
        // area code 110000.
        double[][] corners = {{116, 39}, {117, 39}, {117, 40}, {116, 40}};
        for (double[] corner : corners) {
            ProvinceBorderPoint point = new ProvinceBorderPoint();
            point.setAreaCode(110000);
            point.setProvinceName("北京");
            point.setScopeRequest(new ScopeRequest(corner[0], corner[1]));
            mongo.insert(point, "provinceBorderPoint");
        }
    }

    @AfterEach
    void clean() {
        mongo.remove(new Query(), "provinceBorderPoint");
        ReflectionTestUtils.setField(ProvinceBorderPointServiceImpl.class, "path2DMap", new HashMap<>());
    }

    @Test
    void runnerLoadsPolygonsThatAnswerPoints() throws Exception {
        seedSquare(mongo);
        ((CommandLineRunner) service).run();
        assertEquals(110000, service.getAreaCodeByPoint(new ScopeRequest(116.5, 39.5)));
        // 118.0 lies one degree east of the square's edge at 117, so no polygon holds the point
        // and the lookup gives null.
        assertNull(service.getAreaCodeByPoint(new ScopeRequest(118.0, 39.5)));
    }
}
