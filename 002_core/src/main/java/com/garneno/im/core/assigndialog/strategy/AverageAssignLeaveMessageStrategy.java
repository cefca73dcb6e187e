/*
 * Distributes leave-message dialogs across candidate agents in round-robin passes so that the
 * counts stay level. It needs a non-empty dialog collection and builds candidates from the groups
 * when none are given. It records each pick in assignedMap before asking the leave-message service
 * to assign the dialog. The dialog collection and assignedMap are both changed in place, so
 * callers see removed dialogs and updated counts. It is a single strategy: setting a next strategy
 * is ignored and the getter returns null.
 */
package com.garneno.im.core.assigndialog.strategy;

import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * <p>留言平均分配策略
 * 按候选客服轮询分配，每轮每个客服的分配数量不超过当前轮次
 */
@Service
public class AverageAssignLeaveMessageStrategy implements AssignLeaveMessageStrategy {
    private static final Logger log = LoggerFactory.getLogger(AverageAssignLeaveMessageStrategy.class);
    @Autowired
    private IUserKefuService userKefuService;
    @Autowired
    private StringRedisTemplate redisTemplate;
    @Autowired
    private IMessageService messageService;
    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;
    @Autowired
    private IDialogOperateLogService dialogOperateLogService;
    @Autowired
    private IKefuStatusService kefuStatusService;
    @Autowired
    @Lazy
    private IImLeaveMessageService leaveMessageService;

    @Override
    public void setNextAssignLeaveMessageStrategy(AssignLeaveMessageStrategy nextAssignLeaveMessageStrategy) {
    }

    @Override
    public AssignLeaveMessageStrategy getNextAssignLeaveMessageStrategy() {
        return null;
    }

    @Override
    public int assignLeaveMessage(Collection<String> dialogIds, List<Integer> groups, Map<Integer, Integer> assignedMap, ArrayList<Integer> keFus) {
        if (CollectionUtil.isEmpty(dialogIds)) {
            throw new BizException("留言分配时会话不可为空");
        }
        if (assignedMap == null) {
            // A null map means there are no prior counts; this local map is dropped on return, so
            // a caller that passes null cannot see the counts.
            assignedMap = new HashMap<>(256);
        }
        // 未传入候选客服时按客服组获取
        if (CollectionUtil.isEmpty(keFus)) {
            // Passing false stops collecting once there are more candidates than dialogs.
            keFus = getKeFus(dialogIds, groups, false);
        }
        if (CollectionUtil.isEmpty(keFus)) {
            log.info("留言分配-客服组内没有找到非离线客服,客服组：{}", StringUtils.join(groups, ","));
            throw new BizException(CodeMsg.NO_KEFU_OF_AREA.getCode(), "未找到客服");
        }
        Iterator<String> it = dialogIds.iterator();
        int index = 0;
        // 当前轮次，每个客服已分配数量不超过此值
        int times = 1;
        // 成功分配条数
        int size = 0;
        while (it.hasNext()) {
            String dialogId = it.next();
            try {
                // Dialogs that no longer load are removed from the caller's collection and
                // skipped, so the collection's iterator must support remove.
                Dialoginfo dialogInfo = dialoginfoService.infos(NumberUtils.toLong(dialogId));
                if (dialogInfo == null) {
                    it.remove();
                    continue;
                }
                //优先分配给分配的少的客服（如果有分配数量无数据，就赋值0）
                int keFuId = 0;
                // Picks the next agent whose count is below the current pass. When the list is
                // exhausted it wraps to the start and raises the pass, so the loop ends once some
                // agent falls below the pass. Example: agents [A,B] with A=3 and B=0. Pass 1 skips
                // A and picks B. Each later pass wraps, skips A while A's count is not below the
                // pass, and picks B again until B reaches 3, after which both take turns.
                while (keFuId == 0) {
                    if (index >= keFus.size()) {
                        index = 0;
                        times++;
                    }
                    keFuId = keFus.get(index);
                    int count = 0;
                    if (assignedMap.containsKey(keFuId)) {
                        count = assignedMap.get(keFuId);
                    }
                    if (count >= times) {
                        keFuId = 0;
                        index++;
                        continue;
                    }
                    count++;
                    // The count is recorded here, before assignToKefuBySystem runs, so it stays
                    // raised even when that call returns 0 or throws.
                    assignedMap.put(keFuId, count);
                    index++;
                }
                // 将选中的会话分配给此客服
                int assign = leaveMessageService.assignToKefuBySystem(NumberUtil.getLong(dialogId), keFuId);
                // A result of 0 drops the dialog from the collection without counting it.
                if (assign == 0) {
                    it.remove();
                    continue;
                }
                size++;
            } catch (Exception e) {
                // A failing dialog is logged and left in the collection, uncounted, and the loop
                // moves on to the next one.
                log.error("留言{}平均分配失败", dialogId, e);
            }
        }
        return size;
    }

    @Override
    public IDialoginfoService getDialogInfoService() {
        return dialoginfoService;
    }

    @Override
    public IMessageService getMessageService() {
        return messageService;
    }

    @Override
    public StringRedisTemplate getRedisTemplate() {
        return redisTemplate;
    }

    @Override
    public IUserKefuService getUserKefuService() {
        return userKefuService;
    }

    @Override
    public IDialogOperateLogService getDialogOperateLogService() {
        return dialogOperateLogService;
    }

    @Override
    public IKefuStatusService getKefuStatusService() {
        return kefuStatusService;
    }
}
