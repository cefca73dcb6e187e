/*
 * Maps one row of operationlog, one logged agent action: which agent, from which IP, what kind of
 * action, and when.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("operationlog")
@ApiModel(value = "客服操作日志", description = "客服操作日志")
public class Operationlog extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * The agent id here is a String, unlike the Integer agent ids in other entities.
     */
    @ApiModelProperty("客服id")
    private String uid;

    @ApiModelProperty("ip")
    private String ip;

    /**
     * A numeric action code whose values this class does not define.
     */
    @ApiModelProperty("操作类型")
    private Integer type;

    @ApiModelProperty("操作时间")
    private Date optime;

}
