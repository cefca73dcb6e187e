/*
 * Copies session report data between value objects: a KefuSessionPartVO becomes either a
 * KefuSessionStatisticsTimePartVO or a SessionDetailReportVO, and a SessionDetailReportVO becomes
 * a flat DialogReport. The two part converters copy the same field set and pass nested values to
 * shared protected helpers. Those helpers build new message logs, message pairs, advice, transfer
 * data, agent profiles, group trees and dialog info, so the result holds none of those instances
 * from its source. Enum fields go through switch helpers that return the same-named constant.
 * Every method returns null for a null argument, and the class keeps no state, so calls can come
 * in any order.
 */
package com.garneno.im.core.service;

import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.KefuGroup;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.report.DialogReport;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;
import com.garneno.im.core.vo.report.KefuSessionPartVO;
import com.garneno.im.core.vo.report.KefuSessionStatisticsTimePartVO;
import com.garneno.im.core.vo.report.SessionDetailReportVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so callers can receive it through the ConvertService interface;
 * it has no fields, so one shared instance can serve concurrent calls.
 */
@Component
public class ConvertServiceImpl implements ConvertService {

    /**
     * Builds a statistics time-part view of one session part by copying its identifiers, times,
     * counters and location fields one to one, and rebuilding each nested object through the
     * helpers below. Nothing is computed here: counts and durations arrive already derived on the
     * source and are carried over unchanged.
     */
    @Override
    public KefuSessionStatisticsTimePartVO convertKefuSessionPartVOToKefuSessionStatisticsTimePartVO(KefuSessionPartVO oneKefuSessionPart) {
        // A null part maps to a null result rather than to an empty view, so callers iterating
        // over parts must handle null entries themselves.
        if ( oneKefuSessionPart == null ) {
            return null;
        }

        // A fresh target is filled on every call, so changing the returned view never touches the
        // source part.
        KefuSessionStatisticsTimePartVO kefuSessionStatisticsTimePartVO = new KefuSessionStatisticsTimePartVO();

        kefuSessionStatisticsTimePartVO.setBusinessPartCode( oneKefuSessionPart.getBusinessPartCode() );
        kefuSessionStatisticsTimePartVO.setDialogId( oneKefuSessionPart.getDialogId() );
        kefuSessionStatisticsTimePartVO.setChildDialogId( oneKefuSessionPart.getChildDialogId() );
        kefuSessionStatisticsTimePartVO.setAppId( oneKefuSessionPart.getAppId() );
        kefuSessionStatisticsTimePartVO.setChannelId( oneKefuSessionPart.getChannelId() );
        kefuSessionStatisticsTimePartVO.setAreaType( oneKefuSessionPart.getAreaType() );
        kefuSessionStatisticsTimePartVO.setAreaId( oneKefuSessionPart.getAreaId() );
        kefuSessionStatisticsTimePartVO.setUserId( oneKefuSessionPart.getUserId() );
        kefuSessionStatisticsTimePartVO.setKefuId( oneKefuSessionPart.getKefuId() );
        kefuSessionStatisticsTimePartVO.setDialogPartStartTime( oneKefuSessionPart.getDialogPartStartTime() );
        kefuSessionStatisticsTimePartVO.setDialogPartEndTime( oneKefuSessionPart.getDialogPartEndTime() );
        kefuSessionStatisticsTimePartVO.setQueueUseTime( oneKefuSessionPart.getQueueUseTime() );
        kefuSessionStatisticsTimePartVO.setJoinKefuTime( oneKefuSessionPart.getJoinKefuTime() );
        // The sorted message list is rebuilt element by element, so later re-sorting or trimming
        // of the result's list leaves the source list as it was; a null list stays null instead of
        // becoming empty.
        kefuSessionStatisticsTimePartVO.setSortMessageSendLogList( messageSendLogListToMessageSendLogList( oneKefuSessionPart.getSortMessageSendLogList() ) );
        // Start and end scenes pass through the switch helpers, which return the same constant or
        // throw IllegalArgumentException for a constant they have no case for, so adding a
        // constant to either enum without a matching case makes this conversion fail.
        kefuSessionStatisticsTimePartVO.setStartSceneEnum( dialogStartSceneEnumToDialogStartSceneEnum( oneKefuSessionPart.getStartSceneEnum() ) );
        kefuSessionStatisticsTimePartVO.setEndSceneEnum( dialogEndSceneEnumToDialogEndSceneEnum( oneKefuSessionPart.getEndSceneEnum() ) );
        // Message pairs are copied into new pair objects, so the target's pair list can be edited
        // without changing the pairs held by the source part.
        kefuSessionStatisticsTimePartVO.setMsgPairDataList( msgPairDataVOListToMsgPairDataVOList( oneKefuSessionPart.getMsgPairDataList() ) );
        // The six dialog counters (all, valid, invalid, join, own, no-reply) are copied as they
        // stand; no check ties them together here, so a source where valid plus invalid differs
        // from all keeps that difference.
        kefuSessionStatisticsTimePartVO.setAllDialogNum( oneKefuSessionPart.getAllDialogNum() );
        kefuSessionStatisticsTimePartVO.setValidDialogNum( oneKefuSessionPart.getValidDialogNum() );
        kefuSessionStatisticsTimePartVO.setInvalidDialogNum( oneKefuSessionPart.getInvalidDialogNum() );
        kefuSessionStatisticsTimePartVO.setJoinDialogNum( oneKefuSessionPart.getJoinDialogNum() );
        kefuSessionStatisticsTimePartVO.setOwnDialogNum( oneKefuSessionPart.getOwnDialogNum() );
        kefuSessionStatisticsTimePartVO.setNoReplyDialogNum( oneKefuSessionPart.getNoReplyDialogNum() );
        // Advice is copied field by field into a new Advice; a null advice stays null.
        kefuSessionStatisticsTimePartVO.setAdvice( adviceToAdvice( oneKefuSessionPart.getAdvice() ) );
        // Transfer data gets new in and out message lists as well as a new holder, so both lists
        // are independent of the source.
        kefuSessionStatisticsTimePartVO.setTransferData( transferDataVoToTransferDataVo( oneKefuSessionPart.getTransferData() ) );
        kefuSessionStatisticsTimePartVO.setSourceIp( oneKefuSessionPart.getSourceIp() );
        kefuSessionStatisticsTimePartVO.setIpProvince( oneKefuSessionPart.getIpProvince() );
        kefuSessionStatisticsTimePartVO.setIpCity( oneKefuSessionPart.getIpCity() );
        kefuSessionStatisticsTimePartVO.setCustomNickName( oneKefuSessionPart.getCustomNickName() );
        kefuSessionStatisticsTimePartVO.setCustomName( oneKefuSessionPart.getCustomName() );
        kefuSessionStatisticsTimePartVO.setRollInViewBusinessPartCode( oneKefuSessionPart.getRollInViewBusinessPartCode() );
        kefuSessionStatisticsTimePartVO.setRollOutFlag( oneKefuSessionPart.getRollOutFlag() );
        // The pre-sort leave-message list uses the same list helper as the sorted message list,
        // with the same null and element rules.
        kefuSessionStatisticsTimePartVO.setPreSortLeaveMessageList( messageSendLogListToMessageSendLogList( oneKefuSessionPart.getPreSortLeaveMessageList() ) );
        kefuSessionStatisticsTimePartVO.setReportDialogType( oneKefuSessionPart.getReportDialogType() );
        // The agent profile copy recurses into its boss and its group tree, so its cost grows with
        // the length of the boss chain and the size of the groups.
        kefuSessionStatisticsTimePartVO.setUserKefu( userKefuToUserKefu( oneKefuSessionPart.getUserKefu() ) );
        // Dialog info is copied into a new Dialoginfo with a new esIds list when that list is
        // present.
        kefuSessionStatisticsTimePartVO.setDialoginfo( dialoginfoToDialoginfo( oneKefuSessionPart.getDialoginfo() ) );
        kefuSessionStatisticsTimePartVO.setIsInvalid( oneKefuSessionPart.getIsInvalid() );

        return kefuSessionStatisticsTimePartVO;
    }

