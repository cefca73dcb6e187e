/*
 * Keeps two per-user Redis flags, each keyed by business part, user id and app id: one marks a
 * user as being in a dialog, the other marks a leave-message. A claim writes "1" with setIfAbsent
 * and a one-day expiry. Only the first claim succeeds until the key is deleted by the matching
 * remove method or expires. isUserInChatting reads only the dialog flag.
 */
package com.garneno.im.core.service.impl;

import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.service.IUserDialogService;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class UserDialogServiceImpl implements IUserDialogService {

    private static final Logger log = LoggerFactory.getLogger(UserDialogServiceImpl.class);

    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * 设置用户的会话标识
     * @param userId
     * @param appId
     * @return
     */
    @Override
    public boolean campOnUserDialogIntFlag(String businessPartCode, String userId, Integer appId) {
        // False means the key already exists, i.e. an earlier claim still holds the dialog slot
        // for this user and app.
        boolean userDialogIntFlag = updateUserDialogIntFlag(businessPartCode, userId, appId);
        log.info("campOnUserDialogIntFlag 预占后 userId:{} flag:{}", userId, userDialogIntFlag);
        if (!userDialogIntFlag) {
            log.warn("campOnUserDialogIntFlag 预占失败 userId:{} flag:{}", userId, userDialogIntFlag);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 设置用户的留言标识
     * @param userId
     * @param appId
     * @return
     */
    @Override
    public boolean campOnUserLeaveMessageIntFlag(String businessPartCode, String userId, Integer appId) {
        boolean userDialogIntFlag = updateUserLeaveMessageIntFlag(businessPartCode, userId, appId);
        // These log lines reuse the campOnUserDialogIntFlag text, so leave-message claims appear
        // under that name in the logs.
        log.info("campOnUserDialogIntFlag 预占后 userId:{} flag:{}", userId, userDialogIntFlag);
        if (!userDialogIntFlag) {
            log.warn("campOnUserDialogIntFlag 预占失败 userId:{} flag:{}", userId, userDialogIntFlag);
            return false;
        } else {
            return true;
        }
    }

    /**
     *  删除会话标志
     * @param userId
     * @param appId
     * @return
     */
    @Override
    public boolean removeUserDialogIntFlag(String businessPartCode, String userId, Integer appId) {
        String key = RedisKeys.getUserDialogIntFlag(businessPartCode,userId, appId);
        // The key is deleted whether or not it existed, so this always returns true.
        redisTemplate.delete(key);
        return true;
    }
    /**
     *  删除留言标志
     * @param userId
     * @param appId
     * @return
     */
    @Override
    public boolean removeUserLeaveMessageIntFlag(String businessPartCode, String userId, Integer appId) {
        String key = RedisKeys.getUserLeaveMessageIntFlag(businessPartCode,userId, appId);
        redisTemplate.delete(key);
        return true;
    }


    @Override
    public boolean isUserInChatting(String businessPartCode, String uid, Integer appId) {
        String key = RedisKeys.getUserDialogIntFlag(businessPartCode, uid,appId);
        // Any stored value counts as chatting; once the one-day expiry passes without a removal,
        // this returns false.
        Object flag = redisTemplate.opsForValue().get(key);
        return  flag != null;
    }

    /**
     * 占住用户接入位
     * @param userId
     * @param appId
     * @return
     */
    private Boolean updateUserDialogIntFlag(String businessPartCode, String userId, Integer appId) {
        String key = RedisKeys.getUserDialogIntFlag(businessPartCode,userId,appId);
        // Example: a user claimed but never released becomes claimable again one day later, when
        // the key expires.
        return redisTemplate.opsForValue().setIfAbsent(key, "1", 1L, TimeUnit.DAYS);
    }

    /**
     * 占住用户留言位
     * @param userId
     * @param appId
     * @return
     */
    private Boolean updateUserLeaveMessageIntFlag(String businessPartCode, String userId, Integer appId) {
        String key = RedisKeys.getUserLeaveMessageIntFlag(businessPartCode,userId,appId);
        return redisTemplate.opsForValue().setIfAbsent(key, "1", 1L, TimeUnit.DAYS);
    }
}
