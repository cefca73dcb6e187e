/*
 * Contract for turning an AuthenticationTokenDTO into Sa-Token login information, with failures
 * signalled by a checked AuthenticationException.
 */
package com.garneno.im.core.service;

import cn.dev33.satoken.stp.SaTokenInfo;

import com.garneno.im.core.manage.model.dto.AuthenticationTokenDTO;

import org.apache.commons.httpclient.auth.AuthenticationException;

public interface AuthenticationService {
	 SaTokenInfo authenticate(AuthenticationTokenDTO authenticationTokenDTO)
	            throws AuthenticationException;
}
