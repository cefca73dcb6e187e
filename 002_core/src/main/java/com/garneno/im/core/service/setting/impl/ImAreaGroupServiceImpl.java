/*
 * Manages area groups, which are named sets of provinces or cities tied to kefu groups within one
 * business part. saveArea validates the input, rejects duplicate names and cities already claimed,
 * clears the Redis caches, and then writes the group, its city rows and its kefu-group links in
 * one transaction. delete and removeGroupKefu clear the same caches. getAreaIds rebuilds the
 * per-business-part id list lazily, under a Redis lock. areaPage and getInfo add the child rows or
 * their joined names from the city and kefu services.
 */
package com.garneno.im.core.service.setting.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.garneno.im.core.base.CommonEntity;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.setting.ImAreaGroupMapper;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.setting.ImAreaGroup;
import com.garneno.im.core.entity.setting.ImAreaGroupCity;
import com.garneno.im.core.entity.setting.ImAreaGroupKefu;
import com.garneno.im.core.service.IDialogQueueService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.setting.IImAreaGroupCityService;
import com.garneno.im.core.service.setting.IImAreaGroupKefuService;
import com.garneno.im.core.service.setting.IImAreaGroupService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.RedisLockUtil;
import com.garneno.im.core.vo.AreaGroupVo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ImAreaGroupServiceImpl extends ServiceImpl<ImAreaGroupMapper, ImAreaGroup> implements IImAreaGroupService {

    @Autowired
    private RedisTemplate redisTemplate;
    @Autowired
    private IImAreaGroupCityService areaGroupCityService;
    @Autowired
    private IImAreaGroupKefuService areaGroupKefuService;
    @Autowired
    private ImAreaGroupMapper imAreaGroupMapper;
    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;
    @Autowired
    @Lazy
    private IDialogQueueService queueService;

    @Override
    @Transactional
    public ResponseResult saveArea(AreaGroupVo groupVo) {
        // Group name, cities and kefu groups are all required, and they are checked in that order,
        // so only the first missing one is reported.
        if(StringUtils.isBlank(groupVo.getGroupName())){
            return ResponseResult.error("组合名称不能为空");
        }
        if(CollectionUtils.isEmpty(groupVo.getCitys())){
            return ResponseResult.error("省市列表不能为空");
        }
        if(CollectionUtils.isEmpty(groupVo.getGroups())){
            return ResponseResult.error("员工组不能为空");
        }
        ImAreaGroup areaGroup = convert(groupVo);

        /*-------------------策略唯一规则验证开始---------------------*/
        if(isgroupNameRepeat(areaGroup)){
            return ResponseResult.error("组合名称重复");
        }
        /*-------------------策略唯一规则验证结束---------------------*/
        List<ImAreaGroupCity> cities = areaGroupCityService.convert(areaGroup.getId(),groupVo.getCitys());

        // Any city names returned here reject the save and are listed with a full-width comma,
        // before anything is written or any cache is cleared.
        List<String> repeatCityNames = areaGroupCityService.cityRepeat(areaGroup.getBusinessPartCode(),areaGroup.getId(),cities);
        if(repeatCityNames.size()>0){
            return ResponseResult.error("城市冲突："+ StringUtils.join(repeatCityNames,"，"));
        }

        // Both caches are cleared before the write, and saveArea clears the id list again after
        // the write.
        redisTemplate.delete(RedisKeys.getAreaGroupIdsCache(areaGroup.getBusinessPartCode()));
        redisTemplate.delete(RedisKeys.getAreaKefuGroupIdsCache(areaGroup.getId()));
        saveArea(areaGroup,cities,groupVo.getGroups());
        // For a new group the VO has no id; saveOrUpdate inserts the row and sets the generated
        // id, which is copied back so the caller gets it.
        groupVo.setId(areaGroup.getId());
        return ResponseResult.success(groupVo);
    }

    @Override
    @Transactional
    public boolean delete(String businessPartCode,Integer id) {
        // Called on this rather than through the Spring proxy, so it joins delete's own
        // transaction; the row and both child sets are removed together.
        deleteWithTransaction(id);
        redisTemplate.delete(RedisKeys.getAreaGroupIdsCache(businessPartCode));
        redisTemplate.delete(RedisKeys.getAreaKefuGroupIdsCache(id));
        return true;
    }

    /**
     * Returns false at the first kefu in the area that still has an unclosed dialog. If the area
     * has no kefus, it returns true without checking the queue. Otherwise the queue size of the
     * whole business part decides, not just this area's. Example: two kefus with no open dialogs
     * and a queue size of 3 gives false.
     */
    @Override
    public boolean canDel(String businessPartCode,Integer id) {
        // 判断该区域内是否有正在进行中的会话，如果有不允许删除
        List<Integer> keFus = areaGroupKefuService.getKefuIdsByAredId(id);
        for (Integer keFu : keFus) {
            List<Dialoginfo> dialoginfos = dialoginfoService.getIngUnCloseDialog(keFu);
            if (CollectionUtils.isNotEmpty(dialoginfos)) {
                return false;
            }
        }
        if(CollectionUtils.isEmpty(keFus)){
            return true;
        } else {
            int queueNum = queueService.getAllQueueSize(businessPartCode);
            if (queueNum > 0) {
                return false;
            }
        }
        return true;
    }

    //修改时，判断重复策略
    private boolean isgroupNameRepeat(ImAreaGroup areaGroup) {
        // Finds every group id in the business part with this name. No match means the name is
        // free, and more than one is always a conflict. A single match is allowed only when it is
        // this group's own id, as on an edit. For a new group the id is null, so any single match
        // counts as a repeat.
        List<Integer> ids = baseMapper.groupNameIds(areaGroup.getBusinessPartCode(),areaGroup.getGroupName());
        if(CollectionUtils.isEmpty(ids)){
            return false;
        }
        if(ids.size()>1){
            return true;
        }
        return !ids.get(0).equals(areaGroup.getId());
    }

    private ImAreaGroup convert(AreaGroupVo groupVo) {
        ImAreaGroup areaGroup = new ImAreaGroup();
        areaGroup.setId(groupVo.getId());
        areaGroup.setGroupName(groupVo.getGroupName());
        areaGroup.setGroupDes(groupVo.getGroupDes());
        areaGroup.setBusinessPartCode(groupVo.getBusinessPartCode());
        // A converted group is always written as not deleted, even when it updates an existing
        // row.
        areaGroup.setDeleted(0);
        return areaGroup;
    }

    @Transactional
    public void deleteWithTransaction(Integer id) {
        // Removes the group row first, then its city rows and kefu links, all keyed by the same
        // id.
        removeById(id);
        areaGroupCityService.deleteByAreaGroupId(id);
        areaGroupKefuService.deleteByAreaGroupId(id);
    }

    @Override
    public IPage areaPage(String businessPartCode, String searchName, String searchCity, Page<ImAreaGroup> objectPage) {
        IPage<ImAreaGroup> page = baseMapper.searchPage(objectPage,businessPartCode,searchName,searchCity);
        if(CollectionUtils.isEmpty(page.getRecords())){
            return page;
        }
        // Only the ids on the current page are collected, so city and group names come from two
        // batch lookups instead of one per row.
        List<Integer> ids = page.getRecords().stream().map(CommonEntity::getId).collect(Collectors.toList());
        Map<Integer,String> cityNameMap = areaGroupCityService.getCityNames(ids);
        Map<Integer,String> groupNameMap = areaGroupKefuService.getGroupNames(ids);
        for(Object record : page.getRecords()){
            ImAreaGroup group = (ImAreaGroup)record;
            String cityName = cityNameMap.get(group.getId());
            // Records with no entry in a map keep their existing cityNames or groupNames value.
            if(cityName!=null){
                group.setCityNames(cityName);
            }
            String groupName = groupNameMap.get(group.getId());
            if(groupName!=null){
                group.setGroupNames(groupName);
            }
        }
        return page;
    }

    @Override
    public ImAreaGroup getInfo(Integer id) {
        ImAreaGroup area = getById(id);
        if (area == null) {
            return null;
        }
        // Attaches the child city rows and kefu-group rows only after the group itself is found; a
        // missing group returns null with no child lookups.
        List<ImAreaGroupCity> citys = areaGroupCityService.getCitiesByAreaGroupId(id);
        List<ImAreaGroupKefu> groups = areaGroupKefuService.getGruopsByAreaGroupId(id);
        area.setCitys(citys);
        area.setGroups(groups);
        return area;
    }

    /**
     * 根据给定的城市区域获取组织列表
     * @param areaId
     * @return
     */
    @Override
    public List<Integer> getGroupIdsByAreaId(Integer areaId) {
        // Loads the full info, cities included, only to read the kefu-group ids. Both a missing
        // area and an area with no groups give a new empty list.
        ImAreaGroup areaGroup = getInfo(areaId);
        if(areaGroup == null) {
            return Lists.newArrayList();
        } else {
            List<ImAreaGroupKefu> imAreaGroupKefus = areaGroup.getGroups();
            if(CollectionUtils.isEmpty(imAreaGroupKefus)){
                return Lists.newArrayList();
            }
            return imAreaGroupKefus.stream().map(ImAreaGroupKefu::getKefuGroupId).collect(Collectors.toList());
        }
    }

    @Override
    public List<Integer> getAreaIds(String businessPartCode) {
        // Reads the whole cached list, from index 0 to -1. The cached values are strings, so they
        // are converted back to integers.
        List ids = redisTemplate.opsForList().range(RedisKeys.getAreaGroupIdsCache(businessPartCode),0,-1);
        if(!CollectionUtils.isEmpty(ids)){
            return CollectionUtil.stringListToIntegerList(ids);
        }
        // An empty database result is returned without being cached, so business parts with no
        // groups hit the database on every call.
        List<Integer> groupIds = baseMapper.groupIds(businessPartCode);
        if(CollectionUtils.isEmpty(groupIds)){
            return groupIds;
        }
        // If the lock is not acquired, the database result is still returned; it just is not
        // cached by this call.
        if(RedisLockUtil.lockTimeOut(RedisKeys.getAreaGroupIdLockKey(businessPartCode),3)){
            try {
                // Checks the cache again under the lock, because another caller may have filled it
                // after the first read.
                List nIds = redisTemplate.opsForList().range(RedisKeys.getAreaGroupIdsCache(businessPartCode),0,-1);
                if(!CollectionUtils.isEmpty(nIds)){
                    return CollectionUtil.stringListToIntegerList(nIds);
                }
                // leftPushAll puts each element at the head in turn, so the list in Redis is
                // reversed. For example, ids [1,2,3] are stored as 3,2,1, and later reads return
                // that order.
                redisTemplate.opsForList().leftPushAll(RedisKeys.getAreaGroupIdsCache(businessPartCode),CollectionUtil.numberCollectToStringList(groupIds));
                redisTemplate.expire(RedisKeys.getAreaGroupIdsCache(businessPartCode),1,TimeUnit.DAYS);
            } finally {
                // The lock is released in finally, so a failed push or expire does not leave it
                // held.
                RedisLockUtil.unLock(RedisKeys.getAreaGroupIdLockKey(businessPartCode));
            }
        }
        return groupIds;
    }

    @Override
    public List<Integer> getAreaIdByGroupId(Integer groupId) {
        return areaGroupKefuService.getAreaIdByGroupId(groupId);
    }

    @Override
    public ImAreaGroup getBaseInfo(Integer areaId) {
        return baseMapper.getBaseInfo(areaId);
    }

    @Override
    public ImAreaGroup haveDialogsInArea(Integer group) {
        if(group==null){
            return null;
        }
        // Only the first area id is used, even when the group is linked to several areas.
        List<Integer> areaIds = areaGroupKefuService.singleGroupAreaId(group);
        if(CollectionUtils.isEmpty(areaIds)){
            return null;
        }

        return getById(areaIds.get(0));
    }

    @Override
    public void removeGroupKefu(Integer group) {
        // The area ids are read before the links are removed, because afterwards they could no
        // longer be found to clear each area's kefu-group cache.
        List<Integer> areaIds = getAreaIdByGroupId(group);
        areaGroupKefuService.removeGroup(group);
        for (Integer areaId : areaIds) {
            redisTemplate.delete(RedisKeys.getAreaKefuGroupIdsCache(areaId));
        }
    }

    @Override
    public List<Map<String,Number>> countAreaKeFu(String businessPartCode) {
        return baseMapper.countAreaKeFu(businessPartCode);
    }

    @Override
    public void reSetDictionaruId(String businessPartCode) {
        baseMapper.reSetDictionaruId(businessPartCode);
    }

    @Transactional
    public void saveArea(ImAreaGroup areaGroup, List<ImAreaGroupCity> cities, List<Integer> groups) {
        // saveOrUpdate inserts when the id is null and updates otherwise. The cities and groups
        // are then saved against the group, so on an insert they see its new id.
        saveOrUpdate(areaGroup);
        areaGroupCityService.saveCities(areaGroup,cities);
        areaGroupKefuService.saveGroups(areaGroup,groups);
        // Clears the id list cache after the writes too, in addition to saveArea's clear before
        // the writes.
        redisTemplate.delete(RedisKeys.getAreaGroupIdsCache(areaGroup.getBusinessPartCode()));
    }

    @Override
    public List<Integer> selectByImDictionaruId(String businessPartCode,Integer imDictionaruId) {
        return baseMapper.selectByImDictionaruId(businessPartCode,imDictionaruId);
    }

    @Override
    public List<ImAreaGroup> selectImAreaGroup(List<Integer> idList) {
        return imAreaGroupMapper.selectImAreaGroup(idList);
    }
}
