/*
 * Holds a merchant's bank account record for API display and serialization. Lombok generates the
 * getters and chained setters, and a new instance starts with every field except remark already
 * filled in. The two status-text getters are written by hand, so their text comes from the numeric
 * status codes rather than from the stored string fields.
 */
package com.garneno.im.core.entity.crm;

import com.garneno.im.core.enums.BankCardCheckStatusEnum;
import com.garneno.im.core.enums.BankCardStatusEnum;
import com.garneno.im.core.enums.EnumUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Date;

@ApiModel
@Data
@Accessors(chain = true)
public class TbMerchantBankinfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "id")
    private Long id = 1L;

    @ApiModelProperty(value = "区域编码")
    private String branchCode = "1";

    @ApiModelProperty(value = "商户id")
    private Long merchantId = 1L;

    @ApiModelProperty(value = "开户户名")
    private String accountName = "1";

    @ApiModelProperty(value = "卡号")
    private String cardNo = "1";

    @ApiModelProperty(value = "银行名称")
    private String bankName = "1";

    @ApiModelProperty(value = "账户类型：1-公司账户，2-法人私人账户，3-法人委托人账户")
    private Integer cardType = 1;

    @ApiModelProperty(value = "账户类型")
    private String cardTypeStr = "公司账户";

    /**
     * Starts at 2, which getStatusStr looks up in BankCardCheckStatusEnum.
     */
    @ApiModelProperty(value = "状态id：1-待审核 2-审核通过 3-审核未通过")
    private Integer status = 2;

    /**
     * Lombok still generates a setter for this field, but the hand-written getter ignores it, so a
     * value set here is never returned.
     */
    @ApiModelProperty(value = "状态")
    private String statusStr = " 审核通过";

    @ApiModelProperty(value = "创建时间")
    private Date createTime = new Date();

    @ApiModelProperty(value = "更新时间")
    private Date updateTime = new Date();

    @ApiModelProperty(value = "操作人id")
    private Long sysUserId = 1L;

    @ApiModelProperty(value = "操作账号")
    private String sysUserName = "管理员";

    @ApiModelProperty(value = "银行卡状态：1-银行卡正常，2-银行卡错误")
    private Integer bankCardStatus = 1;

    @ApiModelProperty(value = "银行卡状态")
    private String bankCardStatusStr = "正常";

    @ApiModelProperty(value = "银行卡错误原因")
    private String remark;
    /**
     * Replaces the Lombok getter, so changing status changes this text on the next call.
     */
    public String getStatusStr() {
        return EnumUtil.getValueByCode(this.getStatus(), BankCardCheckStatusEnum.class);
    }

    public String getBankCardStatusStr() {
        return EnumUtil.getValueByCode(this.getBankCardStatus(), BankCardStatusEnum.class);
    }
}
