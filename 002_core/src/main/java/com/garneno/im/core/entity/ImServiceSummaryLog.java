/*
 * Records one edit of form data in a staff group: which data row, who made the change and when,
 * and the field values before and after as JSON text. The two parsed lists travel with the object
 * but are not stored.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import lombok.Data;
import org.springframework.data.annotation.Transient;

/**
 * 服务小结修改日志, kept in MongoDB; oldList and newList are parsed from the JSON contexts on read.
 */
@Data
@ApiModel(value = "服务小结修改日志", description = "服务小结修改日志")
public class ImServiceSummaryLog extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    private String id;

    @ApiModelProperty("表单数据id")
    private Long dataId;

    @ApiModelProperty("员工组id")
    private Long groupId;

    @ApiModelProperty("员工组名称")
    private String groupName;

    @ApiModelProperty("修改人id")
    private Long creatorId;

    @ApiModelProperty("修改人")
    private String creatorName;

    @ApiModelProperty("修改时间")
    private Date createTime;

    /**
     * Stored as raw JSON text; the matching list below is not persisted, so this string is the
     * only saved copy of the values.
     */
    @ApiModelProperty("修改前内容(JSON)")
    private String beforeJsonContext;

    @ApiModelProperty("修改后内容(JSON)")
    private String afterJsonContext;

    @ApiModelProperty("修改前字段")
    @Transient
    private List<ImFormDataExtend> oldList;

    @ApiModelProperty("修改后字段")
    @Transient
    private List<ImFormDataExtend> newList;

}
