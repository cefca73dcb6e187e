/*
 * Contract for pushing auto-reply configuration changes and auto-reply questions for a kefu.
 */
package com.garneno.im.core.service;

/**
 * @Desc 自动应答消息相关
 */
public interface IAutoReplyMessageService {

    /**
     * 推送修改客服个人配置的消息
     *
     * @Param kefuId 客服ID
     */
    void pushAutoReplyConfigMessage(Long kefuId, Integer sendType);

    /**
     * Besides the kefu, needs the user id, channel and question text.
     */
    void pushAutoReplyQuestionMessage(Long kefuId, Long userId, String channel, String question);
}
