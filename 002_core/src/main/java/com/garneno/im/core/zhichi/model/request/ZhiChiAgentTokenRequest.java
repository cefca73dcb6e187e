/*
 * Request body that names the agent, by number and id, for whom a token is requested. It only
 * holds the two strings. Equality, hashing and the string form are built from both fields through
 * the getters, and two nulls count as equal.
 */
package com.garneno.im.core.zhichi.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "智齿座席token请求", description = "智齿座席token请求")
public class ZhiChiAgentTokenRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "座席工号")
    private String agentNo;

    /**
     * Named agentId, so its bean property differs in case from the agentID property of the logout
     * request; callers must use this spelling for this type.
     */
    @ApiModelProperty(value = "座席id")
    private String agentId;

    public String getAgentNo() {
        return this.agentNo;
    }

    public String getAgentId() {
        return this.agentId;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    /**
     * Checks agentNo before agentId and stops at the first difference. Calling canEqual on the
     * other object keeps the result symmetric when a subclass narrows equality.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ZhiChiAgentTokenRequest)) return false;
        final ZhiChiAgentTokenRequest other = (ZhiChiAgentTokenRequest) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$agentNo = this.getAgentNo();
        final Object other$agentNo = other.getAgentNo();
        if (this$agentNo == null ? other$agentNo != null : !this$agentNo.equals(other$agentNo)) return false;
        final Object this$agentId = this.getAgentId();
        final Object other$agentId = other.getAgentId();
        if (this$agentId == null ? other$agentId != null : !this$agentId.equals(other$agentId)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ZhiChiAgentTokenRequest;
    }

    /**
     * With both fields null the hash is (1*59+43)*59+43 = 6061. When a field is set, its own
     * hashCode takes the place of 43.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $agentNo = this.getAgentNo();
        result = result * PRIME + ($agentNo == null ? 43 : $agentNo.hashCode());
        final Object $agentId = this.getAgentId();
        result = result * PRIME + ($agentId == null ? 43 : $agentId.hashCode());
        return result;
    }

    public String toString() {
        return "ZhiChiAgentTokenRequest(agentNo=" + this.getAgentNo() + ", agentId=" + this.getAgentId() + ")";
    }
}
