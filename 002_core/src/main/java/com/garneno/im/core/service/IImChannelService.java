/*
 * Declares lookup of ImChannel records by a network id string, on top of inherited MyBatis-Plus
 * CRUD.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImChannel;

import java.util.List;

public interface IImChannelService extends IService<ImChannel> {

	/**
	 * 多条件检索im系统渠道信息
	 * 
	 * @param networkId
	 *            系统渠道信息查询参数
	 * @return im系统渠道结果列表
	 */
	public List<ImChannel> queryList(String networkId);
}
