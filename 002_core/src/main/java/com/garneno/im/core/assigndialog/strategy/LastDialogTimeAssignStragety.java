/*
 * Assigns a dialog by trying agents in ascending score order from a Redis sorted set whose key
 * comes from the business part code. freeKefuTupleList builds the candidate list, keeping agents
 * whose cached record serves the dialog's app. assign walks that list, clears ranking data for
 * missing or offline agents and moves on, and gives the dialog to the first usable agent through
 * one of three update paths. Failures on earlier candidates are skipped, so the last candidate's
 * outcome decides which exception is thrown or which code is returned.
 */
package com.garneno.im.core.assigndialog.strategy;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.manage.enums.DynamicTemplateEnum;
import com.garneno.im.core.service.IDialogOperateLogService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.service.IMessageService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.util.RedisKeyUtil;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Service;

/**
 * 按最近一次接线时间分配：有序集合中存放客服和最近一次接线时间，分值越低越优先分配
 */

@Service
public class LastDialogTimeAssignStragety implements AssignStrategy {
    private static final Logger log = LoggerFactory.getLogger(LastDialogTimeAssignStragety.class);

    /**
     * An Object-typed template: tuple values come back as Object and are turned into ids with
     * NumberUtil.getInteger.
     */
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    @Autowired
    private IUserKefuService userKefuService;


    @Value("${assignDialog.concurrent.maxRetryCount:5}")
    private int maxRetryCount;

    @Autowired
    private IMessageService messageService;

    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IDialogOperateLogService dialogOperateLogService;

    @Autowired
    private IImLeaveMessageService leaveMessageService;

    @Override
    public int assign(Dialoginfo dialogInfo, Integer areaId, String businessPartCode) throws Exception {
        log.info("LastDialogTimeAssignStragety#assign：businessPartCode:{},dialogInfo:{}",businessPartCode, JSON.toJSONString(dialogInfo));
        // Passing null as excluedKefu keeps every candidate that serves the app.
        List<ZSetOperations.TypedTuple<Object>> tuples = freeKefuTupleList(dialogInfo, businessPartCode, null);
        for (int i = 0; i < tuples.size(); i++) {
            ZSetOperations.TypedTuple<Object> tuple = tuples.get(i);
            // lastNum marks the final candidate: each skip condition continues while i < lastNum
            // and only throws on the last one. Example: with three candidates and the first two
            // full for a MESSAGE dialog, i=0 and i=1 continue and i=2 throws KEFU_DIALOG_MAX.
            int lastNum = tuples.size() - 1;
            try {
                Integer kefuid = NumberUtil.getInteger(tuple.getValue());
                UserKefu kefuInfo = userKefuService.getUserWithRedisById(kefuid, businessPartCode);
                if (kefuInfo == null) {
                    // 查询不到客服时，删除redis排序信息
                    userKefuService.clearDialogNumRatioAndDialogTime(businessPartCode,kefuid,false, true);
                    if (i < lastNum) {
                        continue;
                    }
                    // This throw is inside the try, so the catch below receives it. Unless
                    // NO_KEFU_OF_AREA shares a code with the two checked there, assign returns -1
                    // instead of propagating it.
                    log.warn("LastDialogTimeAssignStragety对话分配-查询不到客服信息：kefuid={}", kefuid);
                    throw new BizException(CodeMsg.NO_KEFU_OF_AREA.getCode(), CodeMsg.NO_KEFU_OF_AREA.getMsg());
                }
                if (!userKefuService.isKefuOnlineStatusOk(kefuid)) {
                    // 如果未曾手动下线，清除排序信息，保证后续分配不进入到这些客服
                    userKefuService.clearDialogNumRatioAndDialogTime(businessPartCode,kefuid,false, true);
                    if (i < lastNum) {
                        continue;
                    }
                    log.warn("LastDialogTimeAssignStragety对话分配-当前客服不能分配任务：kefuid={}", kefuid);
                    throw new BizException(CodeMsg.KEFU_STATUS_ABNORMAL.getCode(), CodeMsg.KEFU_STATUS_ABNORMAL.getMsg());
                }
                // As in the count strategy, a FIRST_RESP assign source takes priority over the
                // MESSAGE dialog type.
                if (Objects.equals(DynamicTemplateEnum.AssignSourceEnum.FIRST_RESP.getCode(),dialogInfo.getAssignSource())) {
                    dialoginfoService.assignedDialogUpdateByFirstResp(dialogInfo, kefuInfo);
                } else if (DialogTypeEnum.MESSAGE.getType() == dialogInfo.getDialogType()) {
                    // Only the MESSAGE path compares the current count with
                    // kefuInfo.getMaxdialog() in this method.
                    Integer count = userKefuService.getCurrentDialogCount(kefuid, businessPartCode);
                    if (count >= kefuInfo.getMaxdialog()) {
                        if (i < lastNum) {
                            continue;
                        }
                        log.warn("LastDialogTimeAssignStragety 客服{}接线能力达到上限，分配失败,分配后会话数:{},最大会话数:{}", kefuid,count, kefuInfo.getMaxdialog());
                        throw new BizException(CodeMsg.KEFU_DIALOG_MAX.getCode(), CodeMsg.KEFU_DIALOG_MAX.getMsg());
                    } else {
                        log.info("LastDialogTimeAssignStragety 留言尝试进线：dialogInfo:{}, kefuInfo:{}", dialogInfo, kefuInfo);
                        leaveMessageService.leaveMessageToDialog(dialogInfo, kefuInfo);
                    }
                } else {
                    dialoginfoService.assignedDialogUpdateBySystem(dialogInfo, kefuInfo);
                }
                return 1;
            } catch (BizException e) {
                if (Objects.equals(CodeMsg.KEFU_DIALOG_MAX.getCode(), e.getCode())) {
                    if (i < lastNum) {
                        continue;
                    }
                    throw new BizException(CodeMsg.KEFU_DIALOG_MAX.getCode(), CodeMsg.KEFU_DIALOG_MAX.getMsg());
                } else if (Objects.equals(CodeMsg.KEFU_STATUS_ABNORMAL.getCode(), e.getCode())) {
                    throw new BizException(CodeMsg.KEFU_STATUS_ABNORMAL.getCode(), CodeMsg.KEFU_STATUS_ABNORMAL.getMsg());
                }
                return -1;
            }
        }

        // Reached only when tuples is empty, because the last iteration always returns or throws
        // and never continues.
        return 0;
    }

