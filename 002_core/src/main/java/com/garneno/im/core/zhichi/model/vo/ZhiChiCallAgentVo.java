/*
 * Carries one agent-side leg of a call detail record: who handled it, through which queue and
 * device, how it ended, and its timestamps and durations. The Swagger annotations describe each
 * field and its numeric codes for generated API docs. Callers fill it through the setters and read
 * it through the getters. Nothing here validates or derives any value. equals, hashCode and
 * toString each cover all nineteen fields, so two instances are equal only when every field
 * matches, nulls included.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Publishes the type to Swagger docs as the "query call agent detail" response object; the value
 * and description carry the same text.
 */
@ApiModel(value = "查询通话座席明细返回对象",description="查询通话座席明细返回对象")
public class ZhiChiCallAgentVo implements Serializable{

	/**
	 * Java serialization checks this fixed ID, so instances written before a compatible field
	 * change still deserialize as long as it stays 1.
	 */
	private static final long serialVersionUID = 1L;

	
	/**
	 * The annotation calls this the main call record id, and partyId below the sub-record id
	 * beneath it.
	 */
	@ApiModelProperty(value = "主话单id")
	private String callID;
	
	@ApiModelProperty(value = "子话单id")
	private String partyId;
	
	/**
	 * Coded as 1 call, 2 transfer, 3 consult, 4 monitor, 5 grab, 6 barge-in; the setter stores any
	 * Integer, including out-of-range values and null.
	 */
	@ApiModelProperty(value = "呼叫类型: 1.呼叫 2.转移 3.咨询 4.监听 5.抢接 6.强插")
	private Integer dialType;
	
	/**
	 * Only codes 2, 4 and 5 are documented: human agent, third-party number, virtual agent.
	 */
	@ApiModelProperty(value = "座席类型: 2.人工座席 4.三方号码 5.虚拟座席")
	private Integer agentRole;
	
	/**
	 * 1 means the call failed, 2 the agent did not answer, 3 the agent answered.
	 */
	@ApiModelProperty(value = "呼叫结果: 1.呼叫失败 2.座席未接听 3.座席已接听")
	private Integer callResult;
	
	/**
	 * This field and the three after it name the agent the leg is billed to: display name, UUID,
	 * job number and extension account.
	 */
	@ApiModelProperty(value = "计费座席名称")
	private String agentName;
	
	@ApiModelProperty(value = "计费座席ID")
	private String agentUUID;
	
	@ApiModelProperty(value = "计费座席工号")
	private String agentID;
	
	@ApiModelProperty(value = "计费座席的分机账号")
	private String agentDN;
	
	/**
	 * Together with fromQueueName, identifies the skill group that locked this agent side.
	 */
	@ApiModelProperty(value = "锁定该座席侧的技能组ID")
	private String fromQueueID;
	
	@ApiModelProperty(value = "锁定该座席侧的技能组名称")
	private String fromQueueName;
	
	/**
	 * 1 web, 3 phone number, 4 SIP phone; per the annotation on earlyDetectCause, the device
	 * decides whether that field carries a reason.
	 */
	@ApiModelProperty(value = "接听设备: 1.网页 3.电话号码 4.SIP话机")
	private Integer phoneType;
	
	/**
	 * All timestamps are boxed Long with no unit enforced here. A missing time stays null rather
	 * than zero.
	 */
	@ApiModelProperty(value = "呼叫的开始时间")
	private Long startTime;
	
	@ApiModelProperty(value = "座席侧开始振铃时间")
	private Long alertTime;
	
	/**
	 * Marks when the agent side joined a conversation, whether with the customer or with another
	 * agent.
	 */
	@ApiModelProperty(value = "桥接通话时间，座席侧加入通话（与用户通话或与其他座席通话）的开始时间")
	private Long bridgeTime;
	
	@ApiModelProperty(value = "座席侧电话挂断时间")
	private Long endTime;
	
