/*
 * Serializable bean recording the timeout state of a work order at one approval node, identified
 * by order id, node id and node record id, with creation and modification stamps and a business
 * line code. Accessors, equals, hashCode and toString are written out in full rather than
 * generated. Both equals and hashCode read every field through its getter, in the same field
 * order. Any field added here must therefore be added to all three of equals, hashCode and
 * toString to keep them consistent.
 */
package com.garneno.im.core.po;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigInteger;

@ApiModel(value="工单超时记录表",description="工单超时记录表")
public class WorkorderTimeoutRecordPO implements Serializable {
    @ApiModelProperty(value="id")
    private BigInteger id;

    @ApiModelProperty(value="工单ID")
    private String workorderId;

    @ApiModelProperty(value="节点ID")
    private BigInteger nodeId;

    @ApiModelProperty(value="节点记录ID")
    private BigInteger auditFlowId;

    /**
     * Nullable Byte compared with Byte.equals; the annotation's description lists the codes this
     * field takes.
     */
    @ApiModelProperty(value="统计类型,'1':'未超时','2':’已超时'")
    private Byte timeoutState;

    /**
     * Kept as a Long rather than a Date, so equality and hashing treat it as a plain number.
     */
    @ApiModelProperty(value="创建时间")
    private Long gmtCreate;

    @ApiModelProperty(value="修改时间")
    private Long gmtModified;

    @ApiModelProperty(value="业务线")
    private String businessPartCode;

    public BigInteger getId() {
        return id;
    }

    public String getWorkorderId() {
        return workorderId;
    }

    public BigInteger getNodeId() {
        return nodeId;
    }

    public BigInteger getAuditFlowId() {
        return auditFlowId;
    }

    public Byte getTimeoutState() {
        return timeoutState;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public Long getGmtModified() {
        return gmtModified;
    }

    public String getBusinessPartCode() {
        return businessPartCode;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setWorkorderId(String workorderId) {
        this.workorderId = workorderId;
    }

    public void setNodeId(BigInteger nodeId) {
        this.nodeId = nodeId;
    }

    public void setAuditFlowId(BigInteger auditFlowId) {
        this.auditFlowId = auditFlowId;
    }

    public void setTimeoutState(Byte timeoutState) {
        this.timeoutState = timeoutState;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setBusinessPartCode(String businessPartCode) {
        this.businessPartCode = businessPartCode;
    }

    /**
     * Null-safe, field-by-field equality that returns false at the first field that differs,
     * checking timeoutState, gmtCreate and gmtModified before id and the rest. Two nulls in the
     * same field count as equal. Because id is compared too, two records holding the same data but
     * different ids are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WorkorderTimeoutRecordPO)) return false;
        final WorkorderTimeoutRecordPO other = (WorkorderTimeoutRecordPO) o;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // refuses equality in both directions and equals stays symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$timeoutState = this.getTimeoutState();
        final Object other$timeoutState = other.getTimeoutState();
        if (this$timeoutState == null ? other$timeoutState != null : !this$timeoutState.equals(other$timeoutState))
            return false;
        final Object this$gmtCreate = this.getGmtCreate();
        final Object other$gmtCreate = other.getGmtCreate();
        if (this$gmtCreate == null ? other$gmtCreate != null : !this$gmtCreate.equals(other$gmtCreate)) return false;
        final Object this$gmtModified = this.getGmtModified();
        final Object other$gmtModified = other.getGmtModified();
        if (this$gmtModified == null ? other$gmtModified != null : !this$gmtModified.equals(other$gmtModified))
            return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$workorderId = this.getWorkorderId();
        final Object other$workorderId = other.getWorkorderId();
        if (this$workorderId == null ? other$workorderId != null : !this$workorderId.equals(other$workorderId))
            return false;
        final Object this$nodeId = this.getNodeId();
        final Object other$nodeId = other.getNodeId();
        if (this$nodeId == null ? other$nodeId != null : !this$nodeId.equals(other$nodeId)) return false;
        final Object this$auditFlowId = this.getAuditFlowId();
        final Object other$auditFlowId = other.getAuditFlowId();
        if (this$auditFlowId == null ? other$auditFlowId != null : !this$auditFlowId.equals(other$auditFlowId))
            return false;
        final Object this$businessPartCode = this.getBusinessPartCode();
        final Object other$businessPartCode = other.getBusinessPartCode();
        if (this$businessPartCode == null ? other$businessPartCode != null : !this$businessPartCode.equals(other$businessPartCode))
            return false;
        return true;
    }

    /**
     * A subclass that overrides this to test for its own type becomes unequal to plain
     * WorkorderTimeoutRecordPO instances, even when their shared fields match.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WorkorderTimeoutRecordPO;
    }

    @Override
    public int hashCode() {
        // Combines field hashes in the order equals checks them, so equal records hash alike:
        // start at 1, then for each field multiply by 59 and add its hash, or 43 for null. With
        // all fields null, the first two steps give 1*59+43 = 102 and 102*59+43 = 6061. Later
        // steps overflow int and wrap silently.
        final int PRIME = 59;
        int result = 1;
        final Object $timeoutState = this.getTimeoutState();
        result = result * PRIME + ($timeoutState == null ? 43 : $timeoutState.hashCode());
        final Object $gmtCreate = this.getGmtCreate();
        result = result * PRIME + ($gmtCreate == null ? 43 : $gmtCreate.hashCode());
        final Object $gmtModified = this.getGmtModified();
        result = result * PRIME + ($gmtModified == null ? 43 : $gmtModified.hashCode());
        final Object $id = this.getId();
        // Every hashed field, id included, has a public setter. Changing one while the record sits
        // in a hash-based collection leaves it filed under its old hash, so lookups miss it.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $workorderId = this.getWorkorderId();
        result = result * PRIME + ($workorderId == null ? 43 : $workorderId.hashCode());
        final Object $nodeId = this.getNodeId();
        result = result * PRIME + ($nodeId == null ? 43 : $nodeId.hashCode());
        final Object $auditFlowId = this.getAuditFlowId();
        result = result * PRIME + ($auditFlowId == null ? 43 : $auditFlowId.hashCode());
        final Object $businessPartCode = this.getBusinessPartCode();
        result = result * PRIME + ($businessPartCode == null ? 43 : $businessPartCode.hashCode());
        return result;
    }

    /**
     * Lists all eight fields through their getters, and null fields print as null. It overrides
     * Object.toString even without the annotation.
     */
    public String toString() {
        return "WorkorderTimeoutRecordPO(id=" + this.getId() + ", workorderId=" + this.getWorkorderId() + ", nodeId=" + this.getNodeId() + ", auditFlowId=" + this.getAuditFlowId() + ", timeoutState=" + this.getTimeoutState() + ", gmtCreate=" + this.getGmtCreate() + ", gmtModified=" + this.getGmtModified() + ", businessPartCode=" + this.getBusinessPartCode() + ")";
    }

    /**
     * Explicit serial version; changing it makes streams written with the current value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -2011382670756226870L;
}
