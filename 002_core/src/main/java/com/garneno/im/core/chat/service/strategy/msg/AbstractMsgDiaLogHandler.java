/*
 * Base class for websocket message handlers, one subclass per message type code. Once Spring has
 * built a handler, it adds itself to MsgHandlerFactory. handlerMsg then runs the subclass hooks
 * for each incoming message. getDiaLogInfo gives subclasses a dialog lookup that never returns
 * null.
 */
package com.garneno.im.core.chat.service.strategy.msg;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.chat.service.IMsgDiaLogStrategy;
import com.garneno.im.core.chat.service.impl.PushService;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.enums.MessageParentReqTypeEnum;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.user.service.IWebSocketService;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * ws消息处理模板: 每个子类处理一种 MessageParentReqTypeEnum, 启动时登记到 MsgHandlerFactory.
 * 处理顺序: 解析body, 校验(可得到推送给对话另一端的报文), 保存, 推送, 回复发送方.
 *
 * @param <Req> body 的类型, 即 MessageParentReqTypeEnum 中登记的类
 */
public abstract class AbstractMsgDiaLogHandler<Req> implements IMsgDiaLogStrategy {

    /**
     * Injected as a lazy proxy, so the real bean is looked up on first use rather than when this
     * handler is created.
     */
    @Autowired
    @Lazy
    private IDialoginfoService iDialoginfoService;

    @Autowired
    private PushService pushService;

    /**
     * Also a lazy proxy; it is first used in handlerMsg, when the reply is sent.
     */
    @Autowired
    @Lazy
    private IWebSocketService iWebSocketService;

    @PostConstruct
    private void register() {
        // Runs once the bean is built. If two handlers report the same type code, the one
        // registered later replaces the earlier one in the factory map.
        MsgHandlerFactory.register(getMsgTypeEnum().getType(), this);
    }

    abstract MessageParentReqTypeEnum getMsgTypeEnum();

    abstract void saveMsg(WSSessionExtraDTO wsSessionExtraDTO, Req req);

    abstract WSBaseResp<?> getWSBaseResp(Req req, WSSessionExtraDTO wsSessionExtraDTO);

    abstract Optional<WSBaseResp<?>> checkAndGetWsBaseResp(WSSessionExtraDTO wsSessionExtraDTO, Req req);

    @SuppressWarnings("unchecked")
    public void handlerMsg(WSSessionExtraDTO wsSessionExtraDTO) {
        // The body goes out to a JSON string and back in as the class registered for the type, so
        // a map-shaped body becomes a typed request. The unchecked cast holds only while getAClass
        // matches Req.
        Req req = (Req) JSONObject.parseObject(JSONObject.toJSONString(wsSessionExtraDTO.getBody()), getMsgTypeEnum().getAClass());
        // The check runs first. If it throws, nothing is saved, pushed or replied.
        Optional<WSBaseResp<?>> pushResp = checkAndGetWsBaseResp(wsSessionExtraDTO, req);
        saveMsg(wsSessionExtraDTO, req);
        // Pushes only when the check returned a message; when the result is empty, only the sender
        // gets a reply.
        pushResp.ifPresent(pushService::sendPushMsg);
        iWebSocketService.sendProtocolMsg(wsSessionExtraDTO.getSession(), getWSBaseResp(req, wsSessionExtraDTO));
    }

    @Override
    public Dialoginfo getDiaLogInfo(Long diaLogId) {
        Dialoginfo dialoginfo = iDialoginfoService.infos(diaLogId);
        if (Objects.isNull(dialoginfo)) {
            // A missing dialog becomes BizException DIALOG_INFO_IS_EMPTY rather than a null return
            // value.
            throw new BizException(WSCodeEnum.DIALOG_INFO_IS_EMPTY);
        }
        return dialoginfo;
    }
}
