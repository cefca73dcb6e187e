/*
 * Holds one order line item as a serializable bean whose getters, chained setters, equals,
 * hashCode and toString come from Lombok, with Swagger annotations describing each field for API
 * docs. Every field is read and written through those accessors, except the image path, which is
 * stored relative and expanded to a full address by the hand-written getter.
 */
package com.garneno.im.core.entity.crm;

import com.garneno.im.core.dto.ConfigsDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 订单明细主表
 * </p>
 */
@ApiModel
@Data
@Accessors(chain = true)
public class TbOrderDetail implements Serializable {

    /**
     * Fixed at 1 so Java serialization accepts previously serialized instances after fields
     * change.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单编号")
    private String orderNo;

    @ApiModelProperty(value = "区域编码")
    private String branchCode;

    @ApiModelProperty(value = "商品ID")
    private Long skuId;

    @ApiModelProperty(value = "机构（公司）ID")
    private String orgId;

    @ApiModelProperty(value = "产品编号")
    private String productCode;

    @ApiModelProperty(value = "商品编号")
    private String barcode;

    /**
     * Money fields use BigDecimal, so amounts keep exact decimal scale instead of binary
     * floating-point rounding.
     */
    @ApiModelProperty(value = "商品单价")
    private BigDecimal productPrice;

    /**
     * Counts and flags are wrapper Integers, so an unset value stays null rather than defaulting
     * to 0, and callers unboxing them must check for null.
     */
    @ApiModelProperty(value = "商品数量")
    private Integer productAmount;

    @ApiModelProperty(value = "已退数量")
    private Integer refundProductAmount;

    @ApiModelProperty(value = "活动id")
    private Long promotionId;

    /**
     * The allowed codes live only in the annotation text; nothing in this class validates the
     * stored value.
     */
    @ApiModelProperty(value = "类型：1-原价销售，2-特惠销售")
    private Integer type;

    @ApiModelProperty(value = "订单明细状态：0-未配送 1-配送中，2-已完成，3-已退货")
    private Integer status;

    @ApiModelProperty(value = "秒杀活动id")
    private Long seckillGroupId;

    @ApiModelProperty(value = "创建人")
    private String creator;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty(value = "修改人")
    private String updator;

    @ApiModelProperty(value = "修改时间")
    private LocalDateTime updateTime;

    @ApiModelProperty(value = "规格倍数")
    private Integer specMultiple;

    @ApiModelProperty(value = "单品优惠金额")
    private BigDecimal discountAmount;

    @ApiModelProperty(value = "提成系数")
    private BigDecimal coefficient;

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

    /**
     * 商品名称
     */
    @ApiModelProperty(value = "商品名称")
    private String productName;

    /**
     * 商品规格
     */
    @ApiModelProperty(value = "商品规格")
    private String spec;

    /**
     * 商品主图
     */
    @ApiModelProperty(value = "商品主图")
    private String imageUrl;

    /**
     * 生产厂家
     */
    @ApiModelProperty(value = "生产厂家")
    private String manufacturer;

    /**
     * 国药准字
     */
    @ApiModelProperty(value = "国药准字")
    private String approvalNumber;

    /**
     * 中包装数量
     */
    @ApiModelProperty(value = "中包装数量")
    private Integer mediumPackageNum;

    /**
     * 是否可拆零（0:不可拆零；1:可拆零）
     */
    @ApiModelProperty(value = "是否可拆零（0:不可拆零；1:可拆零）")
    private Integer isSplit;

    /**
     * 明细备注字段
     */
    @ApiModelProperty(value = "明细备注字段")
    private String detailRemark;

    @ApiModelProperty(value = "明细享受返点百分比--仅存小数数值")
    private BigDecimal balancePercent;

    @ApiModelProperty(value = "小计金额")
    private BigDecimal subTotal;

    @ApiModelProperty(value = "实付金额")
    private BigDecimal realPayAmount;

    @ApiModelProperty(value = "入库价")
    private BigDecimal purchasePrice;

    /**
     * 明细关联所有活动ID
     */
    @ApiModelProperty(value = "明细关联所有活动ID")
    private String allPromoId;
    /**
     * 分摊优惠券金额
     */
    @ApiModelProperty(value = "分摊优惠券金额")
    private BigDecimal voucherAmount;

    /**
     * 分摊满减金额
     */
    @ApiModelProperty(value = "分摊满减金额")
    private BigDecimal promoAmount;

    /**
     * 活动标签
     */
    @ApiModelProperty(value = "活动标签")
    private Integer activityTag;
    /**
     * 临期标识
     */
    @ApiModelProperty(value = "临期列表")
    private String tagJsonStr;

    @ApiModelProperty("连锁指导价格")
    private BigDecimal guidePrice;

    @ApiModelProperty(value = "大礼包id")
    private Long giftId;

    /**
     * 手动优惠分摊额
     */
    @ApiModelProperty(value = "手动优惠分摊额")
    private BigDecimal customDiscountAmount;

    /**
     * Because this getter exists, Lombok does not generate one, and its default toString, equals
     * and hashCode call getters, so they see the prefixed address rather than the raw field.
     */
    public String getImageUrl() {
        // Null or empty paths give "" rather than null; otherwise the stored path is joined to the
        // CDN base by plain concatenation with no separator added, so base "B" and path "p.jpg"
        // give "Bp.jpg".
        return StringUtils.isEmpty(imageUrl) ? "" : ConfigsDto.ecProductCdnurl + imageUrl;
    }
}
