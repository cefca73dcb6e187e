/*
 * Plain data holder for one work order row. Lombok @Data generates the accessors, equals, hashCode
 * and toString, and the Swagger annotations describe each field in the generated API docs.
 * Timestamps are mixed: gmtCreate is a Date while the other time fields are Long.
 */
package com.garneno.im.core.po;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

/**
 * <p>
 * 工单基础表
 * </p>
 *
 */
@ApiModel(value = "工单基础表",description="工单基础表")
@Data
public class WorkorderBasePO implements Serializable {

    /**
     * The id is a String, while the form, form type and customer IDs are BigInteger.
     */
    @ApiModelProperty("id")
    private String id;

    @ApiModelProperty("表单应用ID")
    private BigInteger formId;

    @ApiModelProperty("表单应用类型ID")
    private BigInteger formTypeId;

    @ApiModelProperty("工单编号")
    private String workorderNum;

    @ApiModelProperty("创建人ID")
    private String creatorId;

    @ApiModelProperty("创建人姓名")
    private String creatorName;

    @ApiModelProperty("编辑人ID")
    private String editorId;

    @ApiModelProperty("客户ID")
    private BigInteger customerId;

    @ApiModelProperty("编辑人姓名")
    private String editorName;

    @ApiModelProperty("客户名称")
    private String customerName;

    @ApiModelProperty("当前状态")
    private Byte currentState;

    @ApiModelProperty("超时状态")
    private Byte timeoutState;

    @ApiModelProperty("是否已领取‘0’:‘是’,'1':'否'")
    private Byte received;

    @ApiModelProperty("最近受理时间")
    private Long recentAcceptanceTime;

    @ApiModelProperty("最近提交时间")
    private Long latestSubmissionTime;

    @ApiModelProperty("完成时间")
    private Long completionTime;

    @ApiModelProperty("限制完成时间")
    private Long timeLimited;

    /**
     * hidden = true drops this field from the API docs, but Lombok still generates its getter and
     * setter.
     */
    @ApiModelProperty(hidden = true)
    private Byte deleted;

    @ApiModelProperty("完结人姓名")
    private String endPersonName;

    @ApiModelProperty("完结人ID")
    private String endPersonId;

    @ApiModelProperty("当前处理人ID")
    private String currentProcessingPersonId;

    @ApiModelProperty("当前处理人姓名")
    private String currentProcessingPersonName;

    @ApiModelProperty("创建时间")
    private Date gmtCreate;

    @ApiModelProperty("虚拟查询时间字段")
    private Long querGmt;

    @ApiModelProperty("修改时间")
    private Long gmtModified;

    @ApiModelProperty(hidden = true)
    private String orgId;

    @ApiModelProperty("工单处理时长(毫秒)")
    private Long processingDuration;

    @ApiModelProperty("工单类型名称")
    private String formTypeName;

    /**
     * With no ApiModelProperty, this field appears in the API model without a description.
     */
    private String completionTimeString;

    @ApiModelProperty("业务线")
    private String businessPartCode ;

    /**
     * Keeping this value fixed lets instances serialized earlier still deserialize after fields
     * change. Static fields get no Lombok accessors.
     */
    private static final long serialVersionUID = -2464521205312746042L;

}
