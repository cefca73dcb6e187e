/*
 * Spring MVC interceptor that runs before each handled request. For a logged-in caller it extends
 * the Sa-Token token lifetime to eight hours and marks the session active. It never blocks a
 * request, because every path through preHandle returns true. postHandle and afterCompletion do
 * nothing.
 */
package com.garneno.im.core.config.interceptor;

import cn.dev33.satoken.stp.StpUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * token续期拦截器
 */
@Component
@Order(1)
public class TokenRenewalInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(TokenRenewalInterceptor.class);

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String uri = request.getRequestURI();
        log.info("请求uri ... :{}", uri);
        final String myUserAgent = "My-User-Agent";
        String headerValue = request.getHeader(myUserAgent);
        // A My-User-Agent header equal to ixport-scheduler skips renewal. A missing header gives
        // null and falls through to the login check.
        if (headerValue != null && headerValue.equals("ixport-scheduler")){
            return true;
        }
        // Anonymous requests pass through untouched, since there is no token to renew.
        if (!StpUtil.isLogin()){
            log.info("StpUtil isLogin false ... ");
            return true;
        }
        long tokenTimeout = StpUtil.getTokenTimeout();
        // Sa-Token reports -1 for a token that never expires and -2 for a missing or expired
        // token. Renewal runs only for a live token with a finite lifetime.
        if(tokenTimeout!=-1 && tokenTimeout!=-2) {
            // 60 * 60 * 8 = 28800 seconds, so each qualifying request resets the remaining
            // lifetime to eight hours.
            StpUtil.renewTimeout(60 * 60 * 8);
            //更新最后活跃时间
                StpUtil.updateLastActiveToNow();
        }
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
    }


}
