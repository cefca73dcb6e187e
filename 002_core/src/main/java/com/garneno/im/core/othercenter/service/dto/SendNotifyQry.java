package com.garneno.im.core.othercenter.service.dto;

import lombok.Data;

/**
 * 短信发送参数
 */
@Data
public class SendNotifyQry {

    /**
     * 平台类型
     */
    private Integer platformType;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 短信内容
     */
    private String content;
}
