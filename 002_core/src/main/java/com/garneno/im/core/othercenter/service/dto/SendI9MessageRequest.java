/*
 * Holds the input that ExternalService's sendI9Message and sendI9MessageForWorkOrderNotify methods
 * take: a type, target codes, company and store names, person names, a management-side URL and a
 * work-order number.
 */
package com.garneno.im.core.othercenter.service.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
@ApiModel("企业负责人人员离职通知参数")
public class SendI9MessageRequest {
    /**
     * 类型
     */
    @ApiModelProperty("类型")
    private String type;

    /**
     * 发送目标
     */
    @ApiModelProperty("发送目标")
    @NotEmpty(message = "发送目标不能为空")
    private List<String> ziyCodeList;

    /**
     * 企业名称
     */
    @ApiModelProperty("企业名称")
    @NotBlank(message = "企业名称不能为空")
    private String companyName;

    /**
     * 负责人姓名
     */
    @ApiModelProperty("负责人姓名")
    private String headPersonName;

    /**
     * 店铺名称
     */
    @ApiModelProperty("店铺名称")
    private String storeName;

    /**
     * 客服姓名
     */
    @ApiModelProperty("客服姓名")
    private String customerServiceName;


    /**
     * 域名_客服管理端
     */
    @ApiModelProperty("域名_客服管理端")
    private String kefuManageUrl;


    /**
     * 工单编号
     */
    @ApiModelProperty("工单编号")
    private String workOrderNum;
}
