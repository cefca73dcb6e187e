/*
 * Serves the auto-reply template endpoints: a paged list scoped to the caller's business line, one
 * endpoint for both create and update, detail lookup by id, and delete by id. A save runs three
 * steps in order: field validation, then a check that no other template already covers the same
 * app and area-group pairing, then audit fields set from the logged-in user before the service
 * call. Every handler turns exceptions into ResponseResult.error. Only saveModelConfig passes
 * BizException messages back to the caller; the other handlers return a fixed text.
 */
package com.garneno.im.api;

import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.ImAutoReplyAppRelation;
import com.garneno.im.core.entity.ImAutoReplyAreaGroupRelation;
import com.garneno.im.core.entity.ImAutoReplyQuestion;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.entity.ImAutoReplayConfig;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.FirstMessageReplyStateEnum;
import com.garneno.im.core.service.setting.ImAutoRePlayService;
import com.garneno.im.core.service.setting.ImAutoReplyAppRelationService;
import com.garneno.im.core.service.setting.ImAutoReplyAreaGroupRelationService;
import com.garneno.im.core.vo.ImAutoReplayConfigVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/autoReplyMsg")
@Api(tags = "自动回复配置")
public class AutoReplyMsgController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(AutoReplyMsgController.class);


    @Autowired
    private ImAutoRePlayService imAutoRePlayService;

    /**
     * Used only by checkAreaModeConfig, to find existing templates that are linked to the
     * submitted area groups.
     */
    @Autowired
    private ImAutoReplyAreaGroupRelationService imAutoReplyAreaGroupRelationService;

    /**
     * Used only by checkAreaModeConfig, to find existing templates that are linked to the
     * submitted apps within one business line.
     */
    @Autowired
    private ImAutoReplyAppRelationService imAutoReplyAppRelationService;


    /**
     * 自动回复模板配置列表
     */
    @PostMapping("/replyModelList")
    @ApiOperation(value = "自动回复模板配置列表", notes = "自动回复模板配置列表")
    @ApiAuth
    public ResponseResult replyModelList(Integer page, Integer size, ImAutoReplayConfigVo imAutoReplayConfigVo) {
        try {
            // The business line is taken from the logged-in user and overwrites any value bound
            // from the request, so the list is always filtered by the caller's line. If there is
            // no user, the call throws NullPointerException, which the catch below turns into the
            // generic error.
            UserKefu info = UserInfoUtil.getUser();
            imAutoReplayConfigVo.setBusinessPartCode(info.getBusinessPartCode());
            PageInfo<ImAutoReplayConfig> result = imAutoRePlayService.replyModelPage(page, size, imAutoReplayConfigVo);
            // Re-wraps the PageHelper result into the project's Page type. It takes the total from
            // PageInfo and echoes back the requested page and size.
            Page<ImAutoReplayConfig> pageInfo = new Page<>(result.getTotal(), page, size, result.getList());
            return ResponseResult.success(pageInfo);
        } catch (Exception e) {
            log.error("查询列表失败", e);
            return ResponseResult.error("查询列表失败");
        }
    }


    /**
     * 模板配置保存
     */
    @PostMapping("/saveModelConfig")
    @ApiOperation(value = "自动回复模板配置保存和更新", notes = "自动回复模板配置保存和更新")
    public ResponseResult saveModelConfig(@RequestBody ImAutoReplayConfigVo imAutoReplayConfigVo) {
        try {
            UserKefu userKefu = UserInfoUtil.getUser();
            // The user must be present before validation, because the overlap check needs its
            // business line and the audit fields need its id and name.
            if (userKefu == null) {
                throw new BizException("查詢客服信息为空");
            }
            //提交前校验信息
            checkModeConfig(imAutoReplayConfigVo);
            // Must run after checkModeConfig. That method rejects null or empty app and area-group
            // lists, and this one streams over both lists without a null check.
            checkAreaModeConfig(imAutoReplayConfigVo, userKefu.getBusinessPartCode());
            // A null id means create and fills the creator fields. Any non-null id is treated as
            // an update and fills the modifier fields only.
            if (imAutoReplayConfigVo.getId() == null) {
                imAutoReplayConfigVo.setCreateTime(new Date());
                imAutoReplayConfigVo.setCreatorId(userKefu.getId().longValue());
                imAutoReplayConfigVo.setCreatorName(userKefu.getName());
            } else {
                imAutoReplayConfigVo.setModifyTime(new Date());
                imAutoReplayConfigVo.setModifyId(userKefu.getId().longValue());
                imAutoReplayConfigVo.setModifyName(userKefu.getName());
            }
            // Set on both create and update, so the client cannot store a template under another
            // business line.
            imAutoReplayConfigVo.setBusinessPartCode(userKefu.getBusinessPartCode());
            //保存和更新模板 统一为一个入口
            imAutoRePlayService.saveModelConfig(imAutoReplayConfigVo);
            return ResponseResult.success();
        } catch (BizException e) {
            log.error("模板保存失败", e);
            return ResponseResult.error(e.getMessage());
        } catch (Exception e) {
            log.error("模板保存失败", e);
            return ResponseResult.error("模板保存失败");
        }
    }

    /**
     * 校验同一个应用的范围不能重复
     */
    private void checkAreaModeConfig(ImAutoReplayConfigVo imAutoReplayConfigVo, String businessPartCode) {

        // Existing app relations are looked up within the caller's business line. The area-group
        // relations on the next lines are looked up by group id alone.
        List<Integer> appIds = imAutoReplayConfigVo.getApps().stream().map(ImApp::getAppId).collect(Collectors.toList());
        List<ImAutoReplyAppRelation> appRelations = imAutoReplyAppRelationService.getByAppIds(appIds, businessPartCode);

        List<Long> areaIds = imAutoReplayConfigVo.getImAreaGroup().stream().map(imAreaGroup -> imAreaGroup.getId().longValue()).collect(Collectors.toList());
        List<ImAutoReplyAreaGroupRelation> areaGroupRelations = imAutoReplyAreaGroupRelationService.getByGroupId(areaIds);

        // A conflict needs an existing template that matches on both sides. If either lookup is
        // empty, no template can match both, so the save may continue.
        if (CollectionUtils.isEmpty(appRelations) || CollectionUtils.isEmpty(areaGroupRelations)) {
            return;
        }

        // Both relation lists are grouped by template id. A template found in both maps shares at
        // least one app and at least one area group with the submission.
        Map<Long, List<ImAutoReplyAppRelation>> appMap = appRelations.stream().collect(Collectors.groupingBy(ImAutoReplyAppRelation::getAutoReplyConfigId));
        Map<Long, List<ImAutoReplyAreaGroupRelation>> areaGroupMap = areaGroupRelations.stream().collect(Collectors.groupingBy(ImAutoReplyAreaGroupRelation::getAutoReplyConfigId));
        appMap.forEach((configId, list) -> {
            List<ImAutoReplyAreaGroupRelation> areaGroupRelationList = areaGroupMap.get(configId);
            // On create, any template found in both maps rejects the save. Example: an existing
            // template 7 holds app 1 and group 10, and a new submission picks app 1 and group 10;
            // key 7 appears in both maps, so the save throws.
            if (imAutoReplayConfigVo.getId() == null && CollectionUtils.isNotEmpty(areaGroupRelationList)) {
                throw new BizException("您选择的应用的范围已存在");
            }
            // On update, the template being edited may match itself. With id 5 and only template 5
            // holding app 1 and group 10, configId equals the id and the save passes; a second
            // template 7 with the same pair would throw.
            if (imAutoReplayConfigVo.getId() != null && CollectionUtils.isNotEmpty(areaGroupRelationList)) {
                if (!configId.equals(imAutoReplayConfigVo.getId())) {
                    throw new BizException("您选择的应用的范围已存在");
                }
            }
        });
    }


    /**
     * 模板编辑信息查询
     */
    @PostMapping("/editModelConfig")
    @ApiOperation(value = "自动回复模板配置查询", notes = "查询单个自动回复模板配置详情")
    public ResponseResult editModelConfig(@RequestBody Long id) {
        try {
            // Both catch blocks below return the same fixed text, so the caller cannot tell a
            // business error from an unexpected one.
            ImAutoReplayConfigVo imAutoReplayConfig = imAutoRePlayService.editModelConfig(id);
            return ResponseResult.success(imAutoReplayConfig);
        } catch (BizException e) {
            log.error("模板修改失败", e.getMessage());
            return ResponseResult.error("模板修改失败");
        } catch (Exception e) {
            log.error("模板修改失败", e.getMessage());
            return ResponseResult.error("模板修改失败");
        }
    }


    /**
     * 删除模板
     */
    @PostMapping("/deleteById")
    public ResponseResult deleteById(@RequestBody Long id) {
        try {
            // Failures are logged, and the caller gets the same fixed error text used by
            // editModelConfig.
            imAutoRePlayService.deleteById(id);
            return ResponseResult.success();
        } catch (BizException e) {
            log.error("模板修改失败", e.getMessage());
            return ResponseResult.error("模板修改失败");
        } catch (Exception e) {
            log.error("模板修改失败", e);
            return ResponseResult.error("模板修改失败");
        }
    }


    /**
     * 校验保存模块信息字段
     */
    private void checkModeConfig(ImAutoReplayConfigVo imAutoReplayConfig) {
        // The name is required and at most 20 characters. The remark is optional, but when present
        // it is held to the same 20-character limit.
        if (StringUtils.isEmpty(imAutoReplayConfig.getName())) {
            throw new BizException("模板名称不能为空");
        }
        if (imAutoReplayConfig.getName().length() > 20) {
            throw new BizException("模板名称限制20个字");
        }

        if (StringUtils.isNotEmpty(imAutoReplayConfig.getRemark()) && imAutoReplayConfig.getRemark().length() > 20) {
            throw new BizException("模板描述限制20个字");
        }

        // At least one of the two reply types, first message of the day or all agents offline,
        // must be switched on.
        if (imAutoReplayConfig.getFirstMessageReplyState() == FirstMessageReplyStateEnum.NO.getKey() && imAutoReplayConfig.getCustomOfflineReplyState() == FirstMessageReplyStateEnum.NO.getKey()) {
            throw new BizException("请您选择模板内容");
        }

        // A reply type that is switched on needs non-blank text. StringUtils.length counts null as
        // 0, so the 450-character limit below also passes an absent text.
        if (imAutoReplayConfig.getFirstMessageReplyState() == FirstMessageReplyStateEnum.YES.getKey() && StringUtils.isBlank(imAutoReplayConfig.getFirstMessageReply())) {
            throw new BizException("请您填写当天第一次收到买家消息时的自动回复内容");
        }

        if (StringUtils.length(imAutoReplayConfig.getFirstMessageReply()) > 450) {
            throw new BizException("当天第一次收到买家消息时的自动回复内容不能超过100个字");
        }

        if (imAutoReplayConfig.getCustomOfflineReplyState() == FirstMessageReplyStateEnum.YES.getKey() && StringUtils.isBlank(imAutoReplayConfig.getCustomOfflineReply())) {
            throw new BizException("请您填写当所有客服的工作状态都离线时自动回复内容");
        }
        if (StringUtils.length(imAutoReplayConfig.getCustomOfflineReply()) > 450) {
            throw new BizException("当所有客服的工作状态都离线时自动回复不能超过100个字");
        }
        // Both lists are required here. checkAreaModeConfig depends on them being non-null.
        if (CollectionUtils.isEmpty(imAutoReplayConfig.getImAreaGroup())) {
            throw new BizException("请您选择应用范围");
        }
        if (CollectionUtils.isEmpty(imAutoReplayConfig.getApps())) {
            throw new BizException("请选择应用渠道");
        }

        // The question list is optional. Each entry must have both question and answer or neither,
        // so an entry that is blank on both sides passes. After that, the question is held to 30
        // characters and the answer to 400.
        if (CollectionUtils.isNotEmpty(imAutoReplayConfig.getImAutoReplyQuestionList())) {
            List<ImAutoReplyQuestion> imAutoReplyQuestionList = imAutoReplayConfig.getImAutoReplyQuestionList();
            imAutoReplyQuestionList.stream().forEach(imAutoReplyQuestion -> {
                if (StringUtils.isNotBlank(imAutoReplyQuestion.getQuestionAnswer()) && StringUtils.isBlank(imAutoReplyQuestion.getQuestionDesc())) {
                    throw new BizException("问题或答案不能为空");
                }
                if (StringUtils.isBlank(imAutoReplyQuestion.getQuestionAnswer()) && StringUtils.isNotBlank(imAutoReplyQuestion.getQuestionDesc())) {
                    throw new BizException("问题或答案不能为空");
                }
                if (StringUtils.length(imAutoReplyQuestion.getQuestionDesc()) > 30) {
                    throw new BizException("这个" + imAutoReplyQuestion.getQuestionDesc() + "的字数不能超过30个字");
                }
                if (StringUtils.length(imAutoReplyQuestion.getQuestionAnswer()) > 400) {
                    throw new BizException("这个" + imAutoReplyQuestion.getQuestionAnswer() + "的字数不能超过400个字");
                }
            });
        }
    }
}
