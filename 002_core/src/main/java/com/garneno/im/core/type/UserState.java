package com.garneno.im.core.type;

import java.util.HashMap;
import java.util.Map;

/**
 * Account state of an agent (not the online status, which is UserStatus).
 */
public enum UserState {

	NORMAL(0, "正常"),
	UNUSE(1, "禁用"),
	DELETED(2, "已删除");

	private int type;

	private String mark;

	public static Map<Integer, String> stateMap = new HashMap<>();

	static {
		for (UserState state : UserState.values()) {
			stateMap.put(state.getType(), state.getMark());
		}
	}

	UserState(int type, String mark) {
		this.type = type;
		this.mark = mark;
	}

	public int getType() {
		return type;
	}

	public String getMark() {
		return mark;
	}
}
