package com.garneno.im.core.service.question;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.dto.question.ImQuestionAnswerDTO;
import com.garneno.im.core.dto.question.ImQuestionDTO;
import com.garneno.im.core.dto.question.ImQuestionPageDTO;
import com.garneno.im.core.dto.question.ImQuestionQueryDTO;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.po.ImQuestionPO;
import com.garneno.im.core.vo.question.ImQuestionClassificationGroupByVO;
import com.garneno.im.core.vo.question.ImQuestionResponseVO;
import com.garneno.im.core.vo.question.ImQuestionVO;

import java.util.List;

/**
 * 问题 服务类
 *
 */
public interface ImQuestionService extends IService<ImQuestionPO> {

    /**
     * 根据关键词或ID查询问答并发送答案
     *
     * @param questionQueryParam 问题查询参数
     * @return 答案
     */
    ImQuestionAnswerDTO queryAndSendAnswer(ImQuestionQueryDTO questionQueryParam, Dialoginfo dialoginfo);
    
    /***
     * 查询所有问题并转换排序顺序
     *
     * @param planId 计划ID
     * @return 排序后的ImQuestionResponseVO列表
     */
    List<ImQuestionResponseVO> queryAllQuestionOrderByIdAsc(Integer planId);

    /**
     * Clears cached question data without a key, so it applies to the whole question cache.
     */
    void cleanQuestionCache();

    /**
     * Clears the cached entries for one question and its answer, keyed by question id, leaving
     * other questions' entries in place.
     */
    void cleanQuestionAndAnswerCache(Long questionId);

    /**
     * 保存问题
     *
     * @param params 参数
     * @return boolean
     */
    boolean saveQuestion(ImQuestionDTO params);

    /**
     * 分页查询问题
     *
     * @param params 参数
     * @return IPage<ImQuestionVO>
     */
    IPage<ImQuestionVO> pageList(ImQuestionPageDTO params);

    /**
     * 根据Id更新问题
     *
     * @param params 参数
     * @return boolean
     */
    boolean updateQuestionById(ImQuestionDTO params);

    /**
     * 根据Id获取问题信息及分类更新记录
     *
     * @param id id
     * @return ImQuestionVO
     */
    ImQuestionVO getQuestionById(String id);

    /**
     * 根据Id删除问题
     *
     * @param id id
     * @return boolean
     */
    boolean deleteQuestionById(String id);

    /**
     * 根据Id更新问题状态
     *
     * @param params 参数
     * @return boolean
     */
    boolean updateStatusById(ImQuestionDTO params);

    /**
     * 分类分组下问题统计
     *
     * @param imQuestionDTO dto
     * @return list
     */
    ResponseResult<List<ImQuestionClassificationGroupByVO>> groupBylist(ImQuestionDTO imQuestionDTO);
}
