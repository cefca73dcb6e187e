/*
 * Adds to the MyBatis-Plus IService for ImLeaveMessageQueue two bulk changes keyed by dialog id
 * lists.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImLeaveMessageQueue;

import java.util.List;

public interface ILeaveMessageQueueService extends IService<ImLeaveMessageQueue> {

    /**
     * 根据dialogIdList重置留言记录
     *
     * @param dialogIdList
     * @return
     */
    int resetLeaveMessageQueue(List<Long> dialogIdList);

    /**
     * Reports success as a boolean, while the reset returns an int count.
     */
    boolean closeLeaveMessageQueueStatus(int status, List<Long> dialogIdList);
}
