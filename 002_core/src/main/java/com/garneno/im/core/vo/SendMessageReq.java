/*
 * Request to send one text message to a single customer, with the customer's name and a template
 * code.
 */
package com.garneno.im.core.vo;

import lombok.Data;

/**
 * 发送短信
 */
@Data
public class SendMessageReq {

    /** 客户手机号 */
    private String customerNumber;

    private String customerName;

    /** 短信内容，不超过 350 字 */
    private String content;

    private String templateCode;
}
