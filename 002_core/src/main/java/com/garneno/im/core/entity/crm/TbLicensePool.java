/*
 * Holds one licence of a CRM customer: the customer id, licence name and file address.
 */
package com.garneno.im.core.entity.crm;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@ApiModel(value = "资质证照", description = "资质证照")
public class TbLicensePool implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("客户id")
    private Long memberId;

    @ApiModelProperty("证照名称")
    private String licenseName;

    @ApiModelProperty("证照地址")
    private String licenseUrl;

}
