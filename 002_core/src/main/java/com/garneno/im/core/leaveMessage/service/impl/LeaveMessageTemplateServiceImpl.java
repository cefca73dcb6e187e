/*
 * Manages leave-message templates kept per template code and business line, where business line
 * "0" holds public templates that every lookup also considers. queryLeaveMessageTemplate(String,
 * String) is the common lookup and picks between a line's own row and the public one. The admin
 * query rewrites placeholders from sort numbers to parameter ids, and the save path maps them back
 * before storing. A save either updates an own template in place or copies a public one into a new
 * row for the requested line. The external query fills caller values into placeholders, caches
 * results in Redis for an hour, and saves delete the affected keys.
 */
package com.garneno.im.core.leaveMessage.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.leaveMessage.dao.LeaveMessageTemplateMapper;
import com.garneno.im.core.leaveMessage.enums.LeaveMessageTemplateCodeEnum;
import com.garneno.im.core.leaveMessage.model.dto.LeaveMessageTemplateParamRelationDTO;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplateParamRelationPo;
import com.garneno.im.core.leaveMessage.model.po.LeaveMessageTemplatePo;
import com.garneno.im.core.leaveMessage.model.request.LeaveMessageTemplateAddRequest;
import com.garneno.im.core.leaveMessage.model.request.LeaveMessageTemplateExternalQueryRequest;
import com.garneno.im.core.leaveMessage.model.request.LeaveMessageTemplateQueryRequest;
import com.garneno.im.core.leaveMessage.model.vo.LeaveMessageTemplateVO;
import com.garneno.im.core.leaveMessage.service.LeaveMessageTemplateParamRelationService;
import com.garneno.im.core.leaveMessage.service.LeaveMessageTemplateService;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.util.RegexUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 留言模板 服务接口实现
 *
 **/
@Service
public class LeaveMessageTemplateServiceImpl extends ServiceImpl<LeaveMessageTemplateMapper, LeaveMessageTemplatePo> implements LeaveMessageTemplateService {


    private static final Logger log = LoggerFactory.getLogger(LeaveMessageTemplateServiceImpl.class);

    @Resource
    private ManageConvertService manageConvertService;

    /**
     * Holds each template's parameter rows, keyed by template id; saves replace them wholesale,
     * and public-template copies duplicate them under the new id.
     */
    @Resource
    private LeaveMessageTemplateParamRelationService leaveMessageTemplateParamRelationService;

    /**
     * Backs the external query cache; keys come from
     * RedisKeys.getLeaveMessageTemplateKey(templateCode, businessPartCode), so each business line
     * has its own entry.
     */
    @Resource
    private RedisUtils redisUtils;


    /**
     * Builds the editing view. A missing template yields an empty VO, and content without
     * placeholders is returned as converted. Otherwise the parameter list is attached and the
     * placeholders are rewritten from the relation rows.
     */
    @Override
    public LeaveMessageTemplateVO queryLeaveMessageTemplate(LeaveMessageTemplateQueryRequest request) {
        log.info("查询留言模板 入参 request:{}", request);

        String businessPartCode = request.getBusinessPartCode();
        String templateCode = request.getTemplateCode();
        // Falls back to the public "0" template when the business line has none, so the VO may
        // describe the shared row rather than one owned by the line.
        LeaveMessageTemplatePo leaveMessageTemplatePo = queryLeaveMessageTemplate(businessPartCode, templateCode);
        if (null == leaveMessageTemplatePo) {
            return new LeaveMessageTemplateVO();
        }

        // 模板内容
        String templateContent = leaveMessageTemplatePo.getTemplateContent();
        // 模板ID
        Long leaveMessageTemplateId = leaveMessageTemplatePo.getLeaveMessageTemplateId();
        LeaveMessageTemplateVO messageTemplateVo = manageConvertService.convertLeaveMessageTemplateVoByLeaveMessageTemplatePo(leaveMessageTemplatePo);
        if (!RegexUtils.isExistPlaceholder(templateContent)) {
            return messageTemplateVo;
        }

        // 查询留言模板动态参数关联表 // 解析模板内容替换，为下发前端做准备
        List<LeaveMessageTemplateParamRelationPo> templateParamRelationPos = leaveMessageTemplateParamRelationService.queryTemplateParamRelationByTemplateId(leaveMessageTemplateId);

        messageTemplateVo.setTemplateParamList(manageConvertService.convertLeaveMessageTemplateParamRelationVoByLeaveMessageTemplateParamRelationPo(templateParamRelationPos));
        // Maps sort number to parameter id, e.g. a row with sort 2 and id "p5" gives {"2":"p5"}.
        // Rows without a sort are dropped, and for duplicate sorts the first row wins.
        // saveLeaveMessageTemplate builds the reverse map (id to sort) before storing.
        Map<String, String> paramIdMap = Optional.ofNullable(templateParamRelationPos).orElse(Collections.emptyList())
                .stream()
                .filter(x -> x.getSort() != null)
                .collect(Collectors.toMap(x -> String.valueOf(x.getSort()), x -> x.getLeaveMessageTemplateParamId(), (v1, v2) -> v1));
        String content = RegexUtils.convertPlaceholderForParamId(templateContent, paramIdMap);
        messageTemplateVo.setTemplateContent(content);
        return messageTemplateVo;
    }

