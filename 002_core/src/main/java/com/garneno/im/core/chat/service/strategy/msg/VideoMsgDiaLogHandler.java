/*
 * Stands in as the handler for VIDEO requests: the check step passes every request without a
 * reply, and both the save and reply steps throw NO_SUPPORT_TYPE.
 */
package com.garneno.im.core.chat.service.strategy.msg;

import com.garneno.im.core.chat.domain.vo.request.msg.VideoMsgReq;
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
 * 视频消息
 *
 */
@Component
@Conditional(WebSocketCondition.class)
public class VideoMsgDiaLogHandler extends AbstractMsgDiaLogHandler<VideoMsgReq> {
    @Override
    MessageParentReqTypeEnum getMsgTypeEnum() {
        return MessageParentReqTypeEnum.VIDEO;
    }

    /**
     * No video message is ever persisted; the call always ends in a BizException.
     */
    @Override
    void saveMsg(WSSessionExtraDTO wsSessionExtraDTO, VideoMsgReq videoMsgReq) {
       throw new BizException(WSCodeEnum.NO_SUPPORT_TYPE);

    }

    /**
     * No reply can be built for video; the same unsupported-type error is thrown.
     */
    @Override
    WSBaseResp<?> getWSBaseResp(VideoMsgReq videoMsgReq, WSSessionExtraDTO wsSessionExtraDTO) {
        throw new BizException(WSCodeEnum.NO_SUPPORT_TYPE);
    }



    /**
     * Never rejects at check time and never returns an immediate reply.
     */
    @Override
    Optional<WSBaseResp<?>> checkAndGetWsBaseResp(WSSessionExtraDTO wsSessionExtraDTO, VideoMsgReq videoMsgReq) {
        return Optional.empty();
    }


}
