package com.garneno.im.core.service;

import com.garneno.im.core.dto.DialogWithMessageDto;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.vo.DialogMonitorTopVO;
import com.garneno.im.core.vo.ForbiddenSeatGroupVo;
import com.garneno.im.core.vo.SeatGroupVo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 概览大屏 服务类
 * </p>
 *
 */
public interface IOverallService {
    /**
     * 接通率
     * @param appCode
     * @return
     */
    DialogMonitorTopVO connectionRate(String appCode);
    /**
     * 渠道监控
     * @param appCode
     * @return
     */
    Map<String, Map<String, String>> channelMonitoring(String appCode);
    /**
     * 客服工号状态
     * @param appCode
     * @return
     */
    LinkedHashMap<Integer,Integer> stateNumber(String appCode);
    /**
     * 客服技能组列表
     * @param appCode
     * @return
     */
    List<SeatGroupVo> seatGroup(String appCode);
    /**
     * 禁用技能组
     * @param appCode
     * @return
     */
    List<ForbiddenSeatGroupVo> forbiddenSeatGroup(String appCode);

    /**
     * 查询客服进行中的对话列表
     * @param kefuId
     * @return
     */
    List<DialogWithMessageDto> dialoglistByKefuId(String kefuId);

    /**
     * 监控强制转接
     * @param kefuId
     * @param dialogId
     * @return
     */
    Dialoginfo dialogForceTransfer(Integer kefuId,Long dialogId,String reason);
}
