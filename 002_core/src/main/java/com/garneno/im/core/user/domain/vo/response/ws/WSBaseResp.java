/*
 * Envelope for every websocket push to a client. type holds a WSRespTypeEnum code, code and msg
 * carry the result, data carries the payload, and uid, pageId and localUniqueKey hold routing
 * information. Lombok generates the accessors used by the success factories.
 */
package com.garneno.im.core.user.domain.vo.response.ws;

import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * ws推送给客户端的报文
 *
 * @param <T> data的类型
 */
@Data
@NoArgsConstructor
public class WSBaseResp<T> {
    /**
     * 报文类型
     *
     * @see com.garneno.im.core.user.domain.enums.WSRespTypeEnum
     */
    private Integer type;

    /**
     * 响应码
     *
     * @see WSCodeEnum
     */
    private Integer code;

    private String msg;

    /**
     * 对应请求的id
     */
    private String requestId;

    private T data;

    /**
     * 接收方的连接key (getChannelKeyPrefixWithUid), 推送时按它找本机会话
     */
    private String uid;

    /**
     * 发起方的页面id
     */
    private String pageId;

    private Long messageId;

    /**
     * 发出报文的节点标识 (WSConstant.LOCAL_UNIQUE_KEY)
     */
    private Long localUniqueKey;

    /**
     * Leaves messageId and localUniqueKey null.
     */
    public static <T> WSBaseResp<T> success(T data, Integer type, String requestId) {
        return success(data, type, requestId, null, null);
    }

    /**
     * code and msg are always set from WSCodeEnum.SUCCESS. uid and pageId are left unset, so the
     * caller must fill them before the push.
     */
    public static <T> WSBaseResp<T> success(T data, Integer type, String requestId, Long messageId, Long localUniqueKey) {
        WSBaseResp<T> resp = new WSBaseResp<>();
        resp.setCode(WSCodeEnum.SUCCESS.getCode());
        resp.setMsg(WSCodeEnum.SUCCESS.getMsg());
        resp.setData(data);
        resp.setType(type);
        resp.setRequestId(requestId);
        resp.setMessageId(messageId);
        resp.setLocalUniqueKey(localUniqueKey);
        return resp;
    }
}
