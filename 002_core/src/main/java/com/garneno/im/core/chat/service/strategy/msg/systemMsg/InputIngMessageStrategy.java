/*
 * Handles "typing" system messages for a dialog. The check step requires a dialog id on the
 * session DTO and an inputIngFlag in the content. It copies that flag onto the DTO and, unlike the
 * heartbeat and receipt strategies, returns a ready reply built from the dialog's Dialoginfo. The
 * save step passes the same DTO to a Redis handler, so that handler sees the flag only if the
 * check has already run on that DTO. The reply step builds a success response from the DTO.
 */
package com.garneno.im.core.chat.service.strategy.msg.systemMsg;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.chat.domain.vo.request.msg.SystemMsgReq;
import com.garneno.im.core.chat.domain.vo.request.msg.system.InputIngMessageReq;
import com.garneno.im.core.chat.service.IMsgDiaLogStrategy;
import com.garneno.im.core.chat.service.ISystemMessageStrategy;
import com.garneno.im.core.chat.service.InputIngBorderMessageRedisHandler;
import com.garneno.im.core.chat.service.adapter.ChatDiaLogAdapter;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.user.adapter.WSAdapter;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.websocket.config.WebSocketCondition;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;

import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 正在输入中消息处理
 *
 */
@Slf4j
@Component
@Conditional(WebSocketCondition.class)
public class InputIngMessageStrategy implements ISystemMessageStrategy {
    @Autowired
    @Lazy
    @Qualifier("systemMsgDiaLogHandler")
    IMsgDiaLogStrategy iMsgDiaLogStrategy;

    @Autowired
    private InputIngBorderMessageRedisHandler inputIngBorderMessageRedisHandler;

    @Override
    public Optional<WSBaseResp<?>> checkSystemMsg(SystemMsgReq systemMsgReq, WSSessionExtraDTO wsSessionExtraDTO) {
        // The dialog id must already be set on the session; without it there is no dialog to load
        // in convertInputIngMessageDTO.
        if (Objects.isNull(wsSessionExtraDTO.getDiaLogId())) {
            log.error("[处理正在输入中消息]会话id为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
        // Round-tripping the content through JSON converts it into the typed request.
        InputIngMessageReq inputIngMessageReq = JSONObject.parseObject(JSONObject.toJSONString(systemMsgReq.getContent()), InputIngMessageReq.class);
        // A missing inputIngFlag is rejected because the reply and the Redis entry both depend on
        // knowing whether typing started or stopped.
        if (Objects.isNull(inputIngMessageReq) || Objects.isNull(inputIngMessageReq.getInputIngFlag())) {
            log.error("[系统消息解析对象]正在输入中消息对象或起停标识,uid为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
        return Optional.of(convertInputIngMessageDTO(inputIngMessageReq,wsSessionExtraDTO));
    }

    @Override
    public void saveMsg(WSSessionExtraDTO wsSessionExtraDTO, SystemMsgReq systemMsgReq) {
        // Hands over the whole DTO, including the dialog id and the flag set during the check.
        inputIngBorderMessageRedisHandler.putInputIngBorderMessageAndExpire(wsSessionExtraDTO);

    }

    @Override
    public WSBaseResp<?> getWSBaseResp(WSSessionExtraDTO wsSessionExtraDTO) {
        return   WSAdapter.buildInputIngSuccessResp(wsSessionExtraDTO);
    }


    /**
     * 转换WS提交的正在输入中请求
     */
    private WSBaseResp<?> convertInputIngMessageDTO(InputIngMessageReq inputIngMessageReq, WSSessionExtraDTO wsSessionExtraDTO) {
        // Loads the dialog for the id that checkSystemMsg verified; the adapter below builds the
        // outgoing message from it.
        Dialoginfo diaLogInfo = iMsgDiaLogStrategy.getDiaLogInfo(wsSessionExtraDTO.getDiaLogId());
        // check
        if (Objects.isNull(inputIngMessageReq) || Objects.isNull(inputIngMessageReq.getInputIngFlag())) {
            log.error("[系统消息解析对象]正在输入中消息对象或起停标识为空");
            throw new BizException(WSCodeEnum.INVALID_PARAMETERS);
        }
        // Mutates the shared session DTO; the adapter below, and later saveMsg and getWSBaseResp,
        // read the flag from it.
        wsSessionExtraDTO.setInputIngFlag(inputIngMessageReq.getInputIngFlag());
        return ChatDiaLogAdapter.builderInputIngMessageDTO(diaLogInfo,wsSessionExtraDTO);
    }
}