    /**
     * Produces a session detail row from one session part, copying the same field set as the
     * statistics conversion through the same helpers. Detail-only fields read later by
     * convertSessionDetailReportVOToDialogReport, such as kefuGroupId, kefuCode, message counts
     * and first-response times, are not set here and keep whatever a new SessionDetailReportVO
     * starts with.
     */
    @Override
    public SessionDetailReportVO convertKefuSessionStatisticsTimePartVOToSessionDetailReportVO(KefuSessionPartVO oneKefuSessionPart) {
        if ( oneKefuSessionPart == null ) {
            return null;
        }

        // A new SessionDetailReportVO per call, so the detail row and the source part share none
        // of the nested objects built below.
        SessionDetailReportVO sessionDetailReportVO = new SessionDetailReportVO();

        sessionDetailReportVO.setBusinessPartCode( oneKefuSessionPart.getBusinessPartCode() );
        sessionDetailReportVO.setDialogId( oneKefuSessionPart.getDialogId() );
        sessionDetailReportVO.setChildDialogId( oneKefuSessionPart.getChildDialogId() );
        sessionDetailReportVO.setAppId( oneKefuSessionPart.getAppId() );
        sessionDetailReportVO.setChannelId( oneKefuSessionPart.getChannelId() );
        sessionDetailReportVO.setAreaType( oneKefuSessionPart.getAreaType() );
        sessionDetailReportVO.setAreaId( oneKefuSessionPart.getAreaId() );
        sessionDetailReportVO.setUserId( oneKefuSessionPart.getUserId() );
        sessionDetailReportVO.setKefuId( oneKefuSessionPart.getKefuId() );
        sessionDetailReportVO.setDialogPartStartTime( oneKefuSessionPart.getDialogPartStartTime() );
        sessionDetailReportVO.setDialogPartEndTime( oneKefuSessionPart.getDialogPartEndTime() );
        sessionDetailReportVO.setQueueUseTime( oneKefuSessionPart.getQueueUseTime() );
        sessionDetailReportVO.setJoinKefuTime( oneKefuSessionPart.getJoinKefuTime() );
        // Both message lists and the pair list are rebuilt here just as in the statistics
        // conversion, so the detail row can be reordered or filtered independently.
        sessionDetailReportVO.setSortMessageSendLogList( messageSendLogListToMessageSendLogList( oneKefuSessionPart.getSortMessageSendLogList() ) );
        sessionDetailReportVO.setStartSceneEnum( dialogStartSceneEnumToDialogStartSceneEnum( oneKefuSessionPart.getStartSceneEnum() ) );
        sessionDetailReportVO.setEndSceneEnum( dialogEndSceneEnumToDialogEndSceneEnum( oneKefuSessionPart.getEndSceneEnum() ) );
        sessionDetailReportVO.setMsgPairDataList( msgPairDataVOListToMsgPairDataVOList( oneKefuSessionPart.getMsgPairDataList() ) );
        sessionDetailReportVO.setAllDialogNum( oneKefuSessionPart.getAllDialogNum() );
        sessionDetailReportVO.setValidDialogNum( oneKefuSessionPart.getValidDialogNum() );
        sessionDetailReportVO.setInvalidDialogNum( oneKefuSessionPart.getInvalidDialogNum() );
        sessionDetailReportVO.setJoinDialogNum( oneKefuSessionPart.getJoinDialogNum() );
        sessionDetailReportVO.setOwnDialogNum( oneKefuSessionPart.getOwnDialogNum() );
        sessionDetailReportVO.setNoReplyDialogNum( oneKefuSessionPart.getNoReplyDialogNum() );
        sessionDetailReportVO.setAdvice( adviceToAdvice( oneKefuSessionPart.getAdvice() ) );
        sessionDetailReportVO.setTransferData( transferDataVoToTransferDataVo( oneKefuSessionPart.getTransferData() ) );
        sessionDetailReportVO.setSourceIp( oneKefuSessionPart.getSourceIp() );
        sessionDetailReportVO.setIpProvince( oneKefuSessionPart.getIpProvince() );
        sessionDetailReportVO.setIpCity( oneKefuSessionPart.getIpCity() );
        sessionDetailReportVO.setCustomNickName( oneKefuSessionPart.getCustomNickName() );
        sessionDetailReportVO.setCustomName( oneKefuSessionPart.getCustomName() );
        sessionDetailReportVO.setPreSortLeaveMessageList( messageSendLogListToMessageSendLogList( oneKefuSessionPart.getPreSortLeaveMessageList() ) );
        sessionDetailReportVO.setReportDialogType( oneKefuSessionPart.getReportDialogType() );
        // Dialog info and agent profile are set in the opposite order from the statistics
        // conversion; each setter is independent, so the order has no effect.
        sessionDetailReportVO.setDialoginfo( dialoginfoToDialoginfo( oneKefuSessionPart.getDialoginfo() ) );
        sessionDetailReportVO.setUserKefu( userKefuToUserKefu( oneKefuSessionPart.getUserKefu() ) );
        sessionDetailReportVO.setIsInvalid( oneKefuSessionPart.getIsInvalid() );
        // Roll-in and roll-out values are copied last, as plain values with no conversion.
        sessionDetailReportVO.setRollInViewBusinessPartCode( oneKefuSessionPart.getRollInViewBusinessPartCode() );
        sessionDetailReportVO.setRollOutFlag( oneKefuSessionPart.getRollOutFlag() );

        return sessionDetailReportVO;
    }

