package com.garneno.im.core.service.question;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.po.ImQuestionSendMessageAnswerPO;

/**
 * 问题发送信息答案 服务类
 *
 */
public interface ImQuestionSendMessageAnswerService extends IService<ImQuestionSendMessageAnswerPO> {

    /**
     * 根据Id删除发送信息答案
     * @param id id
     * @return boolean
     */
    boolean deleteQuestionSendMessageAnswerById(Long id);
}
