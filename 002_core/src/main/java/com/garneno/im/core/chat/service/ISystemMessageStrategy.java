package com.garneno.im.core.chat.service;

import com.garneno.im.core.chat.domain.vo.request.msg.SystemMsgReq;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;

import java.util.Optional;

/**
 * 系统消息子类型的处理策略, 由 SystemMessageStrategyFactory 按 WSSystemReqTypeEnum 选出
 */
public interface ISystemMessageStrategy {

    /**
     * 校验消息, 可返回一条要推送给对话另一端的报文
     */
    Optional<WSBaseResp<?>> checkSystemMsg(SystemMsgReq systemMsgReq, WSSessionExtraDTO wsSessionExtraDTO);

    /**
     * 保存消息
     */
    void saveMsg(WSSessionExtraDTO wsSessionExtraDTO, SystemMsgReq systemMsgReq);

    /**
     * 回给发送方的报文
     */
    WSBaseResp<?> getWSBaseResp(WSSessionExtraDTO wsSessionExtraDTO);
}
