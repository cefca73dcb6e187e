/*
 * Serializable record of one product line on a refund order, holding price, quantity, package,
 * balance and discount figures. Lombok builds the accessors and chainable setters. Three getters
 * are written by hand, so the two status labels and the image URL are worked out on each read.
 */
package com.garneno.im.core.entity.crm;

import com.garneno.im.core.dto.ConfigsDto;
import com.garneno.im.core.enums.EnumUtil;
import com.garneno.im.core.enums.RefundAuditStateEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.experimental.Accessors;

import org.apache.commons.lang3.StringUtils;

/**
 * 退款单商品详情
 *
 **/
@ApiModel(value = "退款单商品详情")
@Data
@Accessors(chain = true)
public class TbOrderRefundDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "订单编号")
	private String orderNo;
	@ApiModelProperty(value = "商品ID")
	private Long skuId;
	@ApiModelProperty(value = "区域编码")
	private String branchCode;
	@ApiModelProperty(value = "产品编码")
	private String productCode;
	@ApiModelProperty(value = "商品编码")
	private String barcode;
	@ApiModelProperty(value = "退款订单code")
	private String refundOrderNo;
	@ApiModelProperty(value = "记录原始订单退款明细id")
	private Long orderDetailId;
	@ApiModelProperty(value = "商品单价")
	private BigDecimal productPrice;
	@ApiModelProperty(value = "商品数量")
	private Integer productAmount;
	@ApiModelProperty(value = "推广id")
	private Long promotionId;
	@ApiModelProperty(value = "订单明细状态：0-待审核 1-退款通过 -1-退款拒绝")
	private Integer status;
	/**
	 * getStatusStr never reads this field, so a value put in by setStatusStr is not returned.
	 */
	@ApiModelProperty(value = "订单明细状态")
	private String statusStr;
	@ApiModelProperty(value = "商品明細退款状态")
	private Integer refundState;
	@ApiModelProperty(value = "商品明細退款状态")
	private String refundStateStr;
	@ApiModelProperty(value = "活动套餐编号")
	private Long packageId;
	@ApiModelProperty(value = "套餐套数")
	private Integer packageCount;
	@ApiModelProperty(value = "预返余额明细")
	private BigDecimal balanceAmount;
	@ApiModelProperty(value = "抵扣余额明细")
	private BigDecimal useBalanceAmount;
	@ApiModelProperty(value = "是否属于返利商品 0:不是 1:是")
	private Integer balanceFlag;
	@ApiModelProperty(value = "商品名称")
	private String productName;
	@ApiModelProperty(value = "商品规格")
	private String spec;
	@ApiModelProperty(value = "商品主图")
	private String imageUrl;
	@ApiModelProperty(value = "生产厂家")
	private String manufacturer;
	@ApiModelProperty(value = "国药准字")
	private String approvalNumber;
	@ApiModelProperty(value = "优惠明细")
	private BigDecimal discountAmount;
	@ApiModelProperty(value = "中包装数量")
	private Integer mediumPackageNum;
	@ApiModelProperty(value = "是否可拆零（0:不可拆零；1:可拆零）")
	private Integer isSplit;
	@ApiModelProperty(value = "退款明细备注字段")
	private String refundDetailRemark;
	@ApiModelProperty(value = "退款明细字段")
	private String tbOrderRefundDetailcol;

	/**
	 * 订单明细状态
	 */
	public String getStatusStr() {
		// Looks up the label for status in RefundAuditStateEnum through EnumUtil. What a null or
		// unknown code gives back depends on EnumUtil.
		return EnumUtil.getValueByCode(this.getStatus(), RefundAuditStateEnum.class);
	}

	/**
	 * 商品明細退款状态
	 */
	public String getRefundStateStr() {
		// refundState is looked up in the same enum as status, so both labels share one code
		// table.
		return EnumUtil.getValueByCode(this.getRefundState(), RefundAuditStateEnum.class);
	}

	/**
	 * 商品主图链接,拼接获取cdn域名
	 */
	public String getImageUrl() {
		// A null or empty imageUrl gives "" rather than the bare CDN prefix. Otherwise the stored
		// relative path goes after the static ConfigsDto.ecProductCdnurl, so "a.jpg" reads back as
		// that prefix followed by "a.jpg".
		return StringUtils.isEmpty(imageUrl) ? "" : ConfigsDto.ecProductCdnurl + imageUrl;
	}
}
