/*
 * Holds an access token and its lifetime, with Lombok-generated accessors.
 */
package com.garneno.im.core.vo.weixin;

import lombok.Data;

@Data
public class AccessTokenVo {
    private String access_token; //获取到的凭证
    private int expires_in; //凭证有效时间，单位：秒

}
