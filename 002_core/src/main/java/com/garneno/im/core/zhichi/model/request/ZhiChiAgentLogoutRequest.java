/*
 * Request body that carries the agent number, agent id and agent type needed to take a seat agent
 * offline. It only holds these values and sends nothing itself. Equality, hashing and the string
 * form all read the three fields through the getters, so they stay in step with one another, and a
 * null field counts as equal only to another null.
 */
package com.garneno.im.core.zhichi.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "智齿座席离线请求", description = "智齿座席离线请求")
public class ZhiChiAgentLogoutRequest implements Serializable {

    /**
     * Fixed stream version: if it changes, instances serialized before the change fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "座席工号")
    private String agentNo;

    @ApiModelProperty(value = "座席id")
    private String agentID;

    /**
     * Boxed, so an unset type stays null rather than 0; no allowed values are checked here.
     */
    @ApiModelProperty(value = "坐席类型")
    private Integer agentType;

    public String getAgentNo() {
        return this.agentNo;
    }

    public String getAgentID() {
        return this.agentID;
    }

    public Integer getAgentType() {
        return this.agentType;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public void setAgentType(Integer agentType) {
        this.agentType = agentType;
    }

    /**
     * Compares agentType, then agentNo, then agentID, and returns false at the first field that
     * differs. Calling canEqual on the other object lets a subclass that overrides canEqual refuse
     * equality in both directions, which keeps the relation symmetric.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ZhiChiAgentLogoutRequest)) return false;
        final ZhiChiAgentLogoutRequest other = (ZhiChiAgentLogoutRequest) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$agentType = this.getAgentType();
        final Object other$agentType = other.getAgentType();
        if (this$agentType == null ? other$agentType != null : !this$agentType.equals(other$agentType)) return false;
        final Object this$agentNo = this.getAgentNo();
        final Object other$agentNo = other.getAgentNo();
        if (this$agentNo == null ? other$agentNo != null : !this$agentNo.equals(other$agentNo)) return false;
        final Object this$agentID = this.getAgentID();
        final Object other$agentID = other.getAgentID();
        if (this$agentID == null ? other$agentID != null : !this$agentID.equals(other$agentID)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ZhiChiAgentLogoutRequest;
    }

    /**
     * Folds the three fields in the same order that equals checks them, multiplying by 59 and
     * using 43 for null. With all fields null: 1*59+43=102, 102*59+43=6061, 6061*59+43=357642.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $agentType = this.getAgentType();
        result = result * PRIME + ($agentType == null ? 43 : $agentType.hashCode());
        final Object $agentNo = this.getAgentNo();
        result = result * PRIME + ($agentNo == null ? 43 : $agentNo.hashCode());
        final Object $agentID = this.getAgentID();
        result = result * PRIME + ($agentID == null ? 43 : $agentID.hashCode());
        return result;
    }

    public String toString() {
        return "ZhiChiAgentLogoutRequest(agentNo=" + this.getAgentNo() + ", agentID=" + this.getAgentID() + ", agentType=" + this.getAgentType() + ")";
    }
}
