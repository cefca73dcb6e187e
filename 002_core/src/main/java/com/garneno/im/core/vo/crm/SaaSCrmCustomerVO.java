/*
 * Returns a customer's details, inherited from TbCustomerDetails, together with one nested
 * contract summary. With callSuper false, the generated equals and hashCode compare only
 * contractVO and ignore every inherited field.
 */
package com.garneno.im.core.vo.crm;

import com.garneno.im.core.entity.crm.TbCustomerDetails;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Chained accessors make each setter return the object itself.
 */
@Data
@Accessors(chain = true)
@ApiModel("SaaS客户详情")
@EqualsAndHashCode(callSuper = false)
public class SaaSCrmCustomerVO extends TbCustomerDetails {

    @ApiModelProperty("合同信息")
    private SaaSContractVO contractVO;

    /**
     * Contract summary nested in the customer view; its setters also chain, and its equals covers
     * all of its own fields.
     */
    @Data
    @Accessors(chain = true)
    @ApiModel("SaaS合同信息")
    public static class SaaSContractVO {
        @ApiModelProperty("软件金额")
        private BigDecimal softAmount;

        @ApiModelProperty("合同开始日期")
        private Date startTime;

        @ApiModelProperty("合同结束日期")
        private Date endTime;

        @ApiModelProperty("合同年限")
        private String term;

        @ApiModelProperty("达标规则")
        private Integer  standardRule;

        @ApiModelProperty("实施时间")
        private Date implementationTime;

        @ApiModelProperty("软件类别")
        private String softCategory;

        @ApiModelProperty("赠品类别")
        private String giftCategory;

        @ApiModelProperty("合同类型")
        private Integer conType;

        @ApiModelProperty("合同名称")
        private String conTitle;
    }


}
