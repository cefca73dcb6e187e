/*
 * Spring component ordered first with @Order(1). It holds a private helper that writes one info
 * line per request detail: the action name, class name and parameters read from a map, plus the
 * URL, the method name and the nickname.
 */
package com.garneno.im.api.aop;

import com.garneno.im.api.common.UserInfoUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(1)
public class ApiAuthAspect {

    private static final Logger log = LoggerFactory.getLogger(ApiAuthAspect.class);

    /**
     * 输出日志
     *
     * @param url        请求地址
     * @param methodName 方法名
     */
    private static void outLog(Map<String, Object> m, String url, String methodName) {
        log.info("操作内容:{}", m.get("actionName"));
        log.info("请求URL:{}", url);
        log.info("请求类名:{}", m.get("className"));
        log.info("请求方法:{}", methodName);
        // UserInfoUtil.getNickname returns the fixed string customer, so this line always logs
        // that name.
        log.info("请求用户:{}", UserInfoUtil.getNickname());
        log.info("请求参数:{}", m.get("methodParams"));
    }
}
