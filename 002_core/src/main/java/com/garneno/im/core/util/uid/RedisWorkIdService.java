/*
 * Hands out numeric IDs from Redis counters: sequential IDs per type that begin after 1000, and a
 * machine work ID in 0..1023 keyed by port and type.
 */
package com.garneno.im.core.util.uid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 基于Redis的分部署式下的唯一ID服务
 **/
@Component
public class RedisWorkIdService {
    public static String AUTO_INCREASE_KEY_PREFIX = "IM:ID:AUTOINCREASE";
    public static String WORK_ID_KEY_PREFIX = "IM:ID:WORKID";
    /*IM基本服务自动递增ID开始id*/
    private final static int DEFAULT_ID = 1000;
    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * 自增ID服务
     * @param type
     * @return
     */
    public long increment(String type){
        String key = AUTO_INCREASE_KEY_PREFIX+":"+type;
        // Seeds a missing counter with 1000, so the first ID returned is 1001; setIfAbsent stops a
        // concurrent caller from resetting a counter another instance already advanced.
        if (!redisTemplate.hasKey(key)){
            redisTemplate.opsForValue().setIfAbsent(key,String.valueOf(DEFAULT_ID));
        }
        long val = redisTemplate.opsForValue().increment(key,1);
        return val;
    }

    /**
     * 从redis中获取IMServer机器ID
     * @param type  区域标识
     * @param port 机器端口，同一个机器不能相同
     * @return
     */
    public Integer getWorkId(String port, String type){
        String key = WORK_ID_KEY_PREFIX+":_"+port+"_"+type;
        // Each call advances the counter for this port and type, and the modulo folds it into
        // 0..1023, so a count of 1025 gives 1.
        Long val =  redisTemplate.opsForValue().increment(key)%1024;
        return val.intValue();
    }
}
