package com.garneno.im.core.service;

import com.garneno.im.core.dto.DialogWithMessageDto;
import com.garneno.im.core.dto.UnreadMessagesNumberDto;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.MessageForSave;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.request.UnreadMessagesNumberRequest;
import com.garneno.im.core.enums.MessageTypeEnum;

import java.util.List;
import java.util.Map;

/**
 * Does not extend IService; only the operations declared here are exposed.
 */
public interface IMessageService {

    /**
     * 客户历史消息记录
     * @param dialogId
     * @param uid
     * @return
     */
    List<Message> customerHistory(Long dialogId, String uid);


    /**
     * 查询1条未读消息
     * @param dialogInfo
     * @param channelCode
     * @param uid
     * @param appCode
     * @return
     */
    Message readMessageByCustom(Dialoginfo dialogInfo, String uid, String appCode, String channelCode);


    /**
     * List form of readMessageByCustom with the same arguments.
     */
    List<Message> readMessagesByCustom(Dialoginfo dialogInfo, String uid, String appCode, String channelCode);

    /**
     * 客服初始化加载消息，获取对话消息以及接待方式
     *
     * @param dialogId
     * @param kefuId
     * @param channelCode
     */
    DialogWithMessageDto readMessageByKefu(int kefuId, Long dialogId, String channelCode);

    /**
     * 用户发送消息
     *
     * @param msg
     * @param dialogInfo
     * @param uid
     */
    Message sendMessageByCustom(String msg, Dialoginfo dialogInfo, String uid);

    /**
     * Adds an explicit MessageTypeEnum, which the three-argument overload does not take.
     */
    Message sendMessageByCustom(String msg, Dialoginfo dialogInfo, String uid, MessageTypeEnum type);

    Message sendMessageByCustomForLeaveMessage(MessageSendLog messageSendLog, Dialoginfo dialogInfo);

    /**
     * 人工客服给user发消息
     *
     * @param msg
     * @param dialoginfo
     */
    Message sendMessageByKefu(String msg, Dialoginfo dialoginfo, UserKefu userKefu);

    Message sendMessageToKefuBySystem(Message message, Dialoginfo dialogInfo);

    Message sendMessageToCustomBySystem(Message message,Dialoginfo dialog);

    /**
     * Adds the isLast flag that the two-argument form omits.
     */
    Message sendMessageToCustomBySystem(Message message, Dialoginfo dialog, boolean isLast);

    Message sendMessageBySystem(Message message, Dialoginfo dialog);
    /**
     * 系统发送至客服侧的服务消息入库
     * @param message
     * @param dialogInfo
     * @return
     */
    Message sendServiceMessageBySystem(Message message, Dialoginfo dialogInfo);

    /**
     * 公用发送消息
     *
     * @param message      消息
     * @param needMirror   消息是否镜像给另一端，true 则发给对端 false不发
     * @param isUserSender 消息属主，true 客户 false 工号
     * @return
     */
    Message sendMessage(Message message, boolean needMirror, boolean isUserSender, boolean isMessagePush, boolean isLast,Dialoginfo dialogInfo);
    /**
     * Same as the full sendMessage but without the isMessagePush flag.
     */
    Message sendMessage(Message message, boolean needMirror, boolean isUserSender, boolean isLast,Dialoginfo dialogInfo);
    /**
     * 客服获取未读消息数:sum（历史未回复会话未读消息数，实时的dealing未读消息数）
     *
     * @param kefuId
     * @param pullDialogId
     * @return
     */
    Map<Long, Long> countKefuUnReadMessage(Integer kefuId, List<Long> pullDialogId);
    /**
     * The single-kefu overloads return one Long total, while the list form above returns a count
     * per dialog id. Here the kefu id is a Long, but in the map form it is an Integer.
     */
    Long countKefuUnReadMessage(Long kefuId);
    Long countKefuUnReadMessageOptimization(Long kefuId);
    /**
     * 批量获取客户最后一条消息
     *
     * @param dialogIds
     */
    Map<Long,MessageSendLog> getLastHistoryMessage(List<Long> dialogIds);
    /**
     * Adds a filter on message types; the one-argument form takes only dialog ids.
     */
    Map<Long,MessageSendLog> getLastHistoryMessage(List<Long> dialogIds, List<Integer> messageTypeList);

    Map<Long,MessageSendLog> getFirstHistoryMessage(List<Long> dialogIds);

    /**
     * Returns every log per dialog id, where the first and last variants keep one log per id.
     */
    Map<Long, List<MessageSendLog>> getHistoryMessage(List<Long> dialogIds);


    /**
     * kefuId is an int here, while the customer form below takes a long uid.
     */
    Long getKefuMessageListRightTime(int kefuId);

    Long getCustomMessageListRightTime(long uid);

    void expireHistoryMessage(long dialogId);

    void expireCustomMessageSet(Long dialogId);

    /**
     * 获取排队时为用户创建的消息
     *
     * @param dialog
     * @param time
     * @param idUser
     * @param isCustom
     * @return
     */
    Message getDialogQueueMessage(Dialoginfo dialog, long time, boolean idUser, boolean isCustom);

    List<MessageForSave> getDialogHistoryMessage(Long dialogId);

