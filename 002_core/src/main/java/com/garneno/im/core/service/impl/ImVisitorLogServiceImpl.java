/*
 * Records visitor log rows and answers statistics queries over them. saveVisitorLog builds a row
 * from the app, channel and dialog, and saveLog inserts it on a shared thread pool without
 * waiting. The count and dialog-id queries filter by a half-open creation-time window, channel and
 * business part, and the counts also filter by app.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImVisitorLogMapper;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.ImVisitorLog;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.service.IImVisitorLogService;
import com.garneno.im.core.util.ThreadPoolUtils;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ImVisitorLogServiceImpl extends ServiceImpl<ImVisitorLogMapper, ImVisitorLog> implements IImVisitorLogService {

    private static final Logger log = LoggerFactory.getLogger(ImVisitorLogServiceImpl.class);

    @Autowired
    private ImVisitorLogMapper visitorLogMapper;

    /**
     * The pool thread reads visitorLog after this method has returned, so callers must not change
     * the object once it is passed in.
     */
    @Override
    public void saveLog(ImVisitorLog visitorLog) {
        try {
            // The save runs on the shared pool and this method returns at once. The catch only
            // sees errors raised while submitting. An exception inside save completes the
            // future exceptionally and is logged there.
            CompletableFuture.runAsync(() -> {
                save(visitorLog);
            }, ThreadPoolUtils.executorService).exceptionally(ex -> {
                log.warn("ImVisitorLog save", ex);
                return null;
            });
        } catch (Exception e) {
            log.warn("ImVisitorLog save", e);
        }
    }

    @Override
    public int countVisitorTotalByTimeAndChannelId(LocalDateTime startTime, LocalDateTime endTime, int channelId, int appId, String businessPartCode) {
        // Counts rows in the half-open window startTime <= create_date < endTime. For example, a
        // window from one midnight to the next counts a row created at the closing midnight only
        // in the following day.
        QueryWrapper<ImVisitorLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.ge("create_date", startTime);
        queryWrapper.lt("create_date", endTime);
        queryWrapper.eq("channel_id", channelId);
        queryWrapper.eq("app_id", appId);
        queryWrapper.eq("business_part_code", businessPartCode);
        return count(queryWrapper);
    }


    @Override
    public int countRealVisitorTotalByTimeAndChannelId(LocalDateTime startTime, LocalDateTime endTime, int channelId, int appId, String businessPartCode) {
        // A null total from the mapper is reported as 0.
        Long total = visitorLogMapper.countRealVisitorTotalByTimeAndChannelId(businessPartCode, startTime, endTime, channelId, appId);
        return total == null ? 0 : total.intValue();
    }

    @SuppressWarnings("all")
    @Override
    public List<Long> getDialogIdByTimeAndChannelId(LocalDateTime startTime, LocalDateTime endTime, int channelId, String businessPartCode) {
        // Only dialog_id is selected and grouped, so each dialog id appears once and the returned
        // entities carry no other field. Unlike the counts, this query does not filter by app_id.
        // An empty result gives an empty list.
        QueryWrapper<ImVisitorLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.select("dialog_id");
        queryWrapper.ge("create_date", startTime);
        queryWrapper.lt("create_date", endTime);
        queryWrapper.eq("channel_id", channelId);
        queryWrapper.eq("business_part_code", businessPartCode);
        queryWrapper.groupBy("dialog_id");
        List<ImVisitorLog> visitorLogs = list(queryWrapper);

        if (CollectionUtils.isEmpty(visitorLogs)) {
            return Collections.emptyList();
        }
        return visitorLogs.stream()
            .map(ImVisitorLog::getDialogId)
            .collect(Collectors.toList());
    }

    /**
     * 保存访客日志
     *
     * @param imApp         imApp
     * @param channelEnum   ImChanelEnum
     * @param userIp        用户ip
     * @param dialoginfo    DialogInfo
     */
    @Override
    public void saveVisitorLog(ImApp imApp, ImChanelEnum channelEnum, String userIp, Dialoginfo dialoginfo, String orderNo, int portalType, Double longitude, Double latitude) {
        // Builds the row from the app (id and business part), the channel code and the dialog
        // (area, id and uid), then stamps the current time. It hands the row to saveLog, so this
        // method returns before the row is written and a failed insert is only logged.
        ImVisitorLog visitorLog = new ImVisitorLog();
        visitorLog.setAppId(imApp.getAppId());
        visitorLog.setAreaGroupId(dialoginfo.getAreaId());
        visitorLog.setChannelId(channelEnum.getCode());
        visitorLog.setCreateDate(LocalDateTime.now());
        visitorLog.setBusinessPartCode(imApp.getBusinessPartCode());
        visitorLog.setDialogId(dialoginfo.getId());
        visitorLog.setOrderNo(orderNo);
        visitorLog.setUserIp(userIp);
        // portalType is narrowed to a byte. Values 0 to 127 keep their value, while for example
        // 200 becomes -56.
        visitorLog.setPortalType((byte) portalType);
        visitorLog.setUserId(dialoginfo.getUid());
        // Missing coordinates are stored as empty strings rather than null.
        visitorLog.setLongitude(longitude == null ? "" : longitude.toString());
        visitorLog.setLatitude(latitude == null ? "" : latitude.toString());
        saveLog(visitorLog);
    }

}
