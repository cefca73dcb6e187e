package com.garneno.im.core.service;

import com.garneno.im.core.util.AutoReleaseLock;

import java.util.concurrent.TimeUnit;

/**
 * Two lock styles. tryLock and releaseLock both take the value, so callers must keep the value
 * they locked with. The TimeUnit variant returns an AutoReleaseLock.
 */
public interface RedisLockService {
    /**
     * 尝试获取锁
     *
     * @param key        锁的key
     * @param value      锁的value
     * @param expireTime 过期时间
     * @return 是否成功
     */
    Boolean tryLock(String key, String value, long expireTime);

    /**
     * 释放锁
     *
     * @param key   锁的key
     * @param value 锁的value
     * @return 是否成功
     */
    Boolean releaseLock(String key, String value);

    /**
     * 尝试获取锁并执行
     * @param lockKey       对应的key
     * @param expireTime 等待过期时间
     * @param unit 时间单位
     * @param runnable 执行方法
     * @return
     */
    boolean tryLockAndRun(String lockKey, long expireTime, TimeUnit unit, Runnable runnable);

    /**
     * 获取锁
     *
     * @param lockKey     对应的key
     * @param expireTime  等待过期时间
     * @param unit        结果的时间单位
     * @return 锁
     */
    AutoReleaseLock tryLock(String lockKey, long expireTime, TimeUnit unit);

}
