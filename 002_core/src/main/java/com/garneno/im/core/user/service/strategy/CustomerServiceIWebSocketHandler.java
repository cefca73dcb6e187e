/*
 * Connection strategy for the customer-service (agent) role, keyed on businessPartCode rather than
 * the user. At connect time, settingFieldToConnReq copies loginId, pageId and businessPartCode
 * from the session properties. checkParam and checkAuth then validate them, and loadConnContext
 * resolves the agent record whose id becomes the session uid. Sessions are told apart by pageId:
 * two sessions with the same pageId count as one window, and different pageIds count as separate
 * windows. Heartbeats must repeat the connection's businessPartCode.
 */
package com.garneno.im.core.user.service.strategy;

import cn.hutool.core.util.StrUtil;

import com.garneno.im.core.chat.domain.vo.request.msg.system.HeartBeatMessageReq;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.enums.UserRoleTypeEnum;
import com.garneno.im.core.websocket.config.WebSocketCondition;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;
import com.garneno.im.core.websocket.domain.vo.req.ConnectionParamsReq;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.websocket.Session;

import org.apache.commons.lang3.math.NumberUtils;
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
public class CustomerServiceIWebSocketHandler extends AbstractIWebSocketHandler {

    private static final Logger log = LoggerFactory.getLogger(CustomerServiceIWebSocketHandler.class);

