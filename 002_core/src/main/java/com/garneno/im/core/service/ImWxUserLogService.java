/*
 * Extends the MyBatis-Plus service for ImWxUserLog and adds a selective insert of one record.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImWxUserLog;

public interface ImWxUserLogService extends IService<ImWxUserLog> {
    void insertSelective(ImWxUserLog query);
}
