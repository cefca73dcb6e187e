package com.garneno.im.core.context;

/**
 * 会话来源
 *
 */
public class ChannelFrom {

	/**
	 * 微信H5
	 */
	public final static String WEIXIN_H5 = "微信H5";
	
	/**
	 * 微信服务号
	 */
	public final static String WEIXIN_SERVICE = "微信服务号";
	
	/**
	 * 网站
	 */
	public final static String PC_WEB = "PC网站";
	
	/**
	 * APP
	 */
	public final static String APP = "APP";
}
