/*
 * Keeps each kefu's current online status in Redis, as a JSON KefuStatusPO stored under a key per
 * kefu that expires after seven days, and reads status-change logs from the database. On every
 * read, a missing key is replaced by a default record: status Logout, reason MANUALCHANGE, current
 * time. getKefuCurrentStates reads ids one GET at a time and returns a map. queryKefuStatusInfo
 * fetches all ids with a single MGET and returns a list in id order.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.StatuslogMapper;
import com.garneno.im.core.dao.UserKefuMapper;
import com.garneno.im.core.entity.Statuslog;
import com.garneno.im.core.enums.StatusChangeReasonEnum;
import com.garneno.im.core.po.KefuStatusPO;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.type.UserStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 客服状态相关服务
 * 目前客服状态信息 redis 缓存资源
 */
@Service
public class KefuStatusService implements IKefuStatusService {

    private static final Logger logger = LoggerFactory.getLogger(KefuStatusService.class);

    /**
     * redis
     */
    @Autowired
    StringRedisTemplate redisTemplate;

    @Autowired
    private UserKefuMapper userKefuMapper;

    @Autowired
    private StatuslogMapper statusLogMapper;


    @Override
    public void editKefuType(Integer kefid, UserStatus userStatus, int changeReason) {
        // 保存客服状态
        saveKefuStatus(kefid, userStatus, changeReason);
    }

    @Override
    public void clearKefuStatus(Integer kefuId) {
        final String key = RedisKeys.getKefuUserStatus(kefuId);
        // After the key is deleted, reads report the default Logout status for this kefu.
        redisTemplate.delete(key);
    }

