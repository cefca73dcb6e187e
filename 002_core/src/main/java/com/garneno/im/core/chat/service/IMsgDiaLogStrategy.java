package com.garneno.im.core.chat.service;

import com.garneno.im.core.entity.Dialoginfo;

/**
 * ws消息处理中对会话的查询
 */
public interface IMsgDiaLogStrategy {

    /**
     * 查询会话, 会话不存在时抛出 WSCodeEnum.DIALOG_INFO_IS_EMPTY
     */
    Dialoginfo getDiaLogInfo(Long diaLogId);
}