    /**
     * Saves an edit from the admin page and returns the refreshed view for the request's business
     * line. An unknown or deleted template id returns an empty VO with nothing written.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public LeaveMessageTemplateVO saveLeaveMessageTemplate(LeaveMessageTemplateAddRequest request) {
        log.info("新增留言模板 入参 request:{}", request);
        Long leaveMessageTemplateId = request.getLeaveMessageTemplateId();
        String templateCode = request.getTemplateCode();
        LeaveMessageTemplatePo templatePo = queryLeaveMessageTemplateByTemplateId(leaveMessageTemplateId);
        if (templatePo == null) {
            return new LeaveMessageTemplateVO();
        }

        // Matches the exact business line with no "0" fallback. Another active row holding this
        // code and line means the page is stale, so the save aborts before any write. E.g. editing
        // public template 1 for line "12" after a line-"12" row 9 exists throws.
        LeaveMessageTemplatePo oldTemplate = queryTemplateByTemplateCodeAndBusinessPartCode(request.getBusinessPartCode(), templateCode);
        if (oldTemplate != null && !oldTemplate.getLeaveMessageTemplateId().equals(request.getLeaveMessageTemplateId())) {
            throw new BizException("留言配置id不一致，请刷新页面!");
        }

        String templateContent = request.getTemplateContent();
        List<LeaveMessageTemplateParamRelationDTO> templateParamList = request.getTemplateParamList();
        if (CollectionUtils.isNotEmpty(templateParamList)) {
            // 将模板内容中的动态参数ID替换为对应序号的占位符
            Map<String, String> paramIdMap = Optional.ofNullable(templateParamList).orElse(Collections.emptyList())
                    .stream()
                    .filter(x -> x.getSort() != null)
                    .collect(Collectors.toMap(LeaveMessageTemplateParamRelationDTO::getLeaveMessageTemplateParamId, x -> String.valueOf(x.getSort()), (v1, v2) -> v1));
            // The map runs from parameter id to sort, e.g. {"p5":"2"}, the reverse of the query
            // path. Entries with no sort are skipped, and a duplicate id keeps its first sort.
            // Without parameters the content is stored as sent.
            templateContent = RegexUtils.convertPlaceholderForParamId(templateContent, paramIdMap);
        }
        // Taken from the stored row, not the request. It decides whether this is a public template
        // to copy or the line's own template to update in place.
        String businessPartCode = templatePo.getBusinessPartCode();
        String loginUserName = SaTokenUtil.getLoginUserName();
        Long loginUserId = SaTokenUtil.getLoginUserId();
        // One timestamp and one user are stamped on the template and on every relation row this
        // save writes.
        Date date = new Date();
        // 公共模板（业务线为0）：不修改原模板，为请求的业务线新建一份模板
        if (StringUtils.isNotBlank(businessPartCode) && businessPartCode.equals("0")) {
            //前端传递的是启用状态【1：启用】
            if (1 == request.getTransferTemplateStatus().intValue()) {
                // The new row for the request's line gets the request's content, queue limit,
                // status and parameter list.
                handleEnable(request, templateContent, templateParamList, loginUserName, loginUserId, date);
                //前端传递的是禁用状态【0：禁用】
            } else if (0 == request.getTransferTemplateStatus().intValue()) {
                // Disabling also inserts a new row, but only its status and line come from the
                // request. Its content, name, limit and parameter rows come from the public row. A
                // status other than 0 or 1 writes nothing here, though the caches below are still
                // cleared.
                handleForDisable(request, leaveMessageTemplateId, templatePo, loginUserName, loginUserId, date);
            }
        } else {
            //正常处理逻辑
            LeaveMessageTemplatePo model = new LeaveMessageTemplatePo();
            model.setLeaveMessageTemplateId(leaveMessageTemplateId);
            model.setTemplateContent(templateContent);
            model.setTransferTemplateStatus(request.getTransferTemplateStatus());
            model.setQueueUpperLimit(request.getQueueUpperLimit());
            model.setUpdateTime(date);
            model.setUpdateUserId("" + loginUserId);
            model.setUpdateUserName(loginUserName);
            // Business line and template code are not set on model, so the row keeps them.
            updateById(model);

            // Parameters are replaced, not merged. Every row returned for this template is flagged
            // deleted, then the request's list is inserted as new rows.
            List<LeaveMessageTemplateParamRelationPo> oldTemplateParamRelationPos = leaveMessageTemplateParamRelationService.queryTemplateParamRelationByTemplateId(leaveMessageTemplateId);
            if (CollectionUtils.isNotEmpty(oldTemplateParamRelationPos)) {
                oldTemplateParamRelationPos.forEach(x -> {
                    x.setIsDelete(1);
                    x.setUpdateTime(date);
                    x.setUpdateUserId("" + loginUserId);
                    x.setUpdateUserName(loginUserName);
                });
                leaveMessageTemplateParamRelationService.updateBatchById(oldTemplateParamRelationPos);
            }

            // An empty or null list leaves the template with no active parameter rows after the
            // deletions above.
            saveBatchTemplateParamRelation(leaveMessageTemplateId, templateParamList, loginUserName, loginUserId, date);

        }
        // Clears the keys for the stored template's business line and the request's business
        // line, which differ when a public template was copied.
        updateLeaveMessageTemplateCache(templateCode, businessPartCode);
        updateLeaveMessageTemplateCache(templateCode, request.getBusinessPartCode());
        LeaveMessageTemplateQueryRequest templateQueryRequest = new LeaveMessageTemplateQueryRequest();
        templateQueryRequest.setTemplateCode(templateCode);
        templateQueryRequest.setBusinessPartCode(request.getBusinessPartCode());
        // Re-reads through the request's business line. After a public copy this returns the new
        // row, since queryLeaveMessageTemplate prefers the line whose code sorts above "0".
        return queryLeaveMessageTemplate(templateQueryRequest);
    }


    /**
     * Creates the business line's own copy of a public template from the edited request. It is
     * called from saveLeaveMessageTemplate through this, so it runs inside that method's
     * transaction rather than through the Spring proxy.
     */
    @Transactional(rollbackFor = Exception.class)
    public void handleEnable(LeaveMessageTemplateAddRequest request, String templateContent, List<LeaveMessageTemplateParamRelationDTO> templateParamList, String loginUserName, Long loginUserId, Date date) {
        LeaveMessageTemplatePo model = new LeaveMessageTemplatePo();
        model.setTemplateCode(request.getTemplateCode());
        // The name comes from the code enum; an unknown code leaves the name unset.
        LeaveMessageTemplateCodeEnum templateCodeEnum = LeaveMessageTemplateCodeEnum.queryByCode(request.getTemplateCode());
        if (templateCodeEnum != null) {
            model.setTemplateName(templateCodeEnum.getName());
        }
        model.setTemplateContent(templateContent);
        model.setQueueUpperLimit(request.getQueueUpperLimit());
        model.setTransferTemplateStatus(request.getTransferTemplateStatus());
        model.setBusinessPartCode(request.getBusinessPartCode());
        model.setCreateTime(date);
        model.setCreateUserId("" + loginUserId);
        model.setCreateUserName(loginUserName);
        model.setUpdateTime(date);
        model.setUpdateUserId("" + loginUserId);
        model.setUpdateUserName(loginUserName);
        save(model);
        // Reads the id that save placed on the entity. The parameter rows must be written after
        // the insert so they can reference it.
        Long newTemplateId = model.getLeaveMessageTemplateId();
        saveBatchTemplateParamRelation(newTemplateId, templateParamList, loginUserName, loginUserId, date);
    }