	/**
	 * Stored as given, not computed from the timestamps, so a caller changing endTime must also
	 * update duration and totalDuration to keep them consistent.
	 */
	@ApiModelProperty(value = "结束时间-通话时间 秒")
	private Long duration;
	
	@ApiModelProperty(value = "呼叫总时长 结束时间-呼叫时间 ")
	private Long totalDuration;
	
	/**
	 * A reason such as powered off, busy or no answer, present only for mobile or
	 * third-party-number legs; the annotation gives it as empty for SIP or web logins, so a null
	 * check alone does not tell those cases apart.
	 */
	@ApiModelProperty(value = "呼叫座席侧使用手机方式 或者转第三方号码时： "
			+ "未知，停机，空号，关机，用户正忙，无人接听，线路拦截，已接听；"
			+ " 座席以sip或者网页登录方式时该值为\"\"")
	private String earlyDetectCause;

	/**
	 * Getters return the boxed field as stored; unboxing a null into int or long throws
	 * NullPointerException.
	 */
	public String getCallID() {
		return callID;
	}

	public String getPartyId() {
		return partyId;
	}

	public Integer getDialType() {
		return dialType;
	}

	public Integer getAgentRole() {
		return agentRole;
	}

	public Integer getCallResult() {
		return callResult;
	}

	public String getAgentName() {
		return agentName;
	}

	public String getAgentUUID() {
		return agentUUID;
	}

	public String getAgentID() {
		return agentID;
	}

	public String getAgentDN() {
		return agentDN;
	}

	public String getFromQueueID() {
		return fromQueueID;
	}

	public String getFromQueueName() {
		return fromQueueName;
	}

	public Integer getPhoneType() {
		return phoneType;
	}

	public Long getStartTime() {
		return startTime;
	}

	public Long getAlertTime() {
		return alertTime;
	}

