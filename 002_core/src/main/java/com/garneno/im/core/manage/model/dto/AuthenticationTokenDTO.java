/*
 * Bundles a token with company, platform, store, code and client IP values so they travel together
 * through token validation.
 */
package com.garneno.im.core.manage.model.dto;

import lombok.Data;

/**
 * @Description: manager token 验证参数传递对象
 */
@Data
public class AuthenticationTokenDTO {

    private String tokenPlatformClientType;
    private String zhCaiToken;
    private Long companyId;
    private Long platformId;
    private Long storeId;
    private String code;
    private String userIp;

}
