/*
 * Filter object for listing call-centre agents by agent number, name, skill-group queue, working
 * status and bound extension, plus an authorization token field. Any field may stay null, and the
 * class applies no filtering or validation of its own; it only carries the values. The token is
 * hidden from the Swagger documentation but still takes part in equals, hashCode and toString,
 * like the other five fields.
 */
package com.garneno.im.core.zhichi.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "查询呼叫座席列表请求对象", description = "查询呼叫座席列表请求对象")
public class ZhiChiCallAgentListRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "座席工号")
	private String agentID;

	@ApiModelProperty(value = "座席姓名")
	private String agentName;

	@ApiModelProperty(value = "技能组组号")
	private String queue;

	/**
	 * A boxed Integer, so an unset status can be told apart from a status code of 0.
	 */
	@ApiModelProperty(value = "座席工作状态")
	private Integer agentStatus;

	@ApiModelProperty(value = "绑定分机号")
	private String ext;

	/**
	 * hidden = true only drops this field from the generated API docs. The getter and setter still
	 * expose it, and it counts in equality, so two filters that differ only by token are unequal.
	 */
	@ApiModelProperty(value = "token", hidden = true)
	private String authorization;

	public String getAgentID() {
		return this.agentID;
	}

	public String getAgentName() {
		return this.agentName;
	}

	public String getQueue() {
		return this.queue;
	}

	public Integer getAgentStatus() {
		return this.agentStatus;
	}

	public String getExt() {
		return this.ext;
	}

	public String getAuthorization() {
		return this.authorization;
	}

	public void setAgentID(String agentID) {
		this.agentID = agentID;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}

	public void setAgentStatus(Integer agentStatus) {
		this.agentStatus = agentStatus;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	/**
	 * Checks agentStatus first, then the five strings in declaration order, and returns false at
	 * the first field that differs; a null matches only a null.
	 */
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ZhiChiCallAgentListRequest)) return false;
		final ZhiChiCallAgentListRequest other = (ZhiChiCallAgentListRequest) o;
		if (!other.canEqual((Object) this)) return false;
		final Object this$agentStatus = this.getAgentStatus();
		final Object other$agentStatus = other.getAgentStatus();
		if (this$agentStatus == null ? other$agentStatus != null : !this$agentStatus.equals(other$agentStatus))
			return false;
		final Object this$agentID = this.getAgentID();
		final Object other$agentID = other.getAgentID();
		if (this$agentID == null ? other$agentID != null : !this$agentID.equals(other$agentID)) return false;
		final Object this$agentName = this.getAgentName();
		final Object other$agentName = other.getAgentName();
		if (this$agentName == null ? other$agentName != null : !this$agentName.equals(other$agentName)) return false;
		final Object this$queue = this.getQueue();
		final Object other$queue = other.getQueue();
		if (this$queue == null ? other$queue != null : !this$queue.equals(other$queue)) return false;
		final Object this$ext = this.getExt();
		final Object other$ext = other.getExt();
		if (this$ext == null ? other$ext != null : !this$ext.equals(other$ext)) return false;
		final Object this$authorization = this.getAuthorization();
		final Object other$authorization = other.getAuthorization();
		if (this$authorization == null ? other$authorization != null : !this$authorization.equals(other$authorization))
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof ZhiChiCallAgentListRequest;
	}

	/**
	 * Mixes the six fields in the same order as equals, with 59 as the multiplier and 43 for null,
	 * and lets int overflow wrap. With all fields null the steps are 102, 6061, 357642, 21100921
	 * and 1244954382, and then 1244954382*59+43 wraps to 437864549.
	 */
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $agentStatus = this.getAgentStatus();
		result = result * PRIME + ($agentStatus == null ? 43 : $agentStatus.hashCode());
		final Object $agentID = this.getAgentID();
		result = result * PRIME + ($agentID == null ? 43 : $agentID.hashCode());
		final Object $agentName = this.getAgentName();
		result = result * PRIME + ($agentName == null ? 43 : $agentName.hashCode());
		final Object $queue = this.getQueue();
		result = result * PRIME + ($queue == null ? 43 : $queue.hashCode());
		final Object $ext = this.getExt();
		result = result * PRIME + ($ext == null ? 43 : $ext.hashCode());
		final Object $authorization = this.getAuthorization();
		result = result * PRIME + ($authorization == null ? 43 : $authorization.hashCode());
		return result;
	}

	public String toString() {
		return "ZhiChiCallAgentListRequest(agentID=" + this.getAgentID() + ", agentName=" + this.getAgentName() + ", queue=" + this.getQueue() + ", agentStatus=" + this.getAgentStatus() + ", ext=" + this.getExt() + ", authorization=" + this.getAuthorization() + ")";
	}
}