    /**
     * Agent lookup used by loadConnContext for non-numeric business part codes.
     */
    @Autowired
    IUserKefuService iUserKefuService;
    /**
    * websocket连接时参数校验
    * @param connectionParamsReq
    * @return void
    **/
    @Override
    public void checkParam(ConnectionParamsReq connectionParamsReq){
        // All four values must be non-blank. loginId is not checked here; checkAuth rejects a null
        // loginId.
        String requestId = connectionParamsReq.getRequestId();
        String token = connectionParamsReq.getToken();
        String businessPartCode = connectionParamsReq.getBusinessPartCode();
        String pageId = connectionParamsReq.getPageId();
        if (StrUtil.isBlank(requestId)
                || StrUtil.isBlank(token) || StrUtil.isBlank(businessPartCode) || StrUtil.isBlank(pageId)) {
            log.error("[客服系统]必填参数, 请求id或部门组织编码或pageId或登陆id或pageId为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
    }

    /**
     * 同一个窗口创建多个websocket连接, 返回false. 不同窗口返回true
     * @param uid
     * @param oldPageId
     * @return
     */
    @Override
    boolean isLocalMultiWindowByUid(String uid, String oldPageId) {
        // Reads the uid's session list from the parent's online map and returns false as soon as
        // any session carries oldPageId. For example, sessions with pageIds "p1" and "p2" and
        // oldPageId "p2" give false, meaning the same window.
        CopyOnWriteArrayList<Session> sessions = (CopyOnWriteArrayList) super.getOnlineUidMap().get(uid);
        Optional<Session> first = sessions.stream().filter(session ->
                session.getUserProperties().getOrDefault("pageId","").toString()
                        .equals(oldPageId)).findFirst();
        return first.isPresent()?Boolean.FALSE:Boolean.TRUE;
    }

    @Override
    public boolean isLocalMultiWindow(Session oldSession,Session newSession){
        Map<String, Object> oldProperties = oldSession.getUserProperties();
        Map<String, Object> newProperties = newSession.getUserProperties();
        // A missing pageId becomes "", so two sessions that both lack one compare as the same
        // window and give false.
        String oldPageId = oldProperties.getOrDefault("pageId", "").toString();
        String newPageId = newProperties.getOrDefault("pageId", "").toString();
        return newPageId.equals(oldPageId)?Boolean.FALSE:Boolean.TRUE;
    }

    @Override
    public String getChannelKeyPrefixWithUid(String uid){
        // Agent channel keys use "CS_", so uid "7" gives "CS_7", separate from the client's "CC_"
        // keys.
        return "CS_"+uid;
    }

    @Override
    String getUniqueKey(ConnectionParamsReq connectionParamsReq) {
        // Connections are keyed by business part code, so every agent connection of one code
        // shares a key.
        return connectionParamsReq.getBusinessPartCode();
    }

    @Override
    String getUniqueKeyAfterConnSuccess(WSSessionExtraDTO wsSessionExtraDTO) {
        return wsSessionExtraDTO.getBusinessPartCode();
    }

    @Override
    protected WSSessionExtraDTO loadConnContext(ConnectionParamsReq connectionParamsReq){
        // 通过登录id和部门组织编码换取客服id
        String businessPartCode = connectionParamsReq.getBusinessPartCode();
        // An S… business part reads its user_kefu agent by the loginId (the oaid). For a numeric
        // department the loginId must be numeric: Long.valueOf throws NumberFormatException for a
        // value such as "abc".
        UserKefu userKefu = !NumberUtils.isDigits(businessPartCode) ? iUserKefuService.getByOaid(connectionParamsReq.getLoginId(), businessPartCode)
                : UserKefu.toUserKefu(SaTokenUtil.getDeptUserByLoginUserId(Long.valueOf(connectionParamsReq.getLoginId()), Long.valueOf(businessPartCode)), businessPartCode);

        // Any lookup path that yields no agent or an agent without an id stops the connection
        // before a context is built.
        if (Objects.isNull(userKefu) || Objects.isNull(userKefu.getId())) {
            log.error("[部门组织换取客服id]客服id为空， 当前组织id:{}", businessPartCode);
            throw new BizException("获取客服id失败");
        }

        // The session uid is the resolved agent id, not anything the front end sent. loginId and
        // pageId are kept for checkAuth and for the window comparisons.
        return WSSessionExtraDTO.builder().uid(userKefu.getId().toString())
                .requestId(connectionParamsReq.getRequestId())
                .businessPartCode(connectionParamsReq.getBusinessPartCode())
                .loginId(connectionParamsReq.getLoginId())
                // 访问系统携带的token
                .token(connectionParamsReq.getToken())
                .pageId(connectionParamsReq.getPageId())
                .build();
    }

    @Override
    protected Integer getUserRoleType() {
        return UserRoleTypeEnum.CUSTOMER_SERVICE.getType();
    }

    /**
     * Each of the three properties is copied only when present; a missing one leaves the request
     * field as it was, for checkParam or checkAuth to reject.
     */
    @Override
    void settingFieldToConnReq(ConnectionParamsReq connectionParamsReq, Map<String, Object> userProperties){
        //前端传过来的字段
        Object loginIdObj = userProperties.get("loginId");
        Object pageIdObj = userProperties.get("pageId");
        // 部门组织编码
        Object businessPartCodeObj = userProperties.get("businessPartCode");
        // 设置连接参数
        if (Objects.nonNull(loginIdObj)) {
            connectionParamsReq.setLoginId(loginIdObj.toString());
        }
        if (Objects.nonNull(pageIdObj)) {
            connectionParamsReq.setPageId(pageIdObj.toString());
        }
        if (Objects.nonNull(businessPartCodeObj)) {
            connectionParamsReq.setBusinessPartCode(businessPartCodeObj.toString());
        }
    }

    @Override
    public void checkReqAndBuildHeartBeatPacket(WSSessionExtraDTO wsSessionExtraDTO, HeartBeatMessageReq heartBeatMessageReq){
        // Mirrors the client check but on businessPartCode: a null code is rejected. A session
        // with code "A" that receives a heartbeat with "B" fails with AUTHENTICATION_FAILED. A
        // blank session code adopts the heartbeat's code before the parent builds the packet.
        if (Objects.isNull(heartBeatMessageReq) || Objects.isNull(heartBeatMessageReq.getBusinessPartCode())) {
            log.error("[系统消息解析对象]心跳消息对象或传入businessPartCode为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
        String sessionBusinessPartCode = wsSessionExtraDTO.getBusinessPartCode();
        if (StrUtil.isNotBlank(sessionBusinessPartCode)
                && !sessionBusinessPartCode.equals(heartBeatMessageReq.getBusinessPartCode())) {
            log.error("[系统消息解析对象]心跳消息businessPartCode与连接businessPartCode不一致");
            throw new BizException(WSCodeEnum.AUTHENTICATION_FAILED);
        }
        wsSessionExtraDTO.setBusinessPartCode(heartBeatMessageReq.getBusinessPartCode());
        super.checkReqAndBuildHeartBeatPacket(wsSessionExtraDTO,heartBeatMessageReq);
    }


    /**
     * token校验
     * @param connectionParamsReq
     * @return void
     **/
    @Override
    public void checkAuth(ConnectionParamsReq connectionParamsReq) {
        // The loginId check runs before the parent's token check, so a request without loginId
        // never reaches it.
        if (Objects.isNull(connectionParamsReq.getLoginId())) {
            log.error("[websocket的token鉴权]鉴权失败,通过token获取loginId失败");
            throw new BizException(WSCodeEnum.AUTHENTICATION_FAILED);
        }
        super.checkAuth(connectionParamsReq);
    }
}
