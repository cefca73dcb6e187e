/*
 * Keeps the links between an auto-reply config and area groups, each link tagged with a business
 * part code. Reads filter on area_group_id or auto_reply_config_id through the inherited list
 * method. selectGroupIdByMode is handed straight to a custom mapper query. saveAreaGroup rebuilds
 * a config's links from the area groups held on the Vo. It deletes the old rows when the Vo has an
 * id and then batch-inserts the new ones.
 */
package com.garneno.im.core.service.setting.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.garneno.im.core.dao.ImAutoReplyAreaGroupRelationMapper;
import com.garneno.im.core.entity.ImAutoReplayConfig;
import com.garneno.im.core.entity.ImAutoReplyAreaGroupRelation;
import com.garneno.im.core.service.setting.ImAutoReplyAreaGroupRelationService;
import com.garneno.im.core.vo.ImAutoReplayConfigVo;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ImAutoReplyAreaGroupRelationServiceImpl接口实现类
 * 自动回复-关联地区分组(ImAutoReplyAreaGroupRelation)表服务实现类
 */
@Service
public class ImAutoReplyAreaGroupRelationServiceImpl extends ServiceImpl<ImAutoReplyAreaGroupRelationMapper, ImAutoReplyAreaGroupRelation> implements ImAutoReplyAreaGroupRelationService {

    /**
     * Injected next to the inherited baseMapper because selectGroupIdByMode is a custom mapper
     * query, not one built from a wrapper.
     */
    @Autowired
    private ImAutoReplyAreaGroupRelationMapper imAutoReplyAreaGroupRelationMapper;

    @Override
    public List<Long> selectGroupIdByMode(List<Long> list) {
       // The selection rule for the returned group IDs is defined in the mapper, and this method
       // passes the list through unchanged.
       return imAutoReplyAreaGroupRelationMapper.selectGroupIdByMode(list);
    }

    @Override
    public List<ImAutoReplyAreaGroupRelation> getByGroupId(List<Long> ids) {
        QueryWrapper<ImAutoReplyAreaGroupRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("area_group_id", ids);
        return list(queryWrapper);
    }

    @Override
    public List<ImAutoReplyAreaGroupRelation> getByConfigIds(List<Long> configIds) {
        QueryWrapper<ImAutoReplyAreaGroupRelation> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("auto_reply_config_id", configIds);
        return list(queryWrapper);
    }

    @Override
    public void saveAreaGroup(ImAutoReplayConfigVo imAutoReplayConfigVo, ImAutoReplayConfig imAutoReplayConfig, List<Long> areaGroupIds) {
        // The group IDs are taken from the Vo's area group objects, and each Integer id is widened
        // to Long to match the relation column.
        List<Long> list = imAutoReplayConfigVo.getImAreaGroup().stream().map(imAreaGroupVo -> imAreaGroupVo.getId().longValue()).collect(Collectors.toList());
        List<ImAutoReplyAreaGroupRelation> list1 = Lists.newArrayList();
        list.stream().forEach(idTemp ->{

            ImAutoReplyAreaGroupRelation imAutoReplyAreaGroupRelation = new ImAutoReplyAreaGroupRelation();
            imAutoReplyAreaGroupRelation.setAreaGroupId(idTemp);
            // The business part code comes from the Vo, while the config id comes from the
            // persisted entity, which must already have been saved.
            imAutoReplyAreaGroupRelation.setBusinessPartCode(imAutoReplayConfigVo.getBusinessPartCode());
            imAutoReplyAreaGroupRelation.setAutoReplyConfigId(imAutoReplayConfig.getId());
            list1.add(imAutoReplyAreaGroupRelation);
        });
        //先删所有再保存
        if (imAutoReplayConfigVo.getId() != null) {
            QueryWrapper queryWrapper = new QueryWrapper();
            queryWrapper.eq("auto_reply_config_id", imAutoReplayConfigVo.getId());
            remove(queryWrapper);
        }
        saveBatch(list1);
    }
}
