/*
 * Customer message to one openid. When msgtype is news, the articles travel in the news field.
 */
package com.garneno.im.core.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 公众号客服消息
 */
@Data
public class WxMessageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 接收者 openid */
    private String touser;

    /** 消息类型，如 news */
    private String msgtype;

    /** 图文消息 */
    private WxNewsMessageDTO news;
}
