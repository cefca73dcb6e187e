/*
 * Provides static factory methods that turn websocket sessions and requests into WSBaseResp
 * envelopes. getSessionExtraDTO gathers session properties and request fields into a
 * WSSessionExtraDTO, and most success builders then read uid, businessPartCode, diaLogId,
 * requestId, messageId or pingPongType from it. The error builders set only msg, code and
 * requestId. The receipt, input-in-progress and pong builders read messageId or pingPongType,
 * which getSessionExtraDTO leaves unset, so a caller must fill those fields in first for them to
 * reach the reply.
 */
package com.garneno.im.core.user.adapter;

import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.enums.WSRespTypeEnum;
import com.garneno.im.core.user.domain.enums.WSSystemHeartBeatReqTypeEnum;
import com.garneno.im.core.user.domain.vo.request.ws.ChatMessageReq;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.user.domain.vo.response.ws.WSCloseSessionResp;
import com.garneno.im.core.user.domain.vo.response.ws.WSConnEstablishSuccessResp;
import com.garneno.im.core.user.domain.vo.response.ws.WSHeartBeatMessageResp;
import com.garneno.im.core.user.domain.vo.response.ws.WSInputIngMessageResp;
import com.garneno.im.core.user.domain.vo.response.ws.WSMessageReceiptResp;
import com.garneno.im.core.websocket.constant.WSConstant;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;

import java.util.Map;

import javax.websocket.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description: 转换类
 */
@Component
public class WSAdapter {

    private static final Logger log = LoggerFactory.getLogger(WSAdapter.class);

    /**
     * A missing uid, role or businessPartCode gives null, while a value of another type throws
     * ClassCastException. messageId and pingPongType are left unset.
     */
    public static WSSessionExtraDTO getSessionExtraDTO(Session session, ChatMessageReq chatMessageReq) {
        // uid, role and businessPartCode come from the session's user properties, while requestId,
        // diaLogId and body come from the request; the session itself travels along in the DTO.
        return WSSessionExtraDTO.builder()
                .uid((String) session.getUserProperties().get("uid"))
                .role((Integer)session.getUserProperties().get("role"))
                .businessPartCode((String) session.getUserProperties().get("businessPartCode"))
                .requestId(chatMessageReq.getRequestId())
                .diaLogId(chatMessageReq.getDiaLogId())
                .body(chatMessageReq.getBody())
                .session(session)
                .build();
    }

    /**
     * 构建错误响应
     * @param bizException
     * @param requestId
     * @return
     * @param <T>
     */
    public static <T> WSBaseResp<T> errorResponseWithBizException(BizException bizException, String requestId){
        // The three error builders differ only in where msg and code come from; none of them sets
        // data or type.
        WSBaseResp<T> response = new WSBaseResp<>();
        response.setMsg(bizException.getMessage());
        response.setCode(bizException.getCode());
        response.setRequestId(requestId);
        return response;
    }

    /**
     * 构建ws错误响应
     * @param wsCodeEnum
     * @param requestId
     * @return
     * @param <T>
     */
    public static <T> WSBaseResp<T> errorResponseWithWSCode(WSCodeEnum wsCodeEnum, String requestId){
        WSBaseResp<T> response = new WSBaseResp<>();
        response.setMsg(wsCodeEnum.getMsg());
        response.setCode(wsCodeEnum.getCode());
        response.setRequestId(requestId);
        return response;
    }

    /**
     * 构建默认错误响应
     * @param requestId 请求id
     * @param <T>
     * @return
     */
    public static <T> WSBaseResp<T> defaultErrorResponse(String requestId){
        // Uses the CONNECTION_FAILED code and message whatever the actual cause was.
        WSBaseResp<T> response = new WSBaseResp<>();
        response.setMsg(WSCodeEnum.CONNECTION_FAILED.getMsg());
        response.setCode(WSCodeEnum.CONNECTION_FAILED.getCode());
        response.setRequestId(requestId);
        return response;
    }

    /**
     * 构建连接建立成功响应
     * @param wsSessionExtraDTO
     * @return
     */
    public static WSBaseResp<WSConnEstablishSuccessResp> buildConnEstablishSuccessResp(WSSessionExtraDTO wsSessionExtraDTO) {
        // The last two arguments take the message id and the local unique key, as
        // buildInputIngSuccessResp shows; both are null here.
        return WSBaseResp.success(WSConnEstablishSuccessResp.builder()
                .uid(wsSessionExtraDTO.getUid())
                .businessPartCode(wsSessionExtraDTO.getBusinessPartCode())
                .build(), WSRespTypeEnum.CONN_ESTABLISH_SUCCESS.getType(), wsSessionExtraDTO.getRequestId(), null, null);
    }

