/*
 * Builds a close-session WSBaseResp whose data is a CloseSessionDTO. The target uid comes from the
 * argument, and the business part code, login id and page id come from the session DTO.
 */
package com.garneno.im.core.user.adapter;

import com.garneno.im.core.chat.domain.dto.CloseSessionDTO;
import com.garneno.im.core.user.domain.dto.WSSessionExtraDTO;
import com.garneno.im.core.user.domain.enums.WSRespTypeEnum;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.websocket.constant.WSConstant;

public class MQAdapter {
    public static WSBaseResp<?> buildCloseSessionResp(WSSessionExtraDTO wsSessionExtraDTO, String uid) {
        WSBaseResp<CloseSessionDTO> closeSessionDTOWsBaseResp = new WSBaseResp<>();
        CloseSessionDTO closeSessionDTO = new CloseSessionDTO();
        // The uid argument fills both the DTO's targetId and the envelope's uid. Unlike
        // WSAdapter.buildCloseSessionResp, this method skips WSBaseResp.success and sets no
        // requestId.
        closeSessionDTO.setTargetId(uid);
        closeSessionDTO.setBusinessPartCode(wsSessionExtraDTO.getBusinessPartCode());
        closeSessionDTO.setLoginId(wsSessionExtraDTO.getLoginId());
        closeSessionDTOWsBaseResp.setData(closeSessionDTO);
        closeSessionDTOWsBaseResp.setType(WSRespTypeEnum.CLOSE_SESSION.getType());
        closeSessionDTOWsBaseResp.setUid(uid);
        closeSessionDTOWsBaseResp.setLocalUniqueKey(WSConstant.LOCAL_UNIQUE_KEY);
        closeSessionDTOWsBaseResp.setPageId(wsSessionExtraDTO.getPageId());
        return closeSessionDTOWsBaseResp;
    }
}
