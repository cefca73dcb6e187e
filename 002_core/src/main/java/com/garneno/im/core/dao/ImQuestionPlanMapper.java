/*
 * MyBatis-Plus mapper for question plan rows that adds a paged list and an unpaged list, both
 * filtered through the same dto.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.garneno.im.core.dto.question.ImQuestionPlanDTO;
import com.garneno.im.core.po.ImQuestionPlanPO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 问题方案表 DAO
 **/
public interface ImQuestionPlanMapper extends BaseMapper<ImQuestionPlanPO> {

    IPage<ImQuestionPlanPO> pageList(IPage<ImQuestionPlanPO> page, @Param("dto") ImQuestionPlanDTO dto);

    /**
     * Unpaged counterpart of pageList that takes no page argument and reads its filters from dto.
     */
    List<ImQuestionPlanPO> selectListByParms(@Param("dto") ImQuestionPlanDTO dto);
}
