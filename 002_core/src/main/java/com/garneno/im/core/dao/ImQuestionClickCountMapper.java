/*
 * MyBatis-Plus mapper for question click count rows that adds an argument-free refresh statement
 * and a sum grouped by plan id.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.dto.question.ClickCountSumResp;
import com.garneno.im.core.po.ImQuestionClickCountPO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 问题点击量表 DAO
 **/
@Mapper
public interface ImQuestionClickCountMapper extends BaseMapper<ImQuestionClickCountPO> {

    /**
     * Takes no arguments, and the int is the row count MyBatis reports.
     */
    int refreshQuestionClickCount();

    List<ClickCountSumResp> sumQuestionClickCountGroupByPlanId();
}
