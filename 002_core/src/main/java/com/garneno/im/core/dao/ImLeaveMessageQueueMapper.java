/*
 * MyBatis-Plus mapper for ImLeaveMessageQueue rows that mirrors ImDialogQueueMapper's queue query
 * and adds a reset by dialog id list.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImLeaveMessageQueue;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 会话排队列表 Mapper 接口
 * </p>
 *
 */
@Repository
public interface ImLeaveMessageQueueMapper extends BaseMapper<ImLeaveMessageQueue> {

	List<ImLeaveMessageQueue> queryMasterQueueDialog(ImLeaveMessageQueue queue);

	/**
	 * Pairs with ImLeaveMessageMapper.resetLeaveMessage, which takes the same dialogIdList
	 * parameter.
	 */
	int resetLeaveMessageQueue(@Param("dialogIdList")List<Long> dialogIdList);
}
