/*
 * Holds a CRM customer's id, real name and mobile number, with no table mapping.
 */
package com.garneno.im.core.entity.crm;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@ApiModel(value = "客户详情", description = "客户详情")
public class TbCustomerDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("客户id")
    private Long id;

    @ApiModelProperty("客户名称")
    private String realName;

    @ApiModelProperty("手机号")
    private String mobile;

}
