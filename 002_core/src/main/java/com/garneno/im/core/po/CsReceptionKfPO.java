/*
 * Maps a row of cs_reception_kf. Each row holds, for one agent in one organization, the configured
 * reception count, a delete flag and audit columns. The agent id is kept as text.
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
@TableName("cs_reception_kf")
@ApiModel(value = "组织接待客服", description = "组织接待客服")
public class CsReceptionKfPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Mapped to column reception_kf_id; the database generates the value and MyBatis-Plus writes
     * it back after an insert.
     */
    @ApiModelProperty("id")
    @TableId(value = "reception_kf_id", type = IdType.AUTO)
    private Long receptionKfId;

    @ApiModelProperty("客服id")
    private String kefuId;

    /**
     * An Integer wrapper, so a NULL column arrives as null and not as 0.
     */
    @ApiModelProperty("接待人数")
    private Integer configureNumber;

    @ApiModelProperty("应用组织")
    private String businessPartCode;

    /**
     * The delete flag and the audit columns are ordinary columns set by whoever writes the row.
     */
    @ApiModelProperty("是否删除")
    private Integer isDelete;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("创建人id")
    private Long createUser;

    @ApiModelProperty("创建人")
    private String createUserName;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    @ApiModelProperty("更新人id")
    private Long updateUser;

    @ApiModelProperty("更新人")
    private String updateUserName;

}
