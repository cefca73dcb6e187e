/*
 * Status log access for kefu users, on top of the generic MyBatis-Plus CRUD methods. It offers a
 * paged and an unpaged query built from the same StatusLogDto, a map-driven count, and a lookup of
 * the last entry for one kefu id. It also has a range query over lists of user codes and types
 * between two dates.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.core.dto.StatusLogDto;
import com.garneno.im.core.entity.Statuslog;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface StatuslogMapper extends BaseMapper<Statuslog> {
	
	public Page<Statuslog> queryStatuslogPage(Page p, @Param(value ="statusLog" ) StatusLogDto statusLog);

	/**
	 * The map's entries are the statement's parameters, so callers must use exactly the key names
	 * the statement reads.
	 */
	Integer getCount(Map<String, Object> map);

	/**
	 * The single unannotated int is bound as the statement's only parameter, so the statement may
	 * refer to it by any name.
	 */
	Statuslog getLastOne(int kefuid);

	/**
	 * Unpaged counterpart of queryStatuslogPage, which reaches its DTO under the same statusLog
	 * name, so one filter object can feed both.
	 */
	List<Statuslog> queryStatuslogList(@Param(value ="statusLog" ) StatusLogDto statusLog);

	/**
	 * 根据用户唯一编码列表集合，和时间范围查询状态日志表
	 * @param businessPartCode
	 * @param appId
	 * @param kefuGroupId
	 * @param userCodeList
	 * @param typeList
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	List<Statuslog> queryStatuslogListByUserCodeListAndTime(@Param(value="businessPartCode") String businessPartCode, @Param(value="appId")Integer appId,@Param(value="kefuGroupId") Integer kefuGroupId,@Param(value="userCodeList") List<String> userCodeList,
														   @Param(value="typeList")List<Integer> typeList, @Param(value="startTime")Date startTime, @Param(value="endTime")Date endTime);
}
