/*
 * Tracks kefu status changes: one call records a kefu's new UserStatus with a change style,
 * another clears that kefu's change records, and the reads return current states, Statuslog
 * entries within a Date range, either paged or whole, and KefuStatusPO info for one kefu or a list
 * of them.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.entity.Statuslog;
import com.garneno.im.core.po.KefuStatusPO;
import com.garneno.im.core.type.UserStatus;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Has no IService base, so none of the generic MyBatis-Plus CRUD methods are available here.
 */
public interface IKefuStatusService {
    /**
     * 记录当前 客服状态变更信息
     * @param kefuId
     * @param type
     * @param changeStyle
     */
    void editKefuType(Integer kefuId, UserStatus type, int changeStyle);

    /**
     * 清空客服状态change记录
     * @param kefuId
     */
    void clearKefuStatus(Integer kefuId);

    /**
     * 获取客服的当前状态
     */
    Map<Integer,KefuStatusPO> getKefuCurrentStates(List<Integer> kefuIdList);

    /**
     * 获取客服状态变更日志条数
     */
    int getKefuStatuslogCount(Map<String, Object> params);

    /**
     * 获取客服状态变更日志
     */
    List<Statuslog> getStatuslogDetail(List<Integer> kefuIdList, Date startTimes, Date endTimes, int page, int size);

    /**
     * 获取某客服在某时间内的所有状态变化
     */
    List<Statuslog> getAllStatuslog(List<Integer> kefuIdList, Date startTimes, Date endTimes);
    /**
     * 查询单个客服状态变化信息
     * @param kefuId
     * @return
     */
    KefuStatusPO getKefuStatusInfo(int kefuId);
    /**
     * 查询客服状态变化信息
     * @param kefuIdList
     * @return
     */
    List<KefuStatusPO> queryKefuStatusInfo(List<Integer> kefuIdList);
}
