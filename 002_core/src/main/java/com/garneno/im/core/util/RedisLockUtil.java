package com.garneno.im.core.util;

import com.garneno.im.core.service.RedisLockService;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * 封装RedisLockService
 *
 */
@Component
public class RedisLockUtil {

    /**
     * Static, but filled by Spring through the instance setter below. Calls made before this bean
     * is created throw NullPointerException.
     */
    private static RedisLockService redisLockService;

    /**
     * 锁超时时间，3秒
     */
    public static final long DEFAULTREDISLOCKTIME = 3;
    /**
     * Owner value of lock(key), lockTimeOut(key, t) and unLock(key): one per thread, so a caller
     * whose lock has expired cannot release the lock another caller has taken since.
     */
    private static final ThreadLocal<String> DEFAULTREDISLOCKVALUE = ThreadLocal.withInitial(() -> UUID.randomUUID().toString());

    @Autowired
    public void setRedisLockService(RedisLockService rs) {
        redisLockService = rs;
    }

    public static Boolean lock(String key) {
        return lock(key,DEFAULTREDISLOCKVALUE.get(), DEFAULTREDISLOCKTIME);
    }

    public static Boolean lock(String key,String clientId) {
        return lock(key,clientId, DEFAULTREDISLOCKTIME);
    }

    private static Boolean lock(String key,String clientId, final long seconds) {
        // Spins with Thread.yield and no upper bound, so it returns only once the lock is held and
        // never returns false.
        while (!Boolean.TRUE.equals(tryLock(key, clientId, seconds))) {
            Thread.yield();
        }
        return true;
    }

    public static Boolean lockTimeOut(String key, final long timeOut) {
        return lockTimeOut(key,DEFAULTREDISLOCKVALUE.get(), DEFAULTREDISLOCKTIME, timeOut);
    }

    public static Boolean lockTimeOut(String key,String clientId, final long timeOut) {
        return lockTimeOut(key,clientId, DEFAULTREDISLOCKTIME, timeOut);
    }

    private static Boolean lockTimeOut(String key,String clientId, final long seconds, final long timeOut) {

        // A timeout of zero or less waits forever.
        if (timeOut <= 0) {
            return lock(key,clientId, seconds);
        }
        // timeOut is in milliseconds, while the lock expiry is in seconds.
        final long overTime = System.currentTimeMillis() + timeOut;

        while (!Boolean.TRUE.equals(tryLock(key, clientId, seconds))) {
            // A failed attempt made after the deadline gives false. An attempt that succeeds late
            // still returns true.
            if (overTime < System.currentTimeMillis()) {
                return false;
            }

            Thread.yield();
        }
        return true;
    }

    /**
     * 尝试加锁
     * 
     * @param lockKey
     * @return
     */
    public static Boolean tryLock(String lockKey,String clientId) {
        return tryLock(lockKey, clientId,DEFAULTREDISLOCKTIME);
    }

    /**
     * 尝试加锁
     * 
     * @param lockKey
     * @return
     */
    public static Boolean tryLock(String lockKey,String clientId, final long seconds) {
        return redisLockService.tryLock(lockKey, clientId,seconds);
    }

    public static Boolean unLock(String lockKey) {
        // Releases with this thread's value, matching lock(key) and lockTimeOut(key, t) on the same
        // thread. Locks taken with a custom clientId need unLock(key, clientId).
        return redisLockService.releaseLock(lockKey, DEFAULTREDISLOCKVALUE.get());
    }

    public static Boolean unLock(String lockKey, String clientId) {
        return redisLockService.releaseLock(lockKey, clientId);
    }
}
