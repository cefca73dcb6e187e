/*
 * Thin Redis string store for poll-stop markers: it reads a value by key and writes a value whose
 * expiry in seconds comes from DateUtil.getSeconds().
 */
package com.garneno.im.core.service.impl;

import com.garneno.im.core.service.ImPollStopRedisService;
import com.garneno.im.core.util.DateUtil;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ImPollStopRedisServiceImpl implements ImPollStopRedisService {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;


    @Override
    public String getPollStopRedis(String key) {

        return stringRedisTemplate.opsForValue().get(key);
    }

    @Override
    public void savePollStopRedis(String key, String toJSONString) {
        // Each write replaces any earlier value under the key and resets its time-to-live.
        stringRedisTemplate.opsForValue().set(key,toJSONString, DateUtil.getSeconds(), TimeUnit.SECONDS);
    }
}
