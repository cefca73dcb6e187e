/*
 * Looks up IM application records by business line, app key or app ID. The single-record lookups
 * do not read the app table. getOneByAppKey maps an app key to a business part code through Redis.
 * getByAppId maps a business part code to an outside company ID through the department relation
 * service, then to an app key through Redis, and builds the ImApp from those values.
 * saveImAppCache and getImAppCache keep an ImApp as JSON under a key RedisKeys derives from its
 * app key.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.ImAppMapper;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.enums.ApplicationStatusEnum;
import com.garneno.im.core.manage.model.po.SystemDeptOutRelationPO;
import com.garneno.im.core.manage.service.SystemDeptOutRelationService;
import com.garneno.im.core.service.ImAppService;
import com.garneno.im.core.util.RedisUtils;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * im 应用信息
 */
@Service
public class ImAppServiceImpl extends ServiceImpl<ImAppMapper, ImApp> implements ImAppService{

    @Autowired
    private ImAppMapper imAppMapper;
    @Autowired
    private StringRedisTemplate redisTemplate;
    @Resource
    private RedisUtils redisUtils;
    @Resource
    private SystemDeptOutRelationService systemDeptOutRelationService;

    @Override
    public List<ImApp> listImApp(String businessPartCode) {
          QueryWrapper<ImApp> queryWrapper = new QueryWrapper<>();
          queryWrapper.eq("business_part_code",businessPartCode);
        return baseMapper.selectList(queryWrapper);
    }

    /**
     * 根据appKey查询imApp信息
     *
     * @param appKey
     * @param statusEnum
     * @return
     */
    @Override
    public ImApp getOneByAppKey(String appKey, ApplicationStatusEnum statusEnum) {
        // An empty appKey, or one with no business part code stored under it in Redis, gives null.
        if (StringUtils.isEmpty(appKey)) {
            return null;
        }
        String businessPartCode = redisUtils.get(appKey) == null ? null : redisUtils.get(appKey).toString();
        if (StringUtils.isEmpty(businessPartCode)) {
            return null;
        }
        return ImApp.getInstance(appKey,businessPartCode);
    }

    @Override
    public ImApp getByAppId(Integer appId, String businessPartCode) {
        QueryWrapper qw = new QueryWrapper();
        // The dept_id column is matched against the business part code; the relation gives the
        // outside company ID that completes the Redis key "IM_COMPANY_ID" plus that ID.
        qw.eq("dept_id",businessPartCode);
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getOne(qw);
        if(Objects.isNull(systemDeptOutRelationPO)){
            return null;
        }
        String outCompanyId = systemDeptOutRelationPO.getOutCompanyId();
        String redisAppKey = "IM_COMPANY_ID" + outCompanyId;
        Object cachedAppKey = redisUtils.get(redisAppKey);
        // Returns null when no app key is cached for the outside company.
        if (Objects.isNull(cachedAppKey)) {
            return null;
        }
        String appKey = cachedAppKey.toString();
        ImApp imApp = new ImApp();
        imApp.setAppId(appId);
        // The object is built in memory with ENABLE status and a fixed corp ID, so it does not
        // reflect any stored app status.
        imApp.setCorpId(1000);
        imApp.setAppStatus(ApplicationStatusEnum.ENABLE.getStatus());
        imApp.setBusinessPartCode(businessPartCode);
        imApp.setAppKey(appKey);
        return imApp;
    }

    @Override
    public List<ImApp> getByAppId(List<Integer> appIds, String businessPartCode) {
        QueryWrapper<ImApp> qw = new QueryWrapper<>();
        // Matches rows whose app_id is in the list and whose business_part_code equals the given
        // one.
        qw.in("app_id",appIds);
        qw.eq("business_part_code",businessPartCode);
        return list(qw);
    }



    private void saveImAppCache (ImApp imApp) {
        String key = RedisKeys.getAppKeyCache(imApp.getAppKey());

        // Stored as JSON with a seven-day expiry, so getImAppCache returns null for an app not
        // written in the last seven days.
        redisTemplate.opsForValue().set(key, JSON.toJSONString(imApp), 7L, TimeUnit.DAYS);
    }

    private ImApp getImAppCache (String appKey) {
        String key = RedisKeys.getAppKeyCache(appKey);

        String json = redisTemplate.opsForValue().get(key);

        //没缓存, 有可能不存在
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        ImApp imApp = JSON.parseObject(json, ImApp.class);

        return imApp;
    }
}
