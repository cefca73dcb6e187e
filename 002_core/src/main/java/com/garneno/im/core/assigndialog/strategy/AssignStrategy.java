/*
 * Contract for strategies that pick an agent for a single dialog, where assign returns 0 when none
 * is chosen. Each implementation supplies freeKefuTuple, which yields a candidate as a Redis
 * sorted-set tuple. The default freeKefu turns that tuple's member string into an agent id.
 */
package com.garneno.im.core.assigndialog.strategy;

import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.util.NumberUtil;

import org.springframework.data.redis.core.ZSetOperations;

/**
 * <p>分配策略
 */
public interface AssignStrategy {

    /**
     * <p>开始分配
     *
     * @return 返回分配的客服，如果没分配成功，返回0
     */
    int assign(Dialoginfo dialogInfo, Integer groupId, String kefuNickName) throws Exception;

    /**
     * <p>获取一个空闲的客服id，没有时返回0
     */
    default int freeKefu(Dialoginfo dialogInfo, Integer groupId, Integer excludeKefu) {
        ZSetOperations.TypedTuple<String> freeKefuTuple = freeKefuTuple(dialogInfo, groupId, excludeKefu);
        // No tuple means no free agent, which is reported as 0, the same value as a failed
        // assignment.
        if (null == freeKefuTuple) {
            return 0;
        }
        return NumberUtil.getInteger(freeKefuTuple.getValue());
    }

    /**
     * <p>获取一个空闲的客服 tuple
     */
    ZSetOperations.TypedTuple<String> freeKefuTuple(Dialoginfo dialogInfo, Integer groupId, Integer excludeKefu);

    IMessageService getMessageService();

    IDialogOperateLogService getDialogOperateLogService();

    IUserKefuService getUserKefuService();
}
