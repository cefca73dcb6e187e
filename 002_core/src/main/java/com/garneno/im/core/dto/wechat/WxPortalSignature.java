/*
 * JS-SDK signature values handed to a page for its config.
 */
package com.garneno.im.core.dto.wechat;

import lombok.Data;

/**
 * 公众号 JS-SDK 签名
 */
@Data
public class WxPortalSignature {

    private String appId;

    /** 时间戳，单位：秒 */
    private Long timestamp;

    private String nonceStr;

    private String signature;
}
