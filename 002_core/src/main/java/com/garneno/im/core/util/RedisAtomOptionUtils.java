/*
 * Performs compare-and-set updates on a Redis string, hash field or sorted-set score through Lua
 * scripts, so the read, comparison and write run as one server-side step. Each compare-and-set
 * method rejects a null template or null values and passes expected and new values as text. It
 * returns true only when the script hands back the new value, meaning the stored value matched; a
 * mismatch or missing key gives false. dialogNumRatioZSetScore differs: it recomputes a ratio
 * score from a counter key using plain commands.
 */
package com.garneno.im.core.util;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;

public class RedisAtomOptionUtils {

    /**
     * When the comparison fails the script ends without a return, which reaches Java as null; a
     * missing key never matches, since GET yields false in Lua.
     */
    static DefaultRedisScript atomSetValueScript = new DefaultRedisScript("if redis.call('get',KEYS[1]) == ARGV[1] then redis.call('set',KEYS[1],ARGV[2]); return ARGV[2]; end");
    static DefaultRedisScript atomSetHashScript = new DefaultRedisScript("if redis.call('hget',KEYS[1], ARGV[1]) == ARGV[2] then redis.call('hset',KEYS[1],ARGV[1],ARGV[3]); return ARGV[3]; end");
    /**
     * zscore returns the score as text, so oldValue.toString() must equal that text exactly for
     * the update to happen.
     */
    static DefaultRedisScript atomSetZSetScorescript = new DefaultRedisScript("if redis.call('zscore',KEYS[1], ARGV[1]) == ARGV[2] then redis.call('zadd',KEYS[1],ARGV[3],ARGV[1]); return ARGV[3]; end");

    static {
        // The result type makes execute hand back the returned ARGV as a String, which the methods
        // cast and test for null.
        atomSetHashScript.setResultType(String.class);
        atomSetZSetScorescript.setResultType(String.class);
        atomSetValueScript.setResultType(String.class);
    }

    /**
     * redis string 类型的key-value原子性更改
     * @param oldValue
     * @param newValue
     * @return
     */
    public static boolean atomValueSet(StringRedisTemplate redisTemplate, String key, Object oldValue, Object newValue){
        if(redisTemplate == null){
            throw new RuntimeException("更改reids操作RedisTemplate不能为空");
        }
        if(oldValue == null || newValue == null)
        {
            throw new RuntimeException("原子性更改 redis string值，原值和期待值都不能为空。key:"+key);
        }
        // Comparison is by exact string, so an oldValue of 5 matches a stored "5" but not "5.0".
        String result = (String)redisTemplate.execute(atomSetValueScript, Arrays.asList(key), oldValue.toString(), newValue.toString());
        return result != null ? true : false;
    }

    /**
     * 原子性更改 redisTemplate RedisTemplate
     * @param key
     * @param field
     * @param oldValue
     * @param newValue
     * @return
     */
    public static boolean atomHashSet(RedisTemplate redis, String key, String field, Object oldValue, Object newValue){
        if(redis == null){
            throw new RuntimeException("更改reids操作RedisTemplate不能为空");
        }
        if(StringUtils.isEmpty(key) ||StringUtils.isEmpty(field) )
        {
            throw new RuntimeException("更改reids hash结构，key和field都不能为空");
        }
        if(oldValue == null || newValue == null)
        {
            throw new RuntimeException("原子性更改 redis hash值，原值和期待值都不能为空。key:"+key+",field:"+field);
        }
        // Key and arguments are encoded by this template's serializers, so the match is against
        // the bytes those serializers produce, not against the Java objects.
        String result = (String)redis.execute(atomSetHashScript, Arrays.asList(key), field, oldValue.toString(), newValue.toString());
        return result != null ? true : false;
    }


    /**
     * 原子性更改 zSet score值 redisTemplate RedisTemplate
     * @param key
     * @param value
     * @param oldValue
     * @param newValue
     * @return
     */
    public static boolean atomZSetScore(RedisTemplate redis, String key, String value, Object oldValue, Object newValue){
        if(redis == null){
            throw new RuntimeException("更改reids操作RedisTemplate不能为空");
        }
        if(StringUtils.isEmpty(key) ||StringUtils.isEmpty(value) )
        {
            throw new RuntimeException("更改reids zSet score，key和value都不能为空");
        }
        if(oldValue == null || newValue == null)
        {
            throw new RuntimeException("更改reids zSet score，原值和期待值都不能为空。key:"+key+",field:"+value);
        }
        String result = (String)redis.execute(atomSetZSetScorescript, Arrays.asList(key), value, oldValue.toString(), newValue.toString());
        return result != null ? true : false;
    }

    /**
     * 计算客服分组对话分配权重值: score = current count / max * 100, and 0 when there is no count.
     * Example: 3 of 8 stores 37.5; the caller receives 37 (truncated). The two keys lie in different
     * cluster slots, so the count is read and the score added by two plain commands.
     * @param redis
     * @param keFuCurrentDialogCountKey
     * @param keFuDialogNumRatioKey
     * @param keFuId
     * @param maxDialogNum
     * @return
     */
    public static double dialogNumRatioZSetScore(RedisTemplate redis,String keFuCurrentDialogCountKey,String keFuDialogNumRatioKey, Integer keFuId, Integer maxDialogNum){
        if(redis == null){
            throw new RuntimeException("更改reids操作RedisTemplate不能为空");
        }
       // Double.parseDouble throws NumberFormatException if the stored counter does not print as a
       // number.
       Object currentDialogCount = redis.opsForValue().get(keFuCurrentDialogCountKey);
       double score = currentDialogCount == null ? 0.0 : Double.parseDouble(currentDialogCount.toString()) / maxDialogNum * 100;
       // ZADD replaces any earlier score for this id, so repeated calls keep one entry per id.
       redis.opsForZSet().add(keFuDialogNumRatioKey, keFuId.toString(), score);
       return (long) score;
    }

}
