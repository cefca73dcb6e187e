/*
 * Stores which apps each kefu is linked to as database rows, and caches each kefu's list of app
 * ids in Redis as a JSON string. batchSave and delKefuAppRelation change the rows and then delete
 * the kefu's cache key, so the next getByKefuId misses the cache, reads the rows and caches them
 * again. An empty result is cached as well, for ten minutes instead of three days, so repeated
 * lookups for a kefu with no apps do not query the database each time.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.KefuAppRelationMapper;
import com.garneno.im.core.entity.ImKefuAppRelation;
import com.garneno.im.core.service.IKefuAppRelationService;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class KefuAppRelationServiceImpl extends ServiceImpl<KefuAppRelationMapper, ImKefuAppRelation> implements IKefuAppRelationService {
    private static final Logger log = LoggerFactory.getLogger(KefuAppRelationServiceImpl.class);

    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchSave(List<ImKefuAppRelation> kefuAppRelations) {
        if (CollectionUtils.isEmpty(kefuAppRelations)) {
            // A null or empty list is rejected before anything is deleted, so a kefu's relations
            // can't be cleared through this method.
            throw new BizException("请选择应用");
        }
        Integer kefuId = kefuAppRelations.get(0).getKefuId();
        // When the kefu id is null, nothing is deleted; the rows are still inserted and the cache
        // key built from null is cleared.
        if (kefuId != null) {
            QueryWrapper queryWrapper = new QueryWrapper();
            queryWrapper.eq("kefu_id", kefuId);
            remove(queryWrapper);
        }
        saveBatch(kefuAppRelations);
        clearCache(kefuId);
    }

    @Override
    public List<Integer> getByKefuId(Integer kefuId) {
        // A null result means the key is absent, while a cached empty list comes back as an empty
        // list and is returned as is.
        List<Integer> appIds = getCache(kefuId);
        if (appIds == null) {
            List<ImKefuAppRelation> imKefuAppRelations = get(kefuId);
            saveCache(kefuId, imKefuAppRelations);
            // The method reads the cache back instead of mapping the rows itself, so callers
            // always get what was stored; for example, rows with app ids 3 and 5 are stored as
            // "[3,5]" and returned as [3, 5].
            appIds = getCache(kefuId);
            return CollectionUtils.isEmpty(appIds) ? Collections.emptyList() : appIds;
        } else {
            return appIds;
        }
    }

    @Override
    public void delKefuAppRelation(Integer kefuid) {
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("kefu_id", kefuid);
        remove(queryWrapper);
        clearCache(kefuid);
    }

    private List<ImKefuAppRelation> get(Integer kefuId) {
        QueryWrapper<ImKefuAppRelation> queryWrapper = new QueryWrapper();
        queryWrapper.eq("kefu_id", kefuId);
        return list(queryWrapper);
    }

    private void saveCache(Integer kefuId, List<ImKefuAppRelation> kefuAppRelations) {
        String key = RedisKeys.getKefuAppIdListCache(kefuId);
        if (!CollectionUtils.isEmpty(kefuAppRelations)) {
            List<Integer> appIds = kefuAppRelations.stream().map(ImKefuAppRelation::getAppId).collect(Collectors.toList());
            // A non-empty list lives for three days unless a write for the same kefu clears it
            // earlier.
            redisTemplate.opsForValue().set(key, JSON.toJSONString(appIds), 3, TimeUnit.DAYS);
        } else {
            redisTemplate.opsForValue().set(key, JSON.toJSONString(Collections.emptyList()), 10, TimeUnit.MINUTES);
        }
    }

    private List<Integer> getCache(Integer kefuId) {
        String key = RedisKeys.getKefuAppIdListCache(kefuId);
        Object json = redisTemplate.opsForValue().get(key);
        if (json == null) {
            return null;
        }
        // The TypeReference keeps Integer as the element type when fastjson parses the stored
        // array.
        return JSON.parseObject(json.toString(), new TypeReference<List<Integer>>() {
        });
    }

    private void clearCache(Integer kefuId) {
        String key = RedisKeys.getKefuAppIdListCache(kefuId);
        redisTemplate.delete(key);
    }
}
