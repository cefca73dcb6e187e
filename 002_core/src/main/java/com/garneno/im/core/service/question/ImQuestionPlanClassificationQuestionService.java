package com.garneno.im.core.service.question;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.po.ImQuestionPlanClassificationQuestionPO;
import com.garneno.im.core.vo.question.ImQuestionResponseVO;

import java.util.List;

/**
 * 问题计划分类问题 服务类
 *
 */
public interface ImQuestionPlanClassificationQuestionService extends IService<ImQuestionPlanClassificationQuestionPO> {

    /**
     * 根据问题计划ID查询问题列表
     * @param questionPlanId 问题计划ID
     * @return List<ImQuestionResponseVO>
     */
    List<ImQuestionResponseVO> selectByQuestionPlanId(Long questionPlanId);
}