    /**
     * Creates a disabled copy of a public template for the request's business line. Content, name
     * and queue limit are taken from the public row, so edits sent together with a disable are not
     * kept.
     */
    @Transactional(rollbackFor = Exception.class)
    public void handleForDisable(LeaveMessageTemplateAddRequest request, Long leaveMessageTemplateId, LeaveMessageTemplatePo templatePo, String loginUserName, Long loginUserId, Date date) {
        LeaveMessageTemplatePo model = new LeaveMessageTemplatePo();
        model.setTemplateCode(request.getTemplateCode());
        model.setTemplateName(templatePo.getTemplateName());
        model.setTemplateContent(templatePo.getTemplateContent());
        model.setQueueUpperLimit(templatePo.getQueueUpperLimit());
        model.setBusinessPartCode(request.getBusinessPartCode());
        model.setTransferTemplateStatus(request.getTransferTemplateStatus());
        model.setCreateTime(date);
        model.setCreateUserId("" + loginUserId);
        model.setCreateUserName(loginUserName);
        model.setUpdateTime(date);
        model.setUpdateUserId("" + loginUserId);
        model.setUpdateUserName(loginUserName);
        save(model);
        //保存留言模板动态参数关联数据
        List<LeaveMessageTemplateParamRelationPo> templateParamRelationPoList = leaveMessageTemplateParamRelationService.queryTemplateParamRelationByTemplateId(leaveMessageTemplateId);
        Long newTemplateId = model.getLeaveMessageTemplateId();
        List<LeaveMessageTemplateParamRelationDTO> templateParamDTOList = manageConvertService.convertLeaveMessageTemplateParamRelationDTOByLeaveMessageTemplateParamRelationPo(templateParamRelationPoList);
        saveBatchTemplateParamRelation(newTemplateId, templateParamDTOList, loginUserName, loginUserId, date);
    }