    /**
     * 构建心跳响应
     * @param wsSessionExtraDTO
     * @return
     */
    public static WSBaseResp<WSHeartBeatMessageResp> buildHeartBeatPackPongResp(WSSessionExtraDTO wsSessionExtraDTO) {
        // Echoes the pingPongType carried in the DTO, whereas the ping builder below always sets
        // PING.
        return WSBaseResp.success(WSHeartBeatMessageResp.builder()
                .uid(wsSessionExtraDTO.getUid())
                .businessPartCode(wsSessionExtraDTO.getBusinessPartCode())
                .pingPongType(wsSessionExtraDTO.getPingPongType())
                .build(), WSRespTypeEnum.HEART_BEAT_MESSAGE.getType(), wsSessionExtraDTO.getRequestId(), null, null);
    }

    /**
     * 构建心跳请求
     * @param session
     * @return
     */
    public static WSBaseResp<WSHeartBeatMessageResp> buildHeartBeatPackPingResp(Session session) {
        // For a closed session this returns a bare new WSBaseResp with nothing set here, rather
        // than null.
        if(!session.isOpen()) {
            WSAdapter.log.info("[发送协议消息]会话已经被关闭");
            return new WSBaseResp<>();
        }
        // Reads the properties with getOrDefault and toString rather than casting, so a missing
        // key gives "" and a non-String value is converted to text; a key present with a null
        // value still returns null, and toString then throws NullPointerException.
        Map<String, Object> userProperties = session.getUserProperties();
        // Uses the three-argument overload of success with null as its last argument, because
        // there is no client request and so no request id.
        return WSBaseResp.success(WSHeartBeatMessageResp.builder()
                .uid(userProperties.getOrDefault("uid", "").toString())
                .businessPartCode(userProperties.getOrDefault("businessPartCode", "").toString())
                .pingPongType(WSSystemHeartBeatReqTypeEnum.PING.getType())
                .build(), WSRespTypeEnum.HEART_BEAT_MESSAGE.getType(), null);
    }

    /**
     * 构建输入中响应
     * @param wsSessionExtraDTO
     * @return
     */
    public static WSBaseResp<WSInputIngMessageResp> buildInputIngSuccessResp(WSSessionExtraDTO wsSessionExtraDTO) {
        // Carries uid and diaLogId, and is the only builder here that passes both a messageId and
        // the local unique key.
        return WSBaseResp.success(WSInputIngMessageResp.builder()
                .uid(wsSessionExtraDTO.getUid())
                .diaLogId(wsSessionExtraDTO.getDiaLogId())
                .build(), WSRespTypeEnum.INPUT_ING_MESSAGE.getType(), wsSessionExtraDTO.getRequestId(), wsSessionExtraDTO.getMessageId(), WSConstant.LOCAL_UNIQUE_KEY);
    }

    /**
     * 构建关闭session响应
     * @param wsSessionExtraDTO
     * @return
     */
    public static WSBaseResp<WSCloseSessionResp> buildCloseSessionResp(WSSessionExtraDTO wsSessionExtraDTO) {
        // Unlike MQAdapter.buildCloseSessionResp, this takes the uid from the DTO and goes through
        // success with the request id and the local unique key.
        return WSBaseResp.success(WSCloseSessionResp.builder()
                .uid(wsSessionExtraDTO.getUid())
                .businessPartCode(wsSessionExtraDTO.getBusinessPartCode())
                .build(), WSRespTypeEnum.CLOSE_SESSION.getType(), wsSessionExtraDTO.getRequestId(), null, WSConstant.LOCAL_UNIQUE_KEY);
    }

    /**
     * 构建接收消息响应
     * @param wsSessionExtraDTO
     * @return
     */
    public static WSBaseResp<WSMessageReceiptResp> buildReceiptMessageResp(WSSessionExtraDTO wsSessionExtraDTO) {
        // Passes the messageId but no local unique key, so the receipt ties back to a message
        // without the local key.
        return WSBaseResp.success(WSMessageReceiptResp.builder()
                .uid(wsSessionExtraDTO.getUid())
                .diaLogId(wsSessionExtraDTO.getDiaLogId())
                .build(), WSRespTypeEnum.RECEIPT_MESSAGE.getType(), wsSessionExtraDTO.getRequestId(), wsSessionExtraDTO.getMessageId(), null);
    }

}
