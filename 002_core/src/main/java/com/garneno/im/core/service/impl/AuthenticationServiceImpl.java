/*
 * Validates a caller's platform token by calling an external authentication endpoint over HTTP
 * and, on success, opens a Sa-Token login session for the returned user. The token headers from
 * the DTO are forwarded on a GET to the configured base URL plus auth path. A failed call, a
 * non-200 status or a missing user id each end in AuthenticationException. The login id combines
 * the user and company ids, and the new session's token info is returned.
 */
package com.garneno.im.core.service.impl;

import cn.dev33.satoken.stp.SaTokenInfo;
import cn.dev33.satoken.stp.StpUtil;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.manage.model.dto.AuthenticationTokenDTO;
import com.garneno.im.core.service.AuthenticationService;

import java.net.URI;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.httpclient.auth.AuthenticationException;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class AuthenticationServiceImpl implements AuthenticationService {

    private static final Logger log = LoggerFactory.getLogger(AuthenticationServiceImpl.class);

    /**
     * Key of the wrapper object in the response; it is applied twice because the user fields sit
     * at data.data.
     */
    public static final String DATA = "data";

    public static final String  USER_BASIC_ID = "userBasicId";

    public static final String  COMPANY_ID = "companyId";

    public static final String TOKEN_PLATFORM_CLIENT_TYPE = "Token_platform_client_type";
    public static final String ZHCAITOKEN = "Zhcaitoken";

    /**
     * http请求客户端
     */
    @Autowired
    private RestTemplate restTemplate;


    /**
     * 网关接口前缀
     */
    @Value("${kefu.web.url:}")
    private String kefuWebUrl;

    /**
     * 鉴权接口路径
     */
    @Value("${kefu.web.auth:}")
    private String authUrl;


    @Override
    public SaTokenInfo authenticate(AuthenticationTokenDTO authenticationTokenDTO) throws AuthenticationException {

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(TOKEN_PLATFORM_CLIENT_TYPE, authenticationTokenDTO.getTokenPlatformClientType());
        httpHeaders.add(ZHCAITOKEN, authenticationTokenDTO.getZhCaiToken());
        // Both URL parts default to empty strings and are joined with no separator added, so the
        // configured values must supply any slash between them themselves.
        RequestEntity<Object> requestEntity = new RequestEntity<>(httpHeaders, HttpMethod.GET, URI.create(kefuWebUrl + authUrl));
        ResponseEntity<JSONObject> responseEntity = null;
        // 请求头含登录令牌，只记录请求地址
        log.info("[RPC调用鉴权接口]入参:{}", requestEntity.getUrl());
        // Exceptions from the call are logged and swallowed; the null response that remains
        // becomes the not-logged-in error below.
        try{
            responseEntity = restTemplate.exchange(requestEntity,JSONObject.class);
        }catch (Exception e){
            log.error("[RPC调用鉴权接口]异常信息", e);
        }
        log.info("[RPC调用鉴权接口]出参:{}", responseEntity);
        if (Objects.isNull(responseEntity) || responseEntity.getStatusCode() != HttpStatus.OK) {
            //当前未登录或登录失效
            throw new AuthenticationException("当前未登录或登录失效");
        }

        JSONObject body = responseEntity.getBody();
      // Null-safe walk of body.data.data.userBasicId; a missing level at any depth yields null,
      // which the blank check below rejects.
      String userBasicId = Optional.ofNullable(body)
                    .map(e -> e.getJSONObject(DATA))
                    .map(e -> e.getJSONObject(DATA))
                    .map(e -> e.getString(USER_BASIC_ID))
                    .orElse(null);
        // Company id falls back to an empty string, so a user without one still logs in.
        String companyId = Optional.ofNullable(body)
                .map(e -> e.getJSONObject(DATA))
                .map(e -> e.getJSONObject(DATA))
                .map(e -> e.getString(COMPANY_ID))
                .orElse("");
        if(StringUtils.isBlank(userBasicId)){
            throw new AuthenticationException("当前未登录或登录失效");
        }

        // Login id is "<userBasicId>*<companyId>", e.g. "u1*c9", or "u1*" when no company id came
        // back.
        StpUtil.login(userBasicId + "*" + companyId);

        // Token info read right after login belongs to the session that login just created.
        return StpUtil.getTokenInfo();
    }
}
