/*
 * MyBatis-Plus mapper for rows linking question plans to classifications that adds a lookup by
 * plan id and a batch insert.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.dto.question.ImQuestionPlanClassificationDTO;
import com.garneno.im.core.po.ImQuestionPlanClassificationPO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 问题方案分类关联表 DAO
 **/
public interface ImQuestionPlanClassificationMapper extends BaseMapper<ImQuestionPlanClassificationPO> {
    List<ImQuestionPlanClassificationPO> queryPlanClassificationByPlanId(@Param("questionPlanId") Long questionPlanId);

    /**
     * Inserts DTOs rather than the PO type this mapper is typed on, binds them as list and returns
     * nothing.
     */
    void batchInsert(@Param("list") List<ImQuestionPlanClassificationDTO> qpcList);
}
