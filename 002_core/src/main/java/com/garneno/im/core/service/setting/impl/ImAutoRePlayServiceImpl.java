/*
 * Create, read and delete logic for auto-reply configs and their three linked sets: app relations,
 * area-group relations and questions, all tied by auto_reply_config_id. Saving writes the config
 * first and then passes it to each relation service; editing reads the config back and reassembles
 * those sets into the view object. Deleting removes the config and all three sets in one
 * transaction. Paging uses PageHelper around a custom mapper query.
 */
package com.garneno.im.core.service.setting.impl;

import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.dao.ImAutoReplayConfigMapper;
import com.garneno.im.core.entity.ImAutoReplayConfig;
import com.garneno.im.core.entity.ImAutoReplyAreaGroupRelation;
import com.garneno.im.core.entity.setting.ImAreaGroup;
import com.garneno.im.core.enums.DeletedEnum;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.ImAppService;
import com.garneno.im.core.service.setting.IImAreaGroupService;
import com.garneno.im.core.service.setting.ImAutoRePlayService;
import com.garneno.im.core.service.setting.ImAutoReplyAppRelationService;
import com.garneno.im.core.service.setting.ImAutoReplyAreaGroupRelationService;
import com.garneno.im.core.service.setting.ImAutoReplyQuestionService;
import com.garneno.im.core.util.ImBeanUtils;
import com.garneno.im.core.util.JsonUtils;
import com.garneno.im.core.vo.ImAreaGroupVo;
import com.garneno.im.core.vo.ImAutoReplayConfigVo;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ImAutoRePlayServiceImpl extends ServiceImpl<ImAutoReplayConfigMapper, ImAutoReplayConfig> implements ImAutoRePlayService{

    private static final Logger log = LogManager.getLogger(ImAutoRePlayServiceImpl.class);

    @Autowired
    private ImAutoReplayConfigMapper imAutoReplayConfigMapper;

    @Autowired
    private ImAutoReplyAreaGroupRelationService imAutoReplyAreaGroupRelationService;

    @Autowired
    private ImAutoReplyQuestionService imAutoReplyQuestionService;

    @Autowired
    private IImAreaGroupService imAreaGroupService;

    @Autowired
    private ImAutoReplyAppRelationService appRelationService;

    @Autowired
    private ImAppService imAppService;

    /**
     * The view object is copied into an entity through fastjson and used as the query filter.
     * PageHelper.startPage must stay directly before the mapper call because it applies only to
     * the next query on this thread.
     */
    @Override
    public PageInfo<ImAutoReplayConfig> replyModelPage(Integer offset, Integer limit,ImAutoReplayConfigVo imAutoReplayConfigVo) {
        ImAutoReplayConfig imAutoReplayConfig = ImBeanUtils.copyPropertiesByFastJSON(imAutoReplayConfigVo, new TypeReference<ImAutoReplayConfig>() {});
        PageHelper.startPage(offset, limit);
        List<ImAutoReplayConfig> imAutoReplayConfigVoList = imAutoReplayConfigMapper.replyModelList(imAutoReplayConfig);
        SaTokenUtil.setOrganizationName(imAutoReplayConfigVoList);
        return new PageInfo<>(imAutoReplayConfigVoList);
    }

    @Override
    @Transactional
    public void saveModelConfig(ImAutoReplayConfigVo imAutoReplayConfigVo) {
        // 存储模式配置信息
        ImAutoReplayConfig imAutoReplayConfig = ImBeanUtils.copyPropertiesByFastJSON(imAutoReplayConfigVo, new TypeReference<ImAutoReplayConfig>() {});

        // A null id means insert. MyBatis-Plus fills the generated id into the entity, so the
        // relation saves below receive the config with its id.
        if(imAutoReplayConfigVo.getId() == null) {
            imAutoReplayConfigMapper.insert(imAutoReplayConfig);
        }else{
            imAutoReplayConfigMapper.updateById(imAutoReplayConfig);
        }
        // The relation sets are saved after the config row so that they can refer to its id.
        appRelationService.saveAppRelation(imAutoReplayConfig, imAutoReplayConfigVo, imAutoReplayConfigVo.getApps());
        imAutoReplyAreaGroupRelationService.saveAreaGroup(imAutoReplayConfigVo, imAutoReplayConfig, null);
        imAutoReplyQuestionService.saveReplyQuestion(imAutoReplayConfigVo, imAutoReplayConfig, imAutoReplayConfigVo.getImAutoReplyQuestionList());
    }

    @Override
    public ImAutoReplayConfigVo editModelConfig(Long id) {
        ImAutoReplayConfig imAutoReplayConfig = imAutoReplayConfigMapper.selectById(id);
        ImAutoReplayConfigVo imAutoReplayConfigVo = ImBeanUtils.copyPropertiesByFastJSON(imAutoReplayConfig, new TypeReference<ImAutoReplayConfigVo>() {});
        handleImAutoReplayConfigDate(imAutoReplayConfigVo);
        return imAutoReplayConfigVo;
    }

    /**
     *  回显关联应用，区域组，问题集答案
     * @param imAutoReplayConfig
     */
    private void handleImAutoReplayConfigDate(ImAutoReplayConfigVo imAutoReplayConfig){
        // 回显关联应用
        imAutoReplayConfig.setApps(appRelationService.getByConfig(imAutoReplayConfig.getId()));
        // One wrapper serves two queries: first the area-group relations filtered by config id
        // only, then the questions once select_status = 2 is added. Adding that condition earlier
        // would also filter the relations.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("auto_reply_config_id", imAutoReplayConfig.getId());
        List<ImAutoReplyAreaGroupRelation> imAutoReplyAreaGroupRelationList = imAutoReplyAreaGroupRelationService.list(queryWrapper);
        // Each relation's area group id is converted to Integer with intValue so the list fits
        // selectImAreaGroup.
        List<Integer> idList = imAutoReplyAreaGroupRelationList.stream().map(imAutoReplyAreaGroupRelation -> imAutoReplyAreaGroupRelation.getAreaGroupId().intValue()).collect(Collectors.toList());

        List<ImAreaGroup> imAreaGroupList = imAreaGroupService.selectImAreaGroup(idList);
        // 转换成VO
        List<ImAreaGroupVo> imAreaGroupVoList = Lists.newArrayList();
        // Each area group is turned into its VO by a JSON round trip, so fields are matched by
        // their JSON names.
        imAreaGroupList.forEach(imAreaGroup -> imAreaGroupVoList.add(JsonUtils.fromJson(JsonUtils.toJson(imAreaGroup), ImAreaGroupVo.class)));

        imAutoReplayConfig.setImAreaGroup(imAreaGroupVoList);

        queryWrapper.eq("select_status", 2);
        imAutoReplayConfig.setImAutoReplyQuestionList(imAutoReplyQuestionService.list(queryWrapper));
    }

    /**
     * Returns the enabled, not-deleted config of the business part that uses the app appId and the
     * area group id. Saving allows one config per app and area group, so selectOne finds at most
     * one row.
     */
    @Override
    public ImAutoReplayConfig selectGroupIdByMode(Long id, Integer appId, String businessPartCode) {
        LambdaQueryWrapper<ImAutoReplayConfig> queryWrapper = Wrappers.lambdaQuery();

        // The two apply clauses are IN subqueries on the relation tables. Each {0} is bound as a
        // statement parameter rather than concatenated into the SQL.
        queryWrapper.eq(BusinessDataBaseInfoEntity::getBusinessPartCode, businessPartCode)
                .eq(ImAutoReplayConfig::getDeleted, DeletedEnum.NOT_DEL.getType())
                .eq(ImAutoReplayConfig::getState, StatusEnum.ENABLE.getKey())
                .apply("id IN (SELECT auto_reply_config_id FROM im_auto_reply_app_relation WHERE app_id = {0})", appId)
                .apply("id IN (SELECT auto_reply_config_id FROM im_auto_reply_area_group_relation WHERE area_group_id = {0})", id);
        return imAutoReplayConfigMapper.selectOne(queryWrapper);
    }

    @Override
    public void updateAutoReplayConfigById(ImAutoReplayConfig imAutoReplayConfig) {
        imAutoReplayConfigMapper.updateById(imAutoReplayConfig);
    }

    @Override
    @Transactional
    public void deleteById(Long id) {
        imAutoReplayConfigMapper.deleteById(id);
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("auto_reply_config_id", id);
        appRelationService.remove(queryWrapper);
        imAutoReplyAreaGroupRelationService.remove(queryWrapper);
        imAutoReplyQuestionService.remove(queryWrapper);
    }
}
