/*
 * Contract for reading and saving CallCustomerPO records by customer id, by phone and by app id,
 * and for resolving customer names for a batch of call parameters.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.dto.CallParamDto;
import com.garneno.im.core.po.CallCustomerPO;
import com.garneno.im.core.vo.CallCustomerVO;

import java.util.List;

public interface CallCustomerService  {

	CallCustomerPO queryCallCustomerPO(String customerId);

	CallCustomerPO queryCallCustomerPOByPhones(String customerId);

	void insertOrUpdate(CallCustomerPO callCustomerPO);

	/**
	 * Takes a whole list of call parameters and returns a list of view objects.
	 */
	List<CallCustomerVO> queryCustomerName(List<CallParamDto> callParamDtoList);

	CallCustomerPO queryCallCustomerPOByPhone(String appId, String obj);
}
