package com.garneno.im.core.service;

import com.garneno.im.core.entity.po.WebsocketPushRecordPO;

import java.util.List;

/**
 * selectByUserIdAndWorkOrderId returns records, while selectByUserIdAndWorkorderId returns a
 * count. The names differ only in letter case.
 */
public interface WebsocketPushRecordService {

    /**
     * Updates push status for every record in the list in one call.
     */
    void updatePushStatus(List<WebsocketPushRecordPO> websocketPushRecordPOS);

    /**
     * 查询待推送的记录
     *
     * @return 待推送记录
     */
    List<WebsocketPushRecordPO> selectByStatus();

    /**
     * 根据用户Id和工单编号查询数据
     *
     * @param userId      用户id
     * @param workOrderId 工单编号
     * @return 待推送记录
     */
    List<WebsocketPushRecordPO> selectByUserIdAndWorkOrderId(Long userId, String workOrderId);

    /**
     * 批量插入
     *
     * @param websocketPushRecordPOS 手动分配的工单信息
     */
    void batchInsert(List<WebsocketPushRecordPO> websocketPushRecordPOS);

    /**
     * 根据用户Id和工单编号查询数据（状态不包括完成)
     *
     * @param userId      用户ID
     * @param workorderId 工单编号
     * @return 用户数量
     */
    int selectByUserIdAndWorkorderId(Long userId, String workorderId);
}
