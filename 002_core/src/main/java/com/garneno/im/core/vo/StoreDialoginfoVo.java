/*
 * Pairs a store's identity, logo, owning type and account details with one Dialoginfo entity as a
 * response object; Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.garneno.im.core.vo;

import com.garneno.im.core.entity.Dialoginfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

/**
 * 用户会话返回对象
 */
@Data
@ToString(callSuper = true)
@ApiModel(value="用户会话返回对象", description="用户会话返回对象")
public class StoreDialoginfoVo {

    @ApiModelProperty(value = "店铺ID")
    private String storeId;

    @ApiModelProperty(value = "店铺名字")
    private String storeName;

    @ApiModelProperty(value = "店铺_企业名称")
    private String partyName;

    @ApiModelProperty(value = "店铺logo")
    private String storeLogo;

    @ApiModelProperty(value = "归属类型，1.平台 2.店铺")
    private Integer belongType;

    @ApiModelProperty(value = "appKey")
    private String appKey;

    @ApiModelProperty(value = "账号id，众采的账号id")
    private String accountId;

    @ApiModelProperty(value = "应用组织")
    private String businessPartCode;

    private Dialoginfo dialoginfo;

}
