/*
 * Carries an import or export task's template, status, progress, callback and file details as a
 * serializable object whose accessors Lombok generates. The one hand-written member,
 * getExcelBytes, replaces the generated getter. It derives a readable size string from the raw
 * byte count in excelBytesOriginal and stores that string back into excelBytes before returning
 * it.
 */
package com.garneno.im.core.ixport.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * @description 任务传输对象
 */
@Data
@ToString(callSuper = true)
@ApiModel(value = "任务传输对象", description = "任务传输对象")
public class TaskDto implements Serializable {

	private static final long serialVersionUID = 1L;

    /**
     * 模板编码
     */
    @ApiModelProperty(value = "模板编码")
    private String templateCode;

    /**
     * 模板ID
     */
    @ApiModelProperty(value = "模板ID")
    private Long originalTemplateId;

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
    @ApiModelProperty("是否启用")
    private boolean isEnabled;

    /**
     * 下载的excel大小 字节
     */
    @ApiModelProperty(value = "下载的excel大小 字节")
    private Long excelBytesOriginal;

    /**
     * 下载的excel大小 带单位
     */
    @ApiModelProperty(value = "下载的excel大小 带单位")
    private String excelBytes;

    /**
     * 任务状态：0-待处理 1-处理中 2-处理成功 3-处理失败
     */
    @ApiModelProperty(value = "任务状态 0-待处理 1-处理中 2-处理成功 3-处理失败")
    private int taskStatus;

    /**
     * 任务状态-失败时，失败原因
     */
    @ApiModelProperty(value = "失败原因 失败时取值")
    private String taskStatusMsg;

    /**
     * 上传/下载人
     */
    @ApiModelProperty(value = "上传/下载人")
    private String userName;

    /**
     * 更新时间
     */
    @ApiModelProperty(value = "更新时间")
    private Date updateTime;

    /**
     * 任务运行时失败次数
     */
    private int FailedCount;

    /**
     * 任务创建人
     */
    private Long createUser;

    /**
     * 任务进度
     */
    @ApiModelProperty(value = "进行中的任务进度 如:50%")
    private String taskProgress;

    /**
     * 任务在队列中排队的人数
     */
    @ApiModelProperty("待开始的任务前面排队的人数数 如:2")
    private int taskWaiters;

    /**
     * Setting hidden to true keeps this field out of the generated Swagger documentation while it
     * still travels with the object.
     */
    @ApiModelProperty(value = "token",hidden = true)
    private String kftoken;

    /**
     * 获取带单位的excel大小
     */
    public String getExcelBytes() {
        String excelBytes = null;
        // Without a raw byte count, whatever string was last set through the setter is returned
        // unchanged.
        if (excelBytesOriginal == null) {
            return this.excelBytes;
        }
        // Sizes under 1024 keep the plain count, for example 512 becomes "512Byte". A negative
        // count matches no branch, so the stored string is returned as it was.
        if (excelBytesOriginal >= 0L && excelBytesOriginal < 1024L) {
            this.excelBytes = excelBytesOriginal + "Byte";
        } else if (excelBytesOriginal >= 1024L && excelBytesOriginal < 1024L * 1024L) {
            // Converting through String.valueOf lets BigDecimal parse the short decimal text
            // instead of the double's exact binary value. For example, 1536 / 1024.0 = 1.5, which
            // becomes "1.50KB" after scaling to two places with half-up rounding.
            this.excelBytes = new BigDecimal(String.valueOf(excelBytesOriginal / 1024.0)).setScale(2, RoundingMode.HALF_UP) + "KB";
        } else if (excelBytesOriginal >= 1024L * 1024L && excelBytesOriginal < 1024L * 1024L * 1024L) {
            // For example, 2621440 bytes divides twice by 1024 to 2.5, giving "2.50MB".
            this.excelBytes = new BigDecimal(String.valueOf(excelBytesOriginal / 1024.0 / 1024.0)).setScale(2, RoundingMode.HALF_UP) + "MB";
        } else if (excelBytesOriginal >= 1024L * 1024L * 1024L) {
            // This branch has no upper bound, so anything from 1073741824 bytes upward is shown in
            // GB.
            this.excelBytes = new BigDecimal(String.valueOf(excelBytesOriginal / 1024.0 / 1024.0 / 1024.0)).setScale(2, RoundingMode.HALF_UP) + "GB";
        }
        // When a raw count is present, each call overwrites any value previously set through the
        // setter.
        return this.excelBytes;
    }
}
