/*
 * Declares the WebSocket session contract that connection handling goes through. checkReq turns
 * raw connection parameters into a ConnectionParamsReq, which connect then takes along with the
 * session. The heartbeat methods check and report liveness. Outbound traffic goes through
 * sendProtocolMsg for one session or sendToUid for a user, while onClose and closeSessionsByUid
 * end sessions. Lookups are keyed by uid, with getChannelKeyPrefixWithUid giving the key prefix
 * for an authenticated user.
 */
package com.garneno.im.core.user.service;

import com.garneno.im.core.chat.domain.vo.request.msg.system.HeartBeatMessageReq;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.vo.request.ws.ChatMessageReq;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.websocket.domain.vo.req.ConnectionParamsReq;

import java.util.Map;

import javax.websocket.CloseReason;
import javax.websocket.Session;

/**
 * LocalSessionMessageServiceImpl reaches implementations only through WebSocketFactory, once per
 * call, so each method runs on whichever strategy the factory returns at that moment.
 */
public interface IWebSocketService {

    /**
     * 连接参数检查逻辑
     **/
    ConnectionParamsReq checkReq(Map<String, Object> params);

    /**
     * 发送协议通知
     **/
    void sendProtocolMsg(Session session, WSBaseResp<?> wsBaseResp);

    /**
     * 是否为多窗口
     **/
    boolean isMultiWindowByUid(String uid, String pageId);

    /**
     * 关闭session
     */
    void onClose(Session channel, CloseReason closeReason);

    /**
     * 返回对应已认证用户的key
     *
     * @param uid
     * @return
     */
    String getChannelKeyPrefixWithUid(String uid);

    /**
     * 用户登录事件
     *
     * @param channel
     * @param req
     */
    void connect(Session channel, ConnectionParamsReq req);

    /**
     * 客户发送信息
     *
     * @param channel
     * @param chatMessageReq
     */
    void send(ChatMessageReq chatMessageReq, Session channel);

    /**
     * 发送消息
     *
     * @param wsBaseResp
     * @param uid
     */
    void sendToUid(WSBaseResp<?> wsBaseResp, String uid);

    /**
     * 本地session是否存在
     *
     * @param uid
     */
    boolean localSessionIsExistedByUid(String uid);

    /**
     * 关闭本地session
     *
     * @param uid
     */
    void closeSessionsByUid(String uid);

    /**
     * 连接参数检查并构建心跳包
     **/
    void checkReqAndBuildHeartBeatPacket(WSSessionExtraDTO wsSessionExtraDTO, HeartBeatMessageReq heartBeatMessageReq);

    /**
     * 上报心跳包
     **/
    void reportHeartBeatPacket(String uid, Session session);
}