    @Override
    public Map<Integer, KefuStatusPO> getKefuCurrentStates(List<Integer> kefuIds) {
        if (CollectionUtils.isEmpty(kefuIds)) {
            return Collections.emptyMap();
        }
        // Null ids are dropped before lookup; if only nulls were passed, an empty map is returned.
        kefuIds = kefuIds.stream().filter(Objects::nonNull).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(kefuIds)) {
            return Collections.emptyMap();
        }
        // Each id costs one Redis round trip. Duplicate ids collapse into one entry that keeps the
        // first value.
        return getKefuStatusByKefuIds(kefuIds).stream()
                .collect(Collectors.toMap(KefuStatusPO::getKefuId, Function.identity(), (v1, v2) -> v1));
    }

    @Override
    public int getKefuStatuslogCount(Map<String, Object> map) {
        try {
            // Any database error is logged and reported as 0, the same result as having no
            // matching logs.
            return statusLogMapper.getCount(map);
        } catch (Exception e) {
            logger.error("mysql dao error", e);
        }
        return 0;
    }

    @Override
    public List<Statuslog> getStatuslogDetail(List<Integer> uidList, Date starttime, Date endtime, int page, int pagesize) {
        try {
            QueryWrapper<Statuslog> qw = new QueryWrapper<>();
            qw.in("uid", uidList);
            qw.ge("starttime", starttime);
            // Both bounds are inclusive and apply to starttime, while the rows are sorted by
            // endtime, newest first.
            qw.le("starttime", endtime);

            qw.orderByDesc("endtime");

            // Page takes the page number first and the page size second; only that page's records
            // are returned.
            IPage<Statuslog> selectPage = statusLogMapper.selectPage(new Page(page, pagesize), qw);

            return selectPage.getRecords();
        } catch (Exception e) {
            // Errors are logged at info level and turn into an empty list.
            logger.info("mysql dao error", e);
        }
        return Collections.emptyList();
    }


    @Override
    public List<Statuslog> getAllStatuslog(List<Integer> uidList, Date starttime, Date endtime) {
        try {
            QueryWrapper<Statuslog> qw = new QueryWrapper<Statuslog>();
            qw.in("uid", uidList);
            qw.ge("starttime", starttime);
            qw.le("starttime", endtime);

            qw.orderByDesc("endtime");
            // Same filter and order as the paged query but returns every matching row, so a wide
            // time range loads all of them at once.
            List<Statuslog> logs = statusLogMapper.selectList(qw);

            return logs;
        } catch (Exception e) {
            logger.info("mysql dao error", e);
        }
        return Collections.emptyList();
    }

    @Override
    public KefuStatusPO getKefuStatusInfo(int kefuId) {
        return getKefuStatus(kefuId);
    }

    @Override
    public List<KefuStatusPO> queryKefuStatusInfo(List<Integer> kefuId) {
        return queryKefuStatus(kefuId);
    }

    /**
     * 保存客服状态
     *
     * @param kefufid
     * @param userStatus
     */
    private void saveKefuStatus(Integer kefufid, UserStatus userStatus, int changeReason) {
        final String key = RedisKeys.getKefuUserStatus(kefufid);
        KefuStatusPO kefuStatusPO = new KefuStatusPO();
        kefuStatusPO.setKefuId(kefufid);
        kefuStatusPO.setOperateTime(new Date());
        kefuStatusPO.setStatus(userStatus.getStatus());
        kefuStatusPO.setChangeReason(changeReason);
        // The status expires after seven days unless it is written again, and after that it reads
        // as Logout.
        redisTemplate.opsForValue().set(key, JSON.toJSONString(kefuStatusPO), 7L, TimeUnit.DAYS);
    }

    private KefuStatusPO getKefuStatus(Integer kefuId) {
        final String key = RedisKeys.getKefuUserStatus(kefuId);
        String status = redisTemplate.opsForValue().get(key);
        logger.info("getKefuStatus#从redis获取客服在线状态 kefuId:{},statusStr:{}", kefuId, status);
        // A missing or blank value yields a default record built the same way as
        // createDefaultKefuStatusPO; the default is not written back to Redis.
        if (StringUtils.isNotBlank(status)) {
            return JSON.parseObject(status, KefuStatusPO.class);
        } else {
            KefuStatusPO kefuStatusPO = new KefuStatusPO();
            kefuStatusPO.setStatus(UserStatus.Logout.getStatus());
            kefuStatusPO.setKefuId(kefuId);
            kefuStatusPO.setOperateTime(new Date());
            kefuStatusPO.setChangeReason(StatusChangeReasonEnum.MANUALCHANGE.getCode());
            return kefuStatusPO;
        }
    }

    /**
     * 批量查询状态
     *
     * @param kefuIdList
     * @return
     */
    private List<KefuStatusPO> queryKefuStatus(List<Integer> kefuIdList) {
        if (CollectionUtils.isEmpty(kefuIdList)) {
            return Collections.emptyList();
        }
        // Dropping nulls and duplicates makes each id produce exactly one key and one result
        // element.
        kefuIdList = kefuIdList.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());
        List<String> keys = new ArrayList<>(kefuIdList.size());
        kefuIdList.forEach(k -> keys.add(RedisKeys.getKefuUserStatus(k.intValue())));
        try {
            List<String> statusList = redisTemplate.opsForValue().multiGet(keys);

            logger.info("queryKefuStatus#从redis获取客服在线状态集合 kefuId:{},statusStr:{}", kefuIdList, statusList);
            Map<Integer, KefuStatusPO> statusMap;
            if (CollectionUtils.isEmpty(statusList)) {
                statusMap = new HashMap<>();
            } else {
                // Results are matched by the kefuId inside each JSON value, not by position; null
                // entries for missing keys are skipped.
                statusMap = statusList.stream().filter(Objects::nonNull)
                        .map(s -> JSON.parseObject(s, KefuStatusPO.class))
                        .collect(Collectors.toMap(KefuStatusPO::getKefuId, v -> v, (v1, v2) -> v1));
            }

            return kefuIdList.stream()
                    .map(id -> {
                        // Ids with no stored status get a default record. For example, ids [1, 2]
                        // with only 1 stored give [stored status of 1, Logout default for 2].
                        return statusMap.computeIfAbsent(id, this::createDefaultKefuStatusPO);
                    })
                    .collect(Collectors.toList());
        } catch (Exception e) {
            // Any Redis or parse failure returns an empty list instead of defaults, so callers
            // must handle getting fewer elements than ids.
            logger.error("queryKefuStatus#异常", e);
        }
        return Collections.emptyList();
    }

    private KefuStatusPO createDefaultKefuStatusPO(Integer kefuId) {
        KefuStatusPO kefuStatusPO = new KefuStatusPO();
        kefuStatusPO.setStatus(UserStatus.Logout.getStatus());
        kefuStatusPO.setKefuId(kefuId);
        kefuStatusPO.setOperateTime(new Date());
        kefuStatusPO.setChangeReason(StatusChangeReasonEnum.MANUALCHANGE.getCode());
        return kefuStatusPO;
    }

    /**
     * 获取客服状态 kefuid
     *
     * @param kefuIds
     * @return
     */
    private List<KefuStatusPO> getKefuStatusByKefuIds(List<Integer> kefuIds) {
        // Goes through getKefuStatus for each id, so missing ids get defaults and the order
        // matches the input.
        return kefuIds.stream().map(this::getKefuStatus).collect(Collectors.toList());
    }

}
