package com.garneno.im.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.MessageStatusEnum;
import com.garneno.im.core.vo.SingleMessageVO;
import com.garneno.im.core.vo.mq.ImMessageMQVO;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Does not extend IService, so only the methods declared here are available.
 */
public interface IMessageSendLogService {

    void saveLog(MessageSendLog log);

    /** 接收到MQ 信息
     * @param imMessageMQVO
     */
    void saveLogByMQ(ImMessageMQVO imMessageMQVO);

    /**
     * Builds the log from a Message and its dialog; saveLogByMQ takes the MQ payload and saveLog a
     * built entity.
     */
    void saveLogByMessage(Message message, Dialoginfo dialog);

    /**
     * 用户修改后，用户id也要修改
     *
     * @param newUid
     * @param appCode
     * @param oldUid
     * @param partCode
     * @param imChanelEnum
     * @param uid
     */
    void updateUserIdByUserId(String newUid, Integer appCode, String oldUid, String partCode, String imChanelEnum, Integer uid);

    /**
     * sortTime is a Long here, while updateDialogMsgKefuReadStatus in IMessageService takes an
     * Integer sort time.
     */
    void updateSortTimeByDialogIdAndUserId(Long dialogId, String userId, Long sortTime);

    /**
     * 查询用户会话数量
     *
     * @param appCode
     * @param firstSend
     * @param lastSend
     * @param partCode
     * @param imChanelEnum
     * @return
     */
    long countDialogNumByTimeAndChannelId(String appCode, LocalDateTime firstSend, LocalDateTime lastSend, int partCode, Integer imChanelEnum);

    /**
     * 查询用户有效会话数量（包含：客户消息量为0 AND 客服消息量>0、机器人接待）
     *
     * @param dialogType
     * @param firstSend
     * @param lastSend
     * @param messageType
     * @param appCode
     * @return
     */
    long countValidDialogNumByTimeAndChannelId(String appCode, LocalDateTime firstSend, LocalDateTime lastSend, int dialogType, Integer messageType);


    /**
     * 统计消息独立用户发送量
     *
     * @param appCode
     * @param firstSend
     * @param lastSend
     * @param partCode
     * @param imChanelEnum
     * @return
     */
    long countValidMessageNumByTimeAndChannelId(String appCode, LocalDateTime firstSend, LocalDateTime lastSend, int partCode, Integer imChanelEnum);


    /**
     * 统计系统推送建议量
     *
     * @param appCode
     * @param firstSend
     * @param lastSend
     * @param partCode
     * @param imChanelEnum
     * @return
     */
    long countSystemPushAdviceNumByTimeAndChannelId(String appCode, LocalDateTime firstSend, LocalDateTime lastSend, int partCode, Integer imChanelEnum);

    /**
     * 会话结束后，原会话状态更新：
     *
     * @param dialogId
     * @param oldDialogType 原来会话状态
     * @param newDialogType 会话结束后状态
     */
    void dialogCloseUpdateMessageByDialogId(Long dialogId, Integer oldDialogType, Integer newDialogType);

    /**
     * Returns a raw List, so the element type is not checked at the call site.
     */
    List getMessageLogByDialogIdAndDialogType(long dialogId, DialogTypeEnum dialogTypeEnum);

    List<SingleMessageVO> getSingleDialogMessageByDialogId(Dialoginfo dialogInfo, List<Integer> messageType);

    /**
     * Shares its name with the raw-List method above but takes only dialog ids and returns typed
     * MessageSendLog rows.
     */
    List<MessageSendLog> getMessageLogByDialogIdAndDialogType(List<Long> dialogIdList);

    /**
     * 获取批量对话最后一条消息
     *
     * @param dialogIdList
     * @return
     */
    List<MessageSendLog> getBatchDialogLastMsg(List<Long> dialogIdList);

    /**
     * These overloads narrow the lookup step by step, first by dialog types and then also by
     * userId.
     */
    List<MessageSendLog> getBatchDialogLastMsg(List<Long> dialogIdList, List<Integer> dialogTypeList);

    List<MessageSendLog> getBatchDialogLastMsg(List<Long> dialogIdList, List<Integer> dialogTypeList, Integer userId);

