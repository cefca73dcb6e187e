/*
 * Maintains the links between area groups and kefu groups. It saves a group's ordered selection,
 * deletes links by area group or by kefu group, looks up names and ids, and serves an area's kefu
 * group ids through a Redis cache. saveGroups turns the incoming id list into rows with sort 1..n
 * through convert, then compares them with getGruopsByAreaGroupId to decide what to update, insert
 * or delete. getGroupIds caches each area's ids as a Redis list under "areaGroup:groupIds:" plus
 * the area id, and fills it only while holding a lock from RedisLockUtil.
 */
package com.garneno.im.core.service.setting.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.base.CommonEntity;
import com.garneno.im.core.dao.setting.ImAreaGroupKefuMapper;
import com.garneno.im.core.entity.setting.ImAreaGroup;
import com.garneno.im.core.entity.setting.ImAreaGroupKefu;
import com.garneno.im.core.service.setting.IImAreaGroupKefuService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.RedisLockUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ImAreaGroupKefuServiceImpl extends ServiceImpl<ImAreaGroupKefuMapper, ImAreaGroupKefu> implements IImAreaGroupKefuService {

    /**
     * Raw type; getGroupIds stores its id lists here as strings.
     */
    @Autowired
    private RedisTemplate redisTemplate;


    /**
     * Compares by kefu group id. A stored link with the same sort is left alone. One whose sort
     * changed takes the stored row id, so saveOrUpdateBatch updates it. An unknown id is inserted,
     * and stored links missing from groups are deleted. For example, stored A (sort 1) and B (sort
     * 2) with incoming [B, C] updates B to sort 1, inserts C with sort 2 and deletes A.
     */
    @Override
    public void saveGroups(ImAreaGroup areaGroup, List<Integer> groups) {
        List<ImAreaGroupKefu> list = convert(areaGroup, groups);
        List<ImAreaGroupKefu> his = getGruopsByAreaGroupId(areaGroup.getId());
        if (his == null) {
            his = new ArrayList<>(0);
        }
        // Collectors.toMap throws IllegalStateException if two stored rows share a kefu group id.
        Map<Integer, ImAreaGroupKefu> map = his.stream().collect(Collectors.toMap(ImAreaGroupKefu::getKefuGroupId, item -> item));

        List<ImAreaGroupKefu> toSave = new ArrayList<>(list.size());
        for (ImAreaGroupKefu group : list) {
            ImAreaGroupKefu h = map.remove(group.getKefuGroupId());
            if (h != null) {
                if (group.getSort() == h.getSort()) {
                    continue;
                }
                group.setBusinessPartCode(areaGroup.getBusinessPartCode());
                group.setId(h.getId());
            }

            toSave.add(group);
        }
        if (!toSave.isEmpty()) {
            saveOrUpdateBatch(toSave);
        }
        if (!map.values().isEmpty()) {
            removeByIds(map.values().stream().map(CommonEntity::getId).collect(Collectors.toList()));
        }
    }

    @Override
    public List<ImAreaGroupKefu> getGruopsByAreaGroupId(Integer areaGroupId) {
        QueryWrapper<ImAreaGroupKefu> qw = new QueryWrapper();
        qw.eq("area_group_id", areaGroupId);
        qw.orderByAsc("sort");
        return list(qw);
    }

    @Override
    public void deleteByAreaGroupId(Integer areaGroupId) {
        QueryWrapper<ImAreaGroupKefu> qw = new QueryWrapper();
        qw.eq("area_group_id", areaGroupId);
        remove(qw);
    }

    /**
     * Joins each area group's group names with commas, in the order the mapper returns them; area
     * groups with no rows get no entry.
     */
    @Override
    public Map<Integer, String> getGroupNames(List<Integer> areaGroupIds) {
        List<ImAreaGroupKefu> list = baseMapper.selectGroupNameByAreaGroupIds(areaGroupIds);
        if (CollectionUtils.isEmpty(list)) {
            return new HashMap<>(0);
        }

        Map<Integer, List<ImAreaGroupKefu>> map = list.stream().collect(Collectors.groupingBy(ImAreaGroupKefu::getAreaGroupId));

        Map<Integer, String> result = new HashMap<>(map.size());
        for (Map.Entry<Integer, List<ImAreaGroupKefu>> entry : map.entrySet()) {
            result.put(entry.getKey(), StringUtils.join(entry.getValue().stream().map(ImAreaGroupKefu::getGroupName).collect(Collectors.toList()), ","));
        }
        return result;
    }

    /**
     * Reads the id list from Redis first and falls back to the mapper when the key is empty. An
     * empty database result returns an empty list and is not cached.
     */
    @Override
    public List<Integer> getGroupIds(Integer areaId) {
        List<String> ids = this.redisTemplate.opsForList().range("areaGroup:groupIds:" + areaId, 0, -1);
        if (!CollectionUtils.isEmpty(ids)) {
            return CollectionUtil.stringListToIntegerList(ids);
        }
        List<Integer> groupIds = baseMapper.groupIds(areaId);

        if (CollectionUtils.isEmpty(groupIds)) {
            return Collections.emptyList();
        }
        //加锁
        boolean isLock = RedisLockUtil.lockTimeOut("areaGroupIdsLockKey:" + areaId, 3L);
        // Only the lock holder fills the cache; a caller that fails to get the lock still returns
        // the database ids but writes nothing.
        if (isLock) {
            try {
                // rightPushAll appends rather than replaces, so this second check under the lock
                // stops a caller from pushing the ids again when another caller filled the key
                // between the first read and the lock.
                List<String> nIds = this.redisTemplate.opsForList().range("areaGroup:groupIds:" + areaId, 0, -1);
                if (!CollectionUtils.isEmpty(nIds)) {
                    return CollectionUtil.stringListToIntegerList(nIds);
                }

                redisTemplate.opsForList().rightPushAll("areaGroup:groupIds:" + areaId, CollectionUtil.numberCollectToStringList(groupIds));
                // The list expires after one day, and the next call then reloads it from the
                // database.
                this.redisTemplate.expire("areaGroup:groupIds:" + areaId, 1, TimeUnit.DAYS);
            } finally {
                // Unlocking in finally releases the lock even when writing the cache throws.
                RedisLockUtil.unLock("areaGroupIdsLockKey:" + areaId);
            }
        }
        return groupIds;
    }

    /**
     * Returns one area group id per link row of the kefu group; if there are no links, the list is
     * empty.
     */
    @Override
    public List<Integer> getAreaIdByGroupId(Integer groupId) {
        QueryWrapper<ImAreaGroupKefu> qw = new QueryWrapper();
        qw.eq("kefu_group_id", groupId);
        List<ImAreaGroupKefu> list = list(qw);
        return list.stream().map(ImAreaGroupKefu::getAreaGroupId).collect(Collectors.toList());
    }

    @Override
    public List<Integer> singleGroupAreaId(Integer group) {
        return baseMapper.singleGroupAreaId(group);
    }

    /**
     * Deletes the kefu group's links from every area group.
     */
    @Override
    public void removeGroup(Integer group) {
        QueryWrapper<ImAreaGroupKefu> qw = new QueryWrapper();
        qw.eq("kefu_group_id", group);
        baseMapper.delete(qw);
    }

    @Override
    public List<Integer> getKefuIdsByAredId(Integer id) {
        return baseMapper.getKefuIdsByAredId(id);
    }

    /**
     * Builds one row per id in list order, with sort starting at 1, so each id's position in
     * groups becomes the order that getGruopsByAreaGroupId sorts by.
     */
    private List<ImAreaGroupKefu> convert(ImAreaGroup areaGroup, List<Integer> groups) {
        List<ImAreaGroupKefu> list = new ArrayList<>(groups.size());
        short index = 1;
        for (Integer id : groups) {
            ImAreaGroupKefu group = new ImAreaGroupKefu();
            group.setBusinessPartCode(areaGroup.getBusinessPartCode());
            group.setAreaGroupId(areaGroup.getId());
            group.setKefuGroupId(id);
            group.setDeleted(0);
            group.setSort(index);
            list.add(group);
            index += 1;
        }
        return list;
    }

    @Override
    public Map<Integer, ImAreaGroupKefu> getGroupNamesByKefuGroupIds(List<Integer> groupIdList) {
        return baseMapper.getGroupNamesByKefuGroupIds(groupIdList);
    }
}
