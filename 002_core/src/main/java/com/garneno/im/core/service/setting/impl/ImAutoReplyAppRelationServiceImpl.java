/*
 * Stores and reads the rows that link an auto-reply config to the apps it applies to, each row
 * also carrying a business part code. The lookups build MyBatis-Plus query wrappers on the app_id,
 * business_part_code or auto_reply_config_id columns and run them through the inherited list
 * method. getByConfig goes one step further and turns a config's relation rows into app records
 * through ImAppService. saveAppRelation replaces a config's relations and expects the config
 * entity to be saved already, so that its id can go into every new row.
 */
package com.garneno.im.core.service.setting.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImAutoReplyAppRelationMapper;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.ImAutoReplayConfig;
import com.garneno.im.core.entity.ImAutoReplyAppRelation;
import com.garneno.im.core.service.ImAppService;
import com.garneno.im.core.service.setting.ImAutoReplyAppRelationService;
import com.garneno.im.core.vo.ImAutoReplayConfigVo;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ImAutoReplyAppRelationServiceImpl接口实现类
 * 自动回复-使用应用(ImAutoReplyAppRelation)表服务实现类
 */
@Service
public class ImAutoReplyAppRelationServiceImpl extends ServiceImpl<ImAutoReplyAppRelationMapper, ImAutoReplyAppRelation> implements ImAutoReplyAppRelationService {
    private final static Logger log = LoggerFactory.getLogger(ImAutoReplyAppRelationServiceImpl.class);

    /**
     * Read only by getByConfig, which uses it to turn the collected app IDs into app records.
     */
    @Autowired
    private ImAppService imAppService;
    @Override
    public List<ImAutoReplyAppRelation> getByAppIds(List<Integer> appIds, String businessPartCode) {
        QueryWrapper<ImAutoReplyAppRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("app_id", appIds);
        queryWrapper.eq("business_part_code", businessPartCode);
        return list(queryWrapper);
    }

    @Override
    public List<ImAutoReplyAppRelation> getByAppId(Integer appId, String businessPartCode) {
        QueryWrapper<ImAutoReplyAppRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("app_id", appId);
        queryWrapper.eq("business_part_code", businessPartCode);
        return list(queryWrapper);
    }

    @Override
    public List<ImAutoReplyAppRelation> getRelationByConfigIds(List<Long> configIds) {
        QueryWrapper<ImAutoReplyAppRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("auto_reply_config_id", configIds);
        return list(queryWrapper);
    }

    @Override
    public List<ImApp> getByConfig(Long configId) {
        QueryWrapper<ImAutoReplyAppRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("auto_reply_config_id", configId);
        List<ImAutoReplyAppRelation> appRelations = list(queryWrapper);
        if (CollectionUtils.isNotEmpty(appRelations)) {
            List<Integer> appIds = appRelations.stream().map(ImAutoReplyAppRelation::getAppId).collect(Collectors.toList());
            // The business part code of the first relation is used for all app IDs. For example,
            // config 7 linked to apps 3 and 5 calls getByAppId([3, 5], code of the first row).
            return imAppService.getByAppId(appIds,appRelations.get(0).getBusinessPartCode());
        }
        return Collections.emptyList();
    }

    @Override
    public void saveAppRelation(ImAutoReplayConfig imAutoReplayConfig, ImAutoReplayConfigVo imAutoReplayConfigVo, List<ImApp> apps) {
        // An empty or null app list returns at once, before the delete step, so the relations
        // already stored for the config stay as they are.
        if (CollectionUtils.isEmpty(apps)) {
            return;
        }
        // Each app becomes one relation row that takes its business part code and config id from
        // the saved config entity, not from the Vo.
        List<ImAutoReplyAppRelation> appRelations = apps.stream().map(imApp -> {
            ImAutoReplyAppRelation imAutoReplyAppRelation = new ImAutoReplyAppRelation();
            imAutoReplyAppRelation.setBusinessPartCode(imAutoReplayConfig.getBusinessPartCode());
            imAutoReplyAppRelation.setAppId(imApp.getAppId());
            imAutoReplyAppRelation.setAutoReplyConfigId(imAutoReplayConfig.getId());
            return imAutoReplyAppRelation;
        }).collect(Collectors.toList());
        //先删所有再保存
        if (imAutoReplayConfigVo.getId() != null) {
            QueryWrapper queryWrapper = new QueryWrapper();
            queryWrapper.eq("auto_reply_config_id", imAutoReplayConfig.getId());
            remove(queryWrapper);
        }
        saveBatch(appRelations);
    }
}
