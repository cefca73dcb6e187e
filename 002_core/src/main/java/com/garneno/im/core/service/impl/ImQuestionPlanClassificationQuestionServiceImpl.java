/*
 * Lists the questions attached to a question plan by reusing the mapper query that the
 * classification-scoped lookup also uses.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImQuestionPlanClassificationQuestionMapper;
import com.garneno.im.core.po.ImQuestionPlanClassificationQuestionPO;
import com.garneno.im.core.service.question.ImQuestionPlanClassificationQuestionService;
import com.garneno.im.core.vo.question.ImQuestionResponseVO;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImQuestionPlanClassificationQuestionServiceImpl extends ServiceImpl<ImQuestionPlanClassificationQuestionMapper, ImQuestionPlanClassificationQuestionPO> implements ImQuestionPlanClassificationQuestionService {

    @Autowired
    private ImQuestionPlanClassificationQuestionMapper planClassificationQuestionMapper;

    @Override
    public List<ImQuestionResponseVO> selectByQuestionPlanId(Long planId) {

        // The classification id is passed as null, so only the plan id is supplied to the shared
        // query.
        List<ImQuestionResponseVO> imQuestionResponseVOS = planClassificationQuestionMapper.selectQuestionByClassificationIdAndPlanId(null, planId);

        // A null or empty mapper result becomes an immutable empty list, so callers never get
        // null, but they cannot add to the list in that case.
        if (CollectionUtils.isEmpty(imQuestionResponseVOS)){
            return Collections.emptyList();
        }

        return imQuestionResponseVOS;
    }
}
