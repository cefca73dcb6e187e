/*
 * Declares the plan-configuration operations on ImQuestionPlanPO records on top of the
 * MyBatis-Plus IService base: paged and full listing, detail lookup, save, update, delete and
 * status change, with the writing calls returning a ResponseResult.
 */
package com.garneno.im.core.service.question;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.dto.question.ImQuestionPlanDTO;
import com.garneno.im.core.po.ImQuestionPlanPO;

import java.util.List;

/**
 * 计划配置 服务类
 */
public interface ImQuestionPlanService extends IService<ImQuestionPlanPO> {


    /**
     * Both listing methods take the same DTO as the filter and declare a checked Exception that
     * callers must handle or pass on.
     */
    IPage<ImQuestionPlanDTO> pageList(ImQuestionPlanDTO questionPlanDTO)throws Exception;

    List<ImQuestionPlanDTO> listAll(ImQuestionPlanDTO questionPlanDTO)throws Exception;

    /***
     * 详情
     * @param id
     */
    ImQuestionPlanDTO details(Long id);

    /***
     * 保存计划配置
     * @param questionPlanDTO
     */
    ResponseResult save(ImQuestionPlanDTO questionPlanDTO) throws Exception;

    ResponseResult update(ImQuestionPlanDTO questionPlanDTO) throws Exception;


    ResponseResult delete(Long planId);

    ResponseResult updateStatusById(ImQuestionPlanDTO ImQuestionPlanDTO);

    void checkQuestionPlanIsQestionPlan(Long questionPlanId);
}
