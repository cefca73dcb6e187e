/*
 * Updates leave-message queue rows selected by dialog id, each call in its own transaction that
 * rolls back on any exception. resetLeaveMessageQueue passes the dialog ids to a mapper statement
 * and returns the number of affected rows. closeLeaveMessageQueueStatus gives all matching rows
 * the given queue status, stamps the update time and marks "JOB_HANDLER" as the user who changed
 * them.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImLeaveMessageQueueMapper;
import com.garneno.im.core.entity.ImLeaveMessageQueue;
import com.garneno.im.core.service.ILeaveMessageQueueService;

import java.time.LocalDateTime;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LeaveMessageQueueServiceImpl extends ServiceImpl<ImLeaveMessageQueueMapper, ImLeaveMessageQueue> implements ILeaveMessageQueueService {

    private static final Logger log = LoggerFactory.getLogger(LeaveMessageQueueServiceImpl.class);

    @Autowired
    private ImLeaveMessageQueueMapper imLeaveMessageQueueMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public int resetLeaveMessageQueue(List<Long> dialogIdList) {
        // The returned count comes straight from the mapper statement.
        return imLeaveMessageQueueMapper.resetLeaveMessageQueue(dialogIdList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean closeLeaveMessageQueueStatus(int status, List<Long> dialogIds) {
        LambdaUpdateWrapper<ImLeaveMessageQueue> updateWrapper = new LambdaUpdateWrapper<>();
        //更新
        updateWrapper.set(ImLeaveMessageQueue::getQueueStatus, status);
        updateWrapper.set(ImLeaveMessageQueue::getUpdateTime, LocalDateTime.now());
        updateWrapper.set(ImLeaveMessageQueue::getUserName, "JOB_HANDLER");
        //where
        updateWrapper.in(ImLeaveMessageQueue::getDialogId, dialogIds);
        // The boolean comes from the base service update, which is true when at least one row
        // changed.
        return update(updateWrapper);
    }

}
