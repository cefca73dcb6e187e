/*
 * Enumerates five satisfaction ratings with codes 1 to 5, each with a display label, and publishes
 * a map from code to label.
 */
package com.garneno.im.core.type;

import java.util.HashMap;
import java.util.Map;

public enum Estimate {

	VERY(1,"非常满意"),
	GOOD(2,"满意"),
	NORMAL(3,"一般"),
	NO(4,"不满意"),
	NOGOOD(5,"非常不满意");

	private int type;

	private String mark;

	/**
	 * Filled only when the class loads, so a later setType or setMark call on a constant leaves
	 * the old entry in this map.
	 */
	public static Map<Integer, String> estimateMap = new HashMap<>();

	static {
		for(Estimate state : Estimate.values()){
			estimateMap.put(state.getType(), state.getMark());
		}
	}

	Estimate(int type, String mark){
		this.type = type;
		this.mark = mark;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
}