    /**
     * 获取当前时间前的对话记录
     * @param dialogId
     * @param time
     * @return
     */
    List<Message> getHistoryMessageByDialogIdAndTime(Long dialogId, Long time);

    /**
     * 更新未读消息状态
     */
    void updateMsgStatusByDialogId(Long dialogId, Integer status);


    void removeDialogMsgKefuReadStatus(Long dialogId);

    /**
     * 根据对话结束场景获取结束语
     *
     * @param dialogId
     * @param serviceEndScene
     * @return
     */
    Message getMessageByEndScene(Long dialogId, Integer serviceEndScene);


    /**
     * 客服接入对话首条消息
     * @param kefuId
     * @return
     */
    Message getAcceptKefuMessage(int kefuId);

    /**
     * 列表展示的消息类型
     * @return
     */
    List<Integer> getMessageTypeListForKefu();
    /**
     * 仅会话列表展示的消息类型（因为不需要展示系统提示消息）
     */
    List<Integer> getMessageTypeListForKefuNoNotice();

    void removeKefuReadMessageSet(Integer kefuId, long dialogId);

    /**
     * 删除用户侧读消息集合
     *
     * @param uid
     * @param channelCode
     */
    void removeCustomerReadMessageSet(String uid, Integer appCode, String channelCode);

    /**
     * 新会话转入留言给客服发消息
     *
     * @param dialogInfo
     * @param imLeaveMessageSource 留言来源 0 人工 1 自助
     */
    void sendNewLeaveMessage(Dialoginfo dialogInfo, Integer imLeaveMessageSource);

    /**
     * 撤回消息
     *
     * @param dialogInfo
     * @param messageId
     * @param role
     * @return
     */
    MessageSendLog recallMsg(Dialoginfo dialogInfo, String messageId, int role);

    /**
     * 获取标准apiCode
     * @param uid
     * @param linkCode    默认是用户请求传进来的appcode或者channelcode
     * @param appCode     根据商家标识去查询到对应关系appcode
     * @param channelCode 根据渠道标识（小程序）去查询到对应关系channelcode
     * @param appType     终端类型，有些需求是按照终端分类
     * 返回后的appCode字段可以作为数据库唯一标识，只有在更改当前应用配置时用linkcode字段进行路由，其他情况下都用appcode字段
     * @return
     */
    int getBindAppId(String uid, String linkCode, int appCode, int appType);

    /**
     * 用于生成自增id
     * @return
     */
    Long getAutoIncrementMsgIdByTime();


    /**
    * @Description: 保存用户侧已读标识
    * @Param: [uid, appCode, messageId, messageTime]
    * @return: void
    */
    void saveDialogMsgCustomReadStatus(String uid, String appCode, String messageId, Integer messageTime);

    /**
     * 批量保存用户侧已读标识
     * @param uid
     * @param appCode
     * @param messageIds
     * @param messageTime
     */
    void batchSaveDialogMsgCustomReadStatus(String uid, String appCode, List<String> messageIds, Integer messageTime);


    /**
    * @Description: 从用户已读标识缓存中提取未读消息
    * @Param: [uid, appCode]
    * @return: java.lang.Long
    */
    Long countCustomUnReadMessage(String uid, String appCode);

    /**
     * 更新用户侧会话消息已读状态
     *
     * @param uid
     * @param appCode
     */
    void updateCustomDialogMsgReadStatus(String uid, String appCode);

    /**保存客服接待消息时间*/
    void saveKefuMessageTime(long kefuId);
    /**保存用户接待消息时间*/
    void saveCustomerMessageTime(long uid);

    /**
     * 消息排序
     * @param message
     */
    void leftPushMessageToKefu(Message message);

    /**
     * 消息排序
     * @param message
     */
    void leftPushMessageToDialog(Message message);

    /**
     * 客户消息类型转换枚举
     * @param contentType
     * @return
     */
    int resolveContentType(String contentType);

    /**
     * 客服已读消息
     * @param dialogId
     * @param messageIds
     */
    void updateDialogMsgKefuReadStatus(Long dialogId, List<String> messageIds, Integer sortTime);

    /**
     * 历史消息批量已读
     *
     * @param dialogId
     * @param list
     */
    void batchUpdateHistoryMsgReadStatus(Long dialogId, List<Message> list);

    /**
     * 通知客服侧消息已读
     *
     * @param dialogInfo
     * @param list
     * @param type
     */
    void sendReadMessagesNotice(Dialoginfo dialogInfo, List<Message> list, int type);

    /**
     * 获取客服未读消息数量缓存
     * @param unreadMessagesNumberRequest
     * @return
     */
    UnreadMessagesNumberDto getKFUnreadMessagesNumber(UnreadMessagesNumberRequest unreadMessagesNumberRequest);

    /**
     * 发布客服未读消息数量缓存
     * @param kefuId
     */
    void sendUnreadMessagesNumberNotice(Integer kefuId);



    /**
     * 有未读消息的会话
     * @param kefuId
     * @param appCode
     * @return
     */
    UnreadMessagesNumberDto getKFUnreadMessages(Long kefuId,String appCode);
    /**
     * Keys are Strings, unlike the Long-keyed count map from countKefuUnReadMessage.
     */
    Map<String,Integer> getUnreadMessagesNumberMap(Long kefuId);
}