    /**
     * Inserts one relation row per DTO under the given template id, all with the same audit
     * fields. A null or empty list returns without touching the database. It does not delete
     * earlier rows, so callers that replace parameters clear them first.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveBatchTemplateParamRelation(Long leaveMessageTemplateId, List<LeaveMessageTemplateParamRelationDTO> templateParamList, String loginUserName, Long loginUserId, Date date) {
        if (CollectionUtils.isEmpty(templateParamList)) {
            return;
        }
        List<LeaveMessageTemplateParamRelationPo> templateParamRelationPos = templateParamList.stream().map(x -> {
            LeaveMessageTemplateParamRelationPo templateParamRelationPo = new LeaveMessageTemplateParamRelationPo();
            templateParamRelationPo.setLeaveMessageTemplateId(leaveMessageTemplateId);
            templateParamRelationPo.setLeaveMessageTemplateParamId(x.getLeaveMessageTemplateParamId());
            templateParamRelationPo.setParamName(x.getParamName());
            templateParamRelationPo.setParamDes(x.getParamDes());
            templateParamRelationPo.setSort(x.getSort());
            templateParamRelationPo.setCreateTime(date);
            templateParamRelationPo.setCreateUserId("" + loginUserId);
            templateParamRelationPo.setCreateUserName(loginUserName);
            templateParamRelationPo.setUpdateTime(date);
            templateParamRelationPo.setUpdateUserId("" + loginUserId);
            templateParamRelationPo.setUpdateUserName(loginUserName);
            return templateParamRelationPo;
        }).collect(Collectors.toList());
        leaveMessageTemplateParamRelationService.saveBatch(templateParamRelationPos);
    }

    /**
     * Finds a non-deleted template by id, whatever its templateStatus. LIMIT 1 keeps getOne from
     * seeing more than one row.
     */
    @Override
    public LeaveMessageTemplatePo queryLeaveMessageTemplateByTemplateId(Long leaveMessageTemplateId) {
        LambdaQueryWrapper<LeaveMessageTemplatePo> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(LeaveMessageTemplatePo::getLeaveMessageTemplateId, leaveMessageTemplateId);
        queryWrapper.eq(LeaveMessageTemplatePo::getIsDelete, 0);
        queryWrapper.last("LIMIT 1");
        return getOne(queryWrapper);
    }

