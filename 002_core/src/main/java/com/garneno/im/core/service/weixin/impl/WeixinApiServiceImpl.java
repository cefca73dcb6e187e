/*
 * Calls the WeChat official-account OAuth endpoints over HTTP GET, exchanging an authorization
 * code for an openid and fetching the user's profile. Each public call builds its URL by appending
 * values to the configured prefix and hands it to get with a separate log URL. get applies the
 * timeout, rejects blank bodies and non-zero errcode replies as BizException, and returns the
 * parsed JSON. The caller then maps that JSON onto a DTO.
 */
package com.garneno.im.core.service.weixin.impl;

import cn.hutool.http.HttpRequest;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.dto.wechat.WxPortalConfigDTO;
import com.garneno.im.core.dto.wechat.WxPortalUserDTO;
import com.garneno.im.core.service.weixin.IWeixinApiService;
import com.garneno.im.core.vo.weixin.XmlMessageVo;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * WeChat official-account calls. The configured URLs (im.config.openIdUrl, userInfoUrl) are
 * prefixes that end where the first parameter value begins, like the other WeChat URLs of
 * WxPortalServiceImpl. A reply with a non-zero errcode is an error.
 */
@Service
public class WeixinApiServiceImpl implements IWeixinApiService {

    private static final Logger log = LoggerFactory.getLogger(WeixinApiServiceImpl.class);
    /**
     * Passed to hutool's timeout in get, so a request slower than 5000 ms throws and ends up as a
     * BizException.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    /** exchanges the OAuth code for the user's openid; baseUrl is the openIdUrl prefix */
    @Override
    public WxPortalConfigDTO getWxOpenIdByAppIdAndSecretAndCodeAndBaseUrl(String appId, String secret, String code, String baseUrl) {
        // With appId wx1 and code c1 this gives baseUrl +
        // "wx1&secret=…&code=c1&grant_type=authorization_code", so baseUrl must end right where
        // the appid value starts.
        String url = baseUrl + appId + "&secret=" + secret + "&code=" + code + "&grant_type=authorization_code";
        // The log URL stops after appId, so the secret and the code are never written to the log.
        JSONObject json = get(url, baseUrl + appId);
        return json.toJavaObject(WxPortalConfigDTO.class);
    }

    /** openId carries the userInfoUrl prefix; the access token and openid come from the config */
    @Override
    public WxPortalUserDTO getWxUserInfo(WxPortalConfigDTO wxPortalConfig, String openId) {
        // The openId argument is only the URL prefix; the openid query value comes from the
        // config, along with the access token.
        String url = openId + wxPortalConfig.getAccess_token() + "&openid=" + wxPortalConfig.getOpenid() + "&lang=zh_CN";
        // The access token is logged as *** while the openid is logged as is.
        JSONObject json = get(url, openId + "***&openid=" + wxPortalConfig.getOpenid());
        return json.toJavaObject(WxPortalUserDTO.class);
    }

    private JSONObject get(String url, String logUrl) {
        String body;
        try {
            // Any failure here, including a timeout or a refused connection, is logged with its
            // cause and rethrown as a BizException with a fixed message.
            body = HttpRequest.get(url).timeout(TIMEOUT_MILLIS).execute().body();
        } catch (Exception e) {
            log.error("微信接口调用失败 url:{}", logUrl, e);
            throw new BizException("微信接口调用失败");
        }
        // The full reply body is logged at info level before any checks run.
        log.info("微信接口 url:{} result:{}", logUrl, body);
        if (StringUtils.isBlank(body)) {
            throw new BizException("微信接口返回为空");
        }
        // A non-blank body that is not JSON fails inside fastjson with its own exception, not a
        // BizException.
        JSONObject json = JSONObject.parseObject(body);
        Integer errcode = json.getInteger("errcode");
        // A reply with no errcode, or with errcode 0, passes. A reply with errcode 1 throws,
        // carrying the reply's errmsg.
        if (errcode != null && errcode != 0) {
            throw new BizException("微信接口返回错误:" + json.getString("errmsg"));
        }
        return json;
    }

    @Override
    public boolean sendTextMessage(String wxOpenId, String messageInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlMessageVo getWeiXinMessage(HttpServletRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlMessageVo getWeiXinMessageForJson(HttpServletRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public XmlMessageVo messageHandle(XmlMessageVo message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAccessToken(String appId, String appSecret) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendWxTextMessage(String openId, String content, String accessToken) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendWxImageMessage(String openId, String mediaId, String accessToken) {
        throw new UnsupportedOperationException();
    }
}
