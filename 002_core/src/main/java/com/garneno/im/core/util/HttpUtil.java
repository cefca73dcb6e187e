/*
 * Reads request headers: it builds a readable client label from the user-agent and collects the
 * business headers listed in ImConstants into a map.
 */
package com.garneno.im.core.util;

import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentUtil;

import com.garneno.im.core.constants.ImConstants;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

@Component
public class HttpUtil {

    /**
     * 获取client信息
     */
    public static String getClientSource(HttpServletRequest request) {
        String rst = "未知";

        // Any exception, such as a missing user-agent header, leaves the default label; otherwise
        // the label is the platform name, then the device word, then the app word.
        try {
            String headStr = request.getHeader("user-agent");
            UserAgent userAgent = UserAgentUtil.parse(headStr);

            String strType = userAgent.isMobile() ? "手机端" : "电脑";
            String appStr = headStr.toLowerCase().indexOf("micromessenger") > -1 ? "微信" : "浏览器";

            rst = String.format("%s%s%s", userAgent.getPlatform().toString(), strType, appStr);
        } catch (Exception e) {
        }

        return rst;
    }

    public static Map<String, String> getAllBusinessHttpHeader(HttpServletRequest request) {
        Map<String, String> map = new HashMap<>();
        // Every listed header gets a key even when the request lacks it, with a null value then.
        ImConstants.HTTP_BUSINESS_HEADER_LIST.stream().forEach(s -> {
            String headerValue = request.getHeader(s);
            map.put(s, headerValue);
        });
        return map;
    }

    public static Map<String, String> getControllerMethodDescription() throws Exception {
        return new HashMap<>();
    }

}
