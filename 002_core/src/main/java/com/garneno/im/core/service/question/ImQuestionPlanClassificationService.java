package com.garneno.im.core.service.question;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.dto.question.QuestionClassPlanRequest;
import com.garneno.im.core.po.ImQuestionPlanClassificationPO;
import com.garneno.im.core.po.ImQuestionPlanPO;
import com.garneno.im.core.vo.question.ImQuestionPlanClassificationVO;
import com.garneno.im.core.vo.question.ImQuestionResponseVO;

import java.util.List;

/**
 * 分类计划配置 服务类
 */
public interface ImQuestionPlanClassificationService extends IService<ImQuestionPlanClassificationPO> {

    /**
     * 根据业务编码查询问题计划信息
     * @param businessPartCode 业务编码
     * @return ImQuestionPlanPO
     */
    ImQuestionPlanPO queryQuestionPlanByBusinessPartCode(String businessPartCode);


    /**
     * 根据问题计划ID，查询分类信息组合
     * @param planId 计划ID
     * @return List<ImQuestionPlanClassificationVO>
     */
    List<ImQuestionPlanClassificationVO> queryPlanClassificationByPlanId(Long planId);

    /**
     * 根据分类ID，查询问题列表
     * @return List<ImQuestionResponseVO>
     */
    List<ImQuestionResponseVO> selectQuestionByClassificationIdAndPlanId(QuestionClassPlanRequest request);

    /**
     * 根据问题ID查询问题
     * @return List<ImQuestionResponseVO>
     */
    List<ImQuestionResponseVO> selectQuestionByIdsAndPlanId(List<Long> ids,Long planId);
}
