/*
 * Exposes the /ws WebSocket endpoint and forwards each lifecycle event to the WebSocket service.
 * onOpen validates the handshake properties and connects, onMessage parses and validates a JSON
 * chat request before sending it, and onClose and onError close or notify the session. Every
 * handler catches its own exceptions, turning business exceptions into coded error responses and
 * others into a default error, so no failure escapes to the container. A failed open also closes
 * the session, while a bad message only gets an error reply and the connection stays open.
 */
package com.garneno.im.core.websocket;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.websocket.WebSocketHandshakeConfig;
import com.garneno.im.core.user.adapter.WSAdapter;
import com.garneno.im.core.user.domain.vo.request.ws.ChatMessageReq;
import com.garneno.im.core.user.service.IWebSocketService;
import com.garneno.im.core.websocket.config.WebSocketCondition;
import com.garneno.im.core.websocket.constant.WSConstant;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;
import com.garneno.im.core.websocket.domain.vo.req.ConnectionParamsReq;
import com.garneno.im.core.websocket.service.adapter.CloseReasonAdapter;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeoutException;

import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Component;

/**
 * ws服务
 */
@Component
@ServerEndpoint(value = "/ws", configurator = WebSocketHandshakeConfig.class)
@Conditional(WebSocketCondition.class)
public class ImWebSocketServer {
    private static final Logger log = LoggerFactory.getLogger(ImWebSocketServer.class);
    /**
     * Static because the WebSocket container creates endpoint instances itself, outside Spring;
     * the setter below copies the Spring bean into this shared field so every instance can reach
     * it.
     */
    private static IWebSocketService iWebSocketService;

    @Autowired
    public void setIWebSocketService(IWebSocketService iWebSocketService) {
        ImWebSocketServer.iWebSocketService = iWebSocketService;
    }

    /**
     * 建立WebSocket连接时会调用此方法
     */
    @OnOpen
    public void onOpen(Session session, EndpointConfig endpointConfig) {
        log.info("[websocket建立连接]开始，入参:{},会话id:{}", session.getRequestURI(), session.getId());
        // Pre-created so the error handler always has a non-null request; if checkReq throws, the
        // request id is whatever this new object holds.
        ConnectionParamsReq connectionParamsReq = new ConnectionParamsReq();
        try {
            // 检查入参并转换
            connectionParamsReq = iWebSocketService.checkReq(endpointConfig.getUserProperties());
            log.info("[websocket建立连接]开始，入参:{},会话id:{}", session.getRequestURI(), session.getId());
            // 连接逻辑
            iWebSocketService.connect(session, connectionParamsReq);
            log.info("[websocket建立连接]完成,会话id:{}", session.getId());
        } catch (Exception exception) {
            handleConnectException(session, exception, connectionParamsReq);
        }
    }

    /**
     * Sends an error reply and then always closes the session; each step has its own try, so a
     * failed send does not prevent the close.
     */
    private void handleConnectException(Session session, Exception exception, ConnectionParamsReq connectionParamsReq) {
        if (exception instanceof BizException) {
            BizException bizException = (BizException) exception;
            log.error("[websocket建立连接]出现业务异常bizException:{}", bizException.toString());
            try {
                // The business exception's code goes back to the client, tagged with the request
                // id so the client can match the reply to its request.
                iWebSocketService.sendProtocolMsg(session, WSAdapter.errorResponseWithBizException(bizException, connectionParamsReq.getRequestId()));
            } catch (Exception e) {
                log.error("[websocket建立连接]业务异常,发送报文异常:{}", e.getMessage(), e);
            }
        } else {
            log.error("[websocket建立连接]异常:{}", exception.getMessage(), exception);
            try {
                iWebSocketService.sendProtocolMsg(session, WSAdapter.defaultErrorResponse(connectionParamsReq.getRequestId()));
            } catch (Exception e) {
                log.warn("[websocket建立连接]非业务异常,发送报文异常:{}", e.getMessage(), e);
            }
        }

        try {
            iWebSocketService.onClose(session, WSConstant.NORMAL_CLOSE_REASON);
        } catch (Exception e) {
            log.warn("[websocket建立连接]主动关闭会话出现异常:{}", e.getMessage(), e);
        }
    }

    /**
     * 关闭WebSocket连接时会调用此方法
     */
    @OnClose
    public void onClose(Session session, CloseReason closeReason) {
        try {
            log.info("[websocket连接关闭]开始,关闭原因:{}", closeReason.toString());
            // Exceptions from the service's close are logged, not rethrown, since the session is
            // already closing.
            iWebSocketService.onClose(session, closeReason);
            log.info("[websocket连接关闭]结束");
        } catch (Exception e) {
            log.warn("[websocket连接关闭]会话id:{},异常信息:{}", session.getId(), e.getMessage(), e);
        }
    }

    /**
     * 接收到客户端消息时会调用此方法
     */
    @OnMessage
    public void onMessage(String message, Session session) {
        // Pre-created for the same reason as in onOpen: if parsing fails, the error reply is still
        // built from an object, using whatever request id the new object holds.
        ChatMessageReq chatMessageReq = new ChatMessageReq();
        try {
            log.info("[ws收到消息]message:{}", message);
            chatMessageReq = checkMessage(message);
            iWebSocketService.send(chatMessageReq, session);
        } catch (Exception exception) {
            // Unlike onOpen, the session is not closed on failure; the client only receives an
            // error reply.
            handleSendMessageException(session, exception, chatMessageReq);
        }
    }

