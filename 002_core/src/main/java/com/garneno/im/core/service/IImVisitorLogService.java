package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.ImVisitorLog;
import com.garneno.im.core.enums.ImChanelEnum;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Inherits CRUD for ImVisitorLog; the counting methods take channel as an int and the second-level
 * channel id as a String.
 */
public interface IImVisitorLogService extends IService<ImVisitorLog> {

    /**
     * Takes a ready-built log, whereas saveVisitorLog assembles one from the app, channel, uid,
     * dialog and client IP. Its lon and lat are boxed Doubles, so the language allows them to be
     * null.
     */
    void saveLog(ImVisitorLog visitorLog);

    /**
     * 根据时间、渠道统计用户数量（包括连接数）
     * @param start
     * @param end
     * @param channel
     * @param status 默认值为所有
     * @param channelId 二级渠道
     * @return
     */
    int countVisitorTotalByTimeAndChannelId(LocalDateTime start, LocalDateTime end,int channel, int status,String channelId);
    /**
     * 根据时间、渠道统计真实用户数量
     * @param start
     * @param end
     * @param channel
     * @param status 默认值为所有
     * @param channelId 二级渠道
     * @return
     */
    int countRealVisitorTotalByTimeAndChannelId(LocalDateTime start, LocalDateTime end,int channel, int status,String channelId);

    /**
     * 根据时间和渠道ID查询dialogId集合
     * @param start
     * @param end
     * @param status
     * @param channelId
     * @return
     */
    List<Long> getDialogIdByTimeAndChannelId(LocalDateTime start, LocalDateTime end,int status,String channelId);

    /**
     * 用户访问时插入游客数据
     * @param imAppVO
     * @param customer
     * @param uid
     * @param dialogInfo
     * @param clientIp
     * @param start
     */
    void saveVisitorLog(ImApp imAppVO, ImChanelEnum customer, String uid, Dialoginfo dialogInfo, String clientIp, int start,Double lon,Double lat);
}