    /**
     * 获取批量对话最初一条消息
     *
     * @param dialogIdList
     * @return
     */
    List<MessageSendLog> getBatchDialogFirstMsg(List<Long> dialogIdList);

    /**
     * 获取批量对话第一条和最后一条消息内容
     *
     * @param dialogIdList
     * @return
     */
    List<MessageSendLog> getBatchDialogMsg(List<Long> dialogIdList);

    /**
     * 获取当前对话最后一条消息
     *
     * @param dialogId
     */
    MessageSendLog getDialogLastMsg(Long dialogId);

    /**
     * Customer-side variant of getDialogLastMsg; both take a single dialog id.
     */
    MessageSendLog getDialogLastMsgForCustom(Long dialogId);

    /**
     * Looks up by dialog id together with message id, the same pair that updateMessageByRecall and
     * updateTypeByMessageId take.
     */
    MessageSendLog getMsgByMessageId(Long dialogId, String messageId);

    /**
     * 客户侧获取该uid下的所有对话记录
     *
     * @param uid
     * @param page
     * @param size
     * @param channelCode
     * @param appCode
     * @param dialogId
     * @return
     */
    IPage<MessageSendLog> findHistoryMessageLogForCustomer(String uid, int page, int size, String channelCode, Integer appCode, Long dialogId);

    /**
     * 获得指定对话中的指定消息类型记录
     *
     * @param uid
     * @param size
     * @param page
     * @param dialogId
     * @param types
     * @return
     */
    IPage<MessageSendLog> getMessageLogByDialogIdAndMessageType(String uid, int size, int page, long dialogId, List<Integer> types);

    /**
     * 获取所有消息
     *
     * @param uid
     * @param appCode
     * @param keyword
     * @param startTime
     * @param size
     * @param endTime
     * @param dialogId
     * @param page
     * @return
     */
    IPage<MessageSendLog> findSearchHistoryMessage(String uid, Integer appCode, String keyword, Long startTime, Integer size, Long endTime, Long dialogId, Integer page, Integer autoFirst);

    /**
     * 用于获取最后关键字搜索时间，便于分页
     *
     * @param uid
     * @param appCode
     * @param keyword
     * @param size
     * @param dialogId
     * @return
     */
    Long getSearchHistoryMessgeTime(String uid, Integer appCode, String keyword, Integer size, Long dialogId);

    void dealNewDialogMessage(List<MessageSendLog> logList);

    /**
     * The argument order is dialog type, then dialog id, which is the reverse of
     * dialogCloseUpdateMessageByDialogId.
     */
    void updateDialogTypeByDialogId(int dialogType, Long dialogId);

    List<MessageSendLog> getListDialogMessageByDialogId(List<Long> dialogIds, List<Integer> messageTypes);

    /**
     * 获取批量对话的消息
     *
     * @param dialogIds
     * @return
     */
    List<SingleMessageVO> getSingleMessageLogByDialogIdAndDialogType(List<Long> dialogIds);

    /**
     * 消息撤回
     *
     * @param dialogId
     * @param messageId
     */
    void updateMessageByRecall(Long dialogId, String messageId);

    /**
     * 消息已读
     *
     * @param dialogId
     * @param messageIds
     */
    void batchUpdateMessageStatus(Long dialogId, List<String> messageIds, MessageStatusEnum firstRead);

    /**
     * kl分析定量对话消息内容同步
     *
     * @param dialogId
     * @param messageId
     * @param messageType
     */
    void updateTypeByMessageId(Long dialogId, String messageId, Integer messageType);

    /**
     * 获取有效对话总数
     *
     * @return
     */
    Long countDialogIdListForQuestion();

    /**
     * Pages by offset and limit rather than page and size; countDialogIdListForQuestion gives the
     * total to stop at. For example, a total of 250 with a limit of 100 means offsets 0, 100 and
     * 200.
     */
    List<Long> queryDialogIdListForQuestion(int offset, int limit);

    /**
     * 获取会话下的消息数量
     * @param dialogIdList
     * @return
     */
    int getStatisticsMessageByDialogIds(List<Long> dialogIdList);
}
