/*
 * Records dialog operations as rows in the dialog-operate-log table and reads them back for
 * reports. Each save method builds one DialogOperateLog from a Dialoginfo or from the given
 * arguments, fixes the operate type, and stamps creation and operate time with the current clock.
 * Any exception from the insert is logged and swallowed, so a logging failure never reaches the
 * caller. The read side filters by business part code, operate time and operate type through
 * MyBatis-Plus query wrappers, and returns lists, pages or counts.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.dao.DialogOperateLogMapper;
import com.garneno.im.core.entity.DialogOperateLog;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.enums.DialogOperatorTypeEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.service.IDialogOperateLogService;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DialogOperateLogServiceImpl extends ServiceImpl<DialogOperateLogMapper, DialogOperateLog> implements IDialogOperateLogService {

    private static final Logger log = LoggerFactory.getLogger(DialogOperateLogServiceImpl.class);

    /**
     * Both bounds are inclusive here (ge and le). With endDate at 00:00 of a day, a row stamped
     * exactly 00:00 is returned; the interval queries further down would exclude it.
     */
    @Override
    public List<DialogOperateLog> getByKefuAndDate(Integer kefuId, LocalDateTime startDate, LocalDateTime endDate) {
        QueryWrapper<DialogOperateLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("kefu_id",kefuId);
        queryWrapper.ge("operate_time",startDate);
        queryWrapper.le("operate_time",endDate);
        return list(queryWrapper);
    }

    @Override
    public void saveDialogOperateLog(DialogOperatorTypeEnum dialogOperatorTypeEnum, Dialoginfo dialoginfo) {
        // A null dialog writes nothing and raises nothing.
        if (dialoginfo == null) {
            return;
        }

        DialogOperateLog dialogOperateLog = new DialogOperateLog();
        // The enum must be non-null, and its int type is narrowed to a byte, so only values within
        // -128..127 are stored unchanged.
        dialogOperateLog.setOperateType((byte) dialogOperatorTypeEnum.getType());
        // The two now() calls are separate, so create time and operate time can differ by a few
        // microseconds.
        dialogOperateLog.setCreateTime(LocalDateTime.now());
        dialogOperateLog.setOperateTime(LocalDateTime.now());
        dialogOperateLog.setKefuId(dialoginfo.getKefuid());
        dialogOperateLog.setDialogId(dialoginfo.getId());
        dialogOperateLog.setBusinessPartCode(dialoginfo.getBusinessPartCode());
        // A null dialog type or original dialog type leaves the field unset instead of failing on
        // byteValue().
        if (null != dialoginfo.getDialogType()) {
            dialogOperateLog.setDialogType(dialoginfo.getDialogType().byteValue());
        }
        if (null != dialoginfo.getOriginalDialogType()) {
            dialogOperateLog.setOriginalDialogType(dialoginfo.getOriginalDialogType().byteValue());
        }
        dialogOperateLog.setUserId(dialoginfo.getUid());
        if (null != dialoginfo.getAppId()) {
            dialogOperateLog.setAppId(dialoginfo.getAppId().longValue());
        }
        // The raw channel id is always copied. The channel name is filled only when the id is
        // non-null and ImChanelEnum.getByCode finds a match; an unknown code leaves the name
        // empty.
        dialogOperateLog.setChannelId(dialoginfo.getChannelId());
        if (null != dialoginfo.getChannelId()
            && null != ImChanelEnum.getByCode(dialoginfo.getChannelId())) {
            dialogOperateLog.setChannelName(ImChanelEnum.getByCode(dialoginfo.getChannelId()).getMessage());
        }

        // Only the insert is guarded, and failures here are logged at warn level. The other save
        // methods log at error level.
        try {
            this.save(dialogOperateLog);
        }catch (Exception e){
            log.warn("saveDialogOperateLog", e);
        }
    }

    /**
     * Logs an entrance click that has no dialog behind it. A null uid or the uid "0" writes
     * nothing.
     */
    @Override
    public void saveClickEntranceLog(String uid, String businessPartCode, ImChanelEnum chanelEnum) {

        // uid "0" is not recorded
        if (null == uid || uid.equals("0")) {
            return;
        }

        DialogOperateLog dialogOperateLog = new DialogOperateLog();
        dialogOperateLog.setOperateType((byte) DialogOperatorTypeEnum.CLICK_ENTRANCE.getType());
        dialogOperateLog.setCreateTime(LocalDateTime.now());
        dialogOperateLog.setOperateTime(LocalDateTime.now());
        // Kefu, dialog and app ids are fixed at 0, and both dialog type fields take
        // DialogTypeEnum.DEFAULT.
        dialogOperateLog.setKefuId(0);
        dialogOperateLog.setDialogId(0l);
        dialogOperateLog.setBusinessPartCode(businessPartCode);
        dialogOperateLog.setDialogType(Integer.valueOf(DialogTypeEnum.DEFAULT.getType()).byteValue());
        dialogOperateLog.setOriginalDialogType(dialogOperateLog.getDialogType());
        dialogOperateLog.setUserId(uid);
        dialogOperateLog.setAppId(0l);
        // chanelEnum is dereferenced outside the try block, so a null channel throws to the caller
        // instead of being logged.
        dialogOperateLog.setChannelId(chanelEnum.getCode());
        dialogOperateLog.setChannelName(chanelEnum.getMessage());

        try {
            this.save(dialogOperateLog);
        }catch (Exception e){
            log.error("saveClickEntranceLog", e);
        }
    }

    /**
     * Logs a dialog joining a kefu. The kefu id is always 0, and the dialog type is DEFAULT
     * whatever type the dialog itself carries.
     */
    @Override
    public void saveJoinKefuLog(Dialoginfo dialogInfo) {
        if (null == dialogInfo) {
            return;
        }

        DialogOperateLog dialogOperateLog = new DialogOperateLog();
        dialogOperateLog.setOperateType((byte) DialogOperatorTypeEnum.JOIN_KEFU.getType());
        dialogOperateLog.setCreateTime(LocalDateTime.now());
        dialogOperateLog.setOperateTime(LocalDateTime.now());
        dialogOperateLog.setKefuId(0);
        dialogOperateLog.setDialogId(dialogInfo.getId());
        dialogOperateLog.setBusinessPartCode(dialogInfo.getBusinessPartCode());
        dialogOperateLog.setDialogType(Integer.valueOf(DialogTypeEnum.DEFAULT.getType()).byteValue());
        dialogOperateLog.setOriginalDialogType(dialogOperateLog.getDialogType());
        dialogOperateLog.setUserId(dialogInfo.getUid());
        // A missing app id stays null here, while saveClickEntranceLog stores 0.
        dialogOperateLog.setAppId(null != dialogInfo.getAppId() ? dialogInfo.getAppId().longValue() : null);
        dialogOperateLog.setChannelId(dialogInfo.getChannelId());
        if (null != dialogInfo.getChannelId()
            && null != ImChanelEnum.getByCode(dialogInfo.getChannelId())) {
            dialogOperateLog.setChannelName(ImChanelEnum.getByCode(dialogInfo.getChannelId()).getMessage());
        }

        try {
            this.save(dialogOperateLog);
        }catch (Exception e){
            log.error("saveJoinKefuLog", e);
        }
    }

    /**
     * Logs a dialog entering the queue. Unlike saveJoinKefuLog, this keeps the dialog's own type
     * in both dialog type fields.
     */
    @Override public void saveJoinQueueLog(Dialoginfo dialogInfo) {
        if (null == dialogInfo) {
            return;
        }
        DialogOperateLog dialogOperateLog = new DialogOperateLog();
        dialogOperateLog.setOperateType((byte) DialogOperatorTypeEnum.JOIN_QUEUE.getType());
        dialogOperateLog.setCreateTime(LocalDateTime.now());
        dialogOperateLog.setOperateTime(LocalDateTime.now());
        dialogOperateLog.setKefuId(0);
        dialogOperateLog.setBusinessPartCode(dialogInfo.getBusinessPartCode());
        dialogOperateLog.setDialogId(dialogInfo.getId());
        // Requires a non-null dialog type. A null one throws here, before the try block, so the
        // caller receives the exception.
        dialogOperateLog.setDialogType(dialogInfo.getDialogType().byteValue());
        dialogOperateLog.setOriginalDialogType(dialogOperateLog.getDialogType());
        dialogOperateLog.setUserId(dialogInfo.getUid());
        dialogOperateLog.setAppId(null != dialogInfo.getAppId() ? dialogInfo.getAppId().longValue() : null);
        dialogOperateLog.setChannelId(dialogInfo.getChannelId());
        if (null != dialogInfo.getChannelId()
            && null != ImChanelEnum.getByCode(dialogInfo.getChannelId())) {
            dialogOperateLog.setChannelName(ImChanelEnum.getByCode(dialogInfo.getChannelId()).getMessage());
        }

        try {
            this.save(dialogOperateLog);
        }catch (Exception e){
            log.error("saveJoinQueueLog", e);
        }
    }

    /**
     * Logs a dialog that was turned into a leave-message dialog. The operate type records who or
     * what caused the switch.
     */
    @Override public void saveToLeaveMessageLog(Dialoginfo dialogInfo, boolean isUserOperate,
        boolean kefuInWorkTime) {

        if (null == dialogInfo) {
            return;
        }
        DialogOperateLog dialogOperateLog = new DialogOperateLog();
        // A user action wins regardless of work time. Otherwise, outside work time gives
        // KEFU_WORK_OUT_LEAVE_MESSAGE, and isUserOperate=false with kefuInWorkTime=true falls
        // through to QUEUE_MAX_LIMIT_LEAVE_MESSAGE.
        if (isUserOperate) {
            dialogOperateLog
                .setOperateType((byte) DialogOperatorTypeEnum.CLICK_QUEUE_LEAVE_MESSAGE.getType());
        } else if (!kefuInWorkTime) {
            dialogOperateLog
                .setOperateType((byte) DialogOperatorTypeEnum.KEFU_WORK_OUT_LEAVE_MESSAGE.getType());
        } else {
            dialogOperateLog.setOperateType((byte) DialogOperatorTypeEnum.QUEUE_MAX_LIMIT_LEAVE_MESSAGE.getType());
        }

        dialogOperateLog.setBusinessPartCode(dialogInfo.getBusinessPartCode());
        dialogOperateLog.setCreateTime(LocalDateTime.now());
        dialogOperateLog.setOperateTime(LocalDateTime.now());
        dialogOperateLog.setKefuId(0);
        dialogOperateLog.setDialogId(dialogInfo.getId());
        // Both dialog type fields are forced to MESSAGE, whatever type the dialog had before.
        dialogOperateLog.setDialogType(Integer.valueOf(DialogTypeEnum.MESSAGE.getType()).byteValue());
        dialogOperateLog.setOriginalDialogType(dialogOperateLog.getDialogType());
        dialogOperateLog.setUserId(dialogInfo.getUid());
        dialogOperateLog.setAppId(null != dialogInfo.getAppId() ? dialogInfo.getAppId().longValue() : null);
        dialogOperateLog.setChannelId(dialogInfo.getChannelId());
        if (null != dialogInfo.getChannelId()
            && null != ImChanelEnum.getByCode(dialogInfo.getChannelId())) {
            dialogOperateLog.setChannelName(ImChanelEnum.getByCode(dialogInfo.getChannelId()).getMessage());
        }

        try {
            this.save(dialogOperateLog);
        }catch (Exception e){
            log.error("saveToLeaveMessageLog", e);
        }
    }

    /**
     * Mirrors saveJoinQueueLog with the QUIT_QUEUE operate type.
     */
    @Override public void saveQuitQueueLog(Dialoginfo dialogInfo) {

        if (null == dialogInfo) {
            return;
        }

        DialogOperateLog dialogOperateLog = new DialogOperateLog();
        dialogOperateLog.setOperateType((byte) DialogOperatorTypeEnum.QUIT_QUEUE.getType());
        dialogOperateLog.setCreateTime(LocalDateTime.now());
        dialogOperateLog.setOperateTime(LocalDateTime.now());
        dialogOperateLog.setKefuId(0);
        dialogOperateLog.setBusinessPartCode(dialogInfo.getBusinessPartCode());
        dialogOperateLog.setDialogId(dialogInfo.getId());
        // Requires a non-null dialog type, for the same reason as in saveJoinQueueLog.
        dialogOperateLog.setDialogType(dialogInfo.getDialogType().byteValue());
        dialogOperateLog.setOriginalDialogType(dialogOperateLog.getDialogType());
        dialogOperateLog.setUserId(dialogInfo.getUid());
        dialogOperateLog.setAppId(null != dialogInfo.getAppId() ? dialogInfo.getAppId().longValue() : null);
        dialogOperateLog.setChannelId(dialogInfo.getChannelId());
        if (null != dialogInfo.getChannelId()
            && null != ImChanelEnum.getByCode(dialogInfo.getChannelId())) {
            dialogOperateLog.setChannelName(ImChanelEnum.getByCode(dialogInfo.getChannelId()).getMessage());
        }

        try {
            this.save(dialogOperateLog);
        }catch (Exception e){
            log.error("saveQuitQueueLog", e);
        }
    }

    /**
     * Pages through one business part's logs, with optional time bounds and an optional type
     * filter.
     */
    @Override
    public IPage<DialogOperateLog> selectPageListByIntervalTimeAndType(String businessPartCode,
        IPage page, Date startTime, Date endTime, List<Integer> operatorTypeList) {

        // Without a page, it asks for page 1 with a size of Long.MAX_VALUE, so every matching row
        // comes back in a single page.
        if (null == page) {
            page = new Page();
            page.setCurrent(1);
            page.setSize(Long.MAX_VALUE);
        }

        QueryWrapper queryWrapper = new QueryWrapper<>();
        // The business part filter is always applied. A null code is passed to eq as it stands.
        queryWrapper.eq("business_part_code", businessPartCode);
        // The time range is half-open: [start, end). With start 10:00 and end 11:00, a row at
        // 10:00 is included and a row at 11:00 is not. Either bound may be null to leave that side
        // open.
        if (null != startTime) {
            queryWrapper.ge("operate_time", startTime);
        }
        if (null != endTime) {
            queryWrapper.lt("operate_time", endTime);
        }

        // A null or empty type list adds no IN clause, so all operate types match.
        if (CollectionUtils.isNotEmpty(operatorTypeList)) {
            queryWrapper.in("operate_type", operatorTypeList);
        }

        return this.page(page, queryWrapper);
    }

    /**
     * Counts one operate type for a business part, strictly inside (startTime, endTime).
     */
    @Override
    public int countByOperateTypeAndTime(
            String businessPartCode,
            DialogOperatorTypeEnum operatorTypeEnum,
            LocalDateTime startTime, LocalDateTime endTime) {

        // The type and both times are mandatory and raise BizException. businessPartCode is not
        // checked.
        if (operatorTypeEnum == null || startTime == null || endTime == null) {
            throw new BizException("传参为空");
        }

        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("operate_type", operatorTypeEnum.getType());
        // Both bounds are exclusive (gt and lt), unlike the half-open interval used by the list
        // queries.
        queryWrapper.gt("operate_time",startTime);
        queryWrapper.lt("operate_time",endTime);
        queryWrapper.eq("business_part_code", businessPartCode);
        return this.count(queryWrapper);
    }

    /**
     * Applies the same filters as selectPageListByIntervalTimeAndType, but returns every match as
     * a plain list.
     */
    @Override
    public List<DialogOperateLog> selectListByIntervalTimeAndType(String businessPartCode,
        Date startTime, Date endTime, List<Integer> operatorTypeList) {

        QueryWrapper queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("business_part_code", businessPartCode);
        if (null != startTime) {
            queryWrapper.ge("operate_time", startTime);
        }
        if (null != endTime) {
            queryWrapper.lt("operate_time", endTime);
        }

        if (CollectionUtils.isNotEmpty(operatorTypeList)) {
            queryWrapper.in("operate_type", operatorTypeList);
        }

        return this.list(queryWrapper);
    }

    /**
     * Finds the user's log row whose dialog_type equals ING. MyBatis-Plus getOne returns null when
     * nothing matches and by default throws when more than one row matches.
     */
    @Override
    public DialogOperateLog selectOneUserValidDialog(String businessPartCode, String uid) {
        QueryWrapper<DialogOperateLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("business_part_code",businessPartCode);
        queryWrapper.eq("user_id",uid);
        queryWrapper.eq("dialog_type",DialogTypeEnum.ING.getType());
        return getOne(queryWrapper);
    }
}
