/*
 * Carries the input that binds one work-order type to a flow configuration. Bean Validation
 * rejects it unless typeId and flowConfigId are non-null and flowName has non-whitespace text,
 * while sort, versionCode and versionEndTime may be omitted.
 */
package com.garneno.im.core.flow.model.request;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * <p>
 * 客服—工单与流程关联表
 * </p>
 *
 */
@Data
public class CsFormTypeFlowRequest implements Serializable {

    /**
     * Fixed serialization version, so serialized instances stay compatible while the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 工单类型id
     */
    @ApiModelProperty("工单类型id")
    @NotNull(message = "【工单类型id】不可为空")
    private Long typeId;

    /**
     * 流程配置表id
     */
    @ApiModelProperty("流程配置表id")
    @NotNull(message = "【流程配置表id】不可为空")
    private Long flowConfigId;

    /**
     * 流程名称
     */
    @ApiModelProperty("流程名称")
    @NotBlank(message = "【流程名称】不可为空")
    private String flowName;

    /**
     * 排序
     */
    @ApiModelProperty("顺序")
    private Integer sort;

    /**
     * 版本code
     */
    @ApiModelProperty("版本code")
    private String versionCode;

    /**
     * 版本过期时间
     */
    @ApiModelProperty("版本过期时间")
    private Long versionEndTime;

}
