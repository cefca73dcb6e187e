/*
 * Models the yes/no flag for whether a work order's timeout reached 72 hours, where code 1 means
 * yes and 0 means no. Both lookups scan the two constants in order instead of using a map.
 */
package com.garneno.im.core.enums.workorder;

import java.util.Objects;

import lombok.Getter;
import org.apache.commons.lang3.StringUtils;

@Getter
public enum  WorkorderTimeout72HourEnum {

	GREATER_THAN_OR_EQUAL_TO_72_HOURS(1,"是"),//工单超时大于等于72小时
	LESS_THAN_OR_EQUAL_TO_72_HOURS(0,"否"),//工单超时小于等于72小时

	;

	private Integer code;

	private String name;

	/**
	 * 构造方法
	 * @param code 编码
	 * @param name 名称
	 */
	WorkorderTimeout72HourEnum(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * 根据code编码得到状态
	 * @param code 编码
	 * @return WorkorderTimeout72HourEnum 拿到编码对应的状态  没有找到返回null
	 */
	public static WorkorderTimeout72HourEnum queryByCode(Integer code){
		// A null code skips the scan and falls through to the null return.
		if(Objects.nonNull(code)){
			for (WorkorderTimeout72HourEnum workorderTimeout72HourEnum : WorkorderTimeout72HourEnum.values()) {
				if(code.equals(workorderTimeout72HourEnum.getCode())){
					return workorderTimeout72HourEnum;
				}
			}
		}
		return null;
	}

	/**
	 * 根据名称获取code编码
	 * @param name 状态名称
	 * @return code编码
	 */
	public static int queryByName(String name){
		if(StringUtils.isNotBlank(name)){
			for (WorkorderTimeout72HourEnum workorderTimeout72HourEnum : WorkorderTimeout72HourEnum.values()) {
				// A blank name skips the loop; otherwise the name is compared with each display
				// name ignoring case.
				if( name.equalsIgnoreCase( workorderTimeout72HourEnum.getName()) ){
					return workorderTimeout72HourEnum.code;
				}
			}
		}
		// -1 signals no match because it lies outside the codes 0 and 1.
		return -1;
	}

}
