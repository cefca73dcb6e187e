/*
 * Carries an import or export task's template, status, failure message, progress and queue
 * position in API responses, with Lombok generating most accessors. Only the size label is
 * computed: getExcelBytes derives excelBytes from the raw byte count each time it is read and
 * writes the result back into the field before returning it.
 */
package com.garneno.im.core.ixport.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import lombok.Data;
import lombok.ToString;

@ToString(callSuper = true)
@ApiModel(value = "任务返回对象", description = "任务返回对象")
@Data
public class TaskVo implements Serializable {
    private static final long serialVersionUID = 1L;


    @ApiModelProperty("模板编码")
    private String templateCode;

    @ApiModelProperty("模板ID")
    private Long templateId;

    @ApiModelProperty("任务ID")
    private Long taskId;

    @ApiModelProperty("任务名称")
    private String taskName;

    @ApiModelProperty(" 任务类型：1-导入 2-导出")
    private Integer templateType;

    @ApiModelProperty("回调地址")
    private String callbackUrl;

    @ApiModelProperty("回调请求参数")
    private String callbackRequestBody;

    @ApiModelProperty("导入时excel文件地址")
    private String excelUrl;

    /**
     * For a primitive boolean named this way, Lombok generates isEnabled and setEnabled.
     */
    @ApiModelProperty("是否启用")
    private boolean isEnabled;

    @ApiModelProperty("下载的excel大小 字节")
    private Long  excelBytesOriginal;

    @ApiModelProperty("下载的excel大小 带单位")
    private String excelBytes;

    @ApiModelProperty("任务状态 0-待处理 1-处理中 2-处理成功 3-处理失败")
    private int taskStatus;

    @ApiModelProperty("失败原因 失败时取值")
    private String taskStatusMsg;

    @ApiModelProperty("上传/下载人")
    private String userName;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    private int FailedCount;

    @ApiModelProperty("进行中的任务进度 如:50%")
    private String taskProgress;

    @ApiModelProperty("待开始的任务前面排队的人数数 如:2")
    private int taskWaiters;

    /**
     * excelBytesOriginal must be non-null because the first comparison unboxes it. Thresholds are
     * powers of 1024, and each scaled value is rounded half-up to two decimals.
     */
    public String getExcelBytes() {
        // Zero gives "0" with no unit.
        if (0 == excelBytesOriginal) {
            excelBytes =  excelBytesOriginal + "";
        } else if (excelBytesOriginal >= 0 && excelBytesOriginal < 1024) {
            excelBytes =  excelBytesOriginal +
                    "Byte";
        } else if (excelBytesOriginal >= 1024 && excelBytesOriginal < 1024 * 1024) {
            // For example, 1536 bytes gives 1.5, which is shown as "1.50KB".
            excelBytes =  new BigDecimal(
                    String.valueOf(excelBytesOriginal / 1024.0))
                    .setScale(2, RoundingMode.HALF_UP)
                    + "KB";
        } else if (excelBytesOriginal >= 1024 * 1024
                && excelBytesOriginal < 1024 * 1024 * 1024) {
            excelBytes =  new BigDecimal(
                    String.valueOf(excelBytesOriginal / 1024.0 / 1024.0))
                    .setScale(2, RoundingMode.HALF_UP) + "MB";
        } else if (excelBytesOriginal >= 1024 * 1024 * 1024) {
            // This branch has no upper bound, so any size from 1024 MB upward is shown in GB.
            excelBytes = new BigDecimal(
                    String.valueOf(excelBytesOriginal  / 1024.0 / 1024.0 / 1024.0))
                    .setScale(2, RoundingMode.HALF_UP) + "GB";
        }
        // A negative count matches no branch, so whatever excelBytes already held is returned
        // unchanged.
        return excelBytes;
    }


}
