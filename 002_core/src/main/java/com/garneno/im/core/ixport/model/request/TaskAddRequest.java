/*
 * Describes an import or export task: its template, callback, Excel file, status, owner, progress
 * and queue position. Lombok @Data generates accessors for every field except excelBytes. That
 * getter is written by hand to derive a readable size from excelBytesOriginal and store the text
 * back into the excelBytes field.
 */
package com.garneno.im.core.ixport.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import lombok.Data;
import lombok.ToString;

/**
 * <p>
 * 任务添加对象
 * </p>
 *
 */
@Data
@ToString(callSuper = true)
@ApiModel(value = "任务添加对象", description = "任务添加对象")
public class TaskAddRequest implements Serializable {

	private static final long serialVersionUID =  1L;

	/**
	 * 模板编码
	 */
	@ApiModelProperty(value = "模板编码")
	private String templateCode;

	/**
	 * 任务ID
	 */
	@ApiModelProperty(value = "任务ID")
	private Long taskId;

	/**
	 * 任务名称
	 */
	@ApiModelProperty(value = "任务名称")
	private String taskName;


	/**
	 * 任务类型：1-导入 2-导出
	 */
	@ApiModelProperty(value = " 任务类型：1-导入 2-导出")
	private Integer templateType;


	/**
	 * 回调地址
	 */
	@ApiModelProperty(value = "回调地址")
	private String callbackUrl;

	/**
	 * 回调请求参数
	 */
	@ApiModelProperty(value = "回调请求参数")
	private String callbackRequestBody;

	/**
	 * 导入时excel文件地址
	 */
	@ApiModelProperty(value = "导入时excel文件地址")
	private String excelUrl;

	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	private boolean isEnabled;

	/**
	 * 下载的excel大小
	 */
	@ApiModelProperty(value = "下载的excel大小 字节")
	private int excelBytesOriginal;


	/**
	 * 下载的excel大小
	 */
	@ApiModelProperty(value = "下载的excel大小 带单位")
	private String excelBytes;

	/**
	 * Picks a unit from the range of the raw byte count and rounds half-up to two decimals. A
	 * negative count matches no branch, so the previous excelBytes value is returned unchanged.
	 */
	public String getExcelBytes() {
		String excelBytes = null;
		if(excelBytesOriginal >= 0 && excelBytesOriginal < 1024){
			// Counts under 1024 keep the raw number, so 1000 becomes 1000Byte.
			this.excelBytes = this.excelBytesOriginal +"Byte";
		}else if(excelBytesOriginal >= 1024 && excelBytesOriginal < 1024*1024){
			// For example, 1536 bytes gives 1536/1024.0 = 1.5, which is scaled to 1.50, so the
			// result is 1.50KB.
			this.excelBytes = new BigDecimal(String.valueOf(this.excelBytesOriginal/1024.0)).setScale(2, RoundingMode.HALF_UP)+"KB";
		}else if(excelBytesOriginal >= 1024*1024 && excelBytesOriginal < 1024*1024*1024){
			this.excelBytes = new BigDecimal(String.valueOf(this.excelBytesOriginal/1024.0/1024.0)).setScale(2, RoundingMode.HALF_UP)+"MB";
		}else if(excelBytesOriginal >= 1024*1024*1024){
			// Because excelBytesOriginal is an int, this branch tops out at 2147483647 bytes,
			// which rounds to 2.00GB.
			this.excelBytes = new BigDecimal(String.valueOf(this.excelBytesOriginal/1024.0/1024.0/1024.0)).setScale(2, RoundingMode.HALF_UP)+"GB";
		}
		return this.excelBytes;
	}

	/**
	 * 任务状态 0-待处理 1-处理中 2-处理成功 3-处理失败
	 */
	@ApiModelProperty(value = "任务状态 0-待处理 1-处理中 2-处理成功 3-处理失败")
	private int taskStatus;

	/**
	 * 任务状态描述,失败时取值
	 */
	@ApiModelProperty(value = "失败原因 失败时取值")
	private String taskStatusMsg;

	/**
	 * 上传/下载人
	 */
	@ApiModelProperty(value = "上传/下载人")
	private String user;

	/**
	 * 更新时间
	 */
	@ApiModelProperty(value = "更新时间")
	private Date updateTime;

	/**
	 * 任务处理失败条数
	 */
	private int FailedCount;


	/**
	 * 创建人ID
	 */
	private Long createUser;


	@ApiModelProperty(value = "进行中的任务进度 如:50%")
	private String taskProgress;

	@ApiModelProperty(value = "待开始的任务前面排队的人数数 如:2")
	private int taskWaiters;


}
