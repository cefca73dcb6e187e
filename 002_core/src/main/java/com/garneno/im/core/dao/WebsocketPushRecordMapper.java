/*
 * Gives WebsocketPushRecordPO rows the generic MyBatis-Plus CRUD methods only.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.po.WebsocketPushRecordPO;

public interface WebsocketPushRecordMapper extends BaseMapper<WebsocketPushRecordPO> {
}
