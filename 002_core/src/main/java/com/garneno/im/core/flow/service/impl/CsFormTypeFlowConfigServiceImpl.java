/*
 * Manages form types whose flow relation rows are versioned. Each type row carries a snowflake
 * version code and a version end time, and its relation rows to flow configs share that code.
 * Creating a type inserts the type row, then builds one relation row per requested config id,
 * taking flow name and sort from a map of all configs. Updating closes the old type row and its
 * live relation rows at the current time, then inserts a fresh type row and new relation rows
 * under a new version code. Deletion is a soft delete allowed only for disabled types, and paging
 * counts rows before it runs the paged query.
 */
package com.garneno.im.core.flow.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.common.error.BizError;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.enums.DeletedEnum;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.flow.dao.CsFormTypeFlowConfigMapper;
import com.garneno.im.core.flow.dao.CsFormTypeFlowMapper;
import com.garneno.im.core.flow.dao.FormTypeMapper;
import com.garneno.im.core.flow.model.po.CsFormTypeFlowConfigPO;
import com.garneno.im.core.flow.model.po.CsFormTypeFlowPO;
import com.garneno.im.core.flow.model.po.FormTypePO;
import com.garneno.im.core.flow.model.request.FormTypeRequest;
import com.garneno.im.core.flow.model.vo.FormTypeVO;
import com.garneno.im.core.flow.service.CsFormTypeFlowConfigService;
import com.garneno.im.core.flow.service.CsFormTypeFlowService;
import com.garneno.im.core.flow.service.TypeFlowConvertService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.LocaleDateTimeUtils;
import com.garneno.im.core.util.SnowflakeIdWorker;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 表单类型流程配置服务实现
 */
@Service
public class CsFormTypeFlowConfigServiceImpl extends ServiceImpl<CsFormTypeFlowConfigMapper, CsFormTypeFlowConfigPO> implements CsFormTypeFlowConfigService {
    private static final Logger log = LoggerFactory.getLogger(CsFormTypeFlowConfigServiceImpl.class);
    @Autowired
    private CsFormTypeFlowConfigMapper flowConfigMapper;
    @Autowired
    private CsFormTypeFlowMapper typeFlowMapper;
    @Autowired
    private FormTypeMapper formTypeMapper;
    /**
     * Used only for batch inserts of the relation rows built in addFlowType and
     * updateFlowTypeById.
     */
    @Autowired
    private CsFormTypeFlowService flowService;
    /**
     * Converts between request, PO and VO shapes for paging, single reads and the update path.
     */
    @Autowired
    private TypeFlowConvertService flowConvertService;

    /**
     * 查询所有流程配置
     * @return 所有流程配置
     */
    @Override
    public List<CsFormTypeFlowConfigPO> queryAllFlowConfig() {
        QueryWrapper<CsFormTypeFlowConfigPO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("is_delete", DeletedEnum.NOT_DEL.getType());
        queryWrapper.orderByAsc("sort");
        List<CsFormTypeFlowConfigPO> csFormTypeFlowConfigPOS = flowConfigMapper.selectList(queryWrapper);
        // Only rows that are not soft-deleted are read, in ascending sort order, and an empty
        // result becomes DATA_NOT_FOUND instead of an empty list.
        if (CollectionUtil.isEmpty(csFormTypeFlowConfigPOS)) {
            throw new BizException(BizError.DATA_NOT_FOUND);
        }
        return  csFormTypeFlowConfigPOS;
    }

