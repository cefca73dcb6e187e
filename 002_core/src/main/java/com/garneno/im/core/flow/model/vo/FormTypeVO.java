/*
 * Returns a form type to the client with its settings, audit data and its links to flows, loaded
 * as CsFormTypeFlowPO rows; Lombok supplies the accessors, equals and toString, and the class is
 * Serializable with a fixed version id.
 */
package com.garneno.im.core.flow.model.vo;

import com.garneno.im.core.flow.model.po.CsFormTypeFlowPO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

import lombok.Data;

/**
 * 表单类型及其流程
 */
@Data
@ApiModel(value = "表单类型", description = "表单类型")
public class FormTypeVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("表单类型id")
    private BigInteger id;

    @ApiModelProperty("类型名称")
    private String name;

    @ApiModelProperty("编号前缀")
    private String codePrefix;

    @ApiModelProperty("描述")
    private String description;

    private String creatorId;

    private String creatorName;

    private String dptCode;

    /**
     * The single and list forms sit side by side here and for businessPartCode, and nothing in the
     * class keeps each pair in agreement, so fill whichever form the caller reads.
     */
    private List<String> dptCodeList;

    private String editorId;

    private String editorName;

    @ApiModelProperty("状态 1启用 0禁用")
    private Integer status;

    private Integer deleted;

    private String orgId;

    /**
     * gmtCreate and gmtModified are Long numbers, not Date like the audit times of the table
     * classes.
     */
    private Long gmtCreate;

    private Long gmtModified;

    private String versionCode;

    private Long versionEndTime;

    private Integer typeFlag;

    private Integer canView;

    private Integer takeEffectRange;

    private Integer defaultValue;

    private String organizationName;

    private String businessPartCode;

    @ApiModelProperty("业务部门code列表")
    private List<String> businessPartCodeList;

    @ApiModelProperty("流程配置id列表")
    private List<Long> flowConfigIds;

    @ApiModelProperty("流程关系")
    private List<CsFormTypeFlowPO> typeFlowPOList;
}
