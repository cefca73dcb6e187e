/*
 * MyBatis-Plus mapper for ImDialogQueue rows that adds one list query.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.entity.ImDialogQueue;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * 会话排队列表 Mapper 接口
 * </p>
 *
 */
@Repository
public interface ImDialogQueueMapper extends BaseMapper<ImDialogQueue> {

	/**
	 * The single unannotated queue entity is the filter, so SQL reads its properties by name.
	 */
	List<ImDialogQueue> queryMasterQueueDialog(ImDialogQueue queue);
}
