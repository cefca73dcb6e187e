/*
 * MyBatis-Plus mapper for AutoReply with only inherited BaseMapper operations.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.AutoReply;

public interface AutoReplyDao  extends BaseMapper<AutoReply> {
}
