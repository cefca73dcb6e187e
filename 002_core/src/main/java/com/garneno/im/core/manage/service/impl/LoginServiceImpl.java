/*
 * Checks a one-time SMS code against the code held in Redis for a scene and phone, and deletes it
 * once it matches.
 */
package com.garneno.im.core.manage.service.impl;

import cn.dev33.satoken.stp.SaTokenInfo;

import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.model.dto.AuthUserQry;
import com.garneno.im.core.manage.model.dto.SendMessageContentQry;
import com.garneno.im.core.manage.service.LoginService;
import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.vo.ResponseVo;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 登录与短信验证码校验
 */
@Service
public class LoginServiceImpl implements LoginService {

    @Resource
    private RedisUtils redisUtils;

    /**
     * 校验该场景下发给该手机号的最新验证码；通过后使其失效，不能重复使用
     */
    @Override
    public void checkAuthCode(SendMessageContentQry qry) {
        // The stored code is keyed by both scene and phone, so a code sent for one scene does not
        // pass a check for another.
        String code = redisUtils.getCodeFromRedis(qry.getScene(), qry.getPhone());
        // A missing code and a wrong code give the same error, so the caller cannot tell an
        // expired code from a mistyped one; the comparison is exact and case-sensitive.
        if (StringUtils.isBlank(code) || !code.equals(qry.getAuthCode())) {
            throw new BusinessException("验证码错误或已失效！");
        }
        // Deleted only after a match, so a wrong entry leaves the code valid for another try.
        redisUtils.delCodeFromRedis(qry.getScene(), qry.getPhone());
    }

    @Override
    public ResponseVo sendContent(SendMessageContentQry qry) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SaTokenInfo loginBySms(SendMessageContentQry qry) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SaTokenInfo loginByPassword(AuthUserQry authUserqry, String password) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean validate(SendMessageContentQry qry) {
        throw new UnsupportedOperationException();
    }
}
