/*
 * Carries per-order balance figures for a merchant, keyed by order number and merchant ID. Lombok
 * generates the getters, chained setters returning this, equals, hashCode and toString, and no
 * field has a default.
 */
package com.garneno.im.core.entity.crm;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@Accessors(chain = true)
public class TbOrderExtend implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 订单编号
     */
    private String orderNo;
    /**
     * 商户ID
     */
    private Long merchantId;
    private BigDecimal balance;
    private BigDecimal balanceUse;
    private Integer balanceStatus;
    private LocalDateTime updateTime;
    private BigDecimal sourceBalance;
    private BigDecimal sourceBalanceUse;
    private BigDecimal balanceFree;
    private Integer orderSort;

}
