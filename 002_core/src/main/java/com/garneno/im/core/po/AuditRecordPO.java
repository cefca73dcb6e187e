/*
 * Maps a row of cs_audit_record, tying a work order id to an organization code; Lombok @Data
 * writes the accessors.
 */
package com.garneno.im.core.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigInteger;
import lombok.Data;

@Data
@TableName("cs_audit_record")
@ApiModel(value = "工单审核记录", description = "工单审核记录")
public class AuditRecordPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, and MyBatis-Plus writes the
     * generated value back here, as a BigInteger, after an insert.
     */
    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private BigInteger id;

    @ApiModelProperty("工单id")
    private String workorderId;

    @ApiModelProperty("应用组织")
    private String businessPartCode;

}
