/*
 * MyBatis-Plus mapper exposing inherited BaseMapper operations for CallCustomerPO records.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.po.CallCustomerPO;

public interface CallCustomerMapper extends BaseMapper<CallCustomerPO> {
}
