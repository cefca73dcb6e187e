/*
 * Holds the parameter names and numeric codes of a chat dialog: display area, dialog type, lock
 * flag and who closed it. The area and dialog type codes both reuse 0 and 1, so the two sets must
 * not be mixed.
 */
package com.garneno.im.core.context;

/**
 * 会话相关的参数key
 *
 */
public class DialogKeys {
	/**
	 * 分组区域显示
	 */
	public final static Integer GROUP_AREA_TYPE = 0;
	
	/**
	 * 菜单区域显示
	 */
	public final static Integer MENU_AREA_TYPE = 1;

	/**
	 * 自由对话
	 */
	public final static Integer FREE_DIALOG_TYPE = 0;
	
	/**
	 * 机器对话
	 */
	public final static Integer DIALOG_DIALOG_TYPE = 1;

	/**
	 * 留言对话
	 */
	public final static Integer LEAVE_MESSAGE_DIALOG_TYPE = 2;
	
	/**
	 * 咨询完毕反馈问题的会话
	 */
	public final static Integer FOLLOW_UP_DIALOG_TYPE = 3;

	/**
	 * The constant is named PARAM_UID but its value is guestId; the separate UID constant below
	 * holds uid.
	 */
	public final static String PARAM_UID = "guestId";
	
	public final static String UID = "uid";

	public final static String CORPID = "corpid";

	public final static String DIALOG_TYPE = "dialogType";
	
	public final static String USER_OPENID = "openId";
	
	public final static String WHOCLOSE = "whoclose";
	
	public final static String APP_ID = "appId";
	
	public final static String CHANNLE_ID = "channelId";
	
	public final static String CUSTOM_NICK_NAME = "customNickName";
	
	public final static String DIALOG_LOC = "locked";

	/**
	 * The lock values are the Strings "0" and "1", not Integers like the type codes above.
	 */
	public final static String DIALOG_LOC_UNLOCKED = "0";
	
	public final static String DIALOG_LOC_LOCKED = "1";

	public final static Integer WHO_CLOSE_CUSTOM = -1;
	
	public final static Integer WHO_CLOSE_CUSTOM_TIME_OUT = -2;
}
