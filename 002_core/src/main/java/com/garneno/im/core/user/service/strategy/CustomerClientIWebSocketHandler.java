/*
 * Connection strategy for the customer-client role: it supplies the hooks that the abstract
 * WebSocket handler overrides, keyed on the client's uid. At connect time, settingFieldToConnReq
 * copies the uid from the session properties, checkParam and checkAuth validate the request, and
 * loadConnContext builds the session context. getUniqueKey and getUniqueKeyAfterConnSuccess both
 * resolve to that same uid. Heartbeats must carry a uid that matches the connection's uid. Every
 * session of one uid counts as a separate window.
 */
package com.garneno.im.core.user.service.strategy;

import cn.hutool.core.util.StrUtil;

import com.garneno.im.core.chat.domain.vo.request.msg.system.HeartBeatMessageReq;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.service.user.CustomerService;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.enums.UserRoleTypeEnum;
import com.garneno.im.core.websocket.config.WebSocketCondition;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;
import com.garneno.im.core.websocket.domain.vo.req.ConnectionParamsReq;

import java.util.Map;
import java.util.Objects;

import javax.websocket.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;

/**
* websocket处理类, 与前端是webSocket通信.
**/
@Service
@Conditional(WebSocketCondition.class)
public class CustomerClientIWebSocketHandler extends AbstractIWebSocketHandler {

    private static final Logger log = LoggerFactory.getLogger(CustomerClientIWebSocketHandler.class);

    @Autowired
    CustomerService customerService;

    /**
     * Namespaces client channel keys so they cannot clash with the agent side's "CS_" keys; uid
     * "42" gives "CC_42".
     */
    @Override
    public String getChannelKeyPrefixWithUid(String uid){
        return "CC_"+uid;
    }
    @Override
    String getUniqueKey(ConnectionParamsReq connectionParamsReq) {
        return connectionParamsReq.getUid();
    }

    @Override
    String getUniqueKeyAfterConnSuccess(WSSessionExtraDTO wsSessionExtraDTO) {
        return wsSessionExtraDTO.getUid();
    }

    /**
     * Copies request fields straight into the context with no lookup. The session uid is the uid
     * the client sent, and loginId and pageId stay unset.
     */
    @Override
    protected WSSessionExtraDTO loadConnContext(ConnectionParamsReq connectionParamsReq){
        return WSSessionExtraDTO.builder().
                uid(connectionParamsReq.getUid()).businessPartCode(connectionParamsReq.getBusinessPartCode())
                .requestId(connectionParamsReq.getRequestId()).token(connectionParamsReq.getToken()).build();
    }

    /**
     * Only requestId, token and uid are required here; businessPartCode may be blank even though
     * the log text names it.
     */
    @Override
    public void checkParam(ConnectionParamsReq connectionParamsReq){
        if (StrUtil.isBlank(connectionParamsReq.getRequestId())
                || StrUtil.isBlank(connectionParamsReq.getToken())
                || StrUtil.isBlank(connectionParamsReq.getUid()) ) {
            log.error("[客户系统]必填参数,请求id或token或uid或组织线为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
    }

    /**
     * 客户端多个websocket连接都是true
     * @param uid
     * @param oldPageId
     * @return
     */
    @Override
    boolean isLocalMultiWindowByUid(String uid, String oldPageId) {
        // Always true, so a new connection for a uid is treated as another window whatever the old
        // pageId is.
        return Boolean.TRUE;
    }

    /**
     * 客户端多个websocket连接都是true
     * @param oldSession
     * @param newSession
     * @return
     */
    @Override
    boolean isLocalMultiWindow(Session oldSession, Session newSession) {
        return Boolean.TRUE;
    }

    @Override
    protected Integer getUserRoleType() {
        return UserRoleTypeEnum.CUSTOMER_CLIENT.getType();
    }

    /**
     * Only uid is read from the session properties. If "uid" is absent, the request keeps whatever
     * uid it already had, so checkParam can still reject it.
     */
    @Override
    void settingFieldToConnReq(ConnectionParamsReq connectionParamsReq, Map<String, Object> userProperties) {
        //前端传过来的字段
        Object uidObj = userProperties.get("uid");
        // 设置一下uid
        if (Objects.nonNull(uidObj)) {
            connectionParamsReq.setUid(uidObj.toString());
        }
    }

    /**
     * 客户端不需要loginId，只需要uid校验即可
     * @param wsSessionExtraDTO
     * @param heartBeatMessageReq
     * @return void  
    **/
    @Override
    public void checkReqAndBuildHeartBeatPacket(WSSessionExtraDTO wsSessionExtraDTO, HeartBeatMessageReq heartBeatMessageReq){
        // A heartbeat without a uid is rejected before any comparison.
        if (Objects.isNull(heartBeatMessageReq) || Objects.isNull(heartBeatMessageReq.getUid())) {
            log.error("[系统消息解析对象]心跳消息对象或传入uid为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
        String sessionUid = wsSessionExtraDTO.getUid();
        // A blank session uid accepts the heartbeat's uid. A set one must match exactly: session
        // "42" with heartbeat "43" fails with AUTHENTICATION_FAILED.
        if (StrUtil.isNotBlank(sessionUid) && !sessionUid.equals(heartBeatMessageReq.getUid())) {
            log.error("[系统消息解析对象]心跳消息uid与连接uid不一致");
            throw new BizException(WSCodeEnum.AUTHENTICATION_FAILED);
        }
        // Writes the verified uid into the session context before the parent builds the heartbeat
        // packet, so a blank uid is filled from the heartbeat.
        wsSessionExtraDTO.setUid(heartBeatMessageReq.getUid());
        super.checkReqAndBuildHeartBeatPacket(wsSessionExtraDTO,heartBeatMessageReq);
    }

    /**
     * 沿用父类鉴权
     * @param connectionParamsReq
     * @return void  
    **/
    @Override
    public void checkAuth(ConnectionParamsReq connectionParamsReq){
        super.checkAuth(connectionParamsReq);
    }

}
