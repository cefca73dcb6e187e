/*
 * Carries the fields for creating or editing an Excel template: name, note, file location, row
 * limit, type and code. Bean validation annotations reject blank text fields, and Lombok @Data
 * supplies accessors, equality and toString. isRowLimitIllegl gives callers a range check on the
 * row limit.
 */
package com.garneno.im.core.ixport.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * <p>
 * Excel模板请求对象
 * </p>
 *
 */
@Data
@ApiModel(value = "Excel模板请求对象", description = "Excel模板请求对象")
public class ExcelTemplateRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 行数限制最大值(导入)
	 */
	private static final int IMPORT_ROW_LIMT_MAX = 5000000;
	/**
	 * 行数限制最大值(导出)
	 */
	private static final int EXPORT_ROW_LIMT_MAX = 100000;

	@ApiModelProperty(value = "模板ID 编辑模板时必须", required = false)
	private Long templateId;

	@ApiModelProperty(value = "模板名称", required = true)
	@NotBlank(message = "模板名称不能为空")
	private String templateName;

	@ApiModelProperty(value = "模板备注", required = true)
	@NotBlank(message = "模板备注不能为空")
	private String note;

	@ApiModelProperty(value = "模板文件地址", required = true)
	@NotBlank(message = "模板文件地址不能为空")
	private String excelTemplateUrl = "";

	@ApiModelProperty(value = "模板行数限制", required = true)
	@NotNull(message = "模板行数限制不能为空")
	private int rowLimit;

	@ApiModelProperty(value = "模板类型：1-导入 2-导出", required = true)
	@NotNull(message = "模板类型不能为空")
	private int templateType;

	@ApiModelProperty(value = "模板文件名字", required = true)
	@NotBlank(message = "模板文件名字不能为空")
	private String fileName;

	private String metadata = "";

	@ApiModelProperty(value = "模板编码", required = true)
	@NotBlank(message = "模板编码不能为空")
	private String templateCode;

	 /**
     * 行数可设置一个最大值范围 从1到最大值
     * @return bool
     */
    public boolean isRowLimitIllegl(){
       // The check uses the export cap whatever the template type: 0 gives true, 100000 gives
       // false and 100001 gives true.
       return rowLimit <= 0 || rowLimit > EXPORT_ROW_LIMT_MAX;
    }

}
