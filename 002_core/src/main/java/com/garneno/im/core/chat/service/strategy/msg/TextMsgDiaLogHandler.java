/*
 * Stands in as the handler for TEXT requests: its check step lets every request through with no
 * immediate reply, while saving and building a reply both refuse with NO_SUPPORT_TYPE.
 */
package com.garneno.im.core.chat.service.strategy.msg;

import com.garneno.im.core.chat.domain.vo.request.msg.TextMsgReq;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.enums.MessageParentReqTypeEnum;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.websocket.config.WebSocketCondition;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;

import java.util.Optional;

import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Component;

/**
 * 文本消息处理
 *
 */
@Component
@Conditional(WebSocketCondition.class)
public class TextMsgDiaLogHandler extends AbstractMsgDiaLogHandler<TextMsgReq> {
    @Override
    MessageParentReqTypeEnum getMsgTypeEnum() {
        return MessageParentReqTypeEnum.TEXT;
    }

    /**
     * Any attempt to persist a text message ends here with a BizException, so nothing is stored.
     */
    @Override
    void saveMsg(WSSessionExtraDTO wsSessionExtraDTO, TextMsgReq textMsgReq) {
        throw new BizException(WSCodeEnum.NO_SUPPORT_TYPE);
    }

    /**
     * Likewise refuses to build a reply, so callers get NO_SUPPORT_TYPE instead of a response.
     */
    @Override
    WSBaseResp<?> getWSBaseResp(TextMsgReq textMsgReq, WSSessionExtraDTO wsSessionExtraDTO) {
        throw new BizException(WSCodeEnum.NO_SUPPORT_TYPE);
    }


    /**
     * Accepts the request unconditionally and offers no reply, so the refusal happens only when a
     * later step runs.
     */
    @Override
    Optional<WSBaseResp<?>> checkAndGetWsBaseResp(WSSessionExtraDTO wsSessionExtraDTO, TextMsgReq textMsgReq) {
        return Optional.empty();
    }


}
