/*
 * Names one source organization of a wire scheme by code and name.
 */
package com.garneno.im.core.dialog.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("接线方案关联组织出参实体")
public class WireSchemeOrganizationVO implements Serializable {

    @ApiModelProperty("转出组织code")
    private String rollOutViewBusinessPartCode;

    @ApiModelProperty("转出组织名称")
    private String rollOutViewBusinessPartName;

}
