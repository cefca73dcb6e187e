package com.garneno.im.core.service.question.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImQuestionJumpPageAnswerMapper;
import com.garneno.im.core.po.ImQuestionJumpPageAnswerPO;
import com.garneno.im.core.service.question.ImQuestionJumpPageAnswerService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 问题跳转页答案表 服务实现类
 * </p>
 *
 */
@Service
public class ImQuestionJumpPageAnswerServiceImpl extends ServiceImpl<ImQuestionJumpPageAnswerMapper, ImQuestionJumpPageAnswerPO>implements ImQuestionJumpPageAnswerService {
}