    /**
     * Exact match on business line and code among non-deleted rows. Unlike
     * queryLeaveMessageTemplate, it neither falls back to "0" nor filters on templateStatus.
     */
    @Override
    public LeaveMessageTemplatePo queryTemplateByTemplateCodeAndBusinessPartCode(String businessPartCode, String templateCode) {
        LambdaQueryWrapper<LeaveMessageTemplatePo> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(LeaveMessageTemplatePo::getBusinessPartCode, businessPartCode);
        queryWrapper.eq(LeaveMessageTemplatePo::getTemplateCode, templateCode);
        queryWrapper.eq(LeaveMessageTemplatePo::getIsDelete, 0);
        queryWrapper.last("LIMIT 1");
        return getOne(queryWrapper);
    }


    /**
     * Serves templates to outside callers with their values filled in. The steps run in order:
     * validate both codes, try Redis, load from the database, drop disabled templates, then
     * substitute paramMap values and cache the result for 3600 seconds.
     */
    @Override
    public LeaveMessageTemplateVO queryLeaveMessageTemplateForExternal(LeaveMessageTemplateExternalQueryRequest request) {
        log.info("外部查询留言模板 queryLeaveMessageTemplateForExternal入参 request:{}", request);
        String businessPartCode = request.getBusinessPartCode();
        String templateCode = request.getTemplateCode();
        Map<String, String> paramMap = request.getParamMap();
        if (StringUtils.isBlank(templateCode)) {
            log.error("外部查询留言模板 queryLeaveMessageTemplateForExternal 模板编号不能为空");
            return new LeaveMessageTemplateVO();
        }
        if (StringUtils.isBlank(businessPartCode)) {
            log.error("外部查询留言模板 queryLeaveMessageTemplateForExternal 业务线不能为空");
            return new LeaveMessageTemplateVO();
        }
        String redisKey = RedisKeys.getLeaveMessageTemplateKey(templateCode, businessPartCode);
        String json = redisUtils.getByPrefix(redisKey);
        // On a hit the cached VO is returned as it is and paramMap is not consulted. The cached
        // JSON holds only the fields copied by assembleRedisCacheMessageTemplateVo.
        if (StringUtils.isNotBlank(json)) {
            log.info("外部查询留言模板: 从redis 获取 模板 redisKey:{} json: {}", redisKey, json);
            return JSONObject.parseObject(json, LeaveMessageTemplateVO.class);
        }
        LeaveMessageTemplatePo leaveMessageTemplatePo = queryLeaveMessageTemplate(businessPartCode, templateCode);
        if (null == leaveMessageTemplatePo) {
            return new LeaveMessageTemplateVO();
        }
        // 模板为禁用状态时返回空模板
        if (0 == leaveMessageTemplatePo.getTransferTemplateStatus()) {
            return new LeaveMessageTemplateVO();
        }
        // 模板内容
        String templateContent = leaveMessageTemplatePo.getTemplateContent();
        // 模板ID
        Long leaveMessageTemplateId = leaveMessageTemplatePo.getLeaveMessageTemplateId();
        LeaveMessageTemplateVO messageTemplateVo = manageConvertService.convertLeaveMessageTemplateVoByLeaveMessageTemplatePo(leaveMessageTemplatePo);
        // Content without placeholders is returned without being cached, so such templates are
        // read from the database on every call.
        if (!RegexUtils.isExistPlaceholder(templateContent)) {
            return messageTemplateVo;
        }

        // 查询留言模板动态参数关联表 // 解析模板内容替换，为下发前端做准备
        List<LeaveMessageTemplateParamRelationPo> templateParamRelationPos = leaveMessageTemplateParamRelationService.queryTemplateParamRelationByTemplateId(leaveMessageTemplateId);

        // Placeholders but no parameter rows: the content is cached and returned unsubstituted.
        if (CollectionUtils.isEmpty(templateParamRelationPos)) {
            json = assembleRedisCacheMessageTemplateVo(messageTemplateVo);
            log.info("外部查询留言模板: 无动态参数 库里 获取 模板  redisKey:{} json: {}", redisKey, json);
            redisUtils.setByPrefix(redisKey, json, 3600L);
            return messageTemplateVo;
        }
        // Parameters exist but the caller sent none, so an empty VO is returned and nothing is
        // cached.
        if (paramMap == null || paramMap.size() == 0) {
            log.error("外部查询留言模板 queryLeaveMessageTemplateForExternal 参数不能为空");
            return new LeaveMessageTemplateVO();
        }

        // Translates caller names to sort numbers by matching each paramMap entry against every
        // relation row by paramName. E.g. {"orderNo":"A1"} with a row named orderNo at sort 2
        // gives {"2":"A1"}. Unknown names are ignored, and two rows sharing a name both receive
        // the value.
        HashMap<String, String> map = new HashMap<>();
        paramMap.entrySet().forEach(entry -> {
            String key = entry.getKey();
            String value = entry.getValue();
            templateParamRelationPos.forEach(x -> {
                if (x.getSort() != null && key.equals(x.getParamName())) {
                    map.put(String.valueOf(x.getSort()), value);
                }
            });
        });
        String content = RegexUtils.convertPlaceholderForContent(templateContent, map);
        messageTemplateVo.setTemplateContent(content);
        json = assembleRedisCacheMessageTemplateVo(messageTemplateVo);
        log.info("外部查询留言模板: 有动态参数 库里 获取 模板 redisKey:{} json: {}", redisKey, json);
        redisUtils.setByPrefix(redisKey, json, 3600L);
        return messageTemplateVo;
    }

