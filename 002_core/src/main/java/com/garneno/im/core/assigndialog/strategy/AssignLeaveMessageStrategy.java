/*
 * Contract for leave-message assignment strategies, with shared defaults for picking candidate
 * customer-service agents. getKeFus walks the given groups in order and calls getKeFu for each.
 * getKeFu loads the group's agents, keeps only those whose current status is neither Offline nor
 * Logout, and shuffles them. Implementations use the result as the rotation for
 * assignLeaveMessage. Each implementation supplies the services through the getters, which the
 * defaults call to reach data.
 */
package com.garneno.im.core.assigndialog.strategy;

import com.garneno.im.core.base.BaseEntity;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.po.KefuStatusPO;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 分配留言的策略接口
 */
public interface AssignLeaveMessageStrategy {
    /**
     * 设置下一个分配策略
     */
    void setNextAssignLeaveMessageStrategy(AssignLeaveMessageStrategy nextAssignLeaveMessageStrategy);

    /**
     * 获取下一个分配策略
     */
    AssignLeaveMessageStrategy getNextAssignLeaveMessageStrategy();

    /**
     * 分配留言，返回成功分配的目标留言条数
     *
     * @param dialogIds   目标留言id
     * @param groups      可供分配的客服组
     * @param assignedMap 客服已分配数量的map
     * @param keFus       分配策略的候选客服id列表
     * @return 成功分配的目标留言条数
     */
    int assignLeaveMessage(Collection<String> dialogIds, List<Integer> groups, Map<Integer, Integer> assignedMap, ArrayList<Integer> keFus);

    /**
     * 获取所有要考虑的客服
     *
     * @param dialogIds 会话id
     * @param groups    客服组
     * @param allKeFu   是否获取完所有的客服
     * @return 所有要考虑的客服
     */
    default ArrayList<Integer> getKeFus(Collection<String> dialogIds, List<Integer> groups, boolean allKeFu) {
        // The capacity of 256 is only an initial size, and the list grows as needed. Agents are
        // not de-duplicated, so an agent who belongs to several groups can appear more than once.
        ArrayList<Integer> list = new ArrayList<>(256);
        for (Integer groupId : groups) {
            //获取分组的客服
            list.addAll(getKeFu(groupId));
            // 如果不是获取全部客服的话，候选客服数量大于会话数量时结束获取
            if (!allKeFu && list.size() > dialogIds.size()) {
                // Example: with 3 dialogs and two online agents per group, the first group leaves
                // 2, which is not more than 3. The second group makes 4 and stops the walk, so
                // later groups are never queried.
                break;
            }
        }
        return list;
    }

    /**
     * 获取某个客服组内的客服
     *
     * @param groupId 客服组id
     * @return 客服组的客服id列表
     */
    default List<Integer> getKeFu(Integer groupId) {
        IUserKefuService userKefuService = getUserKefuService();
        List<UserKefu> keFus = userKefuService.listByGroupId(groupId);
        if (CollectionUtil.isEmpty(keFus)) {
            // An empty or null group yields a fresh empty list, so getKeFus simply adds nothing
            // for it.
            return new ArrayList<>(0);
        }
        List<Integer> kefuIds = keFus.stream().map(BaseEntity::getId).collect(Collectors.toList());
        Map<Integer, KefuStatusPO> states = getKefuStatusService().getKefuCurrentStates(kefuIds);
        List<Integer> result = new ArrayList<>(kefuIds.size());
        // Agents with no state entry are dropped along with Offline and Logout ones, so a missing
        // status record counts as unavailable.
        kefuIds.stream().filter(id -> states.get(id) != null && states.get(id).getStatus() != UserStatus.Offline.getStatus()
                && states.get(id).getStatus() != UserStatus.Logout.getStatus()).forEach(result::add);
        //打散顺序
        return confound(result);
    }

    /**
     * 打散集合
     *
     * @param list 一个集合
     * @return 打散以后的集合
     */
    @SuppressWarnings({"ALL"})
    default List confound(List list) {
        // Shuffles in place and returns the same list, so the caller's list is reordered too.
        Collections.shuffle(list);
        return list;
    }

    IDialoginfoService getDialogInfoService();

    IMessageService getMessageService();

    StringRedisTemplate getRedisTemplate();

    IUserKefuService getUserKefuService();

    IDialogOperateLogService getDialogOperateLogService();

    IKefuStatusService getKefuStatusService();
}
