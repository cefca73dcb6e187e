/*
 * Carries one session's detail row for reporting, adding per-session fields to the time-part
 * statistics it extends. Lombok generates the setters, toString and an equals/hashCode that also
 * compares the superclass state, while the getters are written by hand. Four getters override the
 * superclass, so code holding the superclass type reads this class's values for those properties.
 */
package com.garneno.im.core.vo.report;

import com.garneno.im.core.entity.UserKefu;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description: 会话详情
 */
@ToString
@EqualsAndHashCode(callSuper=true)
@Setter
public class SessionDetailReportVO extends KefuSessionStatisticsTimePartVO implements Serializable {
	private String ip;
	private String ipAddress;
	/**
	 * Primitive float, int and long fields read as 0 until set, so an unset value cannot be told
	 * apart from a real zero.
	 */
	private float avgReplySecond;
	private float timeused;
	private float queueUpLastTime;
	private int buildType;
	private long cmsgCount;
	private long kmsgCount;
	private long smsgCount;
	private int dialogResult;
	private String dialogResultText;
	private Date firstResTime;
	/**
	 * Boxed, unlike the other timing fields, so it stays null when never set.
	 */
	private Float firstResLastTime;
	private Long kefuGroupId;
	
	private String groupName;
	private String regionName;
	private String kefuCode;
	private String userName;
	/**
	 * Boxed Integer flags here and below return null when never set, which callers unboxing them
	 * must handle.
	 */
	private Integer isEstimate;
	private Integer estimate;
	private String dialogInfoUrl;
	private UserKefu userKefu;
	@ApiModelProperty("是否无效会话：0:是；1：否")
	private Integer isInvalid;
	@ApiModelProperty("转入组织")
	private String rollInViewBusinessPartCode;
	@ApiModelProperty("是否转出标识 0-否 1-是'")
	private Integer rollOutFlag;

	public String getIp() {
		return ip;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public float getAvgReplySecond() {
		return avgReplySecond;
	}

	public float getTimeused() {
		return timeused;
	}

	public float getQueueUpLastTime() {
		return queueUpLastTime;
	}

	public int getBuildType() {
		return buildType;
	}

	public long getCmsgCount() {
		return cmsgCount;
	}

	public long getKmsgCount() {
		return kmsgCount;
	}

	public long getSmsgCount() {
		return smsgCount;
	}

	public int getDialogResult() {
		return dialogResult;
	}

	public String getDialogResultText() {
		return dialogResultText;
	}

	public Date getFirstResTime() {
		return firstResTime;
	}

	public Float getFirstResLastTime() {
		return firstResLastTime;
	}

	public Long getKefuGroupId() {
		return kefuGroupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getKefuCode() {
		return kefuCode;
	}

	public String getUserName() {
		return userName;
	}

	public Integer getIsEstimate() {
		return isEstimate;
	}

	public Integer getEstimate() {
		return estimate;
	}

	public String getDialogInfoUrl() {
		return dialogInfoUrl;
	}

	/**
	 * Because it overrides, superclass logic calling this method gets this field rather than any
	 * superclass value.
	 */
	@Override
	public UserKefu getUserKefu() {
		return userKefu;
	}

	@Override
	public Integer getIsInvalid() {
		return isInvalid;
	}

	@Override
	public String getRollInViewBusinessPartCode() {
		return rollInViewBusinessPartCode;
	}

	@Override
	public Integer getRollOutFlag() {
		return rollOutFlag;
	}
}
