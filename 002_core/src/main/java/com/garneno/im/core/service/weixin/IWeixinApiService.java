package com.garneno.im.core.service.weixin;

import com.garneno.im.core.dto.wechat.WxPortalConfigDTO;
import com.garneno.im.core.dto.wechat.WxPortalUserDTO;
import com.garneno.im.core.vo.weixin.XmlMessageVo;

import javax.servlet.http.HttpServletRequest;

/**
 * 微信消息服务接口
 */
public interface IWeixinApiService {
    /**
     * 发送消息给用户
     *
     * @param wxOpenId
     * @param messageInfo
     * @return
     */
    boolean sendTextMessage(String wxOpenId, String messageInfo);

    /**
     * 解析用户发送过来的XML 消息
     *
     * @param request
     * @return
     */
    XmlMessageVo getWeiXinMessage(HttpServletRequest request);

    /**
     * 解析用户发送过来的Json 消息
     *
     * @param request
     * @return
     */
    XmlMessageVo getWeiXinMessageForJson(HttpServletRequest request);

    /**
     * 转化微信消息内容
     *
     * @param message
     * @return
     */
    XmlMessageVo messageHandle(XmlMessageVo message);

    /**
     * 获取AccessToken
     *
     * @param appId
     * @param appSecret
     * @return
     */
    String getAccessToken(String appId, String appSecret);

    /**
     * 发送消息给用户
     *
     * @param openId
     * @param content
     * @param accessToken
     * @return
     */
    boolean sendWxTextMessage(String openId, String content,String accessToken);

    /**
     * 发送图片消息给用户
     *
     * @param openId
     * @param mediaId
     * @param accessToken
     * @return
     */
    boolean sendWxImageMessage(String openId, String mediaId, String accessToken);

    /**
     * 通过公众号的appId，secret和验证code获取微信信息
     * @param appId
     * @param secret
     * @param code
     * @param redirectUrl
     * @return
     */
    WxPortalConfigDTO getWxOpenIdByAppIdAndSecretAndCodeAndBaseUrl(
            String appId, String secret, String code, String redirectUrl);

    /**
     * 获取微信用户信息
     * @param wxPortalConfig
     * @param openId
     * @return
     */
    WxPortalUserDTO getWxUserInfo(WxPortalConfigDTO wxPortalConfig, String openId);
}
