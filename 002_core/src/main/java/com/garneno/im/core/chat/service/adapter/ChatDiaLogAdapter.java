/*
 * Builds the typing-notice WebSocket packets sent to the other side of a dialog.
 * builderInputIngMessageDTO handles a live typing event, picks the peer from the dialog and
 * records it on the session DTO. builderInputIngBorderMessageList turns the stored dialog-to-peer
 * map into stop notices when a user disconnects. Both set the packet's uid to the peer's channel
 * key.
 */
package com.garneno.im.core.chat.service.adapter;

import com.garneno.im.core.chat.domain.dto.InputIngMessageDTO;
import com.garneno.im.core.chat.domain.vo.request.msg.system.InputIngMessageReq;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.enums.UserRoleTypeEnum;
import com.garneno.im.core.user.domain.enums.WSRespTypeEnum;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.websocket.constant.WSConstant;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 会话相关的ws报文转换
 */
public class ChatDiaLogAdapter {

    /**
     * Only static methods, so no instances are created.
     */
    private ChatDiaLogAdapter() {
    }

    /**
     * 对端的连接key: 客户的对端是客服(CS_), 客服的对端是客户(CC_)
     */
    private static String targetChannelKey(Integer role, String targetId) {
        // Only the customer-client role maps to the WSConstant.CS prefix; every other role maps to
        // WSConstant.CC.
        boolean fromCustomer = Objects.equals(UserRoleTypeEnum.CUSTOMER_CLIENT.getType(), role);
        return (fromCustomer ? WSConstant.CS : WSConstant.CC) + targetId;
    }

    /**
     * 构建推送给对话另一端的正在输入中通知, 并把对端id记到 wsSessionExtraDTO.targetUid
     */
    public static WSBaseResp<InputIngMessageDTO> builderInputIngMessageDTO(Dialoginfo dialoginfo, WSSessionExtraDTO wsSessionExtraDTO) {
        boolean fromCustomer = Objects.equals(UserRoleTypeEnum.CUSTOMER_CLIENT.getType(), wsSessionExtraDTO.getRole());
        // A customer's peer is the dialog's agent id as a string, or null if no agent is set. An
        // agent's peer is the dialog's uid.
        String targetId = fromCustomer ? Objects.toString(dialoginfo.getKefuid(), null) : dialoginfo.getUid();
        // The handler's putInputIngBorderMessageAndExpire reads targetUid, so this method must run
        // first, or the typing state is deleted instead of stored.
        wsSessionExtraDTO.setTargetUid(targetId);
        WSBaseResp<InputIngMessageDTO> resp = WSBaseResp.success(InputIngMessageDTO.builder()
                .uid(wsSessionExtraDTO.getUid())
                .diaLogId(dialoginfo.getId())
                .inputIngFlag(wsSessionExtraDTO.getInputIngFlag())
                .build(), WSRespTypeEnum.INPUT_ING_MESSAGE.getType(), wsSessionExtraDTO.getRequestId(), null, WSConstant.LOCAL_UNIQUE_KEY);
        // This uid is the channel key that PushService nodes use to find the local session.
        resp.setUid(targetChannelKey(wsSessionExtraDTO.getRole(), targetId));
        return resp;
    }

    /**
     * 断开连接时, 给仍在输入中的每个会话的对端构建结束输入的通知
     *
     * @param diaLogIdToTargetIdMap 会话id -> 对端id
     * @param role                  断开一端的角色
     */
    public static List<WSBaseResp<?>> builderInputIngBorderMessageList(Map<Long, String> diaLogIdToTargetIdMap, Integer role) {
        // One stop notice per dialog; an empty map gives an empty list.
        return diaLogIdToTargetIdMap.entrySet().stream().map(entry -> {
            // Stop notices carry no sender uid and no requestId, since no request triggered them.
            WSBaseResp<InputIngMessageDTO> resp = WSBaseResp.success(InputIngMessageDTO.builder()
                    .diaLogId(entry.getKey())
                    .inputIngFlag(InputIngMessageReq.INPUT_ING_STOP)
                    .build(), WSRespTypeEnum.INPUT_ING_MESSAGE.getType(), null, null, WSConstant.LOCAL_UNIQUE_KEY);
            // The role is that of the disconnecting side, so the prefix chosen is the peer's. For
            // example, a customer disconnects and the agent ids get the CS prefix.
            resp.setUid(targetChannelKey(role, entry.getValue()));
            return resp;
        }).collect(Collectors.toList());
    }
}
