/*
 * Maps a row of cs_workorder_relation, linking one dialog by its Long id to one work order by its
 * text id within an organization, with the time the link was made.
 */
package com.garneno.im.core.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("cs_workorder_relation")
@ApiModel(value = "会话工单关系", description = "会话工单关系")
public class WorkorderRelationPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Database-generated key, written back by MyBatis-Plus after an insert.
     */
    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("会话id")
    private Long dialogId;

    @ApiModelProperty("工单id")
    private String workorderId;

    @ApiModelProperty("应用组织")
    private String businessPartCode;

    @ApiModelProperty("创建时间")
    private Date createTime;

}
