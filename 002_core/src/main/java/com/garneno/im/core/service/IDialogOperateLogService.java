/*
 * Service for DialogOperateLog records that adds to the inherited MyBatis-Plus CRUD methods for
 * logging dialog events, such as joining or leaving a queue, joining a kefu, clicking an entrance
 * and leaving a message, and for querying logs by kefu, time range and operation type. Logging
 * methods mostly take a Dialoginfo, while queries mix LocalDateTime and Date ranges.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.DialogOperateLog;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.ImChanelEnum;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

/**
 * 接待操作日志 服务类
 *
 */
public interface IDialogOperateLogService extends IService<DialogOperateLog> {

    /**
     * Time range for one kefu's logs uses LocalDateTime; the list and page queries below use Date.
     */
    List<DialogOperateLog> getByKefuAndDate(Integer kefuId, LocalDateTime beginTime, LocalDateTime endTime);

    void saveDialogOperateLog(DialogOperatorTypeEnum operatorType, Dialoginfo dialoginfo);

    void saveJoinQueueLog(Dialoginfo dialoginfo);


    /**
     * Takes the app id, channel id and channel enum directly instead of a Dialoginfo.
     */
    void saveClickEntranceLog(String appId,String changelId,ImChanelEnum imChanelEnum);


    /**
     * 创建加入客服操作日志
     *
     * @param dialoginfo
     */
    void saveJoinKefuLog(Dialoginfo dialoginfo);
    /**
     * 创建退出队列操作日志
     *
     * @param dialoginfo
     */
    void saveQuitQueueLog(Dialoginfo dialoginfo);

    /**
     * Paged form of selectListByIntervalTimeAndType, with the kefu id as a String and types as a
     * list of Integer codes.
     */
    IPage<DialogOperateLog> selectPageListByIntervalTimeAndType(String kefuId, IPage page, Date startTime, Date endTime, List<Integer> types);

    /**
     * Counts logs for one operation type within a time range for an app id.
     */
    int countByOperateTypeAndTime(String appId, DialogOperatorTypeEnum noCustom, LocalDateTime localBeginTime, LocalDateTime localEndTime);

    List<DialogOperateLog> selectListByIntervalTimeAndType(String kefuId, Date startTime, Date endTime, List<Integer> types);

    DialogOperateLog selectOneUserValidDialog(String changelId,String customId);

    /**
     * The two flags are passed in along with the dialog: one for a waiting invite, one for manual.
     */
    void saveToLeaveMessageLog(Dialoginfo dialoginfo, boolean waitInviteFlg,boolean manual);
}