    /**
     * 新增表单类型
     * @param req 表单类型信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addFlowType(FormTypeRequest req) {
        log.info("addFlowType.req={}", req);
        long nowMillis = LocaleDateTimeUtils.getNowMillis();

        // 校验名称是否存在
        int num = formTypeMapper.queryByName(req.getName(), null, LocaleDateTimeUtils.getNowMillis());
        // The id argument is null here, whereas the update path passes the type's own id; any
        // positive count rejects the name with TYPE_NAME_EXIST.
        if (num > 0) {
            throw new BizException(BizError.TYPE_NAME_EXIST);
        }
        Long userId = SaTokenUtil.getLoginUserId();
        String userName = SaTokenUtil.getLoginUserName();
        List<String> businessPartCodeList = req.getBusinessPartCodeList();

        // 生成版本号和失效时间
        String versionCode = SnowflakeIdWorker.generateId();
        // The version code and end time are computed once and written to both the type row and
        // every relation row, tying them to the same version.
        long versionEndTime = DateUtils.getVersionEndTime();
        // 先保存表单类型
        FormTypePO formTypePO = new FormTypePO();
        // Properties are copied from the request first, so the explicit setters below override any
        // copied audit, timestamp or version values.
        BeanUtils.copyProperties(req, formTypePO);
        formTypePO.setCreatorId(String.valueOf(userId));
        formTypePO.setCreatorName(userName);
        formTypePO.setEditorId(String.valueOf(userId));
        formTypePO.setEditorName(userName);
        formTypePO.setGmtCreate(nowMillis);
        formTypePO.setGmtModified(nowMillis);
        formTypePO.setVersionCode(versionCode);
        formTypePO.setVersionEndTime(versionEndTime);
        // Codes are stored as one comma-joined string, e.g. [A, B] becomes "A,B", which queryById
        // splits back; a null or empty list skips the join.
        if (CollectionUtil.isNotEmpty(businessPartCodeList)) {
            String codeJoin = String.join(",", businessPartCodeList);
            formTypePO.setBusinessPartCode(codeJoin);
        }

        // The generated id is read right after this insert, so the insert must populate
        // formTypePO's id or longValue() throws.
        formTypeMapper.insertSelective(formTypePO);

        // 保存表单类型流程信息
        Long typeId = formTypePO.getId().longValue();
        // Requested ids are looked up in a map of all configs built next, whose merge function
        // keeps the first config when two share an id, so a duplicate id cannot fail this step.
        List<Long> flowConfigList = req.getFlowConfigList();

        // 查询所有流程配置
        Map<Long,CsFormTypeFlowConfigPO> configMap = flowConfigMapper.selectAllConfigs().stream()
                .collect(Collectors.toMap(
                        CsFormTypeFlowConfigPO::getFormTypeFlowConfigId,
                        Function.identity(),
                        (config1, config2) -> config1));

        // 转换为 CsFormTypeFlowPO 列表
        List<CsFormTypeFlowPO> typeFlows = flowConfigList.stream().map(cid -> {
            // Each requested id yields one relation row in request order, and a repeated id yields
            // repeated rows.
            CsFormTypeFlowPO typeFlow = new CsFormTypeFlowPO();
            typeFlow.setTypeId(typeId);
            typeFlow.setFlowName(formTypePO.getName());
            typeFlow.setFlowConfigId(cid);
            // An id with no matching config still produces a row, with null flow name and null
            // sort.
            CsFormTypeFlowConfigPO configPO = configMap.get(cid);
            typeFlow.setFlowName(configPO != null ? configPO.getFlowName() : null);
            typeFlow.setSort(configPO != null ? configPO.getSort() : null);
            typeFlow.setCreateUser(userId);
            typeFlow.setCreateUserName(userName);
            typeFlow.setUpdateUser(userId);
            typeFlow.setUpdateUserName(userName);
            typeFlow.setVersionCode(versionCode);
            typeFlow.setVersionEndTime(versionEndTime);
            return typeFlow;
        }).collect(Collectors.toList());

        // This runs in the same transaction as the type insert, so a failure here also rolls back
        // the type row, checked exceptions included.
        flowService.saveBatch(typeFlows);
    }

    /**
     * 根据id删除表单类型
     * @param id 表单类型id
     */
    @Override
    public void delFlowType(Long id) {
        FormTypePO formTypePO = formTypeMapper.selectByPrimaryKey(null,BigInteger.valueOf(id));
        if (formTypePO == null) {
            throw new BizException(BizError.DATA_NOT_FOUND);
        }
        // A missing type fails with DATA_NOT_FOUND, and only a type whose status equals the
        // DISABLE key may be deleted.
        if (!Objects.equals(formTypePO.getStatus(), Integer.valueOf(StatusEnum.DISABLE.getKey()))) {
            throw new BizException(BizError.STATUS_NOT_DEL);
        }

        long nowMillis = LocaleDateTimeUtils.getNowMillis();
        // A fresh PO holding only the id and the changed fields is used because the selective
        // update writes only non-null properties.
        FormTypePO updateType = new FormTypePO();
        updateType.setId(BigInteger.valueOf(id));
        updateType.setDeleted(DeletedEnum.DEL.getType());
        updateType.setEditorId(String.valueOf(SaTokenUtil.getLoginUserId()));
        updateType.setEditorName(SaTokenUtil.getLoginUserName());
        updateType.setGmtModified(nowMillis);
        // Setting the version end time to now closes the type's current version as well as
        // flagging it deleted; relation rows are left unchanged by this method.
        updateType.setVersionEndTime(nowMillis);
        formTypeMapper.updateByPrimaryKeySelective(updateType);
    }