	public Long getBridgeTime() {
		return bridgeTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public Long getDuration() {
		return duration;
	}

	public Long getTotalDuration() {
		return totalDuration;
	}

	public String getEarlyDetectCause() {
		return earlyDetectCause;
	}

	/**
	 * Setters assign without checks or copies of any kind.
	 */
	public void setCallID(String callID) {
		this.callID = callID;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setDialType(Integer dialType) {
		this.dialType = dialType;
	}

	public void setAgentRole(Integer agentRole) {
		this.agentRole = agentRole;
	}

	public void setCallResult(Integer callResult) {
		this.callResult = callResult;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public void setAgentUUID(String agentUUID) {
		this.agentUUID = agentUUID;
	}

	public void setAgentID(String agentID) {
		this.agentID = agentID;
	}

	public void setAgentDN(String agentDN) {
		this.agentDN = agentDN;
	}

	public void setFromQueueID(String fromQueueID) {
		this.fromQueueID = fromQueueID;
	}

	public void setFromQueueName(String fromQueueName) {
		this.fromQueueName = fromQueueName;
	}

	public void setPhoneType(Integer phoneType) {
		this.phoneType = phoneType;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setAlertTime(Long alertTime) {
		this.alertTime = alertTime;
	}

	public void setBridgeTime(Long bridgeTime) {
		this.bridgeTime = bridgeTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public void setTotalDuration(Long totalDuration) {
		this.totalDuration = totalDuration;
	}

	public void setEarlyDetectCause(String earlyDetectCause) {
		this.earlyDetectCause = earlyDetectCause;
	}
	
	/**
	 * Returns true for the same reference. It returns false for any non-instance and when the
	 * other side's canEqual rejects this. Otherwise it compares fields in turn and stops at the
	 * first mismatch.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ZhiChiCallAgentVo)) return false;
		ZhiChiCallAgentVo other = (ZhiChiCallAgentVo) o;
		// Asking the other object keeps equality symmetric: a subclass that overrides canEqual to
		// accept only its own type will not be equal to a plain instance from either side.
		if (!other.canEqual((Object) this)) return false;
		// Each pair is null-safe: two nulls match, one null and one value do not, otherwise the
		// values' own equals decides.
		Object this$dialType = this.getDialType(), other$dialType = other.getDialType();
		if (this$dialType == null ? other$dialType != null : !this$dialType.equals(other$dialType)) return false;
		Object this$agentRole = this.getAgentRole(), other$agentRole = other.getAgentRole();
		if (this$agentRole == null ? other$agentRole != null : !this$agentRole.equals(other$agentRole)) return false;
		Object this$callResult = this.getCallResult(), other$callResult = other.getCallResult();
		if (this$callResult == null ? other$callResult != null : !this$callResult.equals(other$callResult)) return false;
		Object this$phoneType = this.getPhoneType(), other$phoneType = other.getPhoneType();
		if (this$phoneType == null ? other$phoneType != null : !this$phoneType.equals(other$phoneType)) return false;
		Object this$startTime = this.getStartTime(), other$startTime = other.getStartTime();
		if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) return false;
		Object this$alertTime = this.getAlertTime(), other$alertTime = other.getAlertTime();
		if (this$alertTime == null ? other$alertTime != null : !this$alertTime.equals(other$alertTime)) return false;
		Object this$bridgeTime = this.getBridgeTime(), other$bridgeTime = other.getBridgeTime();
		if (this$bridgeTime == null ? other$bridgeTime != null : !this$bridgeTime.equals(other$bridgeTime)) return false;
		Object this$endTime = this.getEndTime(), other$endTime = other.getEndTime();
		if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) return false;
		Object this$duration = this.getDuration(), other$duration = other.getDuration();
		if (this$duration == null ? other$duration != null : !this$duration.equals(other$duration)) return false;
		Object this$totalDuration = this.getTotalDuration(), other$totalDuration = other.getTotalDuration();
		if (this$totalDuration == null ? other$totalDuration != null : !this$totalDuration.equals(other$totalDuration)) return false;
		// String fields are compared after the numeric ones; the order changes only how early a
		// mismatch returns, not the result.
		Object this$callID = this.getCallID(), other$callID = other.getCallID();
		if (this$callID == null ? other$callID != null : !this$callID.equals(other$callID)) return false;
		Object this$partyId = this.getPartyId(), other$partyId = other.getPartyId();
		if (this$partyId == null ? other$partyId != null : !this$partyId.equals(other$partyId)) return false;
		Object this$agentName = this.getAgentName(), other$agentName = other.getAgentName();
		if (this$agentName == null ? other$agentName != null : !this$agentName.equals(other$agentName)) return false;
		Object this$agentUUID = this.getAgentUUID(), other$agentUUID = other.getAgentUUID();
		if (this$agentUUID == null ? other$agentUUID != null : !this$agentUUID.equals(other$agentUUID)) return false;
		Object this$agentID = this.getAgentID(), other$agentID = other.getAgentID();
		if (this$agentID == null ? other$agentID != null : !this$agentID.equals(other$agentID)) return false;
		Object this$agentDN = this.getAgentDN(), other$agentDN = other.getAgentDN();
		if (this$agentDN == null ? other$agentDN != null : !this$agentDN.equals(other$agentDN)) return false;
		Object this$fromQueueID = this.getFromQueueID(), other$fromQueueID = other.getFromQueueID();
		if (this$fromQueueID == null ? other$fromQueueID != null : !this$fromQueueID.equals(other$fromQueueID)) return false;
		Object this$fromQueueName = this.getFromQueueName(), other$fromQueueName = other.getFromQueueName();
		if (this$fromQueueName == null ? other$fromQueueName != null : !this$fromQueueName.equals(other$fromQueueName)) return false;
		Object this$earlyDetectCause = this.getEarlyDetectCause(), other$earlyDetectCause = other.getEarlyDetectCause();
		if (this$earlyDetectCause == null ? other$earlyDetectCause != null : !this$earlyDetectCause.equals(other$earlyDetectCause)) return false;
		return true;
	}
	
	/**
	 * A subclass adding fields should override this to require its own type, otherwise a base
	 * instance could compare equal to it.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof ZhiChiCallAgentVo;
	}
	
	/**
	 * Folds every field used by equals, so equal objects always produce equal hashes. The result
	 * starts at 1 and, for each field, is multiplied by 59 and then has the field's hash added, or
	 * 43 for null. Overflow wraps silently and stays deterministic.
	 */
	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $dialType = this.getDialType();
		result = result * PRIME + ($dialType == null ? 43 : $dialType.hashCode());
		Object $agentRole = this.getAgentRole();
		result = result * PRIME + ($agentRole == null ? 43 : $agentRole.hashCode());
		Object $callResult = this.getCallResult();
		result = result * PRIME + ($callResult == null ? 43 : $callResult.hashCode());
		Object $phoneType = this.getPhoneType();
		result = result * PRIME + ($phoneType == null ? 43 : $phoneType.hashCode());
		Object $startTime = this.getStartTime();
		// Long.hashCode mixes both halves of the value, so timestamps that differ only in their
		// high bits still change the hash.
		result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
		Object $alertTime = this.getAlertTime();
		result = result * PRIME + ($alertTime == null ? 43 : $alertTime.hashCode());
		Object $bridgeTime = this.getBridgeTime();
		result = result * PRIME + ($bridgeTime == null ? 43 : $bridgeTime.hashCode());
		Object $endTime = this.getEndTime();
		result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
		Object $duration = this.getDuration();
		result = result * PRIME + ($duration == null ? 43 : $duration.hashCode());
		Object $totalDuration = this.getTotalDuration();
		result = result * PRIME + ($totalDuration == null ? 43 : $totalDuration.hashCode());
		Object $callID = this.getCallID();
		result = result * PRIME + ($callID == null ? 43 : $callID.hashCode());
		Object $partyId = this.getPartyId();
		result = result * PRIME + ($partyId == null ? 43 : $partyId.hashCode());
		Object $agentName = this.getAgentName();
		result = result * PRIME + ($agentName == null ? 43 : $agentName.hashCode());
		Object $agentUUID = this.getAgentUUID();
		result = result * PRIME + ($agentUUID == null ? 43 : $agentUUID.hashCode());
		Object $agentID = this.getAgentID();
		result = result * PRIME + ($agentID == null ? 43 : $agentID.hashCode());
		Object $agentDN = this.getAgentDN();
		result = result * PRIME + ($agentDN == null ? 43 : $agentDN.hashCode());
		Object $fromQueueID = this.getFromQueueID();
		result = result * PRIME + ($fromQueueID == null ? 43 : $fromQueueID.hashCode());
		Object $fromQueueName = this.getFromQueueName();
		result = result * PRIME + ($fromQueueName == null ? 43 : $fromQueueName.hashCode());
		Object $earlyDetectCause = this.getEarlyDetectCause();
		result = result * PRIME + ($earlyDetectCause == null ? 43 : $earlyDetectCause.hashCode());
		return result;
	}
	
	/**
	 * Lists fields in declaration order, not the order equals uses, and prints null fields as the
	 * text null.
	 */
	@Override
	public String toString() {
		return "ZhiChiCallAgentVo(callID=" + this.getCallID() + ", partyId=" + this.getPartyId() + ", dialType=" + this.getDialType() + ", agentRole=" + this.getAgentRole() + ", callResult=" + this.getCallResult() + ", agentName=" + this.getAgentName() + ", agentUUID=" + this.getAgentUUID() + ", agentID=" + this.getAgentID() + ", agentDN=" + this.getAgentDN() + ", fromQueueID=" + this.getFromQueueID() + ", fromQueueName=" + this.getFromQueueName() + ", phoneType=" + this.getPhoneType() + ", startTime=" + this.getStartTime() + ", alertTime=" + this.getAlertTime() + ", bridgeTime=" + this.getBridgeTime() + ", endTime=" + this.getEndTime() + ", duration=" + this.getDuration() + ", totalDuration=" + this.getTotalDuration() + ", earlyDetectCause=" + this.getEarlyDetectCause() + ")";
	}
	
	
}
