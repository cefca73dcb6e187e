/*
 * Limits WebSocket reconnects per client with a fixed-window counter in Redis. Each canReconnect
 * call increments a key built from the client id, and the first increment starts a 60-second
 * expiry. Attempts past the fifth inside that window are refused until the key expires or
 * clearRetryConnTimes deletes it. The bean exists only when WebSocketCondition matches.
 */
package com.garneno.im.core.websocket;

import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.websocket.config.WebSocketCondition;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Component;

@Component
@Conditional(WebSocketCondition.class)
public class ConnectionManager {

    private static final Logger log = LoggerFactory.getLogger(ConnectionManager.class);

    /**
     * 最大重连次数
     */
    private static final int MAX_RECONNECTS = 5;

    /**
     * 设置有效时间窗口（以秒为单位）
     */
    private static final long TIME_WINDOW = 60;

    /**
     * 重连key
     */
    public static final String RECONNECT = "reconnect:";

    @Autowired
    private RedisUtils redisUtils;

    /**
     * 是否可以重连
     *
     * @param clientId 客户端id
     * @return boolean true 可以重连
     */
    public boolean canReconnect(String clientId) {
        log.info("[ws连接重试组件]唯一键clientId:{}", clientId);
        String key = RECONNECT + clientId;
        long incrementCount = redisUtils.incr(key, 1);
        // Only the first hit sets the expiry, so the window runs from the first attempt and later
        // attempts never extend it.
        if (incrementCount == 1) {
            //时间窗口内的首次连接，设置key过期时间即可
            redisUtils.expire(key, TIME_WINDOW, TimeUnit.SECONDS);
            log.info("[ws连接重试组件]首次连接成功");
            return true;
        } else if (incrementCount <= MAX_RECONNECTS) {
            //未达到最大重连次数，返回true
            log.info("[ws连接重试组件]当前已重试次数达到:{}", incrementCount);
            return true;
        } else {
            //这里表示已经超过允许的最大重连次数，无需刷新过期时间
            log.warn("[ws连接重试组件]超过最大重连次数currentCount:{}", incrementCount);
            // Example: six attempts within 60 seconds return true for counts 1 to 5 and false for
            // the sixth.
            return false;
        }
    }

    /**
     * 清理重连次数
     *
     * @param clientId 客户端id
     */
    public void clearRetryConnTimes(String clientId) {
        String key = RECONNECT + clientId;
        // Deleting the key resets the count, so the next canReconnect starts a fresh window at 1.
        redisUtils.deleteString(key);
    }
}