    /**
     * 根据id启用表单类型
     * @param id 表单类型id
     * @param status 状态
     */
    @Override
    public void enableFlowType(Long id, Integer status) {
        log.info("enableFlowType.id={},status={}", id, status);
        if (!StatusEnum.containStatus(status)) {
            throw new BizException(BizError.STATUS_ILLEGAL);
        }

        // Only status and editor fields change, so enabling or disabling does not start a new
        // version.
        long nowMillis = LocaleDateTimeUtils.getNowMillis();
        FormTypePO updateType = new FormTypePO();
        updateType.setId(BigInteger.valueOf(id));
        updateType.setStatus(status);
        updateType.setEditorId(String.valueOf(SaTokenUtil.getLoginUserId()));
        updateType.setEditorName(SaTokenUtil.getLoginUserName());
        updateType.setGmtModified(nowMillis);
        formTypeMapper.updateByPrimaryKeySelective(updateType);

    }

    /**
     * 分页查询表单类型及对应流程
     * @param request  查询条件
     * @return  分页数据
     */
    @Override
    public PageInfo<FormTypeVO> pageFormType(FormTypeRequest request){
        log.info("pageFormType.request={}", request);
        FormTypePO formTypePO = flowConvertService.formTypeConvertReqPO(request);
        // The current time travels with the filter PO into both countFormType and pageFormType, so
        // both queries use the same instant.
        formTypePO.setNowMillis(LocaleDateTimeUtils.getNowMillis());
    
        // 查询总条数
        int count = formTypeMapper.countFormType(formTypePO);
        // A zero count returns an empty PageInfo without running the paged query.
        if (count < 1) {
            return new PageInfo<>();
        }

        // PageHelper pages the next MyBatis query on this thread, so startPage must stay
        // immediately before pageFormType; pageNum and pageSize must be non-null.
        PageHelper.startPage(request.getPageNum().intValue(), request.getPageSize().intValue());
        List<FormTypePO> formTypePOList = formTypeMapper.pageFormType(formTypePO);
        List<FormTypeVO> formTypeVOS = flowConvertService.formTypeListConvertPOVO(formTypePOList);
        // The PageInfo wraps the converted VO list, so its total is then set from the separate
        // count; e.g. 45 matches at page size 10 give 10 items with a total of 45.
        PageInfo<FormTypeVO> formTypeVOPageInfo = new PageInfo<>(formTypeVOS);
        formTypeVOPageInfo.setTotal(count);
        return formTypeVOPageInfo;
    }

