/*
 * Manages question-answer plans: paging and listing them with organization names filled in,
 * building one plan's classifications and questions, creating and editing a plan with its child
 * rows, soft-deleting, enabling or disabling, and refusing to disable a question still linked to a
 * live plan. A NOT_SHOW plan holds question rows directly under the plan, while a SHOW plan holds
 * numbered classification rows, each owning question rows. save and update both call
 * checkImQuestionPlan before writing, which rejects duplicate names and computes questionNum, then
 * insertImQuestionPlan writes the children; update soft-deletes the old children first. Deletes
 * set isDelete to 1 and reads filter on isDelete 0, and the plan id stored in the
 * questionPlanTypeCode dictionary entry cannot be updated, deleted or disabled.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.excel.util.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.convert.QuestionPlanClassificationConvertService;
import com.garneno.im.core.convert.QuestionPlanClassificationQuestionConvertService;
import com.garneno.im.core.convert.QuestionPlanConvertService;
import com.garneno.im.core.dao.ImQuestionPlanClassificationMapper;
import com.garneno.im.core.dao.ImQuestionPlanClassificationQuestionMapper;
import com.garneno.im.core.dao.ImQuestionPlanMapper;
import com.garneno.im.core.dao.setting.ImDictionaryMapper;
import com.garneno.im.core.dto.question.ImQuestionPlanClassificationDTO;
import com.garneno.im.core.dto.question.ImQuestionPlanClassificationQuestionDTO;
import com.garneno.im.core.dto.question.ImQuestionPlanDTO;
import com.garneno.im.core.entity.setting.ImDictionary;
import com.garneno.im.core.enums.PlanTypeEnum;
import com.garneno.im.core.enums.ShowClassificationEnum;
import com.garneno.im.core.enums.SortFieldEnums;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.vo.UserOrganizationVO;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.po.ImQuestionPlanClassificationPO;
import com.garneno.im.core.po.ImQuestionPlanClassificationQuestionPO;
import com.garneno.im.core.po.ImQuestionPlanPO;
import com.garneno.im.core.service.question.ImQuestionClickCountService;
import com.garneno.im.core.service.question.ImQuestionPlanClassificationQuestionService;
import com.garneno.im.core.service.question.ImQuestionPlanClassificationService;
import com.garneno.im.core.service.question.ImQuestionPlanService;
import com.garneno.im.core.service.setting.IImDictionaryService;
import com.garneno.im.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 问答方案 实现接口
 */