    /**
     * Flattens a session detail row into a DialogReport for reporting; apart from group id and
     * advice, each field goes straight from getter to setter with no null check, so null fields on
     * the row stay null on the report.
     */
    @Override
    public DialogReport convertSessionDetailReportVOToDialogReport(SessionDetailReportVO sessionDetailVO) {
        // A null detail row yields no report rather than an empty one.
        if ( sessionDetailVO == null ) {
            return null;
        }

        DialogReport dialogReport = new DialogReport();

        // The group id is not assigned directly but passed through longToInteger before it reaches
        // setKefuGroupId.
        dialogReport.setKefuGroupId( longToInteger( sessionDetailVO.getKefuGroupId() ) );
        // Advice is handed to convertAdvice instead of adviceToAdvice, so the report's advice
        // value comes from that conversion rather than a field copy.
        dialogReport.setAdvice( convertAdvice( sessionDetailVO.getAdvice() ) );
        // The row's kefuId lands in the report's kefuid property; the two names differ only in
        // case.
        dialogReport.setKefuid( sessionDetailVO.getKefuId() );
        dialogReport.setBusinessPartCode( sessionDetailVO.getBusinessPartCode() );
        dialogReport.setDialogId( sessionDetailVO.getDialogId() );
        dialogReport.setChildDialogId( sessionDetailVO.getChildDialogId() );
        dialogReport.setCustomName( sessionDetailVO.getCustomName() );
        dialogReport.setKefuCode( sessionDetailVO.getKefuCode() );
        dialogReport.setUserName( sessionDetailVO.getUserName() );
        dialogReport.setRegionName( sessionDetailVO.getRegionName() );
        dialogReport.setGroupName( sessionDetailVO.getGroupName() );
        // Customer, agent and system message counts come from the detail row as they stand; they
        // are not recounted from any message list here.
        dialogReport.setCmsgCount( sessionDetailVO.getCmsgCount() );
        dialogReport.setKmsgCount( sessionDetailVO.getKmsgCount() );
        dialogReport.setSmsgCount( sessionDetailVO.getSmsgCount() );
        // First-response time, first-response duration, queue duration and time used are carried
        // over as values already computed on the row.
        dialogReport.setFirstResTime( sessionDetailVO.getFirstResTime() );
        dialogReport.setFirstResLastTime( sessionDetailVO.getFirstResLastTime() );
        dialogReport.setQueueUpLastTime( sessionDetailVO.getQueueUpLastTime() );
        dialogReport.setTimeused( sessionDetailVO.getTimeused() );
        dialogReport.setBuildType( sessionDetailVO.getBuildType() );
        dialogReport.setDialogResult( sessionDetailVO.getDialogResult() );
        dialogReport.setDialogResultText( sessionDetailVO.getDialogResultText() );
        dialogReport.setIsEstimate( sessionDetailVO.getIsEstimate() );
        dialogReport.setEstimate( sessionDetailVO.getEstimate() );
        dialogReport.setDialogInfoUrl( sessionDetailVO.getDialogInfoUrl() );
        dialogReport.setIp( sessionDetailVO.getIp() );
        dialogReport.setIpAddress( sessionDetailVO.getIpAddress() );
        dialogReport.setChannelId( sessionDetailVO.getChannelId() );
        dialogReport.setCustomNickName( sessionDetailVO.getCustomNickName() );
        dialogReport.setAppId( sessionDetailVO.getAppId() );
        dialogReport.setIsInvalid( sessionDetailVO.getIsInvalid() );
        dialogReport.setRollInViewBusinessPartCode( sessionDetailVO.getRollInViewBusinessPartCode() );
        dialogReport.setRollOutFlag( sessionDetailVO.getRollOutFlag() );
        dialogReport.setReportDialogType( sessionDetailVO.getReportDialogType() );

        return dialogReport;
    }

