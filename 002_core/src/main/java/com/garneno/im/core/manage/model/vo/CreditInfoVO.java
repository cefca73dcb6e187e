/*
 * Reports outstanding debt as an amount and a number of days; only getters and setters are
 * generated, with no equals, hashCode or toString.
 */
package com.garneno.im.core.manage.model.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 欠款信息
 * </p>
 *
 */
@Getter
@Setter
public class CreditInfoVO implements Serializable {

    private static final long serialVersionUID = 5810137494639167262L;

    /**
     * BigDecimal keeps the amount exact, without floating-point rounding.
     */
    @ApiModelProperty(value = "欠款金额")
    private BigDecimal arrearsAmount;

    @ApiModelProperty(value = "欠款天数")
    private Integer arrearsDays;
}
