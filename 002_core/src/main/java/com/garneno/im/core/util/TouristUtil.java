/*
 * Helpers for tourist users: one logs a uid in through Sa-Token and returns the new token value,
 * and the other treats any non-blank uid starting with "-1" as a tourist.
 */
package com.garneno.im.core.util;

import cn.dev33.satoken.stp.SaTokenInfo;
import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.util.StrUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 游客工具类
 */
public class TouristUtil {
    private static final Logger log = LoggerFactory.getLogger(TouristUtil.class);

    public static final String PREFIX = "-1";

    /**
     * 生成游客验证token
     */
    public static String generateKfToken(String uid) {
        log.info("[游客生成kf工具类]生成kftoken,uid入参:{}",uid);
        // The login must come before getTokenInfo, which reads the token created by this login.
        StpUtil.login(uid);
        SaTokenInfo tokenInfo = StpUtil.getTokenInfo();
        String kfToken = tokenInfo.getTokenValue();
        if(StrUtil.isBlank(kfToken)) {
            log.error("[游客生成kf工具类]生成kftoken为空,uid:{}",uid);
            return "";
        }
        log.info("[游客生成kf工具类]生成成功kftoken,uid:{}",uid);
        return kfToken;
    }

    /**
     * 判断是否是游客模式
     */
    public static boolean touristIfMode(String uid) {
        if (StrUtil.isBlank(uid)) {
            log.warn("[判断是否游客模式]uid为空");
            return false;
        }
        // For example, "-1abc" counts as a tourist while "1-abc" does not.
        if (uid.startsWith(PREFIX)) {
            return true;
        }
        return false;
    }
}