    private void handleSendMessageException(Session session, Exception exception, ChatMessageReq chatMessageReq) {
        // Send failures in the error path are only logged, so a broken session cannot throw out of
        // onMessage.
        try {
            if (exception instanceof BizException) {
                BizException bizException = (BizException) exception;
                iWebSocketService.sendProtocolMsg(session, WSAdapter.errorResponseWithBizException(bizException, chatMessageReq.getRequestId()));
                log.error("[ws收到消息]出现业务异常bizException:{}", bizException.toString());
            } else {
                iWebSocketService.sendProtocolMsg(session, WSAdapter.defaultErrorResponse(chatMessageReq.getRequestId()));
                log.warn("[ws收到消息]异常:{}", exception.getMessage(), exception);

            }
        } catch (Exception e) {
            log.warn("[ws收到消息]出现异常:{}", e.getMessage(), e);
        }
    }

    /**
     * 检查message
     *
     * @param message 入参
     */
    private ChatMessageReq checkMessage(String message) {
        // Blank covers null, empty and whitespace-only text, all rejected as invalid parameters
        // before parsing.
        if (StrUtil.isBlank(message)) {
            log.error("[ws发送消息]入参,message为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
        // 这里转换应该和流程一致，使用方法内部的对象
        ChatMessageReq chatMessageReq = JSONObject.parseObject(message, ChatMessageReq.class);
        // A message must carry a non-blank requestId and a non-null msgType and body, so for
        // example {"requestId":"a1"} alone is rejected. JSON that cannot be parsed throws from
        // fastjson instead and is answered with the default error.
        if (StrUtil.isBlank(chatMessageReq.getRequestId()) || Objects.isNull(chatMessageReq.getMsgType()) || Objects.isNull(chatMessageReq.getBody())) {
            log.error("[ws发送消息]入参,请求id或消息类型msgType或body为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
        return chatMessageReq;
    }

    /**
     * 出现异常时会调用此方法
     */
    @OnError
    public void onError(Session session, Throwable throwable) {
        log.error("[ws收到错误信息]开始");
        try {
            // The uid is only used for logging and may be absent, in which case an empty string is
            // logged.
            Object uidObj = session.getUserProperties().get("uid");
            boolean isUidExisted = Optional.ofNullable(uidObj).isPresent();
            // Branches are tested in order. Any IOException closes the session with
            // UNEXPECTED_CONDITION. Otherwise, a match of isTemporaryIssue sends TRY_AGAIN_LATER
            // and then closes with that code. Anything else only sends TRY_AGAIN_LATER and keeps
            // the session open.
            log.error("[ws收到错误信息]会话id:{},用户id:{}, 错误原因", session.getId(), isUidExisted ? uidObj.toString() : "", throwable);
            // 根据不同的异常类型和错误消息来区分连接是否还可恢复
            if (isSevereError(throwable)) {
                // 如果错误非常严重，可以关闭连接
                iWebSocketService.onClose(session, CloseReasonAdapter.buildCloseReason(CloseReason.CloseCodes.UNEXPECTED_CONDITION, throwable.getMessage()));
            } else if (isTemporaryIssue(throwable)) {
                // 如果是临时性问题，先通知客户端稍后重试
                iWebSocketService.sendProtocolMsg(session, WSAdapter.errorResponseWithWSCode(WSCodeEnum.TRY_AGAIN_LATER, ""));
                // 再以稍后重试的原因关闭连接
                iWebSocketService.onClose(session, CloseReasonAdapter.buildCloseReason(CloseReason.CloseCodes.TRY_AGAIN_LATER, throwable.getMessage()));
            } else {
                // 其他情况下，不影响后续流程，因此给前端发个错误报文重新投递
                iWebSocketService.sendProtocolMsg(session, WSAdapter.errorResponseWithWSCode(WSCodeEnum.TRY_AGAIN_LATER, ""));
            }
        } catch (Exception e) {
            // Failures while handling the error, including a send on a broken session, are only
            // logged.
            log.warn("[ws收到错误信息]异常信息:{}", e.getMessage(), e);
        }
    }

    /**
     * 判断是否是较为严重的错误
     * 关闭连接，记录日志
     * 错误为IO，可能是网络连接异常或数据传输过程中的错误
     *
     * @param throwable 错误
     * @return true IO异常
     */
    private boolean isSevereError(Throwable throwable) {
        // Subclasses count too, so any IOException subtype takes the closing branch in onError.
        return throwable instanceof IOException;
    }

    /**
     * 判断是否目前是临时性问题
     * 提示稍后重试，发送错误报文
     * 超时/网络不通
     * 非严重场景，给出客户端等待重试，服务端记录日志即可
     *
     * @param throwable 错误
     * @return boolean
     */
    private boolean isTemporaryIssue(Throwable throwable) {
        // TimeoutException here is the java.util.concurrent type, which is not an IOException.
        return (throwable instanceof TimeoutException || isNetworkException(throwable));
    }

    /**
     * 是否是网络异常
     *
     * @param throwable 错误
     * @return boolean
     */
    private boolean isNetworkException(Throwable throwable) {
        // Matches by instanceof, so subclasses of these three types also match.
        return (throwable instanceof java.net.SocketTimeoutException ||
                throwable instanceof SocketException ||
                throwable instanceof UnknownHostException);
    }
}
