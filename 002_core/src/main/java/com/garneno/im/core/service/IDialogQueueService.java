/*
 * Service for ImDialogQueue records that adds queue sizing, joining, leaving, timeout and
 * membership checks, and paging to the inherited MyBatis-Plus CRUD. Sizes are read either per area
 * or per channel and customer, and the full queue can be read as Spring Data Redis sorted-set
 * entries. Joining, first response and removal all work from a Dialoginfo.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImDialogQueue;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.enums.DialogQueueStatusEnum;

import java.util.Map;
import java.util.Set;

import org.springframework.data.redis.core.ZSetOperations;

/**
 * <p>
 * 排队 服务类
 * </p>
 *
 */
public interface IDialogQueueService extends IService<ImDialogQueue> {

    int getAllQueueSize(String areaId);

    int getQueueSizeByAreaIdAndAreaType(String areaId);

    /**
     * Returns a long keyed by channel and customer, whereas the two size methods above return int
     * keyed by area id.
     */
    long getDialogQueueSizeByAreaTypeAndAreaId(String changeId, Long customerId);

    /**
     * 退出队列
     *
     * @param dialoginfo
     */
    void dialogQueueRemove(Dialoginfo dialoginfo, DialogQueueStatusEnum status);

    Set<ZSetOperations.TypedTuple<String>> getQueueSetByAreaIdAndAreaType(String changeId, Long customerId);

    /**
     * Besides the dialog, takes a flag for calculating queue time and a caller-supplied map of
     * String to Integer, and returns a Message.
     */
    Message joinDialogQueue(Dialoginfo dialog, boolean shouldCalculateQueueTime, Map<String, Integer> response);

    /**
     * 加入队列首次响应时间
     *
     * @param dialoginfo
     */
    void joinDialogQueueFirstResp(Dialoginfo dialoginfo, String account, String currentKefuId);

    boolean isQueueTimeout(Dialoginfo dialoginfo);

    boolean isInQueue(Dialoginfo dialoginfo);

    /**
     * Takes the kefu id as a String together with the dialog.
     */
    void updateAndDelDialogQuenue(Dialoginfo dialoginfo, String kefuId);

    /**
     * Paged query that takes an ImDialogQueue entity as its filter and returns the filled page.
     */
    IPage<ImDialogQueue> findPageDialogQueue(IPage<ImDialogQueue> page, ImDialogQueue imDialogQueue);
}