    /**
     * 根据id查询表单类型
     * @param id 表单类型id
     * @return 表单类型VO
     */
    @Override
    public FormTypeVO queryById(Long id){
        log.info("queryById.id={}", id);
        FormTypePO formTypePO = formTypeMapper.queryById(BigInteger.valueOf(id));
        if (formTypePO == null) {
            throw new BizException(BizError.DATA_NOT_FOUND);
        }
        FormTypeVO formTypeVO = flowConvertService.formTypeConvertPOVO(formTypePO);
        // 查询流程配置信息
        QueryWrapper<CsFormTypeFlowPO> configPOQueryWrapper = new QueryWrapper<>();
        // Live relation rows for this type are attached to the VO in ascending sort order.
        configPOQueryWrapper.eq("type_id", id);
        configPOQueryWrapper.eq("is_delete", DeletedEnum.NOT_DEL.getType());
        configPOQueryWrapper.orderByAsc("sort");
        List<CsFormTypeFlowPO> csFormTypeFlowPOS = typeFlowMapper.selectList(configPOQueryWrapper);
        formTypeVO.setTypeFlowPOList(csFormTypeFlowPOS);

        // distinct keeps the first occurrence in sort order, e.g. config ids 3, 5, 3 give [3, 5].
        List<Long> configIds = csFormTypeFlowPOS.stream()
                .map(CsFormTypeFlowPO::getFlowConfigId)
                .distinct()
                .collect(Collectors.toList());
        formTypeVO.setFlowConfigIds(configIds);

        // 设置业务部门code列表
        if (StringUtils.isNotEmpty(formTypePO.getBusinessPartCode())) {
            // Splitting reverses the join done on save, e.g. "A,B" gives [A, B]; Arrays.asList
            // returns a fixed-size list, and a null or empty string leaves the list unset.
            List<String> codeList = Arrays.asList(formTypePO.getBusinessPartCode().split(","));
            formTypeVO.setBusinessPartCodeList(codeList);
        }

        return formTypeVO;
    }

