/*
 * Maps a row of call_customer: a customer name with one main phone number and any further numbers.
 */
package com.garneno.im.core.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@TableName("call_customer")
@ApiModel(value = "呼叫客户", description = "呼叫客户")
public class CallCustomerPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Mapped to column customer_id and filled by the database; after an insert MyBatis-Plus writes
     * the new key back into this field.
     */
    @ApiModelProperty("id")
    @TableId(value = "customer_id", type = IdType.AUTO)
    private Long customerId;

    @ApiModelProperty("客户名称")
    private String customerName;

    @ApiModelProperty("主号码")
    private String mainPhone;

    /**
     * Several numbers share this one text column, separated by commas, so a single number is the
     * whole string and two numbers have one comma between them.
     */
    @ApiModelProperty("其他号码, 逗号分隔")
    private String phoneNums;

}
