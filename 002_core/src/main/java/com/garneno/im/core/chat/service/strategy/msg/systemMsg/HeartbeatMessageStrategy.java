/*
 * Handles heartbeat system messages by passing them to the IWebSocketService that WebSocketFactory
 * supplies. The check step converts the loosely typed content into a HeartBeatMessageReq and lets
 * the service validate it and build the heartbeat packet against the session DTO; it returns no
 * immediate reply. The save step reports the beat for the session's uid and session. The reply
 * step builds a pong from the same DTO.
 */
package com.garneno.im.core.chat.service.strategy.msg.systemMsg;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.chat.domain.vo.request.msg.SystemMsgReq;
import com.garneno.im.core.chat.domain.vo.request.msg.system.HeartBeatMessageReq;
import com.garneno.im.core.chat.service.ISystemMessageStrategy;
import com.garneno.im.core.user.adapter.WSAdapter;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.user.service.IWebSocketService;
import com.garneno.im.core.user.service.strategy.WebSocketFactory;
import com.garneno.im.core.websocket.HeartbeatManager;
import com.garneno.im.core.websocket.config.WebSocketCondition;

import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Component;

/**
 * 心跳消息处理
 *
 */
@Slf4j
@Component
@Conditional(WebSocketCondition.class)
public class HeartbeatMessageStrategy implements ISystemMessageStrategy {
    @Autowired
    HeartbeatManager heartbeatManager;
    @Autowired
    WebSocketFactory webSocketFactory;

    @Override
    public Optional<WSBaseResp<?>> checkSystemMsg(SystemMsgReq systemMsgReq, WSSessionExtraDTO wsSessionExtraDTO) {
        // Serialising the content to JSON and parsing it back turns whatever shape it arrived in,
        // such as a map, into the typed request.
        HeartBeatMessageReq heartBeatMessageReq= JSONObject.parseObject(JSONObject.toJSONString(systemMsgReq.getContent()),HeartBeatMessageReq.class);
        IWebSocketService strategyNoNull = webSocketFactory.getStrategyNoNull();
        strategyNoNull.checkReqAndBuildHeartBeatPacket(wsSessionExtraDTO,heartBeatMessageReq);
        // Empty means nothing is sent at check time; the pong comes later from getWSBaseResp.
        return  Optional.empty();
    }

    /**
     * Ignores systemMsgReq; only the uid and session held on the DTO are reported.
     */
    @Override
    public void saveMsg(WSSessionExtraDTO wsSessionExtraDTO, SystemMsgReq systemMsgReq) {
        IWebSocketService strategy = webSocketFactory.getStrategyNoNull();
        strategy.reportHeartBeatPacket(wsSessionExtraDTO.getUid(),wsSessionExtraDTO.getSession());
    }

    @Override
    public WSBaseResp<?> getWSBaseResp(WSSessionExtraDTO wsSessionExtraDTO) {
        return WSAdapter.buildHeartBeatPackPongResp(wsSessionExtraDTO);
    }
}
