package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.po.ImQuestionSendMessageAnswerPO;

/**
 * 问题发消息回复表 DAO
 **/
public interface ImQuestionSendMessageAnswerMapper extends BaseMapper<ImQuestionSendMessageAnswerPO> {
}
