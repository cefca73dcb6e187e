/*
 * Service for the send-message answer table; deleteQuestionSendMessageAnswerById soft-deletes an
 * answer by updating isDelete instead of removing the row.
 */
package com.garneno.im.core.service.question.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImQuestionSendMessageAnswerMapper;
import com.garneno.im.core.po.ImQuestionSendMessageAnswerPO;
import com.garneno.im.core.service.question.ImQuestionSendMessageAnswerService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 问题发送消息答案表 服务实现类
 * </p>
 *
 */
@Service
public class ImQuestionSendMessageAnswerServiceImpl extends ServiceImpl<ImQuestionSendMessageAnswerMapper, ImQuestionSendMessageAnswerPO>implements ImQuestionSendMessageAnswerService {
    @Resource
    private ImQuestionSendMessageAnswerMapper imQuestionSendMessageAnswerMapper;
    @Override
    public boolean deleteQuestionSendMessageAnswerById(Long id) {
        // Builds an object with only the answer id and isDelete 1, so updateById marks that row
        // deleted and returns false when no row was updated.
        ImQuestionSendMessageAnswerPO imQuestionSendMessageAnswerPO = new ImQuestionSendMessageAnswerPO();
        imQuestionSendMessageAnswerPO.setAnswerId(id);
        imQuestionSendMessageAnswerPO.setIsDelete(1);
        return updateById(imQuestionSendMessageAnswerPO);
    }
}