@Service
public class ImQuestionPlanServiceImpl extends ServiceImpl<ImQuestionPlanMapper, ImQuestionPlanPO>
        implements ImQuestionPlanService {

    @Autowired
    private ImQuestionPlanClassificationService imQuestionPlanClassificationService;
    @Autowired
    private ImQuestionPlanClassificationQuestionService imQuestionPlanClassificationQuestionService;
    @Autowired
    private ImQuestionPlanMapper imQuestionPlanMapper;
    /**
     * Queried directly by updateStatusById to find dictionary rows that still point at a plan.
     */
    @Autowired
    private ImDictionaryMapper imDictionaryMapper;
    /**
     * Gives the current user's organizations for paging custom plans and the department names
     * shown on each custom plan.
     */
    @Resource
    private SystemDeptService systemDeptService;
    /**
     * Returns a plan's question rows as DTOs for details, selected by the plan id on a probe PO.
     */
    @Autowired
    private ImQuestionPlanClassificationQuestionMapper imQuestionPlanClassificationQuestionMapper;
    /**
     * Supplies the default plan id that update, delete and updateStatusById refuse to touch.
     */
    @Autowired
    private IImDictionaryService imDictionaryService;
    @Autowired
    private ImQuestionClickCountService imQuestionClickCountService;
    @Autowired
    private QuestionPlanConvertService questionPlanConvertService;
    @Autowired
    private QuestionPlanClassificationConvertService questionPlanClassificationConvertService;
    @Autowired
    private QuestionPlanClassificationQuestionConvertService questionPlanClassificationQuestionConvertService;

    /**
     * Its batchInsert takes classification DTOs directly, so generated ids can be read back from
     * the same objects.
     */
    @Autowired
    private ImQuestionPlanClassificationMapper imQuestionPlanClassificationMapper;

    /**
     * Pages plans through the mapper's own pageList query, then converts the records to DTOs with
     * organization names, keeping the query's paging numbers.
     */
    @Override
    public IPage<ImQuestionPlanDTO> pageList(ImQuestionPlanDTO params) throws Exception {
        params.setSortField(SortFieldEnums.getKeyByKey(params.getSortField()));
        // Starts from an empty department list so that a non-custom query carries an empty list
        // instead of whatever the caller sent; only custom plans get real department ids.
        params.setBusinessPartCodeList(new ArrayList<>(0));
        //自定义方案，需要过滤本人所在的网点
        if(Objects.equals(params.getPlanType(), PlanTypeEnum.CUSTOM.getKey())){
            // Custom plans are limited to the department ids of the current user's organizations;
            // a user with no organizations leaves the list empty.
            List<UserOrganizationVO> userOrganizationList = systemDeptService.getUserOrganizationList(2);
            List<String> deptIds = userOrganizationList.stream().map(UserOrganizationVO::getDeptId).collect(Collectors.toList());
            params.setBusinessPartCodeList(deptIds);
        }
        Page<ImQuestionPlanPO> objectPage = new Page<>(params.getPageNum(), params.getPageSize());
        IPage<ImQuestionPlanPO> page = imQuestionPlanMapper.pageList(objectPage, params);
        List<ImQuestionPlanPO> imQuestionPlanPOS = page.getRecords();
        List<ImQuestionPlanDTO> imQuestionPlanDTOS = new ArrayList<>();
        // An empty page skips the department lookup entirely and returns an empty record list.
        if (!CollectionUtils.isEmpty(imQuestionPlanPOS)) {
            handleImQuestionPlan(imQuestionPlanPOS, imQuestionPlanDTOS);
        }
        // A new page is built because the records change type from PO to DTO; total, current and
        // size are copied so the paging metadata still matches the query.
        IPage<ImQuestionPlanDTO> returnPage = new Page<>();
        returnPage.setRecords(imQuestionPlanDTOS);
        returnPage.setTotal(page.getTotal());
        returnPage.setCurrent(page.getCurrent());
        returnPage.setSize(page.getSize());
        return returnPage;
    }

    /**
     * Returns every plan matching the filter, unpaged, converted the same way as pageList.
     */
    @Override
    public List<ImQuestionPlanDTO> listAll(ImQuestionPlanDTO params) throws Exception {
        // Overwrites any status the caller sent, so only enabled plans are ever returned here.
        params.setStatus(StatusEnum.ENABLE.getKey());
        List<ImQuestionPlanPO> imQuestionPlanPOS = imQuestionPlanMapper.selectListByParms(params);
        List<ImQuestionPlanDTO> imQuestionPlanDTOS = new ArrayList<>();
        if (!CollectionUtils.isEmpty(imQuestionPlanPOS)) {
            this.handleImQuestionPlan(imQuestionPlanPOS, imQuestionPlanDTOS);
        }
        return imQuestionPlanDTOS;
    }

    /**
     * Converts each PO to a DTO in input order and appends it to the caller's list, filling
     * businessPartCodeStr with an organization name for custom plans. Names for all custom plans
     * are fetched in one batch call rather than one call per plan. businessPartCode must parse as
     * a Long; for example "1024" is looked up as 1024L and matched back through the string key
     * "1024".
     */
    private void handleImQuestionPlan(List<ImQuestionPlanPO> imQuestionPlanPOS, List<ImQuestionPlanDTO> imQuestionPlanDTOS) {
        //筛选出指定网点的方案
        List<Long> deptIds = imQuestionPlanPOS.stream()
                .filter(plan -> PlanTypeEnum.CUSTOM.getKey().equals(plan.getPlanType()))
                .filter(plan -> StringUtil.isNotEmpty(plan.getBusinessPartCode()))
                .map(plan -> Long.valueOf(plan.getBusinessPartCode()))
                .collect(Collectors.toList());
        List<SystemDeptPO> systemDeptPOS = systemDeptService.getByDeptIdListAllState(deptIds);
        // Keys are String.valueOf(deptId) so they compare equal to the string businessPartCode on
        // each DTO; a code with no matching department yields a null name.
        Map<String, String> organizationNameMap = systemDeptPOS.stream()
                .collect(Collectors.toMap(x -> String.valueOf(x.getDeptId()), SystemDeptPO::getOrganizationName));
        for (ImQuestionPlanPO imQuestionPlanPO : imQuestionPlanPOS) {
            ImQuestionPlanDTO imQuestionPlanDTO = questionPlanConvertService.toDTO(imQuestionPlanPO);
            //重组指定的网点名称
            if(Objects.equals(PlanTypeEnum.CUSTOM.getKey(), imQuestionPlanDTO.getPlanType())
                    && StringUtil.isNotEmpty(imQuestionPlanDTO.getBusinessPartCode())
            ){
                imQuestionPlanDTO.setBusinessPartCodeStr(organizationNameMap.get(imQuestionPlanDTO.getBusinessPartCode()));

            }
            imQuestionPlanDTOS.add(imQuestionPlanDTO);
        }
    }

    /**
     * 详情
     */
    @Override
    public ImQuestionPlanDTO details(Long questionPlanId) {
        // Loads only a live plan; limit 1 keeps getOne to one row even if the id matched more than
        // one.
        LambdaQueryWrapper<ImQuestionPlanPO> queryWrapper = new LambdaQueryWrapper<ImQuestionPlanPO>();
        queryWrapper.eq(ImQuestionPlanPO::getQuestionPlanId, questionPlanId);
        queryWrapper.eq(ImQuestionPlanPO::getIsDelete, 0);
        queryWrapper.last("limit 1");
        ImQuestionPlanPO imQuestionPlanPO = this.getOne(queryWrapper);
        // A missing or soft-deleted plan gives null here, whereas update and delete throw for the
        // same case.
        if (Objects.isNull(imQuestionPlanPO)) {
            return null;
        }
        ImQuestionPlanDTO imQuestionPlanDTO = questionPlanConvertService.toDTO(imQuestionPlanPO);
        if (Objects.equals(ShowClassificationEnum.NOT_SHOW.getKey(), imQuestionPlanPO.getShowClassification())) {
            //不展示结构，走默认的分类id，详情展示分类下的问题
            ImQuestionPlanClassificationPO imQuestionPlanClassificationPO = new ImQuestionPlanClassificationPO();
            // The probe carries only the plan id, so the mapper selects the plan's question rows
            // without naming a classification.
            imQuestionPlanClassificationPO.setQuestionPlanId(imQuestionPlanDTO.getQuestionPlanId());
            List<ImQuestionPlanClassificationQuestionDTO> imQuestionPlanClassificationQuestionPOS = imQuestionPlanClassificationQuestionMapper.selectQuestionPlanClassificationQuestion(imQuestionPlanClassificationPO);
            if (!CollectionUtils.isEmpty(imQuestionPlanClassificationQuestionPOS)) {
                List<ImQuestionPlanClassificationDTO> imQuestionPlanClassificationDTOS = new ArrayList<>();
                // The questions are wrapped in one classification DTO with no id or name set, so
                // callers get the same list-of-classifications shape as a SHOW plan; with no
                // questions, planClassificationDTOS stays as the converter set it.
                ImQuestionPlanClassificationDTO imQuestionPlanClassificationDTO = new ImQuestionPlanClassificationDTO();
                imQuestionPlanClassificationDTO.setPlanClassificationQuestionDTOS(imQuestionPlanClassificationQuestionPOS);
                imQuestionPlanClassificationDTOS.add(imQuestionPlanClassificationDTO);
                imQuestionPlanDTO.setPlanClassificationDTOS(imQuestionPlanClassificationDTOS);
            }
        } else if (Objects.equals(ShowClassificationEnum.SHOW.getKey(), imQuestionPlanPO.getShowClassification())) {
            //展示结构
            Map<Long, List<ImQuestionPlanClassificationPO>> showImQuestionPlanClassificationPOSMap = new HashMap<>();
            //获取该问答方案下的分类信息
            LambdaQueryWrapper<ImQuestionPlanClassificationPO> imQuestionPlanClassificationPOLambdaQueryWrapper = new LambdaQueryWrapper<ImQuestionPlanClassificationPO>();
            imQuestionPlanClassificationPOLambdaQueryWrapper.eq(ImQuestionPlanClassificationPO::getQuestionPlanId, questionPlanId);
            imQuestionPlanClassificationPOLambdaQueryWrapper.eq(ImQuestionPlanClassificationPO::getIsDelete, 0);
            List<ImQuestionPlanClassificationPO> imQuestionPlanClassificationPOS = imQuestionPlanClassificationService.list(imQuestionPlanClassificationPOLambdaQueryWrapper);
            if (!CollectionUtils.isEmpty(imQuestionPlanClassificationPOS)) {
                // Every row was queried for this one plan id, so grouping yields at most one key,
                // the plan id itself, which is what the containsKey check below looks for.
                showImQuestionPlanClassificationPOSMap = imQuestionPlanClassificationPOS.stream().collect(Collectors.groupingBy(ImQuestionPlanClassificationPO::getQuestionPlanId));
            }
            // Runs even when no classifications exist; the id list is then empty and the question
            // query below is skipped.
            List<Long> showQuestionPlanClassificationIds = imQuestionPlanClassificationPOS.stream().map(ImQuestionPlanClassificationPO::getQuestionPlanClassificationId).collect(Collectors.toList());
            Map<Long, List<ImQuestionPlanClassificationQuestionDTO>> showImQuestionPlanClassificationQuestionPOSMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(showQuestionPlanClassificationIds)) {
                ImQuestionPlanClassificationPO imQuestionPlanClassificationPO = new ImQuestionPlanClassificationPO();
                imQuestionPlanClassificationPO.setQuestionPlanId(imQuestionPlanDTO.getQuestionPlanId());
                // All question rows of the plan come back in one query and are grouped by
                // classification id; for example questions {11: [a, b], 12: [c]} give
                // classification 11 two questions and 12 one.
                List<ImQuestionPlanClassificationQuestionDTO> imQuestionPlanClassificationQuestionPOS = imQuestionPlanClassificationQuestionMapper.selectQuestionPlanClassificationQuestion(imQuestionPlanClassificationPO);
                showImQuestionPlanClassificationQuestionPOSMap = imQuestionPlanClassificationQuestionPOS.stream().collect(Collectors.groupingBy(ImQuestionPlanClassificationQuestionDTO::getQuestionPlanClassificationId));
            }
            if (showImQuestionPlanClassificationPOSMap.containsKey(imQuestionPlanPO.getQuestionPlanId())) {
                List<ImQuestionPlanClassificationDTO> imQuestionPlanClassificationDTOS = questionPlanClassificationConvertService.toDTOList(showImQuestionPlanClassificationPOSMap.get(imQuestionPlanPO.getQuestionPlanId()));
                for (ImQuestionPlanClassificationDTO imQuestionPlanClassificationDTO : imQuestionPlanClassificationDTOS) {
                    // A classification with no live questions keeps whatever question list the
                    // converter gave it.
                    if (showImQuestionPlanClassificationQuestionPOSMap.containsKey(imQuestionPlanClassificationDTO.getQuestionPlanClassificationId())) {
                        List<ImQuestionPlanClassificationQuestionDTO> imQuestionPlanClassificationQuestionDTOS = showImQuestionPlanClassificationQuestionPOSMap.get(imQuestionPlanClassificationDTO.getQuestionPlanClassificationId());
                        imQuestionPlanClassificationDTO.setPlanClassificationQuestionDTOS(imQuestionPlanClassificationQuestionDTOS);
                    }
                }
                imQuestionPlanDTO.setPlanClassificationDTOS(imQuestionPlanClassificationDTOS);
            }
        }
        // If showClassification matches neither enum key, the plan is returned without
        // classification data.
        return imQuestionPlanDTO;
    }

    /**
     * save
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseResult save(ImQuestionPlanDTO params) throws Exception {
        //问答方案
        ImQuestionPlanPO imQuestionPlanPO = new ImQuestionPlanPO();
        imQuestionPlanPO.setPlanType(params.getPlanType());
        imQuestionPlanPO.setPlanName(params.getPlanName());
        // A new plan always starts with a click count of 0 and enabled status, whatever the
        // request says.
        imQuestionPlanPO.setQuestionClickCount(0);
        imQuestionPlanPO.setShowClassification(params.getShowClassification());
        imQuestionPlanPO.setBusinessPartCode(params.getBusinessPartCode());
        imQuestionPlanPO.setStatus(StatusEnum.ENABLE.getKey());
        // One timestamp and one login user are reused for the plan and every child row, so their
        // audit fields match.
        Date date = new Date();
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        imQuestionPlanPO.setCreateUser(loginUserId);
        imQuestionPlanPO.setCreateTime(date);
        imQuestionPlanPO.setCreateUserName(loginUserName);
        imQuestionPlanPO.setUpdateUser(loginUserId);
        imQuestionPlanPO.setUpdateUserName(loginUserName);
        imQuestionPlanPO.setUpdateTime(date);
        //检查必要参数
        checkImQuestionPlan(params, imQuestionPlanPO);
        // checkImQuestionPlan has already thrown on a duplicate name or missing children and set
        // questionNum on this PO, so the saved row carries the computed count; the PO has no id
        // yet, so the duplicate check did not exclude any row.
        this.save(imQuestionPlanPO);
        // save writes the generated key back onto the PO, and insertImQuestionPlan uses it as the
        // parent id of every child row; the transaction rolls the plan row back if writing
        // children throws.
        Long questionPlanId = imQuestionPlanPO.getQuestionPlanId();
        //插入方案
        insertImQuestionPlan(params, questionPlanId, loginUserId, date, loginUserName);
        return ResponseResult.success();
    }

    /**
     * 校验
     */
    private void checkImQuestionPlan(ImQuestionPlanDTO params, ImQuestionPlanPO imQuestionPlanPO) {
        //校验问答方案名称和问答方案类型是否存在
        LambdaQueryWrapper<ImQuestionPlanPO> queryWrapper = new LambdaQueryWrapper<ImQuestionPlanPO>();
        // Duplicates are live plans of the same name and type, and for custom plans also the same
        // businessPartCode, so two outlets may each keep a custom plan with the same name.
        queryWrapper.eq(ImQuestionPlanPO::getPlanName, params.getPlanName());
        queryWrapper.eq(ImQuestionPlanPO::getIsDelete, 0);
        queryWrapper.eq(ImQuestionPlanPO::getPlanType, params.getPlanType());
        if(Objects.equals(PlanTypeEnum.CUSTOM.getKey(), params.getPlanType())){
            queryWrapper.eq(ImQuestionPlanPO::getBusinessPartCode, params.getBusinessPartCode());
        }
        // On update the PO carries an id, so the plan itself is left out of the count and keeping
        // its own name passes.
        if (Objects.nonNull(imQuestionPlanPO.getQuestionPlanId())) {
            queryWrapper.ne(ImQuestionPlanPO::getQuestionPlanId, imQuestionPlanPO.getQuestionPlanId());
        }
        // On create any match counts; for example saving a second live plan named X of the same
        // type finds count 1 and throws.
        int count = this.count(queryWrapper);
        if (Objects.isNull(imQuestionPlanPO.getQuestionPlanId())) {
            if (count > 0) {
                throw new BusinessException("方案名称已存在");
            }
        } else {
            // On update the plan itself is excluded from the count, so any other plan holding the
            // same name in the target scope is rejected.
            if (count > 0) {
                throw new BusinessException("方案名称已存在");
            }
        }
        // Besides validating, this sets questionNum on the passed PO; update later copies it from
        // there onto its update row. A value matching neither enum key skips both checks and
        // leaves questionNum unset.
        if (Objects.equals(ShowClassificationEnum.NOT_SHOW.getKey(), params.getShowClassification())) {
            List<ImQuestionPlanClassificationDTO> planClassificationDTOS = params.getPlanClassificationDTOS();
            if (CollectionUtils.isEmpty(planClassificationDTOS)) {
                throw new BusinessException("问答方案关联的问答分类必传");
            }
            // For NOT_SHOW only the first classification's questions are checked and counted, and
            // insertImQuestionPlan also reads only index 0.
            List<ImQuestionPlanClassificationQuestionDTO> planClassificationQuestionDTOS = planClassificationDTOS.get(0).getPlanClassificationQuestionDTOS();
            if (CollectionUtils.isEmpty(planClassificationQuestionDTOS)) {
                throw new BusinessException("问答方案关联的问答题必传");
            }
            imQuestionPlanPO.setQuestionNum(planClassificationQuestionDTOS.size());
        } else if (Objects.equals(ShowClassificationEnum.SHOW.getKey(), params.getShowClassification())) {
            List<ImQuestionPlanClassificationDTO> planClassificationDTOS = params.getPlanClassificationDTOS();
            if (CollectionUtils.isEmpty(planClassificationDTOS)) {
                throw new BusinessException("问答方案关联的问答分类必传");
            }
            // questionNum is the sum over all classifications, for example sizes 3 and 2 give 5,
            // and one classification with no questions rejects the whole request.
            int questionNum = 0;
            for (ImQuestionPlanClassificationDTO planClassificationDTO : planClassificationDTOS) {
                List<ImQuestionPlanClassificationQuestionDTO> planClassificationQuestionDTOS = planClassificationDTO.getPlanClassificationQuestionDTOS();
                if (CollectionUtils.isEmpty(planClassificationQuestionDTOS)) {
                    throw new BusinessException("问答方案关联的问答题必传");
                }
                questionNum += planClassificationQuestionDTOS.size();
            }
            imQuestionPlanPO.setQuestionNum(questionNum);
        }
    }

    /**
     * 保存方案
     */
    private void insertImQuestionPlan(ImQuestionPlanDTO params, Long questionPlanId, Long loginUserId, Date date, String loginUserName) throws Exception {
        // Relies on checkImQuestionPlan having passed, so get(0) and its question list exist and
        // are non-empty.
        if (Objects.equals(ShowClassificationEnum.NOT_SHOW.getKey(), params.getShowClassification())) {
            List<ImQuestionPlanClassificationQuestionDTO> planClassificationQuestionDTOS = params.getPlanClassificationDTOS().get(0).getPlanClassificationQuestionDTOS();
            List<ImQuestionPlanClassificationQuestionPO> planClassificationQuestionPOS = new ArrayList<>();
            for (ImQuestionPlanClassificationQuestionDTO planClassificationQuestionDTO : planClassificationQuestionDTOS) {
                ImQuestionPlanClassificationQuestionPO po = questionPlanClassificationQuestionConvertService.toPO(planClassificationQuestionDTO);
                // Only the plan id and audit fields are set here; any classification id on the row
                // is whatever the converter copies from the DTO.
                po.setQuestionPlanId(questionPlanId);
                po.setCreateUser(loginUserId);
                po.setCreateTime(date);
                po.setCreateUserName(loginUserName);
                po.setUpdateUser(loginUserId);
                po.setUpdateUserName(loginUserName);
                po.setUpdateTime(date);
                planClassificationQuestionPOS.add(po);
            }
            imQuestionPlanClassificationQuestionService.saveBatch(planClassificationQuestionPOS);
        } else if (Objects.equals(ShowClassificationEnum.SHOW.getKey(), params.getShowClassification())) {
            List<ImQuestionPlanClassificationDTO> planClassificationDTOS = params.getPlanClassificationDTOS();
            List<ImQuestionPlanClassificationQuestionPO> planClassificationQuestionPOS = new ArrayList<>();
            // Sort numbers follow request order starting at 1; for example three classifications
            // get 1, 2 and 3.
            int sort = 1;
            for (ImQuestionPlanClassificationDTO planClassificationDTO : planClassificationDTOS) {
                // Clearing the id makes every classification a new row, which matters on update,
                // where the request may carry ids of rows that were just soft-deleted.
                planClassificationDTO.setQuestionPlanClassificationId(null);
                planClassificationDTO.setQuestionPlanId(questionPlanId);
                planClassificationDTO.setSort(sort++);
                planClassificationDTO.setCreateUser(loginUserId);
                planClassificationDTO.setCreateTime(date);
                planClassificationDTO.setCreateUserName(loginUserName);
                planClassificationDTO.setUpdateUser(loginUserId);
                planClassificationDTO.setUpdateUserName(loginUserName);
                planClassificationDTO.setUpdateTime(date);
                planClassificationDTO.setVersion(0);
            }
            // The loop below reads questionPlanClassificationId back from each DTO, so the
            // question rows depend on this insert filling generated keys into the same DTO
            // objects.
            imQuestionPlanClassificationMapper.batchInsert(planClassificationDTOS);
            for (ImQuestionPlanClassificationDTO planClassificationDTO : planClassificationDTOS) {
                List<ImQuestionPlanClassificationQuestionDTO> planClassificationQuestionDTOS = planClassificationDTO.getPlanClassificationQuestionDTOS();
                // checkImQuestionPlan already rejected empty question lists, so each
                // classification here has at least one question.
                for (ImQuestionPlanClassificationQuestionDTO planClassificationQuestionDTO : planClassificationQuestionDTOS) {
                    ImQuestionPlanClassificationQuestionPO imQuestionPlanClassificationQuestionPO = questionPlanClassificationQuestionConvertService.toPO(planClassificationQuestionDTO);
                    imQuestionPlanClassificationQuestionPO.setQuestionPlanClassificationId(planClassificationDTO.getQuestionPlanClassificationId());
                    imQuestionPlanClassificationQuestionPO.setQuestionPlanId(questionPlanId);
                    imQuestionPlanClassificationQuestionPO.setCreateUser(loginUserId);
                    imQuestionPlanClassificationQuestionPO.setCreateTime(date);
                    imQuestionPlanClassificationQuestionPO.setCreateUserName(loginUserName);
                    imQuestionPlanClassificationQuestionPO.setUpdateUser(loginUserId);
                    imQuestionPlanClassificationQuestionPO.setUpdateUserName(loginUserName);
                    imQuestionPlanClassificationQuestionPO.setUpdateTime(date);
                    planClassificationQuestionPOS.add(imQuestionPlanClassificationQuestionPO);
                }
            }
            // A single saveBatch writes the questions of all classifications.
            imQuestionPlanClassificationQuestionService.saveBatch(planClassificationQuestionPOS);
        }
    }

    /**
     * update
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseResult update(ImQuestionPlanDTO params) throws Exception {
        //不能修改默认方案
        ImDictionary defaultImDictionary = imDictionaryService.getDicBykey("0", "questionPlanTypeCode");
        // dicVal holds the default plan id as a String, so the request id is compared through
        // String.valueOf.
        String defaultId = defaultImDictionary.getDicVal();
        if (Objects.equals(String.valueOf(params.getQuestionPlanId()), defaultId)) {
            throw new BusinessException("默认方案不允许修改");
        }
        LambdaQueryWrapper<ImQuestionPlanPO> queryWrapper = new LambdaQueryWrapper<ImQuestionPlanPO>();
        // Loads the live plan so a missing or deleted one is rejected before any write.
        queryWrapper.eq(ImQuestionPlanPO::getQuestionPlanId, params.getQuestionPlanId());
        queryWrapper.eq(ImQuestionPlanPO::getIsDelete, 0);
        queryWrapper.last("limit 1");
        ImQuestionPlanPO imQuestionPlanPO = this.getOne(queryWrapper);
        if (Objects.isNull(imQuestionPlanPO)) {
            throw new BusinessException("问答方案不存在");
        }
        //检查必要参数
        checkImQuestionPlan(params, imQuestionPlanPO);
        //修改方案
        Date date = new Date();
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        // The update row is built from the request, so every field the converter maps comes from
        // the client; questionNum comes from the loaded PO, where checkImQuestionPlan has just
        // stored the count for the new children.
        ImQuestionPlanPO update = questionPlanConvertService.toPO(params);
        update.setQuestionNum(imQuestionPlanPO.getQuestionNum());
        update.setUpdateUser(loginUserId);
        update.setUpdateUserName(loginUserName);
        update.setUpdateTime(date);
        // updateById keys on the request's questionPlanId, which matched the live row loaded
        // above.
        this.updateById(update);
        //编辑的时候，直接删除之前的方案内容，然后新增数据
        deleteImQuestionPlan(imQuestionPlanPO.getQuestionPlanId());
        // The old children were soft-deleted just before, so these rows replace them, and both
        // steps share the method's transaction.
        insertImQuestionPlan(params, imQuestionPlanPO.getQuestionPlanId(), loginUserId, date, loginUserName);
        return ResponseResult.success();
    }

    /**
     * 删除方案
     */
    private void deleteImQuestionPlan(Long questionPlanId) {
        // Soft-deletes all classification rows and then all question rows of the plan, matching on
        // plan id alone; an IN with one id acts as equality.
        LambdaUpdateWrapper<ImQuestionPlanClassificationPO> updatePlanClassification = new LambdaUpdateWrapper<ImQuestionPlanClassificationPO>();
        updatePlanClassification.in(ImQuestionPlanClassificationPO::getQuestionPlanId, questionPlanId);
        updatePlanClassification.set(ImQuestionPlanClassificationPO::getIsDelete, 1);
        imQuestionPlanClassificationService.update(updatePlanClassification);
        LambdaUpdateWrapper<ImQuestionPlanClassificationQuestionPO> updatePlanClassificationQuestion = new LambdaUpdateWrapper<ImQuestionPlanClassificationQuestionPO>();
        updatePlanClassificationQuestion.in(ImQuestionPlanClassificationQuestionPO::getQuestionPlanId, questionPlanId);
        updatePlanClassificationQuestion.set(ImQuestionPlanClassificationQuestionPO::getIsDelete, 1);
        imQuestionPlanClassificationQuestionService.update(updatePlanClassificationQuestion);
    }

    @Override
    public ResponseResult delete(Long id) {
        //不能删除默认方案
        ImDictionary defaultImDictionary = imDictionaryService.getDicBykey("0", "questionPlanTypeCode");
        // Same default-plan guard as update, compared as strings.
        String defaultId = defaultImDictionary.getDicVal();
        if (Objects.equals(String.valueOf(id), defaultId)) {
            throw new BusinessException("默认方案不允许删除");
        }
        LambdaQueryWrapper<ImQuestionPlanPO> queryWrapper = new LambdaQueryWrapper<ImQuestionPlanPO>();
        queryWrapper.eq(ImQuestionPlanPO::getQuestionPlanId, id);
        queryWrapper.eq(ImQuestionPlanPO::getIsDelete, 0);
        queryWrapper.last("limit 1");
        // A missing or already deleted plan throws instead of deleting again.
        ImQuestionPlanPO imQuestionPlanPO = this.getOne(queryWrapper);
        if (Objects.isNull(imQuestionPlanPO)) {
            throw new BusinessException("问答方案不存在");
        }
        Date date = new Date();
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        // Built from scratch with only the id, isDelete and update audit fields set.
        ImQuestionPlanPO update = new ImQuestionPlanPO();
        update.setIsDelete(1);
        update.setQuestionPlanId(id);
        update.setUpdateUser(loginUserId);
        update.setUpdateUserName(loginUserName);
        update.setUpdateTime(date);
        // The plan row is soft-deleted first, then its children through deleteImQuestionPlan.
        this.updateById(update);
        //删除方案明细
        deleteImQuestionPlan(imQuestionPlanPO.getQuestionPlanId());
        return ResponseResult.success();
    }

    /**
     * 启用禁用
     */
    @Override
    public ResponseResult updateStatusById(ImQuestionPlanDTO params) {
        //不能禁用默认方案
        ImDictionary defaultImDictionary = imDictionaryService.getDicBykey("0", "questionPlanTypeCode");
        String defaultId = defaultImDictionary.getDicVal();
        // Only disabling is refused for the default plan; enabling it passes this guard.
        if ((Objects.equals(String.valueOf(params.getQuestionPlanId()), defaultId))
                && Objects.equals(StatusEnum.DISABLE.getKey(), params.getStatus())) {
            throw new BusinessException("默认方案不允许禁用");
        }
        //禁用时校验方案是否正在被使用
        if (Objects.equals(StatusEnum.DISABLE.getKey(), params.getStatus())) {
            // Disabling fails when any non-deleted dictionary row with key questionPlanTypeCode
            // holds this plan id as its value; enabling skips this check.
            LambdaQueryWrapper<ImDictionary> qw = new LambdaQueryWrapper<>();
            qw.eq(ImDictionary::getDicKey, "questionPlanTypeCode");
            qw.eq(ImDictionary::getDicVal, params.getQuestionPlanId());
            qw.eq(ImDictionary::getDeleted, 0);
            List<ImDictionary> selectList = imDictionaryMapper.selectList(qw);
            if (!CollectionUtils.isEmpty(selectList)) {
                throw new BusinessException("禁用失败，当前方案正在被使用中");
            }
        }
        Date date = new Date();
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();

        // Status is written by id together with the update audit fields.
        ImQuestionPlanPO update = new ImQuestionPlanPO();
        update.setQuestionPlanId(params.getQuestionPlanId());
        update.setStatus(params.getStatus());
        update.setUpdateUser(loginUserId);
        update.setUpdateUserName(loginUserName);
        update.setUpdateTime(date);
        this.updateById(update);
        return ResponseResult.success();
    }

    /**
     * Throws when the question is linked, through a live link row, to at least one live plan,
     * naming every such plan; otherwise it returns normally. The message asks the user to unlink
     * before disabling, so it guards the question's disable path.
     */
    @Override
    public void checkQuestionPlanIsQestionPlan(Long questionId) {
        //1.查看问答题是否关联了问答方案
        LambdaQueryWrapper<ImQuestionPlanClassificationQuestionPO> queryWrapper = new LambdaQueryWrapper<ImQuestionPlanClassificationQuestionPO>();
        queryWrapper.eq(ImQuestionPlanClassificationQuestionPO::getQuestionId, questionId);
        queryWrapper.eq(ImQuestionPlanClassificationQuestionPO::getIsDelete, 0);
        List<ImQuestionPlanClassificationQuestionPO> imQuestionPlanClassificationQuestionPOList = imQuestionPlanClassificationQuestionService.list(queryWrapper);
        if(!CollectionUtils.isEmpty(imQuestionPlanClassificationQuestionPOList)){
            // A plan id may repeat if the question sits in several classifications of one plan;
            // the IN query still returns each plan once.
            List<Long> questionPlanIdList = imQuestionPlanClassificationQuestionPOList.stream().map(ImQuestionPlanClassificationQuestionPO::getQuestionPlanId).collect(Collectors.toList());
            //2.如果存在问答方案，不能禁用
            LambdaQueryWrapper<ImQuestionPlanPO> cheeckWrapper = new LambdaQueryWrapper<>();
            cheeckWrapper.in(ImQuestionPlanPO::getQuestionPlanId, questionPlanIdList);
            cheeckWrapper.eq(ImQuestionPlanPO::getIsDelete, 0);
            List<ImQuestionPlanPO> imQuestionPlanPOList = this.list(cheeckWrapper);
            if(!CollectionUtils.isEmpty(imQuestionPlanPOList)){
                // Names are joined with a trailing comma that is cut off below, so plans A and B
                // give "A,B," and then "A,B"; the list is non-empty here, so the substring always
                // has a comma to remove.
                StringBuilder sb = new StringBuilder();
                for (ImQuestionPlanPO imQuestionPlanPO : imQuestionPlanPOList) {
                    sb.append(imQuestionPlanPO.getPlanName()).append(",");
                }
                String planName = sb.toString();
                //去掉最后一个逗号
                planName = planName.substring(0, planName.length() - 1);
                throw new BusinessException("该问答题已关联问答方案，请先解除关联再进行禁用操作，关联问答方案为：" + planName);
            }
        }
    }
}
