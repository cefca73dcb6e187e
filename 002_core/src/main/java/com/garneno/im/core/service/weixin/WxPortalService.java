package com.garneno.im.core.service.weixin;

import com.garneno.im.core.dto.wechat.WxPortalSignature;
import com.garneno.im.core.dto.wechat.WxPortalUserDTO;

/**
 * @Description 微信服务类
 */
public interface WxPortalService {

    /**
     * 通过code获取用户微信昵称、头像
     * @param appId
     * @param appSecret
     * @param code
     * @param source
     * @param openId
     * @return
     */
    WxPortalUserDTO getWxUserInfo(String appId, String appSecret, String code, String source, String openId);

    /**
     * 获取微信配置信息
     *
     * @param appId
     * @param appSecret
     * @param redirectUrl
     * @return
     */
    WxPortalSignature getSignature(String appId, String appSecret, String redirectUrl);

    /**
     * 客服主动发送消息给用户
     *
     * @param openId
     * @param content
     */
    void kefuSentMessage(String openId, String content);
}