    /**
     * Copies only status, queue limit, content, id and business line into a fresh VO for caching,
     * so templateParamList and the other fields are absent from cache hits.
     */
    private String assembleRedisCacheMessageTemplateVo(LeaveMessageTemplateVO messageTemplateVo) {
        LeaveMessageTemplateVO redisCacheMessageTemplate = new LeaveMessageTemplateVO();
        redisCacheMessageTemplate.setTransferTemplateStatus(messageTemplateVo.getTransferTemplateStatus());
        redisCacheMessageTemplate.setQueueUpperLimit(messageTemplateVo.getQueueUpperLimit());
        redisCacheMessageTemplate.setTemplateContent(messageTemplateVo.getTemplateContent());
        redisCacheMessageTemplate.setLeaveMessageTemplateId(messageTemplateVo.getLeaveMessageTemplateId());
        redisCacheMessageTemplate.setTemplateContent(messageTemplateVo.getTemplateContent());
        redisCacheMessageTemplate.setBusinessPartCode(messageTemplateVo.getBusinessPartCode());
        return JSON.toJSONString(redisCacheMessageTemplate);
    }

    /**
     * Loads active, non-deleted rows with this code for both the given business line and "0". It
     * then picks the row whose business line is greatest as a string. E.g. with rows for "12" and
     * "0", "12" compares greater and the line's row wins. With only "0" the public row is
     * returned, and with no rows, null.
     */
    @Override
    public LeaveMessageTemplatePo queryLeaveMessageTemplate(String businessPartCode,
                                                            String templateCode) {
        QueryWrapper<LeaveMessageTemplatePo> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda()
                .in(LeaveMessageTemplatePo::getBusinessPartCode, Lists.newArrayList(businessPartCode, "0"))
                .eq(LeaveMessageTemplatePo::getTemplateCode, templateCode)
                .eq(LeaveMessageTemplatePo::getTemplateStatus, 1)
                .eq(LeaveMessageTemplatePo::getIsDelete, 0);
        List<LeaveMessageTemplatePo> leaveMessageTemplatePoList = list(queryWrapper);

        // 业务线模板优先于公共模板（业务线为0）
        return Optional.ofNullable(leaveMessageTemplatePoList).orElse(Collections.emptyList())
                .stream()
                .max(Comparator.comparing(LeaveMessageTemplatePo::getBusinessPartCode))
                .orElse(null);
    }


    /**
     * Deletes the external-query cache entry for this code and line if present, so the next
     * queryLeaveMessageTemplateForExternal reloads from the database.
     */
    @Override
    public void updateLeaveMessageTemplateCache(String templateCode, String businessPartCode) {
        String redisKey = RedisKeys.getLeaveMessageTemplateKey(templateCode, businessPartCode);
        if (redisUtils.hasKeyByPrefix(redisKey)) {
            redisUtils.deleteStringByPrefix(redisKey);
        }
    }


}
