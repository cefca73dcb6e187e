/*
 * Maps one row of userid_organsign_relation, linking a customer id to an organisation sign, with
 * an auto-increment Long key.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@TableName("userid_organsign_relation")
@ApiModel(value = "客户机构关系", description = "客户机构关系")
public class UseridOrgansignRelation extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * The customer id is a String here, as in the other customer-facing entities.
     */
    @ApiModelProperty("客户id")
    private String uid;

    @ApiModelProperty("机构标识")
    private String organSign;

}
