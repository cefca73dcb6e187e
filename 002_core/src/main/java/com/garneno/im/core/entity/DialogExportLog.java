/*
 * Record of one dialog export run: who started it, when it was created and completed, and its
 * status.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * 对话导出记录, kept in the MongoDB collection dialogExportLog, one per exporting kefu.
 */
@Data
@ApiModel(value = "对话导出记录", description = "对话导出记录")
public class DialogExportLog extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * String id of the stored record.
     */
    @ApiModelProperty("主键")
    private String id;

    /**
     * Integer kefu id, unlike the Long ids of the table rows.
     */
    @ApiModelProperty("导出客服id")
    private Integer creatorId;

    @ApiModelProperty("导出客服名称")
    private String creatorName;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("完成时间")
    private Date completeTime;

    @ApiModelProperty("导出状态")
    private Integer status;

}
