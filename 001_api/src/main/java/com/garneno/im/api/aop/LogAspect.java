/*
 * Spring component holding two switches bound from configuration and a private helper that logs a
 * whole request on one line. That line combines the nickname, headers, client IP, the action and
 * class names and parameters from a map, the URL, the method name, the result and the elapsed
 * time. Headers, parameters and result go through fastjson's JSON.toJSON before logging.
 */
package com.garneno.im.api.aop;

import com.alibaba.fastjson.JSON;
import com.garneno.im.api.common.UserInfoUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class LogAspect {

    private static final Logger log = LoggerFactory.getLogger(LogAspect.class);

    /**是否开启日志*/
    @Value("${open.request.log:true}")
    private boolean openRequestLog = false;

    /**是否开启异常日志*/
    @Value("${open.request.exception.log:true}")
    private boolean openRequestExceptionLog = true;

    /**
     * 输出日志
     *
     * @param headerMap
     * @param url        请求地址
     * @param methodName 方法名
     * @param result     返回值
     * @param time       交互时间
     */
    private static void outLog(Map<String, String> headerMap, Map<String, String> m, String url, String methodName, String ip, Object result, long time) {
        // Every value goes into one line with a fixed prefix and key:value pairs, and the time is
        // printed with an ms suffix.
        log.info("jzt_im_api_log:requestUser:{},requestHeader:{},requestIp:{},requestActionName:{},requestURL:{},requestClassName:{},requestMethod:{},requestMethodParams:{},requestResult:{},requestWaitTime:{}ms",
                UserInfoUtil.getNickname(),
                JSON.toJSON(headerMap),
                ip,
                m.get("actionName"),
                url,
                m.get("className"),
                methodName,
                JSON.toJSON(m.get("methodParams")),
                JSON.toJSON(result),
                time);
    }

}
