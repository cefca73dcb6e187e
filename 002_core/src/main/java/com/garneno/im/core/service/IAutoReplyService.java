/*
 * Service for AutoReply records that adds auto-reply configuration and a set of per-dialog timing
 * markers to the inherited MyBatis-Plus CRUD. The markers come in groups (customer last message,
 * kefu last message, messages excluding auto messages, accept time), and each group has save, get
 * and clear methods. Save methods take the whole Dialoginfo, while get and clear take a key suffix
 * plus dialog id. Set-returning getters expose Spring Data Redis sorted-set entries, each pairing
 * a value with its score.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.AutoReply;
import com.garneno.im.core.entity.Dialoginfo;

import java.time.LocalDateTime;
import java.util.Set;

import org.springframework.data.redis.core.ZSetOperations;

public interface IAutoReplyService extends IService<AutoReply> {

    /**
     * 保存，修改自动应答
     *
     * @param kefuId                   员工ID
     * @param groupId                  客服组编号
     * @param channel                  渠道
     * @param isAutoReply              是否开启自动应答
     * @param autoReplyMessageWorkTime 是否开启上班自动应答
     * @param autoReplyMessageWorks    上班自动应答内容
     * @param autoReplyMessageNokefu   是否开启无客服时自动应答
     * @param autoReplyMessageOffline  是否开启离线自动应答
     * @param autoReplyMessageFont     头部自动应答文本
     * @param autoReplyMessageTail     尾部自动应答文本
     */
    void createOrUpdate(String kefuId, int groupId, String channel, String isAutoReply, String autoReplyMessageWorkTime, String autoReplyMessageWorks, String autoReplyMessageNokefu, String autoReplyMessageOffline, String autoReplyType, String autoReplyMessageFont, String autoReplyMessageTail);

    /**
     * 根据客服Id查询该客服自动应答
     *
     * @param kefuId
     * @return
     */
    AutoReply queryByKefuid(int kefuId);

    /**
     * Takes the group id as a String, whereas createOrUpdate takes it as an int.
     */
    AutoReply getCommon(String groupId);

    void saveCustomLastMessageTime(Dialoginfo dialog);

    /**
     * Overload that also takes an expiry in seconds; the other overload takes none.
     */
    void saveCustomLastMessageTime(Dialoginfo dialog, long expSeconds);

    /**
     * Gives a single LocalDateTime for the suffix and dialog, while the Set variant below returns
     * the raw sorted-set entries.
     */
    LocalDateTime getCustomLastMessageTime(String keySuffix, Long dialogId);

    Set<ZSetOperations.TypedTuple<String>> getCustomLastMessageTimeSet(String keySuffix, Long dialogId);

    void clearCustomLastMessageTime(String keySuffix, Long dialogId);

    void saveKefuLastMessageTime(Dialoginfo dialog);

    /**
     * The expiry is a boxed Long here but a primitive long in the customer overload above.
     */
    void saveKefuLastMessageTime(Dialoginfo dialog, Long expSeconds);

    LocalDateTime getKefuLastMessageTime(String keySuffix, Long dialogId);

    Set<ZSetOperations.TypedTuple<String>> getKefuLastMessageTimeSet(String keySuffix, Long dialogId);

    void clearKefuLastMessageTime(String keySuffix, Long dialogId);

    /**
     * Keyed by dialog id and a msg code; clearSendAutoMsgFlag takes the same pair.
     */
    boolean isSendAutoMsg(long dialogId, int msg);

    void clearSendAutoMsgFlag(long dialogId, int msg);

    /**
     * These four methods share a key suffix and use a message string as the member for listing,
     * setting, testing and removing push flags.
     */
    Set<String> getCustomWillTimeoutPushFlags(String keySuffix);

    void removeCustomWillTimeoutPushFlag(String keySuffix, String message);

    void setCustomWillTimeoutPushFlag(String keySuffix, String message);

    boolean isCustomWillTimeoutPushed(String keySuffix, String message);

    void saveKefuLastMsgTimeExcludeAutoMsg(Dialoginfo dialog, long expSeconds);

    void saveCustomerLastMsgTimeExcludeAutoMsg(Dialoginfo dialog, long expSeconds);

    void clearKefuLastMsgTimeExcludeAutoMsg(String keySuffix, Long dialogId);

    /**
     * Parameters are named customerKey and id here, but take the same roles as keySuffix and
     * dialogId in the kefu counterpart.
     */
    void clearCustomerLastMsgTimeExcludeAutoMsg(String customerKey, Long id);

    void saveAcceptTimeMessageTime(Dialoginfo dialog);

    void clearAcceptTimeMessageTime(String keySuffix, Long dialogId);
}
