/*
 * MyBatis-Plus mapper for FaqCustomer that adds one list query filtered by businessPartCode and a
 * primitive int group id.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.FaqCustomer;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface FaqCustomerMapper extends BaseMapper<FaqCustomer>{
	
	List<FaqCustomer> selectsortByorderKey(@Param("businessPartCode") String businessPartCode, @Param("groupid") int groupid);
}
