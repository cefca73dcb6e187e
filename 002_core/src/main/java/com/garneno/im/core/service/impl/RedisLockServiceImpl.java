/*
 * Implements a Redis-based distributed lock in two styles: plain set-if-absent and scripted
 * release calls keyed by a caller-supplied client id, and a token-based lock returned as an
 * AutoReleaseLock whose close body deletes the key. tryLock generates a random token, writes it
 * with sexNx (SET NX PX on the native Lettuce or Jedis connection), and after a transport error
 * reads the key back through get to decide ownership. Releasing, whether through close or through
 * delete, always goes through releaseLock's compare-and-delete script. tryLockAndRun wraps
 * acquire, run and close.
 */
package com.garneno.im.core.service.impl;

import com.garneno.im.core.service.RedisLockService;
import com.garneno.im.core.util.AutoReleaseLock;

import io.lettuce.core.SetArgs;
import io.lettuce.core.api.async.RedisAsyncCommands;
import io.lettuce.core.api.sync.RedisCommands;
import io.lettuce.core.cluster.api.async.RedisAdvancedClusterAsyncCommands;
import io.lettuce.core.cluster.api.sync.RedisAdvancedClusterCommands;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.types.Expiration;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

import redis.clients.jedis.commands.JedisCommands;
import redis.clients.jedis.params.SetParams;

@Service
public class RedisLockServiceImpl implements RedisLockService {
	private static final Logger log = LoggerFactory.getLogger(RedisLockServiceImpl.class);
	/**
	 * The release script returns the number of keys it deleted, so 1 means this client held the
	 * lock and removed it.
	 */
	private static final Long RELEASE_SUCCESS = 1L;
	private static final String LOCK_SUCCESS = "OK";
	private static final String SET_IF_NOT_EXIST = "NX";
	private static final String SET_WITH_EXPIRE_TIME = "EX";
	/**
	 * 单节点集群
	 */
	private static final String RELEASE_LOCK_SCRIPT = "if redis.call('get', KEYS[1]) == ARGV[1] "
			+ "then return redis.call('del', KEYS[1]) " + "else return 0 end";

	@Autowired
	private StringRedisTemplate redisTemplate;

	@Override
	public Boolean tryLock(String lockKey, String clientId, long seconds) {
		// SET with NX and EX succeeds only when the key is absent.
		return redisTemplate.opsForValue().setIfAbsent(lockKey, clientId, seconds, TimeUnit.SECONDS);
	}

	@Override
	public Boolean releaseLock(String lockKey, String clientId) {
		// The Lua script runs atomically in Redis, so no other client's SET can slip in between
		// the get-compare and the del; it returns 1 when the key held clientId and was deleted,
		// otherwise 0.
		Long result = redisTemplate.execute(new DefaultRedisScript<>(RELEASE_LOCK_SCRIPT, Long.class),
				Collections.singletonList(lockKey), clientId);
		// Example: key holds "abc", clientId "abc" gives 1 and true; clientId "xyz" or an absent
		// key gives 0 and false.
		return RELEASE_SUCCESS.equals(result);
	}

	/**
	 * 获取分布式锁
	 *
	 * @param key 锁的key
	 * @param timeout 锁过期时长
	 * @param timeUnit 时间单位
	 * @return 返回锁对象，如果为null则视为未获取到锁
	 */
	@Override
	public AutoReleaseLock tryLock(String key, long timeout, TimeUnit timeUnit) {
		// A fresh random token per call marks this caller as holder; both release and the
		// post-error inquiry compare the stored value against it.
		String uuid = UUID.randomUUID().toString();

		// The deadline is measured from this call, before SET is sent. Example: timeout 30 with
		// SECONDS gives now + 30000 ms, after which close no longer tries to delete.
		long expireTime = System.currentTimeMillis() + timeUnit.toMillis(timeout);
		// This lambda becomes the lock's close body. It makes up to three delete attempts and
		// stops at the first one that throws no exception.
		AutoReleaseLock lock = () -> {
			// 最多尝试删除三次
			int unlockCount = 0;
			while (unlockCount++ < 3) {
				// 如果已经超过过期时间，就没必要再尝试删除锁了，因为它已经过期了。
				if (System.currentTimeMillis() >= expireTime) {
					return;
				}

				boolean flag = delete(key, uuid);
				if (flag) {
					return;
				} else {
					// A retry happens only when releaseLock threw. A release that ran but found
					// another owner's value still counts as done.
					log.warn("[tryLock]:delete redis lock fail key:{},unlockCount:{}", key, unlockCount);
				}
			}
		};

		// At most three SET attempts. Only a "fail" result whose three inquiries all come back
		// empty reaches the next attempt; any other non-OK result returns null at once.
		int lockCount = 0;
		while (lockCount++ < 3) {
			// sexNx yields "OK" when the key was set, null when it already existed, "ERROR" for an
			// unsupported connection type, and "fail" when the call threw.
			String lockResult = sexNx(key, uuid, timeout, timeUnit);
			if (LOCK_SUCCESS.equals(lockResult)) {
				if (log.isDebugEnabled())
					log.debug("[tryLock] [{} of {}] [{}] successfully get a lock. Key={}",
							lockCount, 3, uuid, key);
				// 获取锁成功。然后开始执行任务
				return lock;
			} else if ("fail".equals(lockResult)) {
				//调用redis失败,未取得锁
				log.info("[tryLock] [{} of {}] [{}] cache access failed during get lock, will inquiry {} times. Key={}, msg={}",
						lockCount, 3, uuid, 3, key, lockResult);
				//轮询访问redis
				int inquiryCount = 0;
				// After a transport error the SET may or may not have been applied, so the stored
				// value decides: our uuid means we own the lock, any other value means someone
				// else does, and an empty result (get also returns null on error) means inquire
				// again.
				while (inquiryCount++ < 3) {
					String inquiryResult = get(key);
					if (!StringUtils.isEmpty(inquiryResult)) {
						if (uuid.equals(inquiryResult)) {
							if (log.isDebugEnabled())
								log.debug("[tryLock] [{} of {}] [{}] successfully get a lock after inquiry. Key={}",
										inquiryCount, 3, uuid, key);
							return lock;
						} else {
							if (log.isDebugEnabled())
								log.debug("[tryLock] [{} of {}] [{}] not the owner of the lock, return null. Key={}",
										inquiryCount, 3, uuid, key);
							return null;//其他人持有该锁
						}
					} else {
						//查询失败
						log.info("[tryLock] [{} of {}] [{}] inquiry failed. Key={}, msg={}",
								inquiryCount, 3, uuid, key, inquiryResult);
					}
				}
			} else {
				//已经被其他人加锁
				if (log.isDebugEnabled())
					log.debug("[tryLock] [{} of {}] [{}] others holds the lock, return null. Key={}",
							lockCount, 3, uuid, key);
				// Reached for null (key already present) and for "ERROR" (unsupported native
				// connection).
				return null;
			}
		}

		// Reached only after three "fail" rounds in which all nine inquiries came back empty.
		return null;
	}

