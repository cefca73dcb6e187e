/*
 * Keeps captcha codes and a request-time marker in Redis, each under a key prefix plus the
 * caller's id. generateVerificationImg draws a code and an image, stores the code for 3 * 30 = 90
 * seconds and returns the image bytes. validate later reads and deletes that code, so each code
 * can be checked once. setRequestTime, checkRequestTime and clearRequestTime manage a flag holding
 * "1" that lives 3 * 60 = 180 seconds. Redis errors are logged and swallowed: failed reads count
 * as absent and failed writes are lost.
 */
package com.garneno.im.core.service.impl;

import com.garneno.im.core.service.VerificationCodeService;
import com.garneno.im.core.util.VerificationCoder;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class VerificationCodeServiceImpl implements VerificationCodeService {

    private static Logger logger = LoggerFactory.getLogger(VerificationCodeServiceImpl.class);

    /**
     * 验证码高度
     */
    public static final int IMG_HEIGHT = 32;

    /**
     * 验证码的字符个数
     */
    public static final int CODE_COUNT = 2;

    /**
     * 多次请求的时间间隔 TTL
     */
    public static final int REQUEST_TIME_EXPIRE_TIME = 3 * 60;

    /**
     * 验证码过期时间 TTL
     */
    public static final int VERIFICATION_CODE_EXPIRE_TIME = 3 * 30;

    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;


    @Override
    public boolean validate(String validateId, String validateValue) {
        // The code is deleted before the comparison, whether or not it matches, so a wrong guess
        // also uses it up and a new image must be generated.
        String value = getVerificationCode(validateId);
        clearVerificationCode(validateId);
        // A null value always fails; this covers a code that was never set, one that expired after
        // 90 seconds, and a Redis read error.
        if (value != null && value.equals(validateValue)) {
            return true;
        }
        return false;
    }

    @Override
    public byte[] generateVerificationImg(String id) {
        Object[] verificationInfo = VerificationCoder.verificationCodeAndImg(IMG_HEIGHT, CODE_COUNT);
        String codes = (String) verificationInfo[0];//验证码
        byte[] imgBytes = (byte[]) verificationInfo[1];//验证码图片
        // Only the code text is kept on the server, under verificationcode:<id>. A second call
        // with the same id overwrites the earlier code and restarts its 90 seconds.
        setVerificationCode(id, codes);
        return imgBytes;
    }

    @Override
    public boolean checkRequestTime(String uniqueKey) {

        String key = "userlastlogintime:" + uniqueKey;
        if (logger.isDebugEnabled()) {
            logger.debug("checkRequestTime：{}", key);
        }
        try {
            String value = (String) redisTemplate.opsForValue().get(key);
            logger.info("checkRequestTime:value:" + value);
            // Returns true only when the key exists and holds "1". For example, after
            // setRequestTime("a") it stays true for 180 seconds or until clearRequestTime("a")
            // runs.
            if (value == null || !value.equals("1")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            logger.error("", e);
            // Any Redis failure reads as no recent request.
            return false;
        }
    }

    @Override
    public void setRequestTime(String uniqueKey) {
        String key = "userlastlogintime:" + uniqueKey;
        try {
            redisTemplate.opsForValue().set(key, "1", REQUEST_TIME_EXPIRE_TIME, TimeUnit.SECONDS);
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    @Override
    public void clearRequestTime(String uniqueKey) {
        String key = "userlastlogintime:" + uniqueKey;
        try {
            redisTemplate.delete(key);
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    /**
     * 保存验证码
     */
    private void setVerificationCode(String id, String codes) {
        String key = "verificationcode:" + id;
        try {
            redisTemplate.opsForValue().set(key, codes, VERIFICATION_CODE_EXPIRE_TIME, TimeUnit.SECONDS);
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    /**
     * 获取验证码
     */
    private String getVerificationCode(String id) {
        String key = "verificationcode:" + id;
        try {
            return (String) redisTemplate.opsForValue().get(key);
        } catch (Exception e) {
            logger.error("", e);
        }
        return null;
    }

    /**
     * 清除验证码
     */
    private void clearVerificationCode(String id) {
        String key = "verificationcode:" + id;
        try {
            redisTemplate.delete(key);
        } catch (Exception e) {
            logger.error("", e);
        }
    }
}
