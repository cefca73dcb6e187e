/*
 * MyBatis-Plus mapper for FaqCustomerGroup that adds one list query by businessPartCode on top of
 * BaseMapper.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.FaqCustomerGroup;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface FaqCustomerGroupMapper extends BaseMapper<FaqCustomerGroup>{
	
	List<FaqCustomerGroup> selectsortByorderKey(@Param("businessPartCode") String businessPartCode);
	
	
}
