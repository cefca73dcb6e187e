/*
 * Holds one approval node's record within a work order's flow as a plain data object. It links the
 * audit record, the work order and the node, and keeps the node's status, timing and timeout data,
 * the assigned user group and processor, and timestamps. Lombok @Data generates accessors, equals,
 * hashCode and toString from every non-static field. Serializable with a fixed serialVersionUID
 * keeps serialized forms compatible while that value stays the same.
 */
package com.garneno.im.core.po;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiParam;
import lombok.Data;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * <p>
 *     流程节点审批表
 * </p>
 *
 **/
@Data
@ApiModel(value = "流程节点审批表")
public class AuditFlowPO implements Serializable {

    @ApiParam(value = "id")
    @ApiModelProperty(value = "id")
    private BigInteger id;

    @ApiParam(value = "审批记录表ID")
    @ApiModelProperty(value = "审批记录表ID")
    private BigInteger auditRecordId;

    @ApiParam(value = "工单ID")
    @ApiModelProperty(value = "工单ID")
    private String workorderId;

    @ApiParam(value = "审批节点ID")
    @ApiModelProperty(value = "审批节点ID")
    private BigInteger nodeId;

    /**
     * nodeType and auditStatus are plain Integers, so nothing here limits them to the listed
     * codes, and either may be null.
     */
    @ApiParam(value = "节点类型 " +
            "0-发起节点 1-处理节点 2-抄送节点 3-关闭节点")
    @ApiModelProperty(value = "节点类型 0-发起节点 1-处理节点 2-抄送节点 3-关闭节点")
    private Integer nodeType;

    @ApiParam(value = "审批状态 " +
            "0-待处理 1-处理中 2-已完成 3-已拒绝")
    @ApiModelProperty(value = "审批状态 0-待处理 1-处理中 2-已完成 3-已拒绝")
    private Integer auditStatus;

    @ApiParam(value = "接收时间")
    @ApiModelProperty(value = "接收时间")
    private Long receiveTime;

    @ApiParam(value = "领取时间")
    @ApiModelProperty(value = "领取时间")
    private Long claimTime;

    @ApiParam(value = "开始处理时间")
    @ApiModelProperty(value = "开始处理时间")
    private Long startTime;

    /**
     * All time fields are boxed Long, so an unset value is null rather than zero, and this class
     * does not fix the unit of timeLimit.
     */
    @ApiParam(value = "工单时效")
    @ApiModelProperty(value = "工单时效")
    private Long timeLimit;

    @ApiParam(value = "预计完成时间")
    @ApiModelProperty(value = "预计完成时间")
    private Long estimateFinishTime;

    @ApiParam(value = "实际审批完成时间")
    @ApiModelProperty(value = "实际审批完成时间")
    private Long actualFinishTime;

    @ApiParam(value = "即将超时时间")
    @ApiModelProperty(value = "即将超时时间")
    private Long warningTime;

    /**
     * Code 2 (about to time out) comes after 1 (timed out), so sorting by the number does not
     * follow severity.
     */
    @ApiParam(value = "超时状态: 0-未超时 1-已超时 2-即将超时")
    @ApiModelProperty(value = "超时状态: 0-未超时 1-已超时 2-即将超时")
    private Integer timeoutState;

    @ApiParam(value = "用户组ID")
    @ApiModelProperty(value = "用户组ID")
    private BigInteger userGroupId;

    @ApiParam(value = "用户组CODE")
    @ApiModelProperty(value = "用户组CODE")
    private String userGroupCode;

    @ApiParam(value = "处理人ID")
    @ApiModelProperty(value = "处理人ID")
    private String processorId;

    @ApiParam(value = "处理人姓名")
    @ApiModelProperty(value = "处理人姓名")
    private String processorName;

    @ApiParam(value = "创建时间")
    @ApiModelProperty(value = "创建时间")
    private Long gmtCreate;

    @ApiParam(value = "更新时间")
    @ApiModelProperty(value = "更新时间")
    private Long gmtModified;

    /**
     * flag is a Long, not a boolean, so it can hold more than two values.
     */
    @ApiParam(value = "卡单记录标识")
    @ApiModelProperty(value = "卡单记录标识")
    private Long flag;

    @ApiParam(value = "卡单记录文案")
    @ApiModelProperty(value = "卡单记录文案")
    private String text;

    @ApiParam(value = "业务线")
    private String businessPartCode;

    @ApiParam(value = "0-老工单类型 1-新工单类型")
    private Integer typeFlag;

    /**
     * typeFlowId is a Long while nodeId and the other numeric ids are BigInteger, so comparing or
     * converting between them needs an explicit conversion.
     */
    @ApiParam(value = "流程ID")
    private Long typeFlowId;

    @ApiParam(value = "0-正常 1-转派")
    private Integer flowType;

    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4791860449482125271L;
}
