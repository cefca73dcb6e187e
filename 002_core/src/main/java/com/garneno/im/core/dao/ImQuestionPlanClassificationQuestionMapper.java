/*
 * MyBatis-Plus mapper for rows linking plan classifications to questions, with queries that return
 * response VOs for a classification list, for one classification within a plan, or for question
 * ids within a plan.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.dto.question.ImQuestionPlanClassificationQuestionDTO;
import com.garneno.im.core.po.ImQuestionPlanClassificationPO;
import com.garneno.im.core.po.ImQuestionPlanClassificationQuestionPO;
import com.garneno.im.core.vo.question.ImQuestionResponseVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 问题方案分类问题关联表 DAO
 **/
public interface ImQuestionPlanClassificationQuestionMapper extends BaseMapper<ImQuestionPlanClassificationQuestionPO> {

    List<ImQuestionResponseVO> selectQuestionByClassification(@Param("classificationPOS") List<ImQuestionPlanClassificationPO> classificationPOList);

    /**
     * The caller's oneId is bound as questionPlanClassificationId, so SQL must use that name.
     */
    List<ImQuestionResponseVO> selectQuestionByClassificationIdAndPlanId(@Param("questionPlanClassificationId") Long oneId,@Param("questionPlanId") Long questionPlanId);

    /**
     * Like the method above, but it narrows by a list of ids, bound as ids, inside one plan.
     */
    List<ImQuestionResponseVO> selectQuestionByIdsAndPlanId(@Param("ids") List<Long> outIds,@Param("questionPlanId") Long questionPlanId);

    /**
     * Takes one unannotated classification PO, so SQL reads its properties directly by name.
     */
    List<ImQuestionPlanClassificationQuestionDTO> selectQuestionPlanClassificationQuestion(ImQuestionPlanClassificationPO classification);
}
