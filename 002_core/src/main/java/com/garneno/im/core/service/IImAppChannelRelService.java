/*
 * Exposes only the generic MyBatis-Plus CRUD inherited from IService for ImAppChannelRel entities.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImAppChannelRel;

public interface IImAppChannelRelService extends IService<ImAppChannelRel> {

	 
}
