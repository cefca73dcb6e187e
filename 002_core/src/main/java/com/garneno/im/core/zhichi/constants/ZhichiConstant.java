/*
 * Exposes the external open API settings as static fields, alongside fixed endpoint paths and
 * success codes. Spring creates this component and calls each @Value setter, which copies one
 * property into a static field. Until this bean is initialised, the four configurable fields are
 * null, so static readers must run after context startup.
 */
package com.garneno.im.core.zhichi.constants;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ZhichiConstant {
    public static String ZHICHI_APPID;
    public static String ZHICHI_APP_KEY;
    public static String ZHICHI_V5_OPENAPI_URL;
    public static String ZHICHI_V6_OPENAPI_URL;
    public static final String AGENT_RESET_OFFLINE_URL = "/callservice/v6/webmsg/agent/_logout";

    public static final String AGENT_STATE_SEARCH_URL = "/callservice/v6/cc-config/api/agents/state/search";

    public static final String BEARER_HEADER = "Bearer ";

    public static final String RESPONSE_TYPE = "token";

    /**
     * The V5 API signals success with six zeros, while SUCCESS_CODE is the plain 200 used
     * elsewhere.
     */
    public static final String V5_SUCCESS_CODE = "000000";


    public static final Integer max_page_size = 100;

    public static final String SUCCESS_CODE = "200";

    /**
     * Spring cannot inject into static fields directly, so injection goes through an instance
     * setter that writes the static field.
     */
    @Value("${zhichi.appid}")
    public void setZhichiAppId(String appid) {
        ZHICHI_APPID = appid;
    }

    @Value("${zhichi.app_key}")
    public void setZhichiAppKey(String appKey) {
        ZHICHI_APP_KEY = appKey;
    }

    @Value("${zhichi.v5.openapi.url}")
    public void setZhichiV5OpenApiUrl(String openApiUrl) {
        ZHICHI_V5_OPENAPI_URL = openApiUrl;
    }

    @Value("${zhichi.v6.openapi.url}")
    public void setZhichiV6OpenApiUrl(String openApiUrl) {
        ZHICHI_V6_OPENAPI_URL = openApiUrl;
    }
}
