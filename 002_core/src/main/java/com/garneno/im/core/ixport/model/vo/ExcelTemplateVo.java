/*
 * Returns a template to the client with most ExcelTemplatePo fields but without the delete flag
 * and, of the audit data, only the editor's name.
 */
package com.garneno.im.core.ixport.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

@ApiModel(value = "模板返回对象", description = "模板返回对象")
@Data
public class ExcelTemplateVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Named templateId here but ixportExcelTemplateId on ExcelTemplatePo, so a name-based property
     * copy leaves it null unless set by hand.
     */
    @ApiModelProperty("模板ID")
    private Long templateId;

    @ApiModelProperty("模板编码")
    private String templateCode;

    @ApiModelProperty("模板名称")
    private String templateName;

    @ApiModelProperty("备注")
    private String note;

    @ApiModelProperty("模板文件地址")
    private String excelTemplateUrl;

    @ApiModelProperty("行数限制")
    private Integer rowLimit;

    @ApiModelProperty("模板类型：1-导入 2-导出")
    private Integer templateType;

    @ApiModelProperty("文件名")
    private String fileName;

    @ApiModelProperty("模板元数据")
    private String metadata;

    @ApiModelProperty("修改人")
    private String updateUserName;
}
