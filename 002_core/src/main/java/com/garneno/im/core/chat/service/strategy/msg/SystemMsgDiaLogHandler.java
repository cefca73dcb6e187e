/*
 * Handles WebSocket system messages by reading the request's subType, mapping it through
 * WSSystemReqTypeEnum.of, and handing the work to the ISystemMessageStrategy that
 * SystemMessageStrategyFactory registered for that type. Each of the three overridden steps
 * (checking, saving and building the reply) repeats that lookup instead of caching it, so all
 * three reach the same strategy as long as subType is unchanged. Only the checking step rejects a
 * null request or a null subType; saveMsg and getWSBaseResp do no null check of their own.
 */
package com.garneno.im.core.chat.service.strategy.msg;

import com.garneno.im.core.chat.domain.vo.request.msg.SystemMsgReq;
import com.garneno.im.core.chat.service.ISystemMessageStrategy;
import com.garneno.im.core.chat.service.strategy.msg.systemMsg.SystemMessageStrategyFactory;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.enums.MessageParentReqTypeEnum;
import com.garneno.im.core.user.domain.enums.WSSystemReqTypeEnum;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.websocket.config.WebSocketCondition;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;

import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Component;

/**
 * 系统消息处理
 *
 */
@Slf4j
@Component
@Conditional(WebSocketCondition.class)
public class SystemMsgDiaLogHandler extends AbstractMsgDiaLogHandler<SystemMsgReq> {

    /**
     * Holds the subtype-to-strategy map that every step below looks up.
     */
    @Autowired
    SystemMessageStrategyFactory systemMessageStrategyFactory;

    /**
     * Ties this handler to SYSTEM requests, as opposed to TEXT and VIDEO, which sibling handlers
     * cover.
     */
    @Override
    MessageParentReqTypeEnum getMsgTypeEnum() {
        return MessageParentReqTypeEnum.SYSTEM;
    }

    /**
     * Persistence is wholly up to the strategy: the heartbeat one reports the beat, the typing one
     * writes to Redis, and the receipt one only logs.
     */
    @Override
    void saveMsg(WSSessionExtraDTO wsSessionExtraDTO, SystemMsgReq systemMsgReq) {
        WSSystemReqTypeEnum wsSystemReqTypeEnum = WSSystemReqTypeEnum.of(systemMsgReq.getSubType());
        ISystemMessageStrategy iSystemMessageStrategy = systemMessageStrategyFactory.getStrategy(wsSystemReqTypeEnum);
        iSystemMessageStrategy.saveMsg(wsSessionExtraDTO, systemMsgReq);
    }

    @Override
    WSBaseResp<?> getWSBaseResp(SystemMsgReq systemMsgReq, WSSessionExtraDTO wsSessionExtraDTO) {
        WSSystemReqTypeEnum wsSystemReqTypeEnum = WSSystemReqTypeEnum.of(systemMsgReq.getSubType());
        ISystemMessageStrategy iSystemMessageStrategy = systemMessageStrategyFactory.getStrategy(wsSystemReqTypeEnum);
        return iSystemMessageStrategy.getWSBaseResp( wsSessionExtraDTO);
    }

    /**
     * Throws INVALID_PARAMETERS after logging when the request or its subType is null; otherwise
     * it hands back the same object.
     */
    private SystemMsgReq checkSystemMsgReq(SystemMsgReq systemMsgReq){
        if (Objects.isNull(systemMsgReq) || Objects.isNull(systemMsgReq.getSubType())) {
            log.error("[处理系统消息]解析对象或类型为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
        return  systemMsgReq;
    }

    /**
     * Validates first, so a null subType fails with a BizException before WSSystemReqTypeEnum.of
     * sees it. The strategy then returns either a reply to send at once (typing) or empty
     * (heartbeat, receipt).
     */
    @Override
    Optional<WSBaseResp<?>> checkAndGetWsBaseResp(WSSessionExtraDTO wsSessionExtraDTO, SystemMsgReq systemMsgReq) {
       checkSystemMsgReq(systemMsgReq);
        WSSystemReqTypeEnum wsSystemReqTypeEnum = WSSystemReqTypeEnum.of(systemMsgReq.getSubType());
        ISystemMessageStrategy iSystemMessageStrategy = systemMessageStrategyFactory.getStrategy(wsSystemReqTypeEnum);
        return  iSystemMessageStrategy.checkSystemMsg(systemMsgReq,wsSessionExtraDTO);
    }
}