    /**
     * Makes a new MessageSendLog with every listed property copied, so a list built from these
     * copies can be changed without affecting the original logs.
     */
    protected MessageSendLog messageSendLogToMessageSendLog(MessageSendLog messageSendLog) {
        if ( messageSendLog == null ) {
            return null;
        }

        MessageSendLog messageSendLog1 = new MessageSendLog();

        messageSendLog1.setBusinessPartCode( messageSendLog.getBusinessPartCode() );
        messageSendLog1.setMessageId( messageSendLog.getMessageId() );
        messageSendLog1.setDialogId( messageSendLog.getDialogId() );
        messageSendLog1.setChildDialogId( messageSendLog.getChildDialogId() );
        messageSendLog1.setType( messageSendLog.getType() );
        messageSendLog1.setUserId( messageSendLog.getUserId() );
        messageSendLog1.setDialogStartScene( messageSendLog.getDialogStartScene() );
        messageSendLog1.setDialogEndScene( messageSendLog.getDialogEndScene() );
        messageSendLog1.setChannelId( messageSendLog.getChannelId() );
        messageSendLog1.setCreateTime( messageSendLog.getCreateTime() );
        messageSendLog1.setSortTime( messageSendLog.getSortTime() );
        messageSendLog1.setKefuId( messageSendLog.getKefuId() );
        messageSendLog1.setContent( messageSendLog.getContent() );
        messageSendLog1.setDialogType( messageSendLog.getDialogType() );
        messageSendLog1.setMsgFrom( messageSendLog.getMsgFrom() );
        messageSendLog1.setMsgStatus( messageSendLog.getMsgStatus() );
        messageSendLog1.setKefuName( messageSendLog.getKefuName() );
        messageSendLog1.setAvatar( messageSendLog.getAvatar() );
        messageSendLog1.setCustomerName( messageSendLog.getCustomerName() );
        messageSendLog1.setCustomHeader( messageSendLog.getCustomHeader() );
        messageSendLog1.setAppId( messageSendLog.getAppId() );
        // The dialog flag is read through the boolean-style isDialog accessor and written back
        // through setDialog.
        messageSendLog1.setDialog( messageSendLog.isDialog() );
        messageSendLog1.setKefuNeedReadState( messageSendLog.getKefuNeedReadState() );
        messageSendLog1.setCustomNeedReadState( messageSendLog.getCustomNeedReadState() );
        messageSendLog1.setKefuHistoryShowState( messageSendLog.getKefuHistoryShowState() );
        messageSendLog1.setCustomHistoryShowState( messageSendLog.getCustomHistoryShowState() );
        messageSendLog1.setMsgId( messageSendLog.getMsgId() );
        messageSendLog1.setBindAppId( messageSendLog.getBindAppId() );
        messageSendLog1.setRecallMessageId( messageSendLog.getRecallMessageId() );
        messageSendLog1.setOriginalContent( messageSendLog.getOriginalContent() );
        messageSendLog1.setContentType( messageSendLog.getContentType() );
        // The tag list is copied into a new ArrayList only when present; for a null list the
        // setter is skipped, so the copy keeps whatever msgTags a new MessageSendLog has.
        List<Integer> list = messageSendLog.getMsgTags();
        if ( list != null ) {
            messageSendLog1.setMsgTags( new ArrayList<Integer>( list ) );
        }
        messageSendLog1.setRecallTime( messageSendLog.getRecallTime() );

        return messageSendLog1;
    }

    /**
     * Copies a message list while keeping its size and order; for example [a, null, b] becomes
     * [copy of a, null, copy of b], because a null element maps to null instead of being dropped.
     */
    protected List<MessageSendLog> messageSendLogListToMessageSendLogList(List<MessageSendLog> list) {
        if ( list == null ) {
            return null;
        }

        // Presizing to the source size avoids regrowth while the loop adds exactly one entry per
        // source element.
        List<MessageSendLog> list1 = new ArrayList<MessageSendLog>( list.size() );
        for ( MessageSendLog messageSendLog : list ) {
            list1.add( messageSendLogToMessageSendLog( messageSendLog ) );
        }

        return list1;
    }

