/*
 * Maps user-id session operations onto the WebSocket service: each method gets the current
 * IWebSocketService strategy from WebSocketFactory and delegates to it, so this class keeps no
 * session state of its own. It is registered only when WebSocketCondition matches. For one user it
 * pushes a message, closes sessions, checks for a local session or tests for multiple windows.
 */
package com.garneno.im.core.user.service.impl;

import com.garneno.im.core.chat.domain.dto.CloseSessionDTO;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.user.service.IWebSocketService;
import com.garneno.im.core.user.service.LocalSessionMessageService;
import com.garneno.im.core.user.service.strategy.WebSocketFactory;
import com.garneno.im.core.websocket.config.WebSocketCondition;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;

/**
 * Description: 本地session的相关逻辑处理
 */
@Slf4j
@Service
@Conditional(WebSocketCondition.class)
public class LocalSessionMessageServiceImpl implements LocalSessionMessageService {

    /**
     * Supplies the IWebSocketService strategy; every method fetches it again instead of caching it
     * in a field.
     */
    @Autowired
    WebSocketFactory webSocketFactory;


    /**
     * @param sendMsg 推送的消息
     * @param userId 用户id
     */
    @Override
    public void localPushMessageBySession(WSBaseResp<?> sendMsg, String userId) {
        IWebSocketService iWebSocketService = webSocketFactory.getStrategyNoNull();
        iWebSocketService.sendToUid(sendMsg, userId);
    }

    /**
     * @Description: 根据用户id关闭session
     */
    @Override
    public void localCloseSessionsByUid(String uid) {
        IWebSocketService iWebSocketService = webSocketFactory.getStrategyNoNull();
        // The close call gets the key prefix that the same strategy builds from uid, not the raw
        // uid.
        iWebSocketService.closeSessionsByUid(iWebSocketService.getChannelKeyPrefixWithUid(uid));
    }


    /***
     * @Description: 根据用户id获取session连接是否存在local
     * @param userId 用户id
     */
    @Override
    public boolean localUidSessionIsExisted(String userId) {
        IWebSocketService iWebSocketService = webSocketFactory.getStrategyNoNull();
        return iWebSocketService.localSessionIsExistedByUid(userId);
    }

    @Override
    public boolean isMultiWindowByUid(WSBaseResp<CloseSessionDTO> wsBaseResp) {
        IWebSocketService iWebSocketService = webSocketFactory.getStrategyNoNull();
        // Only the uid and pageId of the response are passed on; its CloseSessionDTO payload is
        // not read here.
        return iWebSocketService.isMultiWindowByUid(wsBaseResp.getUid(), wsBaseResp.getPageId());
    }

}
