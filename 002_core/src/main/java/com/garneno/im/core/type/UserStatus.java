/*
 * Defines nine presence states, each with a status code, a display label and a separate sort rank
 * from 1 to 9. The codes 0 to 8 don't follow declaration order, so neither the ordinal nor the
 * sort rank equals the code. A static block indexes each constant by its code into three lookup
 * maps.
 */
package com.garneno.im.core.type;

import java.util.HashMap;
import java.util.Map;

public enum UserStatus {

	Login( 0, "登录", 8),

	Online( 1, "在线", 1),

	Training( 2, "培训", 5),

	Busy( 3, "忙碌", 2),

	OFFDUTY( 7, "小休", 3),

	Meeting( 8, "会议", 6),

	Eating( 4, "就餐", 4),

	Offline( 5, "离线", 7),

	Logout( 6, "退出", 9);


	private int status;
	private String remark;
	private int sort;

	private static Map<Integer, String> userStatusMap = new HashMap<>();

	private static Map<Integer, UserStatus> userStatusEnumMap = new HashMap<>();

	private static Map<String, String> userStatusStringMap = new HashMap<>();

	static {
		for(UserStatus userStatus : UserStatus.values()){
			userStatusMap.put(userStatus.getStatus(), userStatus.getRemark());
			userStatusEnumMap.put(userStatus.getStatus(), userStatus);
			// Holds the same labels keyed by the code as text, so code 7 becomes the key "7".
			userStatusStringMap.put(userStatus.getStatus()+"", userStatus.getRemark());
		}
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	UserStatus(int status, String remark, int sort){
		this.status = status;
		this.remark = remark;
		this.sort = sort;
	}

	/**
	 * Looks up by status code, not by ordinal: getUserStatus(7) returns OFFDUTY, and a code
	 * outside 0 to 8 returns null.
	 */
	public static UserStatus getUserStatus(int status){
		return userStatusEnumMap.get(status);
	}

	/**
	 * This getter and the next two return the shared static maps themselves, not copies, so a
	 * change made through one affects every caller.
	 */
	public static Map<Integer, UserStatus> getUserStatusEnumMap() {
		return userStatusEnumMap;
	}

	public static Map<Integer, String> getUserStatus() {
		return userStatusMap;
	}

	public static Map<String, String> getUsrStatusStr() {
		return userStatusStringMap;
	}

	/**
	 * The default status after login is Busy (code 3), not Login (code 0).
	 */
	public static UserStatus getDefualtLoginStatus(){
		return Busy;
	}
}
