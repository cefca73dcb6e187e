/*
 * Access token and web authorization result, with snake_case names that match the returned JSON
 * keys.
 */
package com.garneno.im.core.dto.wechat;

import lombok.Data;

/**
 * 公众号接口凭证与网页授权结果
 */
@Data
public class WxPortalConfigDTO {

    private String access_token;

    /** 凭证有效时间，单位：秒 */
    private Long expires_in;

    private String refresh_token;

    private String openid;

    private String scope;
}