    /**
     * 根据id更新表单类型
     * @param req 表单类型信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateFlowTypeById(FormTypeRequest req) {
        log.info("updateFlowTypeById.req={}", req);
        // Unlike the create path, the existing type must be found first, and its own id is then
        // passed into the name check.
        FormTypePO typePO = formTypeMapper.queryById(req.getId());
        if (typePO == null) {
            throw new BizException(BizError.DATA_NOT_FOUND);
        }

        long nowMillis = LocaleDateTimeUtils.getNowMillis();

        // 校验名称是否存在
        int num = formTypeMapper.queryByName(req.getName(), req.getId(), nowMillis);
        if (num > 0) {
            throw new BizException(BizError.TYPE_NAME_EXIST);
        }
        Long userId = SaTokenUtil.getLoginUserId();
        String userName = SaTokenUtil.getLoginUserName();

        List<String> businessPartCodeList = req.getBusinessPartCodeList();

        // 更新类型的版本结束时间
        FormTypePO formTypePO = flowConvertService.formTypeConvertReqPO(req);
        // The old row is updated with the request's fields and its version end time is set to now,
        // which closes that version before the new one is inserted.
        formTypePO.setEditorId(String.valueOf(userId));
        formTypePO.setEditorName(userName);
        formTypePO.setGmtModified(nowMillis);
        formTypePO.setVersionEndTime(LocaleDateTimeUtils.getNowMillis());
        if (CollectionUtil.isNotEmpty(businessPartCodeList)) {
            String codeJoin = String.join(",", businessPartCodeList);
            formTypePO.setBusinessPartCode(codeJoin);
        }
        formTypeMapper.updateByPrimaryKeySelective(formTypePO);

        // 生成版本号和失效时间
        String versionCode = SnowflakeIdWorker.generateId();
        long versionEndTime = DateUtils.getVersionEndTime();

        // Clearing the id must come after the first conversion and before the second, so the
        // update targets the old row and insertSelective creates a new one; this mutates the
        // caller's request.
        req.setId(null);
        FormTypePO insertPO = flowConvertService.formTypeConvertReqPO(req);
        insertPO.setCreatorId(String.valueOf(userId));
        insertPO.setCreatorName(userName);
        insertPO.setEditorId(String.valueOf(userId));
        insertPO.setEditorName(userName);
        insertPO.setGmtCreate(nowMillis);
        insertPO.setGmtModified(nowMillis);
        // The new type row and its relation rows below share the fresh versionCode.
        insertPO.setVersionCode(versionCode);
        insertPO.setVersionEndTime(versionEndTime);

        if (CollectionUtil.isNotEmpty(businessPartCodeList)) {
            String codeJoin = String.join(",", businessPartCodeList);
            insertPO.setBusinessPartCode(codeJoin);
        }
        // insertPO's generated id is read later to link the new relation rows.
        formTypeMapper.insertSelective(insertPO);

        // 更新类型关系的版本结束时间
        // 保存表单类型流程信息
        Long typeId = formTypePO.getId().longValue();
        // Only relation rows of the old type that are not yet deleted are soft-deleted with end
        // time now, so rows closed by earlier updates keep their own end times.
        CsFormTypeFlowPO updatePO = new CsFormTypeFlowPO();
        updatePO.setIsDelete(DeletedEnum.DEL.getType());

        updatePO.setVersionEndTime(nowMillis);
        updatePO.setUpdateUser(userId);
        updatePO.setUpdateUserName(userName);

        QueryWrapper<CsFormTypeFlowPO> updateWrapper = new QueryWrapper<>();
        updateWrapper.eq("type_id", typeId);
        updateWrapper.eq("is_delete", DeletedEnum.NOT_DEL.getType());
        typeFlowMapper.update(updatePO, updateWrapper);

        // Unlike addFlowType, the map below has no merge function, so two configs sharing a
        // formTypeFlowConfigId make Collectors.toMap throw IllegalStateException and the whole
        // update rolls back.
        List<Long> flowConfigList = req.getFlowConfigList();

        // 查询所有流程配置
        // 创建一个映射关系，将 formTypeFlowConfigId 映射到 CsFormTypeFlowConfigPO 对象
        Map<Long,CsFormTypeFlowConfigPO> configMap = flowConfigMapper.selectAllConfigs().stream()
                .collect(Collectors.toMap(CsFormTypeFlowConfigPO::getFormTypeFlowConfigId,
                        Function.identity()));

        // 转换为 CsFormTypeFlowPO 列表
        List<CsFormTypeFlowPO> typeFlows = flowConfigList.stream().map(cid -> {
            CsFormTypeFlowPO typeFlow = new CsFormTypeFlowPO();
            // New relation rows point at the newly inserted type row, not the old id, and carry
            // its fresh version code and end time.
            typeFlow.setTypeId(insertPO.getId().longValue());
            typeFlow.setFlowName(formTypePO.getName());
            typeFlow.setFlowConfigId(cid);
            CsFormTypeFlowConfigPO configPO = configMap.get(cid);
            typeFlow.setFlowName(configPO != null ? configPO.getFlowName() : null);
            typeFlow.setSort(configPO != null ? configPO.getSort() : null);
            typeFlow.setCreateUser(userId);
            typeFlow.setCreateUserName(userName);
            typeFlow.setUpdateUser(userId);
            typeFlow.setUpdateUserName(userName);
            typeFlow.setVersionCode(versionCode);
            typeFlow.setVersionEndTime(versionEndTime);
            return typeFlow;
        }).collect(Collectors.toList());

        // This runs in the same transaction, so a failure here also undoes the old-row close and
        // the new-row insert.
        flowService.saveBatch(typeFlows);
    }

}
