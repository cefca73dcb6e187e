/*
 * A single string constant naming the CAS authentication cookie.
 */
package com.garneno.im.core.util;

public class CookieKeys {

	/**
	 * cas认证的cookies
	 */
	public static final String tgc = "TGC";
}
