package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.po.ImQuestionJumpPageAnswerPO;

/**
 * 问题跳转页回复表 DAO
 **/
public interface ImQuestionJumpPageAnswerMapper extends BaseMapper<ImQuestionJumpPageAnswerPO> {
}
