/*
 * Static accessors for the current user, used by controllers and logging. Most return fixed
 * values: user id 1, nickname and user name customer, oaid "1", kefu id 1, and an in-memory
 * knowledge user. getUser is the one lookup; it asks IUserKefuService for oaid 1 and a fixed code.
 * The service sits in a static field filled by an @Autowired setter, so getUser throws
 * NullPointerException if called before Spring has created this bean.
 */
package com.garneno.im.api.common;

import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.service.IUserKefuService;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 获取当前登录用户信息
 */
@Component
public class UserInfoUtil {
    private static final Logger log = LoggerFactory.getLogger(UserInfoUtil.class);

    @Autowired
    StringRedisTemplate stringRedisTemplate;

    private static IUserKefuService userKefuService;

    @Autowired
    public void setIUserKefuService(IUserKefuService userKefuService){
        UserInfoUtil.userKefuService = userKefuService;
    }

    public static BigInteger getUserId(){
        return BigInteger.valueOf(1L);
    }

    public static String getNickname(){
        return "customer";
    }

    public static String getOaId(){
        return String.valueOf(1);
    }

    public static long getKefuId(){
        return 1L;
    }

    public static String getUserName(){
        return "customer";
    }

    public static UserKefu getUser(){
        return UserInfoUtil.userKefuService.getByOaid(String.valueOf(1), "S00009999");
    }

    /**
     * Reads the Redis value under the key RedisKeys builds from kefuId; the result is null when
     * that key is absent.
     */
    private String getDialogKefuPageId(int kefuId){
        String key = RedisKeys.getDialogKefuPageId(kefuId);
        return stringRedisTemplate.opsForValue().get(key);
    }

    public static UserKefu getKnowledgeUser(){
        UserKefu userKefu = new UserKefu();
        userKefu.setOaid("1");
        userKefu.setCode("E1");
        userKefu.setName("kefu");
        return userKefu;
    }

    public static String getKefuName(){
        return getNickname();
    }

    private UserInfoUtil() {


    }
}