    /**
     * Returns the same-named DialogStartSceneEnum constant, so for any of the twelve listed cases
     * the result is the very constant passed in; for example TRANSFER returns TRANSFER.
     */
    protected DialogStartSceneEnum dialogStartSceneEnumToDialogStartSceneEnum(DialogStartSceneEnum dialogStartSceneEnum) {
        if ( dialogStartSceneEnum == null ) {
            return null;
        }

        DialogStartSceneEnum dialogStartSceneEnum1;

        // Each case assigns the result and breaks; adding a case requires both lines, or control
        // falls into the next case and returns the wrong constant.
        switch ( dialogStartSceneEnum ) {
            case QUEUE: dialogStartSceneEnum1 = DialogStartSceneEnum.QUEUE;
            break;
            case LEAVE_MESSAGE: dialogStartSceneEnum1 = DialogStartSceneEnum.LEAVE_MESSAGE;
            break;
            case ACCEPT_TRANSFER: dialogStartSceneEnum1 = DialogStartSceneEnum.ACCEPT_TRANSFER;
            break;
            case TRANSFER: dialogStartSceneEnum1 = DialogStartSceneEnum.TRANSFER;
            break;
            case TO_DO: dialogStartSceneEnum1 = DialogStartSceneEnum.TO_DO;
            break;
            case KEFU_CREATE: dialogStartSceneEnum1 = DialogStartSceneEnum.KEFU_CREATE;
            break;
            case KEFU_QUEUE_START: dialogStartSceneEnum1 = DialogStartSceneEnum.KEFU_QUEUE_START;
            break;
            case HISTORY_BEFORE_REMOVE: dialogStartSceneEnum1 = DialogStartSceneEnum.HISTORY_BEFORE_REMOVE;
            break;
            case HISTORY_AFTER_REMOVE: dialogStartSceneEnum1 = DialogStartSceneEnum.HISTORY_AFTER_REMOVE;
            break;
            case USER_CREATE: dialogStartSceneEnum1 = DialogStartSceneEnum.USER_CREATE;
            break;
            case KEFU_ACTIVE: dialogStartSceneEnum1 = DialogStartSceneEnum.KEFU_ACTIVE;
            break;
            case SYSTEM_LEAVE_MESSAGE_ACTIVE: dialogStartSceneEnum1 = DialogStartSceneEnum.SYSTEM_LEAVE_MESSAGE_ACTIVE;
            break;
            // Reached only by a constant with no case above; it throws IllegalArgumentException
            // naming that constant instead of returning null, and the exception aborts the whole
            // part conversion that called it.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + dialogStartSceneEnum );
        }

        return dialogStartSceneEnum1;
    }

    /**
     * Same pattern for end scenes across fifteen listed cases; for example KEFU_TIMEOUT returns
     * KEFU_TIMEOUT, and a constant with no case here throws instead of being passed through.
     */
    protected DialogEndSceneEnum dialogEndSceneEnumToDialogEndSceneEnum(DialogEndSceneEnum dialogEndSceneEnum) {
        if ( dialogEndSceneEnum == null ) {
            return null;
        }

        DialogEndSceneEnum dialogEndSceneEnum1;

        switch ( dialogEndSceneEnum ) {
            case NONE_CLOSE: dialogEndSceneEnum1 = DialogEndSceneEnum.NONE_CLOSE;
            break;
            case SYSTEM_TIMEOUT: dialogEndSceneEnum1 = DialogEndSceneEnum.SYSTEM_TIMEOUT;
            break;
            case CUSTOM_TIMEOUT: dialogEndSceneEnum1 = DialogEndSceneEnum.CUSTOM_TIMEOUT;
            break;
            case CUSTOM_CLOSE: dialogEndSceneEnum1 = DialogEndSceneEnum.CUSTOM_CLOSE;
            break;
            case KEFU_CLOSE: dialogEndSceneEnum1 = DialogEndSceneEnum.KEFU_CLOSE;
            break;
            case TO_DO: dialogEndSceneEnum1 = DialogEndSceneEnum.TO_DO;
            break;
            case TRANSFER: dialogEndSceneEnum1 = DialogEndSceneEnum.TRANSFER;
            break;
            case ACCEPT_TRANSFER: dialogEndSceneEnum1 = DialogEndSceneEnum.ACCEPT_TRANSFER;
            break;
            case KEFU_TIMEOUT: dialogEndSceneEnum1 = DialogEndSceneEnum.KEFU_TIMEOUT;
            break;
            case KEFU_ACCEPT_CLOSE: dialogEndSceneEnum1 = DialogEndSceneEnum.KEFU_ACCEPT_CLOSE;
            break;
            case LEAVE_ACCEPT_CLOSE: dialogEndSceneEnum1 = DialogEndSceneEnum.LEAVE_ACCEPT_CLOSE;
            break;
            case KEFU_ACTIVE_CLOSE: dialogEndSceneEnum1 = DialogEndSceneEnum.KEFU_ACTIVE_CLOSE;
            break;
            case KEFU_DEPART_CLOSE: dialogEndSceneEnum1 = DialogEndSceneEnum.KEFU_DEPART_CLOSE;
            break;
            case TIMEOUT_SYSTEM_CLOSE: dialogEndSceneEnum1 = DialogEndSceneEnum.TIMEOUT_SYSTEM_CLOSE;
            break;
            case TOURIST_MESSAGE_SYSTEM_CLOSE: dialogEndSceneEnum1 = DialogEndSceneEnum.TOURIST_MESSAGE_SYSTEM_CLOSE;
            break;
            // Throwing here means a session part carrying an unlisted end scene cannot be
            // converted at all, rather than being converted with a null end scene.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + dialogEndSceneEnum );
        }

        return dialogEndSceneEnum1;
    }

