/*
 * Holds one store's ID, names, dictionary type code, logo, background image and company name as a
 * store information result. It has the same identity fields as SaleStoreInfoAvailableVo but
 * carries the two image fields instead of the sub-account. Lombok's @Data supplies the accessors
 * and value methods.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "店铺信息查询返回对象", description = "店铺信息查询返回对象")
public class SaleStoreInfoInfoVo {
    @ApiModelProperty(value = "店铺ID")
    private Long storeId;
    @ApiModelProperty(value = "店铺名字")
    private String storeName;
    @ApiModelProperty(value = "店铺标题")
    private String storeTitle;
    @ApiModelProperty(value = "店铺短名字")
    private String storeShortName;
    @ApiModelProperty(value = "店铺类型 取自字典表")
    private Long storeType;
    @ApiModelProperty(value = "店铺logo")
    private String storeLogo;
    @ApiModelProperty(value = "店铺背景图")
    private String storeBgLogo;
    @ApiModelProperty("企业名称")
    private String partyName;
}
