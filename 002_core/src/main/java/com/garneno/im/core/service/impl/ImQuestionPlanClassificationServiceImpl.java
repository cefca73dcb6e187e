/*
 * Serves question-plan data for dialogs. It lists a plan's classifications, resolves the plan
 * configured for a business part, and returns a classification's questions. The question lookup
 * also has a side effect: after filtering the questions by visitor mode and client channel, it
 * sends them into the dialog as a question-and-answer message through SayWelcomeService, then
 * returns the same list. Plan resolution gets the plan id from SayWelcomeService and loads the
 * plan row through ImQuestionPlanService.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.assigndialog.SayWelcomeService;
import com.garneno.im.core.constants.ImConstants;
import com.garneno.im.core.convert.QuestionConvertService;
import com.garneno.im.core.dao.DialoginfoMapper;
import com.garneno.im.core.dao.ImQuestionPlanClassificationMapper;
import com.garneno.im.core.dao.ImQuestionPlanClassificationQuestionMapper;
import com.garneno.im.core.dto.question.QuestionClassPlanRequest;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.po.ImQuestionPlanClassificationPO;
import com.garneno.im.core.po.ImQuestionPlanPO;
import com.garneno.im.core.service.question.ImQuestionPlanClassificationService;
import com.garneno.im.core.service.question.ImQuestionPlanService;
import com.garneno.im.core.util.TouristUtil;
import com.garneno.im.core.vo.question.ImQuestionPlanClassificationVO;
import com.garneno.im.core.vo.question.ImQuestionResponseVO;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImQuestionPlanClassificationServiceImpl extends ServiceImpl<ImQuestionPlanClassificationMapper, ImQuestionPlanClassificationPO> implements ImQuestionPlanClassificationService {

    private static final Logger log = LoggerFactory.getLogger(ImQuestionPlanClassificationServiceImpl.class);

    @Autowired
    private QuestionConvertService questionConvertService;

    @Autowired
    private ImQuestionPlanClassificationMapper planClassificationMapper;

    @Autowired
    private ImQuestionPlanClassificationQuestionMapper classificationQuestionMapper;

    @Autowired
    private SayWelcomeService sayWelcomeService;

    @Autowired
    private DialoginfoMapper dialoginfoMapper;

    @Autowired
    private ImQuestionPlanService imQuestionPlanService;

    @Override
    public List<ImQuestionPlanClassificationVO> queryPlanClassificationByPlanId(Long questionPlanId) {
        List<ImQuestionPlanClassificationPO> classificationPOS = planClassificationMapper.queryPlanClassificationByPlanId(questionPlanId);
        // A null or empty result returns an immutable empty list without calling the converter.
        if (CollectionUtils.isEmpty(classificationPOS)){
            return Collections.emptyList();
        }
        return questionConvertService.imQuestionPlanClassificationListPOVO(classificationPOS);
    }

    @Override
    public ImQuestionPlanPO queryQuestionPlanByBusinessPartCode(String businessPartCode) {

        // An empty code is logged and yields null instead of an exception, so callers must handle
        // a null plan.
        if (StringUtils.isEmpty(businessPartCode)){
            log.warn("queryPlanClassificationByBusinessPartCode.businessPartCode is empty!" );
            return null;
        }

        Long questionPlanId = sayWelcomeService.getQuestionPlanId(businessPartCode);

        // An id below 1, such as 0, means no plan is configured for the business part, so null is
        // returned.
        if (questionPlanId < 1){
            log.warn("queryPlanClassificationByBusinessPartCode.questionPlanId < 1");
            return null;
        }

        return imQuestionPlanService.getById(questionPlanId);
    }

    @Override
    public List<ImQuestionResponseVO> selectQuestionByClassificationIdAndPlanId(QuestionClassPlanRequest req) {
        log.info("selectQuestionByClassificationIdAndPlanId.req={}", req);

        Long questionPlanClassificationId = req.getQuestionPlanClassificationId();
        Long questionPlanId = req.getQuestionPlanId();
        Long dialogId = req.getDialogId();
        Integer sc = req.getSc();

        List<ImQuestionResponseVO> imQuestionResponseVOS = classificationQuestionMapper.selectQuestionByClassificationIdAndPlanId(questionPlanClassificationId, questionPlanId);
        // With no questions the method returns at once: no dialog is loaded and no message is
        // sent.
        if (CollectionUtils.isEmpty(imQuestionResponseVOS)){
            return Collections.emptyList();
        }

        // The dialog supplies the uid that decides visitor mode, and it is also the target of the
        // message sent below.
        Dialoginfo dialoginfo = dialoginfoMapper.selectById(dialogId);

        // For a tourist-mode uid every jump-page question is removed, whatever the channel; this
        // branch does not apply distinct.
        if(TouristUtil.touristIfMode(dialoginfo.getUid())){
            //删除跳转链接
            imQuestionResponseVOS = imQuestionResponseVOS.stream().filter(item -> !Objects.equals(item.getQuestionType(), ImConstants.QUESTION_JUMP_PAGE_TYPE)).collect(Collectors.toList());
        }else{
            //pc端展示跳转链接
            boolean pcFlag = sc != null && Objects.equals(sc, ImChanelEnum.WEB.getCode());
            // pcFlag is true only when sc equals the WEB channel code; a null sc counts as not
            // web.
            if(pcFlag){
                // On web a jump-page question is kept only when showPc equals 1, and every other
                // type passes. For example, [normal, jump showPc=1, jump showPc=0] keeps the first
                // two. distinct relies on the VO's equals.
                imQuestionResponseVOS = imQuestionResponseVOS.stream().filter(
                        item->!Objects.equals(item.getQuestionType(),ImConstants.QUESTION_JUMP_PAGE_TYPE)
                                || (Objects.equals(item.getQuestionType(),ImConstants.QUESTION_JUMP_PAGE_TYPE) && Objects.equals(item.getShowPc(), 1))
                ).distinct().collect(Collectors.toList());
            }else{
                //删除跳转链接
                imQuestionResponseVOS = imQuestionResponseVOS.stream().filter(item -> !Objects.equals(item.getQuestionType(), ImConstants.QUESTION_JUMP_PAGE_TYPE)).distinct().collect(Collectors.toList());
            }
        }

        // The filtered list is serialized to a JSON array and sent to the dialog on every call
        // that reaches this point, even when filtering left it empty.
        sayWelcomeService.sendContentMessage(JSONArray.toJSONString(imQuestionResponseVOS), dialoginfo, MessageTypeEnum.QUESTION_AND_ANSWER);
        return imQuestionResponseVOS;
    }

    @Override
    public List<ImQuestionResponseVO> selectQuestionByIdsAndPlanId(List<Long> ids, Long questionPlanId) {
        // Plain pass-through: unlike the lookup above, there is no empty-result normalization, no
        // filtering and no message.
        return classificationQuestionMapper.selectQuestionByIdsAndPlanId(ids, questionPlanId);
    }

}
