package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImAutoReplyQuestion;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * 自动回复问题关联 Mapper 接口
 * </p>
 *
 */
@Repository
public interface ImAutoReplyQuestionMapper extends BaseMapper<ImAutoReplyQuestion> {

}