	/**
	 * 尝试加锁并执行任务
	 *
	 * @param key 锁对应的key
	 * @param expire 锁的过期时间
	 * @param timeUnit 时间单位
	 * @param action 有锁时需要执行的逻辑
	 * @return 如果加锁成功、执行成功，则返回true；否则返回false
	 */
	@Override
	public boolean tryLockAndRun(String key, long expire, TimeUnit timeUnit, Runnable action) {
		// When the lock is not obtained, the action never runs and false is returned.
		AutoReleaseLock lock = tryLock(key, expire, timeUnit);
		Throwable primaryError = null;
		try {
			if (lock != null) {
				action.run();
				return true;
			}
			return false;
		} catch (Throwable error) {
			// Remembering the error lets the finally block attach a close failure as suppressed,
			// so the action's own exception propagates unchanged.
			primaryError = error;
			throw error;
		} finally {
			if (lock != null) {
				if (primaryError != null) {
					try {
						lock.close();
					} catch (Throwable suppressed) {
						primaryError.addSuppressed(suppressed);
					}
				} else {
					lock.close();
				}
			}
		}
	}

	/**
	 * 设置缓存值，redis 操作见方法内
	 *
	 * @param key 若key已经存在，则不操作
	 * @param timeout redis key存在时长
	 * @return 成功时返回OK，key已经存在时返回null，连接类型不支持时返回"ERROR"，redis调用错误时返回"fail"
	 */

	private String sexNx(String key, String value, long timeout, TimeUnit timeUnit) {
		try {
			return redisTemplate.execute((RedisCallback<String>) connection -> {

				// Expiration normalises the unit to milliseconds for PX. Example: 5 SECONDS
				// becomes px(5000).
				Expiration expiration = Expiration.from(timeout, timeUnit);

				Object jedisConnection = connection.getNativeConnection();
				// The template's key serializer encodes both key and value, so the bytes match
				// what opsForValue get later decodes.
				RedisSerializer<String> stringRedisSerializer = (RedisSerializer<String>) redisTemplate.getKeySerializer();
				byte[] keyByte = stringRedisSerializer.serialize(key);
				byte[] valueByte = stringRedisSerializer.serialize(value);
				// Branches on the native client: Lettuce standalone, Lettuce cluster, then Jedis.
				// Each issues a synchronous SET NX PX that returns "OK" or null when the key
				// exists.
				if (jedisConnection instanceof RedisAsyncCommands) {
					RedisAsyncCommands conn = (RedisAsyncCommands) jedisConnection;
					RedisCommands commands = conn.getStatefulConnection().sync();

					return commands.set(keyByte, valueByte, SetArgs.Builder.nx().px(expiration.getExpirationTimeInMilliseconds()));
				} else if (jedisConnection instanceof RedisAdvancedClusterAsyncCommands) {
					RedisAdvancedClusterAsyncCommands conn = (RedisAdvancedClusterAsyncCommands) jedisConnection;
					RedisAdvancedClusterCommands commands = conn.getStatefulConnection().sync();

					return commands.set(keyByte, valueByte, SetArgs.Builder.nx().px(expiration.getExpirationTimeInMilliseconds()));
				} else if (jedisConnection instanceof JedisCommands) {

					JedisCommands jedis = (JedisCommands) jedisConnection;

					return jedis.set(new String(keyByte), new String(valueByte),
							SetParams.setParams().nx().px(expiration.getExpirationTimeInMilliseconds()));

				} else {
					// Any other native connection type yields "ERROR", which tryLock treats as not
					// acquired.
					return "ERROR";
				}
			});
		} catch (Exception e) {
			log.error("sexNx", e);
			// "fail" tells tryLock the outcome is unknown and triggers the inquiry loop.
			return "fail";
		}
	}

	private String get(final String key) {
		try {
			return redisTemplate.opsForValue().get(key);
		} catch (Exception e) {
			log.error("get", e);
			// Returning null on error makes a failed read look like an absent key to the inquiry
			// loop.
			return null;
		}
	}

	private boolean delete(final String key, final String value) {
		try {
			// Removes the key only while it still holds value. True only means no exception was thrown.
			releaseLock(key, value);
			return true;
		} catch (Exception e) {
			log.error("RedisLockService.delete", e);
			return false;
		}
	}

}
