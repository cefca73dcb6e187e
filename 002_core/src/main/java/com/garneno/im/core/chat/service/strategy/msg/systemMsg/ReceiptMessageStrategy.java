/*
 * Handles message receipts. The check step requires a dialog id on the session DTO and a messageId
 * in the content, copies the messageId onto the DTO, and returns no immediate reply. The reply
 * step then builds the receipt response from that DTO, so it depends on the check having run
 * first. The save step only writes a log line.
 */
package com.garneno.im.core.chat.service.strategy.msg.systemMsg;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.chat.domain.vo.request.msg.SystemMsgReq;
import com.garneno.im.core.chat.domain.vo.request.msg.system.MessageReceiptReq;
import com.garneno.im.core.chat.service.IMsgDiaLogStrategy;
import com.garneno.im.core.chat.service.ISystemMessageStrategy;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.user.adapter.WSAdapter;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.websocket.config.WebSocketCondition;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;

import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 回执消息处理
 *
 */
@Slf4j
@Component
@Conditional(WebSocketCondition.class)
public class ReceiptMessageStrategy implements ISystemMessageStrategy {
    @Autowired
    @Lazy
    @Qualifier("systemMsgDiaLogHandler")
    IMsgDiaLogStrategy iMsgDiaLogStrategy;
    @Autowired
    RedisUtils redisUtils;
    @Override
    public Optional<WSBaseResp<?>> checkSystemMsg(SystemMsgReq systemMsgReq, WSSessionExtraDTO wsSessionExtraDTO) {
        // Same dialog-id rule as the typing strategy: a session without a dialog is rejected
        // before the content is parsed.
        if (Objects.isNull(wsSessionExtraDTO.getDiaLogId())) {
            log.error("[处理正在输入中消息]会话id为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
        // The JSON round trip turns loosely typed content into a MessageReceiptReq.
        MessageReceiptReq messageReceiptReq = JSONObject.parseObject(JSONObject.toJSONString(systemMsgReq.getContent()), MessageReceiptReq.class);
        if (Objects.isNull(messageReceiptReq) || Objects.isNull(messageReceiptReq.getMessageId())) {
            log.error("[系统消息解析对象]回执消息对象或消息id为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
        // Storing the id on the shared DTO is how getWSBaseResp learns which message was
        // acknowledged.
        wsSessionExtraDTO.setMessageId(messageReceiptReq.getMessageId());
        return Optional.empty();
    }



    /**
     * Nothing is written or removed here; the call only logs.
     */
    @Override
    public void saveMsg(WSSessionExtraDTO wsSessionExtraDTO, SystemMsgReq systemMsgReq) {
        log.info("[回执消息]删除成功，消息key");
    }

    @Override
    public WSBaseResp<?> getWSBaseResp(WSSessionExtraDTO wsSessionExtraDTO) {
        return  WSAdapter.buildReceiptMessageResp(wsSessionExtraDTO) ;
    }
}
