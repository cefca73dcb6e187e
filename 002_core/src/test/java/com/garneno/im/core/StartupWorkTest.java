/*
 * Resets the illegalwords table and a Redis key, then inserts one word with status 1 and one with
 * status 2 under business code S00009999. It runs init and checks that get masks only the first
 * word; the finally block clears both again even if the assertion fails.
 */
package com.garneno.im.core;

import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.service.impl.IllegalwordsServiceImpl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The start-up load of forbidden words in the default program (app.id jzt-im-core). */
class StartupWorkTest extends CoreTestBase {
    @Autowired
    private IllegalwordsServiceImpl illegalwordsService;

    @Test
    void startupLoadMasksOnlyActiveForbiddenWords() {
        redis.delete(RedisKeys.getDefaultKefuUserLineOfBusiness());
        db.update("DELETE FROM illegalwords");
        db.update("INSERT INTO illegalwords (business_part_code, words, status) VALUES ('S00009999', '坏词', 1), ('S00009999', '旧词', 2)");
        try {
            illegalwordsService.init();
            // 坏词 comes back as **, while 旧词, stored with status 2, stays as written.
            assertEquals("<p>这是**不是旧词</p>", illegalwordsService.get("S00009999", "<p>这是坏词不是旧词</p>"));
        } finally {
            db.update("DELETE FROM illegalwords");
            redis.delete(RedisKeys.getDefaultKefuUserLineOfBusiness());
        }
    }
}
