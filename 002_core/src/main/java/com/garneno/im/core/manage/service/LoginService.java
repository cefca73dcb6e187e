/*
 * Login operations: checking and sending SMS authentication codes, and logging in by SMS code or
 * by password, which returns Sa-Token session info. validate can throw the Aliyun client exception
 * or UnknownHostException, and callers must handle both.
 */
package com.garneno.im.core.manage.service;

import cn.dev33.satoken.stp.SaTokenInfo;

import com.aliyuncs.exceptions.ClientException;
import com.garneno.im.core.manage.model.dto.AuthUserQry;
import com.garneno.im.core.manage.model.dto.SendMessageContentQry;
import com.garneno.im.core.vo.ResponseVo;

import java.net.UnknownHostException;

public interface LoginService {
	
	void checkAuthCode(SendMessageContentQry qry);

	ResponseVo sendContent(SendMessageContentQry qry);

    SaTokenInfo loginBySms(SendMessageContentQry qry);

	SaTokenInfo loginByPassword(AuthUserQry authUserqry, String password);

	boolean validate(SendMessageContentQry qry) throws ClientException, UnknownHostException;
}