    /**
     * Copies one message pair, the user's send time and the agent's reply time, into a new pair
     * object without changing either time.
     */
    protected KefuSessionPartVO.MsgPairDataVO msgPairDataVOToMsgPairDataVO(KefuSessionPartVO.MsgPairDataVO msgPairDataVO) {
        if ( msgPairDataVO == null ) {
            return null;
        }

        KefuSessionPartVO.MsgPairDataVO msgPairDataVO1 = new KefuSessionPartVO.MsgPairDataVO();

        msgPairDataVO1.setUserSendMsgTime( msgPairDataVO.getUserSendMsgTime() );
        msgPairDataVO1.setKefuReplyMsgTime( msgPairDataVO.getKefuReplyMsgTime() );

        return msgPairDataVO1;
    }

    /**
     * Same list rule as the message list helper: size and order kept, null elements kept as null,
     * and a null list returns null.
     */
    protected List<KefuSessionPartVO.MsgPairDataVO> msgPairDataVOListToMsgPairDataVOList(List<KefuSessionPartVO.MsgPairDataVO> list) {
        if ( list == null ) {
            return null;
        }

        List<KefuSessionPartVO.MsgPairDataVO> list1 = new ArrayList<KefuSessionPartVO.MsgPairDataVO>( list.size() );
        for ( KefuSessionPartVO.MsgPairDataVO msgPairDataVO : list ) {
            list1.add( msgPairDataVOToMsgPairDataVO( msgPairDataVO ) );
        }

        return list1;
    }

    /**
     * Copies every listed advice property into a new Advice; the estimate value and the advice
     * content are carried over without any conversion.
     */
    protected Advice adviceToAdvice(Advice advice) {
        if ( advice == null ) {
            return null;
        }

        Advice advice1 = new Advice();

        advice1.setBusinessPartCode( advice.getBusinessPartCode() );
        advice1.setDialogid( advice.getDialogid() );
        advice1.setAdvice( advice.getAdvice() );
        advice1.setEstimate( advice.getEstimate() );
        advice1.setUid( advice.getUid() );
        advice1.setAdviceCreateTime( advice.getAdviceCreateTime() );
        advice1.setInviteType( advice.getInviteType() );
        advice1.setChannelId( advice.getChannelId() );
        advice1.setDialogChildId( advice.getDialogChildId() );
        advice1.setAppId( advice.getAppId() );

        return advice1;
    }

    /**
     * Rebuilds transfer data: the two times are copied and the transfer-in and transfer-out
     * message lists are each rebuilt through the message list helper.
     */
    protected KefuSessionPartVO.TransferDataVo transferDataVoToTransferDataVo(KefuSessionPartVO.TransferDataVo transferDataVo) {
        if ( transferDataVo == null ) {
            return null;
        }

        KefuSessionPartVO.TransferDataVo transferDataVo1 = new KefuSessionPartVO.TransferDataVo();

        transferDataVo1.setTransferInTime( transferDataVo.getTransferInTime() );
        // The transfer-in and transfer-out lists are copied separately, so one being null does not
        // affect copying the other.
        transferDataVo1.setTransferInMsgList( messageSendLogListToMessageSendLogList( transferDataVo.getTransferInMsgList() ) );
        transferDataVo1.setTransferOutTime( transferDataVo.getTransferOutTime() );
        transferDataVo1.setTransferOutMsgList( messageSendLogListToMessageSendLogList( transferDataVo.getTransferOutMsgList() ) );

        return transferDataVo1;
    }

    /**
     * Copies a list of groups and is called back from kefuGroupToKefuGroup for each node's
     * children, so the two methods together walk the whole group tree depth first.
     */
    protected List<KefuGroup> kefuGroupListToKefuGroupList(List<KefuGroup> list) {
        if ( list == null ) {
            return null;
        }

        List<KefuGroup> list1 = new ArrayList<KefuGroup>( list.size() );
        for ( KefuGroup kefuGroup : list ) {
            // Each element is converted by kefuGroupToKefuGroup, which recurses into that
            // element's own children before returning.
            list1.add( kefuGroupToKefuGroup( kefuGroup ) );
        }

        return list1;
    }

    /**
     * Copies one group node and its whole subtree; for example a root with two children that each
     * have one child yields five new KefuGroup objects.
     */
    protected KefuGroup kefuGroupToKefuGroup(KefuGroup kefuGroup) {
        if ( kefuGroup == null ) {
            return null;
        }

        KefuGroup kefuGroup1 = new KefuGroup();

        kefuGroup1.setBusinessPartCode( kefuGroup.getBusinessPartCode() );
        kefuGroup1.setId( kefuGroup.getId() );
        kefuGroup1.setAppId( kefuGroup.getAppId() );
        kefuGroup1.setName( kefuGroup.getName() );
        kefuGroup1.setCorpid( kefuGroup.getCorpid() );
        kefuGroup1.setOrderkey( kefuGroup.getOrderkey() );
        kefuGroup1.setPid( kefuGroup.getPid() );
        kefuGroup1.setHide( kefuGroup.getHide() );
        // Recursion ends where getChildren returns null; the tree must not contain a cycle, since
        // a node reachable from its own children would recurse until the stack overflows.
        kefuGroup1.setChildren( kefuGroupListToKefuGroupList( kefuGroup.getChildren() ) );

        return kefuGroup1;
    }

