/*
 * Tests the API token endpoints. A known appKey gets a 32-hex-digit token for a user, cached in
 * Redis under API_USER_TOKEN_ID:<userId> for 300 seconds. The GET endpoint returns the cached
 * token. An unknown appKey gets an error code and nothing is cached.
 */
package com.garneno.im.api;

import com.garneno.im.core.common.error.CodeMsg;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** API user tokens, cached five minutes per user. */
class UserApiControllerTest extends ApiTestBase {

    @BeforeEach
    void forgetTokens() {
        // Removes cached tokens of users 7 and 8 so each test starts with none issued.
        redis.delete(List.of("API_USER_TOKEN_ID:7", "API_USER_TOKEN_ID:8"));
        // Maps appKey "k" to part BPC so "k" counts as an open application.
        objectRedis.opsForValue().set("k", BPC);
    }

    @Test
    void unknownAppKeyGetsNoToken() throws Exception {
        assertEquals(CodeMsg.APPLICATION_NO_OPEN.getCode(), call(get("/api/user/getUserToken").param("appKey", "nokey").param("userId", "7")).getIntValue("code"));
        // A refused request must not leave a token in the cache.
        assertNull(redis.opsForValue().get("API_USER_TOKEN_ID:7"));
    }

    @Test
    void tokenIsIssuedCachedAndReused() throws Exception {
        String token = (String) ok(json(post("/api/user/userToken"), Map.of("appKey", "k", "userId", 7)));
        assertTrue(token.matches("[0-9a-fA-F]{32}"), token);
        assertEquals(token, redis.opsForValue().get("API_USER_TOKEN_ID:7"));
        long ttl = redis.getExpire("API_USER_TOKEN_ID:7");
        // Allows up to ten seconds between issuing the token and reading its remaining time.
        assertTrue(ttl > 290 && ttl <= 300, "ttl " + ttl);
        assertEquals(token, ok(get("/api/user/getUserToken").param("appKey", "k").param("userId", "7")));
        // Tokens are per user: user 8 gets a different one.
        assertNotEquals(token, ok(get("/api/user/getUserToken").param("appKey", "k").param("userId", "8")));
    }
}
