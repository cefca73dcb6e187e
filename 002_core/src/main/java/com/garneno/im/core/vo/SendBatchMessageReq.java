package com.garneno.im.core.vo;

import lombok.Data;

/**
 * 批量发送短信
 */
@Data
public class SendBatchMessageReq {

    /** 客户手机号，以逗号或分号分隔，最多 20 个 */
    private String customerNumbers;

    /** 短信内容，不超过 350 字 */
    private String content;

    private String templateCode;
}
