package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImBusinessTimeoutLog;

/**
 * <p>
 * 业务超时日志 Mapper 接口
 * </p>
 *
 */
public interface ImBusinessTimeoutLogMapper extends BaseMapper<ImBusinessTimeoutLog> {

}
