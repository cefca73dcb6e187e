package com.garneno.im.core.service.question;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.po.ImQuestionClickCountPO;

import java.util.Map;

/**
 * 问题点击次数 服务类
 */
public interface ImQuestionClickCountService extends IService<ImQuestionClickCountPO> {

    /**
     * 刷新问题点击次数
     * @param map Map<questionId,点击次数>
     * @return int
     */
    int refreshQuestionClickCount(Map<String, Integer> map);

    /**
     * 统计问题点击次数根据计划ID分组
     * @return Map<planId,点击次数>
     */
    Map<Long, Integer> sumQuestionClickCountGroupByPlanId();

    /** 刷新计划问题点击次数*/
    void refreshQuestionClickCountByPlanId();
}
