package com.garneno.im.core.dto.wechat;

import lombok.Data;

/**
 * 公众号应用配置：appKey 对应的 appId 与 secret
 */
@Data
public class WxAppIdAndSecretDTO {

    private String appKey;

    private String appId;

    private String secret;

    /** 1 表示带 flag 的请求使用的配置，其它值为默认配置 */
    private int flag;
}
