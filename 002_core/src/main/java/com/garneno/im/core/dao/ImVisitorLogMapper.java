/*
 * MyBatis-Plus mapper for visitor log rows that adds one count over a time range, filtered by
 * business part, channel and app.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImVisitorLog;

import java.time.LocalDateTime;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 顾客入口访问真实日志表 Mapper 接口
 * </p>
 *
 */
public interface ImVisitorLogMapper extends BaseMapper<ImVisitorLog> {

	/**
	 * channelId and appId are primitive int, so callers must always pass a value, and the count
	 * comes back as a boxed Long.
	 */
	Long countRealVisitorTotalByTimeAndChannelId(@Param("businessPartCode") String businessPartCode,
                                                 @Param("startTime")LocalDateTime startTime, @Param("endTime")LocalDateTime endTime,
			@Param("channelId")int channelId,
			@Param("appId")int appId);

}
