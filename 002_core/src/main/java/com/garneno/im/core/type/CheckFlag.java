/*
 * Enumerates three review states, pairing the integer codes 0, 1 and 2 with display labels; a
 * static block copies each constant's code and label into a private map when the class loads.
 */
package com.garneno.im.core.type;

import java.util.HashMap;
import java.util.Map;

public enum CheckFlag {

	/**
	 * 未审核 0
	 */
	NOTPASS(0, "待审核"),

	/**
	 * 已通过 1
	 */
	PASS(1, "已入库"),
	
	/**
	 * 无效 2
	 */
	INVALID(2, "无效");

	private static Map<Integer, String> knowledgeStatus = new HashMap<>();

	static {
		for (CheckFlag status : values()) {
			knowledgeStatus.put(status.getFlag(), status.getType());
		}
	}

	private int flag;
	private String type;

	private CheckFlag(int flag, String type) {
		this.flag = flag;
		this.type = type;
	}

	public int getFlag() {
		return flag;
	}

	public String getType() {
		return type;
	}
}