    @Override
    public ZSetOperations.TypedTuple<String> freeKefuTuple(Dialoginfo dialoginfo, Integer groupId, Integer excluedKefu) {
        return null;
    }

    /**
     * Candidates stay in ascending score order because the returned set is iterated in order and
     * appended to the list one by one. Throws KEFU_STATUS_ABNORMAL when no member falls in range,
     * and returns an empty list when members exist but none pass the filter.
     */
    public List<ZSetOperations.TypedTuple<Object>> freeKefuTupleList(Dialoginfo dialogInfo, String businessPartCode, Integer excluedKefu) {
        String lastTimeKey = RedisKeyUtil.kefuGroupLastDialogTimeKey(businessPartCode);

        //根据分值正序排序
        int size = -1;
        List<ZSetOperations.TypedTuple<Object>> list = Lists.newArrayList();
        // A range of 0 to Double.MAX_VALUE with offset 0 and count -1 returns every member with a
        // non-negative score; size passes through String only to become a long.
        Set<ZSetOperations.TypedTuple<Object>> kefus = redisTemplate.opsForZSet()
                .rangeByScoreWithScores(lastTimeKey, 0d, Double.MAX_VALUE, 0, Long.parseLong(String.valueOf(size)));
        if (kefus.size() == 0) {
            log.info("LastDialogTimeAssignStragety查找空闲客服，当前员工组没有员工在线，员工部门：" + businessPartCode);
            throw new BizException(CodeMsg.KEFU_STATUS_ABNORMAL.getCode(), CodeMsg.KEFU_STATUS_ABNORMAL.getMsg());
        }

        kefus.stream().forEach(tuple -> {
            Integer kefuid = NumberUtil.getInteger(tuple.getValue());
            if (!kefuid.equals(excluedKefu)) {
                // Uses getUserWithRedisById, the same lookup that assign repeats for each
                // candidate it tries.
                UserKefu kefuInfo = userKefuService.getUserWithRedisById(kefuid, businessPartCode);
                if (Objects.nonNull(kefuInfo) && CollectionUtil.isNotEmpty(kefuInfo.getAppIds())
                        && kefuInfo.getAppIds().contains(dialogInfo.getAppId())) {
                    list.add(tuple);
                }
            }
        });
        log.info("LastDialogTimeAssignStragety查找空闲客服，客服list：" + JSON.toJSONString(list));
        return list;
    }

    @Override
    public IMessageService getMessageService() {
        return messageService;
    }

    @Override
    public IUserKefuService getUserKefuService() {
        return userKefuService;
    }

    @Override
    public IDialogOperateLogService getDialogOperateLogService() {
        return dialogOperateLogService;
    }

    /**
     * True when groupId equals the last entry of groups and tuple equals the last of tuples. Both
     * lists must be non-empty, or get throws IndexOutOfBoundsException, and groupId must be
     * non-null.
     */
    private boolean isLastEmployee(List<Integer> groups, Integer groupId, List<ZSetOperations.TypedTuple<String>> tuples, ZSetOperations.TypedTuple<String> tuple) {
        return groups.get(groups.size() - 1).intValue() == groupId.intValue() && tuple.equals(tuples.get(tuples.size() - 1));
    }

}
