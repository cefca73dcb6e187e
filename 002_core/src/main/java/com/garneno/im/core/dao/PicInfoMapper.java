/*
 * Adds save, delete and find statements for PicInfo on top of the generic MyBatis-Plus CRUD
 * methods. The statements read their values straight from the keys of a plain map.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.PicInfo;

import java.util.Map;

public interface PicInfoMapper extends BaseMapper<PicInfo> {
	void save(Map<String, Object> map);

	void delete(Map<String, Object> map);
	
	PicInfo find(Map<String, Object> map);
}
