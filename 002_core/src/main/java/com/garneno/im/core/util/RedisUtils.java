/*
 * Wraps Spring Redis templates for per-phone verification codes and for general key-value caching.
 * Each sent code is left-pushed onto a list keyed by scene and phone, and isMoreThan10,
 * isDiffTime, getCodeFromRedis and delCodeFromRedis all read that list or its index 0 entry. That
 * list expires at the end of the local day. The remaining methods are thin wrappers over value
 * operations, some using keys under PREFIX joined with an underscore. They use two templates:
 * redisTemplate for objects and stringRedisTemplate for plain strings.
 */
package com.garneno.im.core.util;

import cn.hutool.core.util.StrUtil;

import com.google.common.base.Joiner;
import com.garneno.im.core.config.RedisMsgConfiguration;
import com.garneno.im.core.enums.SceneTypeEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.model.dto.AuthCodeRedis;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisUtils {

    private static final Logger log = LoggerFactory.getLogger(RedisUtils.class);

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private RedisMsgConfiguration redisMsgConfiguration;

    /**
     * Keys built by the ...ByPrefix methods take the form PREFIX_key, so key "abc" becomes
     * "jzt_kf:jzt_kf_cache_abc".
     */
    public static final String PREFIX = "jzt_kf:jzt_kf_cache";

    /**
     * Expiry in seconds used by setByPrefix(key, value) and setString(key, value) when no ttl is
     * given.
     */
    private Long DEFAULT_TTL = 10L;

    /**
     * 校验超过10次
     *
     * @param scene
     * @param phone
     * @return
     */
    public Long isMoreThan10(Integer scene, String phone) {
        // Returns the list length, that is, how many codes were pushed for this scene and phone
        // since the key last expired; a missing key gives 0, and comparing against 10 is left to
        // the caller.
        String redisKey = SceneTypeEnum.getMessageTemplateCodeByScene(scene) + ":" + phone;
        return redisTemplate.opsForList().size(redisKey);
    }

    /**
     * 校验间隔是否大于设置的时长
     *
     * @param scene
     * @param phone
     * @return
     */

    public boolean isDiffTime(Integer scene, String phone) {
        // Returns true while the newest send is younger than getSendSeconds(). Age is counted in
        // whole seconds, truncated, so with a 60 second setting a send 59.9 s ago counts as 59 and
        // still blocks. No entry means no earlier send, so the result is false.
        String redisKey = SceneTypeEnum.getMessageTemplateCodeByScene(scene) + ":" + phone;
        //当前发送的时间
        Long currentTime = System.currentTimeMillis();
        //上次发送时间
        Object object = redisTemplate.opsForList().index(redisKey, 0);
        if (object != null) {
            // The cast relies on the list holding only AuthCodeRedis objects, as written by
            // setCodeToRedis.
            AuthCodeRedis authCodeRedis = (AuthCodeRedis) object;
            Long lastTime = authCodeRedis.getValidateTime();
            //计算时间间隔
            Long diffTime = (currentTime - lastTime) / 1000;
            //如果小于设置的发送间隔返回true
            return diffTime < redisMsgConfiguration.getSendSeconds();
        }
        return false;
    }

    /**
     * 将验证码存到redis，缓存到当天结束
     *
     * @param scene
     * @param phone
     * @param code
     */
    public void setCodeToRedis(Integer scene, String phone, String code) {
        // Pushing to the left keeps the newest code at index 0, the entry every reader inspects;
        // older codes stay in the list and keep counting toward isMoreThan10.
        String redisKey = SceneTypeEnum.getMessageTemplateCodeByScene(scene) + ":" + phone;
        AuthCodeRedis authCodeRedis = new AuthCodeRedis(code, System.currentTimeMillis());
        redisTemplate.opsForList().leftPush(redisKey, authCodeRedis);
        long sendTime = System.currentTimeMillis();
        // getDayTime keeps the current millisecond, so dropping it and adding 1000 gives
        // 00:00:00.000 of the next day; for example, 23:59:59.437 becomes 23:59:59.000 and then
        // midnight.
        long oneDayTime = getDayTime() / 1000 * 1000 + 1000;
        // The expiry is reset on every push to the end of today. A send at 23:00:00.000 gets
        // 3,600,000 ms.
        redisTemplate.expire(redisKey, (oneDayTime - sendTime), TimeUnit.MILLISECONDS);
    }

    /**
     * 从redis获取验证码,校验验证码是否超过规定的时间
     *
     * @param scene
     * @param phone
     * @return
     */
    public String getCodeFromRedis(Integer scene, String phone) {
        // Returns the newest code only while its age in whole seconds does not exceed
        // getCodeTTLSeconds(). With a setting of 300, an age of 300.9 s truncates to 300 and is
        // still accepted, while 301 s returns null.
        String redisKey = SceneTypeEnum.getMessageTemplateCodeByScene(scene) + ":" + phone;
        log.info("获取验证码redisKey：{}", redisKey);
        //当前发送的时间
        Long currentTime = System.currentTimeMillis();
        //上次发送时间
        Object object = redisTemplate.opsForList().index(redisKey, 0);
        if (object != null) {
            log.info("获取验证码redisKey：{}, value：{}", redisKey, object);
            AuthCodeRedis authCodeRedis = (AuthCodeRedis) object;
            log.info("获取验证码redisKey：{}, value：{}, AuthCodeRedis：{}", redisKey, object, authCodeRedis);
            if (ObjectUtils.isNotEmpty(authCodeRedis)) {
                Long lastTime = authCodeRedis.getValidateTime();
                Long leftTime = (currentTime - lastTime) / 1000;
                return leftTime > redisMsgConfiguration.getCodeTTLSeconds() ? null : authCodeRedis.getCode();
            }
        }
        return null;
    }

    /**
     * 删除验证码缓存，实际操作是将验证码的时间前移一个有效期，使其失效
     *
     * @param scene
     * @param phone
     */
    public void delCodeFromRedis(Integer scene, String phone) {
        // The entry is kept rather than removed, so the count seen by isMoreThan10 does not
        // change. Moving validateTime back by the code TTL makes getCodeFromRedis treat the code
        // as expired, and isDiffTime, which reads the same timestamp, also sees an older send.
        String redisKey = SceneTypeEnum.getMessageTemplateCodeByScene(scene) + ":" + phone;
        Object object = redisTemplate.opsForList().index(redisKey, 0);
        if (object != null) {
            AuthCodeRedis authCodeRedis = (AuthCodeRedis) object;
            Long lastTime = authCodeRedis.getValidateTime();
            // TTL seconds are converted to milliseconds to match validateTime, so a 300 s TTL
            // moves it back by 300000 ms.
            lastTime = lastTime - 1000 * redisMsgConfiguration.getCodeTTLSeconds();
            authCodeRedis.setValidateTime(lastTime);
            //更新验证码缓存
            redisTemplate.opsForList().set(redisKey, 0, authCodeRedis);
        }
    }


    /**
     * 获取当天的结束时间
     *
     * @return
     */
    public static long getDayTime() {
        // Gives today at 23:59:59 in the default time zone, with the millisecond field left at the
        // current value, which setCodeToRedis strips.
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Date date = calendar.getTime();
        return date.getTime();
    }


    /**
     * 获取指定的key值
     */
    public Object get(String key) {
        // A null key returns null without calling Redis.
        return key == null ? null : redisTemplate.opsForValue().get(key);
    }

    /**
     * 设置键值对
     */
    public boolean set(String key, Object value) {
        // Failures are printed and reported as false instead of being thrown.
        try {
            redisTemplate.opsForValue().set(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置指定key值和设置指定过期时间
     */
    public boolean set(String key, Object value, long time) {
        try {
            // A non-positive time, such as 0, stores the value with no expiry through set(key,
            // value).
            if (time > 0) {
                redisTemplate.opsForValue().set(key, value, time, TimeUnit.SECONDS);
                return true;
            } else {
                return set(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("set发生异常", e);
            return false;
        }

    }

    /**
     * @param key      key
     * @param value    value
     * @param time     过期时间
     * @param timeUnit 过期时间单位
     * @return
     * @description redis 设置缓存
     */
    public boolean set(String key, Object value, long time, TimeUnit timeUnit) {
        try {
            // Follows the same rule as the seconds overload but in the caller's unit; a
            // non-positive time falls back to a key with no expiry.
            if (time > 0) {
                redisTemplate.opsForValue().set(key, value, time, timeUnit);
            } else {
                set(key, value);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log.error("set发生异常", e);
            return false;
        }
    }


    /**
     * 递增
     *
     * @param key   键
     * @param delta 要增加几(大于0)
     * @return
     */
    public long incr(String key, long delta) {
        // Only negative deltas are rejected, so 0 passes and returns the current value; a missing
        // key starts from 0 in Redis.
        if (delta < 0) {
            throw new BusinessException("递增因子必须大于0");
        }
        return redisTemplate.opsForValue().increment(key, delta);
    }

    /**
     * 递减
     *
     * @param key   键
     * @param delta 递减因子
     * @return
     */
    public long decr(String key, long delta) {
        if (delta < 0) {
            throw new BusinessException("递减因子必须大于0");
        }
        // Implemented as an increment by the negated delta, so delta 3 adds -3.
        return redisTemplate.opsForValue().increment(key, -delta);
    }

    /**
     * 判断某一个key值是否存在
     */
    public boolean hasKey(String key) {
        try {
            // Exceptions from the call are swallowed and reported as a missing key.
            return redisTemplate.hasKey(key);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据 key 从 Redis 中获取缓存的值
     */
    public String getByPrefix(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        // A stored non-string object comes back as its toString form.
        Object val = redisTemplate.opsForValue().get(Joiner.on("_").join(PREFIX, key));
        return val == null ? null : val.toString();
    }

    /**
     * 判断某个key值是否存在
     */
    public boolean hasKeyByPrefix(String key) {
        if (StringUtils.isBlank(key)) {
            return Boolean.FALSE;
        }
        try {
            String val = Joiner.on("_").join(PREFIX, key);
            return redisTemplate.hasKey(val);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除带前缀的key(String类型value)
     */
    public Boolean deleteStringByPrefix(String key) {
        if (StringUtils.isBlank(key)) {
            return Boolean.FALSE;
        }
        String val = Joiner.on("_").join(PREFIX, key);
        return stringRedisTemplate.delete(val);
    }

    /**
     * 将key-value的值缓存到Redis中，有效时间为DEFAULT_TTL秒
     */
    public void setByPrefix(String key, String value) {
        // The value expires after DEFAULT_TTL, which is 10 seconds.
        redisTemplate.opsForValue().set(Joiner.on("_").join(PREFIX, key), value, DEFAULT_TTL, TimeUnit.SECONDS);
    }

    /**
     * 将key-value的值缓存到Redis中，有效时间为ttl秒
     */
    public void setByPrefix(String key, String value, Long ttl) {
        redisTemplate.opsForValue().set(Joiner.on("_").join(PREFIX, key), value, ttl, TimeUnit.SECONDS);
    }

    /**
     * 类似memcache中的add实现
     * 简单操作,使用了spring redis中的setIfAbsent命令.当key存在时返回false否则返回true
     *
     * @param key
     * @param value
     * @return
     */
    public boolean setLock(String key, final Object value, long seconds) {
        boolean result = false;
        try {
            // setIfAbsent sets the value and its expiry in one call, and false means the key is
            // already held. Redis errors surface as BusinessException rather than false, so
            // callers can tell a failure apart from a taken lock.
            result = redisTemplate.opsForValue().setIfAbsent(key, value, seconds, TimeUnit.SECONDS);
        } catch (Exception e) {
            log.error("setLock发生异常", e);
            throw new BusinessException("系统发生异常，请稍后再试");
        }
        return result;
    }

    /**
     * 使用 stringRedisTemplate 进行缓存
     *
     * @param key
     * @param value
     */
    public void setString(String key, String value) {
        // Uses the 10 second default expiry.
        stringRedisTemplate.opsForValue().set(key, value, DEFAULT_TTL, TimeUnit.SECONDS);
    }

    /**
     * 使用 stringRedisTemplate 进行缓存
     *
     * @param key
     * @param value
     * @param ttl   缓存有效时间单位为秒
     */
    public void setString(String key, String value, Long ttl) {
        stringRedisTemplate.opsForValue().set(key, value, ttl, TimeUnit.SECONDS);
    }

    /**
     * 使用 stringRedisTemplate 的get方法
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        return stringRedisTemplate.opsForValue().get(key);
    }

    /**
     * 使用 stringRedisTemplate 的方法判断key值是否存在
     *
     * @param key
     * @return
     */
    public Boolean hasKeyString(String key) {
        return stringRedisTemplate.hasKey(key);
    }

    /**
     * 删除字符串类型的缓存
     *
     * @param key
     * @return
     */
    public Boolean deleteString(String key) {
        return stringRedisTemplate.delete(key);
    }


    /**
     * A null or empty collection returns before any Redis call. Otherwise every key is prefixed
     * like the single-key ...ByPrefix methods and all are removed in one delete call.
     */
    public void deleteBatchByPrefix(Collection<String> keys) {
        if (CollectionUtils.isEmpty(keys)) {
            return;
        }
        //加上prefix
        List<String> keysIncludePrefix = keys.stream().map(key -> Joiner.on("_").join(PREFIX, key)).collect(Collectors.toList());
        redisTemplate.delete(keysIncludePrefix);
    }

    public void expire(String key, long time, TimeUnit timeUnit) {
        // Bad arguments are ignored without notice: a blank key, a time of 0 or less, or a null
        // unit leaves the key's expiry untouched.
        if(StrUtil.isBlank(key) || time <= 0 || Objects.isNull(timeUnit)){
            return;
        }
        redisTemplate.expire(key, time, timeUnit);
    }
}