    /**
     * Copies an agent profile, including its app id list, group tree and boss, into a new
     * UserKefu.
     */
    protected UserKefu userKefuToUserKefu(UserKefu userKefu) {
        if ( userKefu == null ) {
            return null;
        }

        UserKefu userKefu1 = new UserKefu();

        userKefu1.setBusinessPartCode( userKefu.getBusinessPartCode() );
        userKefu1.setId( userKefu.getId() );
        userKefu1.setUsername( userKefu.getUsername() );
        userKefu1.setPassword( userKefu.getPassword() );
        userKefu1.setWelcome( userKefu.getWelcome() );
        userKefu1.setMaxdialog( userKefu.getMaxdialog() );
        userKefu1.setCode( userKefu.getCode() );
        userKefu1.setNickname( userKefu.getNickname() );
        userKefu1.setRole( userKefu.getRole() );
        userKefu1.setCorpid( userKefu.getCorpid() );
        userKefu1.setGroupid( userKefu.getGroupid() );
        userKefu1.setName( userKefu.getName() );
        userKefu1.setAvatar( userKefu.getAvatar() );
        userKefu1.setWechatImg( userKefu.getWechatImg() );
        userKefu1.setBirthday( userKefu.getBirthday() );
        userKefu1.setConstellation( userKefu.getConstellation() );
        userKefu1.setSuperior( userKefu.getSuperior() );
        userKefu1.setState( userKefu.getState() );
        userKefu1.setPinyin( userKefu.getPinyin() );
        userKefu1.setCreateTime( userKefu.getCreateTime() );
        // The app id list is copied only when present; a null list skips the setter and leaves the
        // new profile's default.
        List<Integer> list = userKefu.getAppIds();
        if ( list != null ) {
            userKefu1.setAppIds( new ArrayList<Integer>( list ) );
        }
        userKefu1.setRemark( userKefu.getRemark() );
        userKefu1.setOaid( userKefu.getOaid() );
        userKefu1.setSuperiorName( userKefu.getSuperiorName() );
        // Groups are rebuilt through the tree helpers, so each group and child node in the copy is
        // a new object.
        userKefu1.setGroups( kefuGroupListToKefuGroupList( userKefu.getGroups() ) );
        // The boss is copied by calling this method again, walking the boss chain until a null
        // boss; the chain must end, because a profile that is its own boss, directly or through
        // others, recurses until the stack overflows.
        userKefu1.setBoss( userKefuToUserKefu( userKefu.getBoss() ) );
        userKefu1.setOnline( userKefu.getOnline() );
        userKefu1.setCurrentdialog( userKefu.getCurrentdialog() );
        userKefu1.setRoleName( userKefu.getRoleName() );
        userKefu1.setImkefugropuid( userKefu.getImkefugropuid() );
        userKefu1.setKefuGroupName( userKefu.getKefuGroupName() );
        userKefu1.setBlacklistauth( userKefu.getBlacklistauth() );
        userKefu1.setStatus( userKefu.getStatus() );
        userKefu1.setLastRequestTime( userKefu.getLastRequestTime() );
        userKefu1.setKefuDialogPageId( userKefu.getKefuDialogPageId() );

        return userKefu1;
    }

