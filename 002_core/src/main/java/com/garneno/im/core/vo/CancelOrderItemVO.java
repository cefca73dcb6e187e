/*
 * Carries one item line of an order return between layers: product identifiers, batch and outbound
 * document number, and requested versus actual return quantities and totals, alongside original
 * and discounted prices. Lombok's @Data generates the accessors, equals, hashCode and toString,
 * and nothing here computes totals or checks them against quantity times price.
 */
package com.garneno.im.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class CancelOrderItemVO implements Serializable {

	private static final long serialVersionUID = -1L;

	@ApiModelProperty(value="erp商品编码") 
	private String prodNo;
	@ApiModelProperty(value="商品编码") 
	private String itemStoreId;
	@ApiModelProperty(value="商品名称") 
	private String itemStoreName;
	@ApiModelProperty(value="生产厂家") 
	private String manufacture;
	@ApiModelProperty(value="商品规格") 
	private String prodspecification;
	@ApiModelProperty(value="批号") 
	private String batchNo;
	@ApiModelProperty(value="平台id 1=药九九 2=智药通")
	private String platformId;
	@ApiModelProperty(value="出库单号")
	private String erpCkdCode;
	/**
	 * The requested and actual quantities are kept as separate fields, as are their totals below.
	 */
	@ApiModelProperty(value="申请退货数量")
	private BigDecimal applyReturnNumber;
	@ApiModelProperty(value="实际退货数量")
	private BigDecimal activiReturnNumber;
	@ApiModelProperty(value="商品单价")
	private BigDecimal returnPrice;
	@ApiModelProperty(value="申请退货总金额")
	private BigDecimal totalReturnPrice;
	@ApiModelProperty(value="实际退货总价格")
	private BigDecimal activiTotalReturnPrice;
	@ApiModelProperty(value="商品原价")
	private BigDecimal itemOriginPrice;
	@ApiModelProperty(value="商品折扣价")
	private BigDecimal itemDiscountPrice;
	
}
