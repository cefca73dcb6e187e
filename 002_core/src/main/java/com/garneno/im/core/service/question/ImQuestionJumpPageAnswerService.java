package com.garneno.im.core.service.question;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.po.ImQuestionJumpPageAnswerPO;

/**
 * 问题跳转页面答案 服务类
 */
public interface ImQuestionJumpPageAnswerService extends IService<ImQuestionJumpPageAnswerPO> {
}