    /**
     * Copies every listed dialog property into a new Dialoginfo; the start and end scene fields
     * here are copied as they are, without going through the enum switch helpers.
     */
    protected Dialoginfo dialoginfoToDialoginfo(Dialoginfo dialoginfo) {
        if ( dialoginfo == null ) {
            return null;
        }

        Dialoginfo dialoginfo1 = new Dialoginfo();

        dialoginfo1.setBusinessPartCode( dialoginfo.getBusinessPartCode() );
        dialoginfo1.setId( dialoginfo.getId() );
        dialoginfo1.setUid( dialoginfo.getUid() );
        dialoginfo1.setCompanyId( dialoginfo.getCompanyId() );
        dialoginfo1.setStoreId( dialoginfo.getStoreId() );
        dialoginfo1.setAppId( dialoginfo.getAppId() );
        dialoginfo1.setChannelId( dialoginfo.getChannelId() );
        dialoginfo1.setCreatetime( dialoginfo.getCreatetime() );
        dialoginfo1.setJoinDialogQueueTime( dialoginfo.getJoinDialogQueueTime() );
        dialoginfo1.setLeaveDialogQueueTime( dialoginfo.getLeaveDialogQueueTime() );
        dialoginfo1.setToLeaveMessageTime( dialoginfo.getToLeaveMessageTime() );
        dialoginfo1.setStarttime( dialoginfo.getStarttime() );
        dialoginfo1.setAccepttime( dialoginfo.getAccepttime() );
        dialoginfo1.setEndtime( dialoginfo.getEndtime() );
        dialoginfo1.setCustomCloseTime( dialoginfo.getCustomCloseTime() );
        dialoginfo1.setSourceip( dialoginfo.getSourceip() );
        dialoginfo1.setIpprovince( dialoginfo.getIpprovince() );
        dialoginfo1.setIpcity( dialoginfo.getIpcity() );
        dialoginfo1.setReferer( dialoginfo.getReferer() );
        dialoginfo1.setWhoclose( dialoginfo.getWhoclose() );
        dialoginfo1.setCorpid( dialoginfo.getCorpid() );
        dialoginfo1.setKefuid( dialoginfo.getKefuid() );
        dialoginfo1.setTimeused( dialoginfo.getTimeused() );
        dialoginfo1.setMessagenum( dialoginfo.getMessagenum() );
        dialoginfo1.setPrivilegegroup( dialoginfo.getPrivilegegroup() );
        dialoginfo1.setKmsgCount( dialoginfo.getKmsgCount() );
        dialoginfo1.setCmsgCount( dialoginfo.getCmsgCount() );
        dialoginfo1.setGuestId( dialoginfo.getGuestId() );
        dialoginfo1.setAreaId( dialoginfo.getAreaId() );
        dialoginfo1.setAreaType( dialoginfo.getAreaType() );
        dialoginfo1.setKefuName( dialoginfo.getKefuName() );
        dialoginfo1.setNickname( dialoginfo.getNickname() );
        dialoginfo1.setEstimateStr( dialoginfo.getEstimateStr() );
        dialoginfo1.setAdvice( dialoginfo.getAdvice() );
        dialoginfo1.setTimeToLocal( dialoginfo.getTimeToLocal() );
        dialoginfo1.setOpenId( dialoginfo.getOpenId() );
        dialoginfo1.setKefuCode( dialoginfo.getKefuCode() );
        dialoginfo1.setDialogType( dialoginfo.getDialogType() );
        dialoginfo1.setOriginalDialogType( dialoginfo.getOriginalDialogType() );
        dialoginfo1.setLastMsg( dialoginfo.getLastMsg() );
        dialoginfo1.setLastMsgTime( dialoginfo.getLastMsgTime() );
        dialoginfo1.setCustomLastMessageTime( dialoginfo.getCustomLastMessageTime() );
        dialoginfo1.setKefuLastMessageTime( dialoginfo.getKefuLastMessageTime() );
        dialoginfo1.setCustomNickName( dialoginfo.getCustomNickName() );
        dialoginfo1.setCustomName( dialoginfo.getCustomName() );
        dialoginfo1.setCustomHeadImg( dialoginfo.getCustomHeadImg() );
        dialoginfo1.setPushAdvice( dialoginfo.getPushAdvice() );
        dialoginfo1.setAllotTimes( dialoginfo.getAllotTimes() );
        dialoginfo1.setDialogCount( dialoginfo.getDialogCount() );
        dialoginfo1.setTodayDialogCount( dialoginfo.getTodayDialogCount() );
        dialoginfo1.setQueueUseTime( dialoginfo.getQueueUseTime() );
        dialoginfo1.setUnRead( dialoginfo.getUnRead() );
        dialoginfo1.setDialogStartScene( dialoginfo.getDialogStartScene() );
        dialoginfo1.setDialogEndScene( dialoginfo.getDialogEndScene() );
        dialoginfo1.setExcludeEndScene( dialoginfo.getExcludeEndScene() );
        dialoginfo1.setDialogRemoveState( dialoginfo.getDialogRemoveState() );
        dialoginfo1.setIsTourist( dialoginfo.getIsTourist() );
        dialoginfo1.setBindAppId( dialoginfo.getBindAppId() );
        dialoginfo1.setPortalType( dialoginfo.getPortalType() );
        dialoginfo1.setRootBusinessPartCode( dialoginfo.getRootBusinessPartCode() );
        dialoginfo1.setDialogBelongType( dialoginfo.getDialogBelongType() );
        dialoginfo1.setRootBusinessPartCodeName( dialoginfo.getRootBusinessPartCodeName() );
        dialoginfo1.setStoreName( dialoginfo.getStoreName() );
        dialoginfo1.setPartyName( dialoginfo.getPartyName() );
        dialoginfo1.setStoreLogo( dialoginfo.getStoreLogo() );
        // The esIds list gets its own ArrayList when present, so adding or removing ids on the
        // copy leaves the source list unchanged; a null list skips the setter.
        List<Long> list = dialoginfo.getEsIds();
        if ( list != null ) {
            dialoginfo1.setEsIds( new ArrayList<Long>( list ) );
        }
        // The invalid flag, roll-in and roll-out values and the remaining organization fields are
        // copied unchanged after the list.
        dialoginfo1.setIsInvalid( dialoginfo.getIsInvalid() );
        dialoginfo1.setRollInViewBusinessPartCode( dialoginfo.getRollInViewBusinessPartCode() );
        dialoginfo1.setRollOutFlag( dialoginfo.getRollOutFlag() );
        dialoginfo1.setJoinBusinessPartCode( dialoginfo.getJoinBusinessPartCode() );
        dialoginfo1.setAssignSource( dialoginfo.getAssignSource() );
        dialoginfo1.setRollOutViewOrganizationName( dialoginfo.getRollOutViewOrganizationName() );
        dialoginfo1.setOrganizationalType( dialoginfo.getOrganizationalType() );
        dialoginfo1.setTouristMode( dialoginfo.getTouristMode() );
        dialoginfo1.setPortalTypeText( dialoginfo.getPortalTypeText() );
        dialoginfo1.setDialogTagType( dialoginfo.getDialogTagType() );

        return dialoginfo1;
    }
}
