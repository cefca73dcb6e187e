/*
 * Serializable output entity describing one customer together with the CA customer-service agent
 * bound to it, including the agent's avatar and enterprise WeChat QR code. Lombok @Data generates
 * getters, setters, equals, hashCode and toString from the fields, and the Swagger annotations
 * supply the API documentation labels.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@ApiModel("CA专属客服出参实体")
public class CAExclusiveKeFuVO implements Serializable {

        /**
         * Fixed so that serialized instances stay readable after recompiling the class.
         */
        private static final long serialVersionUID = -6926646796451593241L;

        @ApiModelProperty("客户id")
        private Long id;
        @ApiModelProperty("客户名称")
        private String realName;
        @ApiModelProperty("客户类型")
        private String businessTypeName;
        @ApiModelProperty("会员姓名")
        private String defaultContactor;
        @ApiModelProperty("手机号")
        private String mobile;
        @ApiModelProperty("市")
        private String city;
        @ApiModelProperty("区")
        private String district;
        @ApiModelProperty("地址")
        private String defaultAddress;
        @ApiModelProperty("行政域")
        private String registerBranch;
        /**
         * Codes are carried as plain Integer values with no enum check, so a null or unlisted
         * value passes through unchanged.
         */
        @ApiModelProperty("状态（1.激活，2.未激活，3.冻结）")
        private Integer status;
        @ApiModelProperty("资质状态（1.资质未提及，2.资质已提交，3.资质已过期，4.资质已通过）")
        private Integer licenseStatus;
        @ApiModelProperty("销售人员")
        private String sysUserName;
        @ApiModelProperty("注册时间")
        private Date createTime;
        @ApiModelProperty("CA绑定人")
        private String kefuName;
        @ApiModelProperty("CA绑定人ID")
        private Long kefuId;
        /**
         * Byte flag: 1 means added and 0 means not added.
         */
        @ApiModelProperty("是否添加企业微信(1.是，0.否)")
        private Byte isAddWechat;
        @ApiModelProperty("CA客服头像")
        private String avatar;
        @ApiModelProperty("企业微信二维码")
        private String qrCode;

}
