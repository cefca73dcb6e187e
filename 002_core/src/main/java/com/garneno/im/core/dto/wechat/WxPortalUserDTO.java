/*
 * Official account user profile with snake_case fields matching the JSON keys. userId links it to
 * the visitor uid.
 */
package com.garneno.im.core.dto.wechat;

import lombok.Data;

/**
 * 公众号用户信息
 */
@Data
public class WxPortalUserDTO {

    /** 访客uid */
    private String userId;

    /** 是否关注：0 未关注，1 已关注 */
    private Integer subscribe;

    private String openid;

    private String nickname;

    /** 1 男，2 女，0 未知 */
    private Integer sex;

    private String language;

    private String city;

    private String province;

    private String country;

    private String headimgurl;

    /** 关注时间（秒） */
    private Long subscribe_time;

    private String unionid;

    private String remark;

    private Integer groupid;

    private String subscribe_scene;

    private Integer qr_scene;

    private String qr_scene_str;
}
