/*
 * Input for customer service looking up a company's basic information by ERP unit number danwBh,
 * company ID or store ID; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.garneno.im.core.manage.model.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 客服查询企业基本信息入参
 * </p>
 *
 */
@ApiModel(value="客服查询企业基本信息入参")
@Data
public class UserStoreCompanyBaseInfoRequest implements Serializable {

    @ApiModelProperty(value = "ERP单位编号")
    private String danwBh;

    @ApiModelProperty(value = "企业ID")
    private Long companyId;

    @ApiModelProperty(value = "店铺ID")
    private Long storeId;
}
