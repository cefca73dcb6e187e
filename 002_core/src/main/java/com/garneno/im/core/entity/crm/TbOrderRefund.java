/*
 * Holds one refund order as a mutable data object for API use, with Swagger annotations describing
 * each field. Plain fields are set through chained setters that each return this, and most getters
 * return the field as stored. A few getters derive their result instead: the three description
 * getters look up text from the numeric codes through EnumUtil, and the evidence and image getters
 * put a CDN base from ConfigsDto in front of a stored relative path. Because toString, equals and
 * hashCode read values through the getters, they see the derived strings and prefixed URLs rather
 * than the raw fields.
 */
package com.garneno.im.core.entity.crm;

import com.garneno.im.core.dto.ConfigsDto;
import com.garneno.im.core.enums.EnumUtil;
import com.garneno.im.core.enums.RefundAuditStateEnum;
import com.garneno.im.core.enums.RefundChannelEnum;
import com.garneno.im.core.enums.RefundTypeEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * Serializable with a fixed serialVersionUID, so Java serialization writes the fields as stored:
 * the description strings and evidence array travel as last set, not as their getters would
 * compute them.
 */
@ApiModel(value = "退款单信息")
public class TbOrderRefund implements Serializable {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;
    /**
     * branchCode, merchantId, orderNo, refundOrderNo and refundType start with the placeholders
     * "1", 1L, "1", "1" and 1 instead of null, so two freshly built objects already agree on these
     * five properties in equals and hashCode.
     */
    @ApiModelProperty(value = "区域编码")
    private String branchCode = "1";
    @ApiModelProperty(value = "会员ID")
    private Long merchantId = 1L;
    @ApiModelProperty(value = "订单编号")
    private String orderNo = "1";
    @ApiModelProperty(value = "退款单号")
    private String refundOrderNo = "1";
    /**
     * Numeric code; getRefundTypeStr turns it into text, and the description follows this code
     * only through that getter.
     */
    @ApiModelProperty(value = "退款类型 1:部分退款 2:全部退款")
    private Integer refundType = 1;
    /**
     * Written only by setRefundTypeStr; getRefundTypeStr does not read it and recomputes from
     * refundType on each call.
     */
    @ApiModelProperty(value = "退款类型描述")
    private String refundTypeStr;
    /**
     * No default, so a new object holds null here and getAuditStateStr passes that null straight
     * to EnumUtil.
     */
    @ApiModelProperty(value = "退款单审核状态：0-待审核 1-退款通过 -1-退款拒绝")
    private Integer auditState;
    @ApiModelProperty(value = "退款单审核状态描述")
    private String auditStateStr;
    @ApiModelProperty(value = "申请退款渠道 1:用户发起 2:客服介入 3:司机发起")
    private Integer refundChannel;
    @ApiModelProperty(value = "申请退款渠道描述")
    private String refundChannelStr;
    /**
     * Amounts are BigDecimal with no scale fixed by this class, so equals and hashCode treat 10.0
     * and 10.00 as different values.
     */
    @ApiModelProperty(value = "退款金额")
    private BigDecimal refundFee;
    @ApiModelProperty(value = "实际退款金额")
    private BigDecimal refundActualFee;
    @ApiModelProperty(value = "退款原因")
    private String refundReason;
    @ApiModelProperty(value = "退款说明")
    private String refundExplain;
    /**
     * evidence1 to evidence5 hold paths relative to the CDN base; their getters add
     * ConfigsDto.ecCdnurl in front, so callers store the unprefixed form.
     */
    @ApiModelProperty(value = "上传凭证1")
    private String evidence1;
    @ApiModelProperty(value = "上传凭证2")
    private String evidence2;
    @ApiModelProperty(value = "上传凭证3")
    private String evidence3;
    @ApiModelProperty(value = "上传凭证4")
    private String evidence4;
    @ApiModelProperty(value = "上传凭证5")
    private String evidence5;
    /**
     * Written only by setEvidence; getEvidence builds its array from evidence1 to evidence5 and
     * does not read this field.
     */
    @ApiModelProperty(value = "上传凭证")
    private String[] evidence;
    @ApiModelProperty(value = "备注1")
    private String remark1;
    @ApiModelProperty(value = "备注2")
    private String remark2;
    @ApiModelProperty(value = "备注3")
    private String remark3;
    @ApiModelProperty(value = "退款单创建时间")
    private LocalDateTime refundCreateTime;
    @ApiModelProperty(value = "退款审核时间")
    private LocalDateTime refundAuditTime;
    @ApiModelProperty(value = "退款审核人")
    private String refundAuditUser;
    @ApiModelProperty(value = "退款单包含明细数量")
    private Integer refundVarietyNum;
    /**
     * refundMoney, refundDiscount, refundBalance, refundTotalAmount and refundReBalance are stored
     * and returned as given; nothing in this class sums them or checks them against refundFee or
     * against each other.
     */
    @ApiModelProperty(value = "预计退款金额")
    private BigDecimal refundMoney;
    @ApiModelProperty(value = "退款优惠金额")
    private BigDecimal refundDiscount;
    @ApiModelProperty(value = "退款余额")
    private BigDecimal refundBalance;
    @ApiModelProperty(value = "退款商品明细")
    private BigDecimal refundTotalAmount;
    @ApiModelProperty(value = "需要扣除的预计可返余额")
    private BigDecimal refundReBalance;
    @ApiModelProperty(value = "客服审核时间")
    private LocalDateTime customerAuditTime;
    /**
     * @Fields auditProcessState  客服财务审核进行状态：0:默认初始值,-1.客服审核通过，1.仓库审核通过
     */
    @ApiModelProperty(value = "客服财务审核进行状态：0:默认初始值,-1.客服审核通过，1.仓库审核通过")
    private Integer auditProcessState;

    /**
     * Plain code whose meaning comes only from the annotation; unlike refundType, no getter here
     * decodes cancelChannel, refundFlag or refundMode into text.
     */
    @ApiModelProperty(value = "取消方: 0:无 1:客服 2:用户 3:其他")
    private Integer cancelChannel;

    @ApiModelProperty(value = "申请退款时订单是否出库标记 :  0未知  1出库前  2出库后")
    private Integer refundFlag;

    @ApiModelProperty(value = "退款单方式：0: 未知 1.有货退款，2.无货退款")
    private Integer refundMode;

    /**
     * Stored relative to the product CDN base, which is a different base from the one used for the
     * evidence paths.
     */
    @ApiModelProperty(value = "主图")
    private String imageUrl;

    @ApiModelProperty(value = "余额已领取订单退款扣除余额金额")
    private BigDecimal deductBalance;

    @ApiModelProperty(value = "退款关闭原因")
    private String closeReason;

    /**
     * Computed on each call from refundType through EnumUtil with RefundTypeEnum, so the text
     * follows the current code even after setRefundTypeStr; what a null or unknown code yields is
     * decided by EnumUtil.
     */
    public String getRefundTypeStr() {
        return EnumUtil.getValueByCode(this.getRefundType(), RefundTypeEnum.class);
    }

    /**
     * Same lookup as getRefundTypeStr, from auditState with RefundAuditStateEnum; on a new object
     * auditState is null.
     */
    public String getAuditStateStr() {
        return EnumUtil.getValueByCode(this.getAuditState(), RefundAuditStateEnum.class);
    }

    /**
     * Same lookup, from refundChannel with RefundChannelEnum.
     */
    public String getRefundChannelStr() {
        return EnumUtil.getValueByCode(this.getRefundChannel(),RefundChannelEnum.class);
    }

    /**
     * @Description: 拼接cdn
     * @return: java.lang.String
     */
    public String getEvidence1(){
        // Null or empty gives "" rather than null; any other value gets ConfigsDto.ecCdnurl in
        // front, read at call time. A stored "a/1.jpg" comes back as the base followed by
        // "a/1.jpg", so passing the result back into setEvidence1 would add the base a second
        // time.
        return StringUtils.isEmpty(evidence1) ? "" : ConfigsDto.ecCdnurl+evidence1;
    }

    public String getEvidence2(){
        // Same rule as getEvidence1: "" for null or empty, otherwise the CDN base plus the stored
        // path.
        return StringUtils.isEmpty(evidence2) ? "" : ConfigsDto.ecCdnurl+evidence2;
    }

    public String getEvidence3(){
        // Same rule as getEvidence1, for the third slot.
        return StringUtils.isEmpty(evidence3) ? "" : ConfigsDto.ecCdnurl+evidence3;
    }

    public String getEvidence4(){
        // Same rule as getEvidence1, for the fourth slot.
        return StringUtils.isEmpty(evidence4) ? "" : ConfigsDto.ecCdnurl+evidence4;
    }

    public String getEvidence5(){
        // Same rule as getEvidence1, for the fifth slot.
        return StringUtils.isEmpty(evidence5) ? "" : ConfigsDto.ecCdnurl+evidence5;
    }

    public String[] getEvidence() {
        // Only evidence1 to evidence5 feed the array, in that order.
        Stream<String> language = Stream.of(evidence1,evidence2,evidence3,evidence4,evidence5);
        // Null and empty slots are dropped before the base is added, so the array has no gaps and
        // can be shorter than five. With evidence1 "a.jpg", evidence2 null, evidence3 "" and the
        // rest null, the result has one element, the base plus "a.jpg"; with all five empty it is
        // a zero-length array, never null.
        String[] arrImg = language.filter(x -> StringUtils.isNotEmpty(x)).map(q->ConfigsDto.ecCdnurl+q).toArray(String[]::new);

        // A new array is built on each call, so changing its elements does not change this object.
        return arrImg;
    }

    public String getImageUrl(){
        // Same pattern as the evidence getters but with ConfigsDto.ecProductCdnurl as the base;
        // null or empty gives "".
        return StringUtils.isEmpty(imageUrl) ? "" : ConfigsDto.ecProductCdnurl+imageUrl;
    }

    /**
     * The getters from here on return the stored field with no conversion, so a null field comes
     * back as null.
     */
    public String getBranchCode() {
        return this.branchCode;
    }

    public Long getMerchantId() {
        return this.merchantId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getRefundOrderNo() {
        return this.refundOrderNo;
    }

    public Integer getRefundType() {
        return this.refundType;
    }

    public Integer getAuditState() {
        return this.auditState;
    }

    public Integer getRefundChannel() {
        return this.refundChannel;
    }

    public BigDecimal getRefundFee() {
        return this.refundFee;
    }

    public BigDecimal getRefundActualFee() {
        return this.refundActualFee;
    }

    public String getRefundReason() {
        return this.refundReason;
    }

    public String getRefundExplain() {
        return this.refundExplain;
    }

    public String getRemark1() {
        return this.remark1;
    }

    public String getRemark2() {
        return this.remark2;
    }

    public String getRemark3() {
        return this.remark3;
    }

    public LocalDateTime getRefundCreateTime() {
        return this.refundCreateTime;
    }

    public LocalDateTime getRefundAuditTime() {
        return this.refundAuditTime;
    }

    public String getRefundAuditUser() {
        return this.refundAuditUser;
    }

    public Integer getRefundVarietyNum() {
        return this.refundVarietyNum;
    }

    public BigDecimal getRefundMoney() {
        return this.refundMoney;
    }

    public BigDecimal getRefundDiscount() {
        return this.refundDiscount;
    }

    public BigDecimal getRefundBalance() {
        return this.refundBalance;
    }

    public BigDecimal getRefundTotalAmount() {
        return this.refundTotalAmount;
    }

    public BigDecimal getRefundReBalance() {
        return this.refundReBalance;
    }

    public LocalDateTime getCustomerAuditTime() {
        return this.customerAuditTime;
    }

    public Integer getAuditProcessState() {
        return this.auditProcessState;
    }

    public Integer getCancelChannel() {
        return this.cancelChannel;
    }

    public Integer getRefundFlag() {
        return this.refundFlag;
    }

    public Integer getRefundMode() {
        return this.refundMode;
    }

    public BigDecimal getDeductBalance() {
        return this.deductBalance;
    }

    public String getCloseReason() {
        return this.closeReason;
    }

    /**
     * Each setter stores its argument without checks and returns this, so calls chain, as in new
     * TbOrderRefund().setOrderNo(no).setAuditState(0). Because they return this instead of void,
     * java.beans.Introspector does not report them as property write methods.
     */
    public TbOrderRefund setBranchCode(String branchCode) {
        this.branchCode = branchCode;
        return this;
    }

    public TbOrderRefund setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public TbOrderRefund setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public TbOrderRefund setRefundOrderNo(String refundOrderNo) {
        this.refundOrderNo = refundOrderNo;
        return this;
    }

    /**
     * Any Integer is stored, including null or a value other than the annotated 1 and 2;
     * getRefundTypeStr then hands it to EnumUtil as is.
     */
    public TbOrderRefund setRefundType(Integer refundType) {
        this.refundType = refundType;
        return this;
    }

    /**
     * The text stored here is not what getRefundTypeStr returns, because that getter recomputes
     * from refundType.
     */
    public TbOrderRefund setRefundTypeStr(String refundTypeStr) {
        this.refundTypeStr = refundTypeStr;
        return this;
    }

    public TbOrderRefund setAuditState(Integer auditState) {
        this.auditState = auditState;
        return this;
    }

    /**
     * As with setRefundTypeStr, getAuditStateStr recomputes from auditState instead of returning
     * this value.
     */
    public TbOrderRefund setAuditStateStr(String auditStateStr) {
        this.auditStateStr = auditStateStr;
        return this;
    }

    public TbOrderRefund setRefundChannel(Integer refundChannel) {
        this.refundChannel = refundChannel;
        return this;
    }

    /**
     * As with setRefundTypeStr, getRefundChannelStr recomputes from refundChannel instead of
     * returning this value.
     */
    public TbOrderRefund setRefundChannelStr(String refundChannelStr) {
        this.refundChannelStr = refundChannelStr;
        return this;
    }

    public TbOrderRefund setRefundFee(BigDecimal refundFee) {
        this.refundFee = refundFee;
        return this;
    }

    public TbOrderRefund setRefundActualFee(BigDecimal refundActualFee) {
        this.refundActualFee = refundActualFee;
        return this;
    }

    public TbOrderRefund setRefundReason(String refundReason) {
        this.refundReason = refundReason;
        return this;
    }

    public TbOrderRefund setRefundExplain(String refundExplain) {
        this.refundExplain = refundExplain;
        return this;
    }

    /**
     * Takes a path without the CDN base, because getEvidence1 adds it; the same holds for the
     * other four evidence setters.
     */
    public TbOrderRefund setEvidence1(String evidence1) {
        this.evidence1 = evidence1;
        return this;
    }

    public TbOrderRefund setEvidence2(String evidence2) {
        this.evidence2 = evidence2;
        return this;
    }

    public TbOrderRefund setEvidence3(String evidence3) {
        this.evidence3 = evidence3;
        return this;
    }

    public TbOrderRefund setEvidence4(String evidence4) {
        this.evidence4 = evidence4;
        return this;
    }

    public TbOrderRefund setEvidence5(String evidence5) {
        this.evidence5 = evidence5;
        return this;
    }

    /**
     * getEvidence rebuilds its result from evidence1 to evidence5, so the array set here is not
     * what that getter returns.
     */
    public TbOrderRefund setEvidence(String[] evidence) {
        this.evidence = evidence;
        return this;
    }

    public TbOrderRefund setRemark1(String remark1) {
        this.remark1 = remark1;
        return this;
    }

    public TbOrderRefund setRemark2(String remark2) {
        this.remark2 = remark2;
        return this;
    }

    public TbOrderRefund setRemark3(String remark3) {
        this.remark3 = remark3;
        return this;
    }

    public TbOrderRefund setRefundCreateTime(LocalDateTime refundCreateTime) {
        this.refundCreateTime = refundCreateTime;
        return this;
    }

    public TbOrderRefund setRefundAuditTime(LocalDateTime refundAuditTime) {
        this.refundAuditTime = refundAuditTime;
        return this;
    }

    public TbOrderRefund setRefundAuditUser(String refundAuditUser) {
        this.refundAuditUser = refundAuditUser;
        return this;
    }

    public TbOrderRefund setRefundVarietyNum(Integer refundVarietyNum) {
        this.refundVarietyNum = refundVarietyNum;
        return this;
    }

    public TbOrderRefund setRefundMoney(BigDecimal refundMoney) {
        this.refundMoney = refundMoney;
        return this;
    }

    public TbOrderRefund setRefundDiscount(BigDecimal refundDiscount) {
        this.refundDiscount = refundDiscount;
        return this;
    }

    public TbOrderRefund setRefundBalance(BigDecimal refundBalance) {
        this.refundBalance = refundBalance;
        return this;
    }

    public TbOrderRefund setRefundTotalAmount(BigDecimal refundTotalAmount) {
        this.refundTotalAmount = refundTotalAmount;
        return this;
    }

    public TbOrderRefund setRefundReBalance(BigDecimal refundReBalance) {
        this.refundReBalance = refundReBalance;
        return this;
    }

    public TbOrderRefund setCustomerAuditTime(LocalDateTime customerAuditTime) {
        this.customerAuditTime = customerAuditTime;
        return this;
    }

    public TbOrderRefund setAuditProcessState(Integer auditProcessState) {
        this.auditProcessState = auditProcessState;
        return this;
    }

    public TbOrderRefund setCancelChannel(Integer cancelChannel) {
        this.cancelChannel = cancelChannel;
        return this;
    }

    public TbOrderRefund setRefundFlag(Integer refundFlag) {
        this.refundFlag = refundFlag;
        return this;
    }

    public TbOrderRefund setRefundMode(Integer refundMode) {
        this.refundMode = refundMode;
        return this;
    }

    /**
     * Takes a path without the product CDN base, which getImageUrl adds.
     */
    public TbOrderRefund setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public TbOrderRefund setDeductBalance(BigDecimal deductBalance) {
        this.deductBalance = deductBalance;
        return this;
    }

    public TbOrderRefund setCloseReason(String closeReason) {
        this.closeReason = closeReason;
        return this;
    }

    public String toString() {
        // Reads every property through its getter, so the text shows enum descriptions,
        // CDN-prefixed URLs and the evidence array rebuilt from the five slots;
        // Arrays.deepToString prints the array's elements instead of its identity.
        return "TbOrderRefund(branchCode=" + this.getBranchCode() + ", merchantId=" + this.getMerchantId() + ", orderNo=" + this.getOrderNo() + ", refundOrderNo=" + this.getRefundOrderNo() + ", refundType=" + this.getRefundType() + ", refundTypeStr=" + this.getRefundTypeStr() + ", auditState=" + this.getAuditState() + ", auditStateStr=" + this.getAuditStateStr() + ", refundChannel=" + this.getRefundChannel() + ", refundChannelStr=" + this.getRefundChannelStr() + ", refundFee=" + this.getRefundFee() + ", refundActualFee=" + this.getRefundActualFee() + ", refundReason=" + this.getRefundReason() + ", refundExplain=" + this.getRefundExplain() + ", evidence1=" + this.getEvidence1() + ", evidence2=" + this.getEvidence2() + ", evidence3=" + this.getEvidence3() + ", evidence4=" + this.getEvidence4() + ", evidence5=" + this.getEvidence5() + ", evidence=" + Arrays.deepToString(this.getEvidence()) + ", remark1=" + this.getRemark1() + ", remark2=" + this.getRemark2() + ", remark3=" + this.getRemark3() + ", refundCreateTime=" + this.getRefundCreateTime() + ", refundAuditTime=" + this.getRefundAuditTime() + ", refundAuditUser=" + this.getRefundAuditUser() + ", refundVarietyNum=" + this.getRefundVarietyNum() + ", refundMoney=" + this.getRefundMoney() + ", refundDiscount=" + this.getRefundDiscount() + ", refundBalance=" + this.getRefundBalance() + ", refundTotalAmount=" + this.getRefundTotalAmount() + ", refundReBalance=" + this.getRefundReBalance() + ", customerAuditTime=" + this.getCustomerAuditTime() + ", auditProcessState=" + this.getAuditProcessState() + ", cancelChannel=" + this.getCancelChannel() + ", refundFlag=" + this.getRefundFlag() + ", refundMode=" + this.getRefundMode() + ", imageUrl=" + this.getImageUrl() + ", deductBalance=" + this.getDeductBalance() + ", closeReason=" + this.getCloseReason() + ")";
    }

    /**
     * Compares every property through its getter: Integer and Long codes first, then strings,
     * amounts and times, returning false at the first mismatch. Because derived getters are used,
     * raw evidence1 values of null and "" compare equal, as both map to "".
     */
    public boolean equals(Object o) {
        // The same reference is equal at once, skipping all property checks.
        if (o == this) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if (!(o instanceof TbOrderRefund)) {
            return false;
        }
        TbOrderRefund other = (TbOrderRefund)o;
        // canEqual lets a subclass that overrides it refuse equality with a plain TbOrderRefund,
        // so the answer is the same whichever object equals is called on.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$merchantId = this.getMerchantId();
        Object other$merchantId = other.getMerchantId();
        // Null-safe check: both null counts as equal, exactly one null counts as different.
        if (this$merchantId == null ? other$merchantId != null : !this$merchantId.equals(other$merchantId)) {
            return false;
        }
        Object this$refundType = this.getRefundType();
        Object other$refundType = other.getRefundType();
        if (this$refundType == null ? other$refundType != null : !this$refundType.equals(other$refundType)) {
            return false;
        }
        Object this$auditState = this.getAuditState();
        Object other$auditState = other.getAuditState();
        if (this$auditState == null ? other$auditState != null : !this$auditState.equals(other$auditState)) {
            return false;
        }
        Object this$refundChannel = this.getRefundChannel();
        Object other$refundChannel = other.getRefundChannel();
        if (this$refundChannel == null ? other$refundChannel != null : !this$refundChannel.equals(other$refundChannel)) {
            return false;
        }
        Object this$refundVarietyNum = this.getRefundVarietyNum();
        Object other$refundVarietyNum = other.getRefundVarietyNum();
        if (this$refundVarietyNum == null ? other$refundVarietyNum != null : !this$refundVarietyNum.equals(other$refundVarietyNum)) {
            return false;
        }
        Object this$auditProcessState = this.getAuditProcessState();
        Object other$auditProcessState = other.getAuditProcessState();
        if (this$auditProcessState == null ? other$auditProcessState != null : !this$auditProcessState.equals(other$auditProcessState)) {
            return false;
        }
        Object this$cancelChannel = this.getCancelChannel();
        Object other$cancelChannel = other.getCancelChannel();
        if (this$cancelChannel == null ? other$cancelChannel != null : !this$cancelChannel.equals(other$cancelChannel)) {
            return false;
        }
        Object this$refundFlag = this.getRefundFlag();
        Object other$refundFlag = other.getRefundFlag();
        if (this$refundFlag == null ? other$refundFlag != null : !this$refundFlag.equals(other$refundFlag)) {
            return false;
        }
        Object this$refundMode = this.getRefundMode();
        Object other$refundMode = other.getRefundMode();
        if (this$refundMode == null ? other$refundMode != null : !this$refundMode.equals(other$refundMode)) {
            return false;
        }
        Object this$branchCode = this.getBranchCode();
        Object other$branchCode = other.getBranchCode();
        if (this$branchCode == null ? other$branchCode != null : !this$branchCode.equals(other$branchCode)) {
            return false;
        }
        Object this$orderNo = this.getOrderNo();
        Object other$orderNo = other.getOrderNo();
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) {
            return false;
        }
        Object this$refundOrderNo = this.getRefundOrderNo();
        Object other$refundOrderNo = other.getRefundOrderNo();
        if (this$refundOrderNo == null ? other$refundOrderNo != null : !this$refundOrderNo.equals(other$refundOrderNo)) {
            return false;
        }
        // The description strings compared here are the ones EnumUtil computes from the codes, not
        // the stored fields.
        Object this$refundTypeStr = this.getRefundTypeStr();
        Object other$refundTypeStr = other.getRefundTypeStr();
        if (this$refundTypeStr == null ? other$refundTypeStr != null : !this$refundTypeStr.equals(other$refundTypeStr)) {
            return false;
        }
        Object this$auditStateStr = this.getAuditStateStr();
        Object other$auditStateStr = other.getAuditStateStr();
        if (this$auditStateStr == null ? other$auditStateStr != null : !this$auditStateStr.equals(other$auditStateStr)) {
            return false;
        }
        Object this$refundChannelStr = this.getRefundChannelStr();
        Object other$refundChannelStr = other.getRefundChannelStr();
        if (this$refundChannelStr == null ? other$refundChannelStr != null : !this$refundChannelStr.equals(other$refundChannelStr)) {
            return false;
        }
        // BigDecimal.equals also compares scale, so 5.0 against 5.00 returns false here.
        Object this$refundFee = this.getRefundFee();
        Object other$refundFee = other.getRefundFee();
        if (this$refundFee == null ? other$refundFee != null : !this$refundFee.equals(other$refundFee)) {
            return false;
        }
        Object this$refundActualFee = this.getRefundActualFee();
        Object other$refundActualFee = other.getRefundActualFee();
        if (this$refundActualFee == null ? other$refundActualFee != null : !this$refundActualFee.equals(other$refundActualFee)) {
            return false;
        }
        Object this$refundReason = this.getRefundReason();
        Object other$refundReason = other.getRefundReason();
        if (this$refundReason == null ? other$refundReason != null : !this$refundReason.equals(other$refundReason)) {
            return false;
        }
        Object this$refundExplain = this.getRefundExplain();
        Object other$refundExplain = other.getRefundExplain();
        if (this$refundExplain == null ? other$refundExplain != null : !this$refundExplain.equals(other$refundExplain)) {
            return false;
        }
        // Compares the CDN-prefixed results; a raw null and a raw "" both become "" and match.
        Object this$evidence1 = this.getEvidence1();
        Object other$evidence1 = other.getEvidence1();
        if (this$evidence1 == null ? other$evidence1 != null : !this$evidence1.equals(other$evidence1)) {
            return false;
        }
        Object this$evidence2 = this.getEvidence2();
        Object other$evidence2 = other.getEvidence2();
        if (this$evidence2 == null ? other$evidence2 != null : !this$evidence2.equals(other$evidence2)) {
            return false;
        }
        Object this$evidence3 = this.getEvidence3();
        Object other$evidence3 = other.getEvidence3();
        if (this$evidence3 == null ? other$evidence3 != null : !this$evidence3.equals(other$evidence3)) {
            return false;
        }
        Object this$evidence4 = this.getEvidence4();
        Object other$evidence4 = other.getEvidence4();
        if (this$evidence4 == null ? other$evidence4 != null : !this$evidence4.equals(other$evidence4)) {
            return false;
        }
        Object this$evidence5 = this.getEvidence5();
        Object other$evidence5 = other.getEvidence5();
        if (this$evidence5 == null ? other$evidence5 != null : !this$evidence5.equals(other$evidence5)) {
            return false;
        }
        // Both arrays are rebuilt from the five evidence slots and compared element by element in
        // order with Arrays.deepEquals.
        if (!Arrays.deepEquals(this.getEvidence(), other.getEvidence())) {
            return false;
        }
        Object this$remark1 = this.getRemark1();
        Object other$remark1 = other.getRemark1();
        if (this$remark1 == null ? other$remark1 != null : !this$remark1.equals(other$remark1)) {
            return false;
        }
        Object this$remark2 = this.getRemark2();
        Object other$remark2 = other.getRemark2();
        if (this$remark2 == null ? other$remark2 != null : !this$remark2.equals(other$remark2)) {
            return false;
        }
        Object this$remark3 = this.getRemark3();
        Object other$remark3 = other.getRemark3();
        if (this$remark3 == null ? other$remark3 != null : !this$remark3.equals(other$remark3)) {
            return false;
        }
        Object this$refundCreateTime = this.getRefundCreateTime();
        Object other$refundCreateTime = other.getRefundCreateTime();
        if (this$refundCreateTime == null ? other$refundCreateTime != null : !this$refundCreateTime.equals(other$refundCreateTime)) {
            return false;
        }
        Object this$refundAuditTime = this.getRefundAuditTime();
        Object other$refundAuditTime = other.getRefundAuditTime();
        if (this$refundAuditTime == null ? other$refundAuditTime != null : !this$refundAuditTime.equals(other$refundAuditTime)) {
            return false;
        }
        Object this$refundAuditUser = this.getRefundAuditUser();
        Object other$refundAuditUser = other.getRefundAuditUser();
        if (this$refundAuditUser == null ? other$refundAuditUser != null : !this$refundAuditUser.equals(other$refundAuditUser)) {
            return false;
        }
        Object this$refundMoney = this.getRefundMoney();
        Object other$refundMoney = other.getRefundMoney();
        if (this$refundMoney == null ? other$refundMoney != null : !this$refundMoney.equals(other$refundMoney)) {
            return false;
        }
        Object this$refundDiscount = this.getRefundDiscount();
        Object other$refundDiscount = other.getRefundDiscount();
        if (this$refundDiscount == null ? other$refundDiscount != null : !this$refundDiscount.equals(other$refundDiscount)) {
            return false;
        }
        Object this$refundBalance = this.getRefundBalance();
        Object other$refundBalance = other.getRefundBalance();
        if (this$refundBalance == null ? other$refundBalance != null : !this$refundBalance.equals(other$refundBalance)) {
            return false;
        }
        Object this$refundTotalAmount = this.getRefundTotalAmount();
        Object other$refundTotalAmount = other.getRefundTotalAmount();
        if (this$refundTotalAmount == null ? other$refundTotalAmount != null : !this$refundTotalAmount.equals(other$refundTotalAmount)) {
            return false;
        }
        Object this$refundReBalance = this.getRefundReBalance();
        Object other$refundReBalance = other.getRefundReBalance();
        if (this$refundReBalance == null ? other$refundReBalance != null : !this$refundReBalance.equals(other$refundReBalance)) {
            return false;
        }
        Object this$customerAuditTime = this.getCustomerAuditTime();
        Object other$customerAuditTime = other.getCustomerAuditTime();
        if (this$customerAuditTime == null ? other$customerAuditTime != null : !this$customerAuditTime.equals(other$customerAuditTime)) {
            return false;
        }
        Object this$imageUrl = this.getImageUrl();
        Object other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl)) {
            return false;
        }
        Object this$deductBalance = this.getDeductBalance();
        Object other$deductBalance = other.getDeductBalance();
        if (this$deductBalance == null ? other$deductBalance != null : !this$deductBalance.equals(other$deductBalance)) {
            return false;
        }
        Object this$closeReason = this.getCloseReason();
        Object other$closeReason = other.getCloseReason();
        if (this$closeReason == null ? other$closeReason != null : !this$closeReason.equals(other$closeReason)) {
            return false;
        }
        // Reached only when every property has matched.
        return true;
    }

    /**
     * A subclass that overrides equals can override this too, to narrow which objects may be equal
     * to it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TbOrderRefund;
    }

    /**
     * Mixes the same getter values that equals compares, in the same order, so equal objects give
     * equal hashes. Since the prefixed URLs are read on each call, the hash follows whatever CDN
     * base ConfigsDto holds at that moment.
     */
    public int hashCode() {
        int PRIME = 59;
        // Starts at 1, then for each property multiplies by 59 and adds that property's hash, with
        // 43 standing in for null; int overflow wraps. With merchantId 1L (hash 1) this gives
        // 1*59+1 = 60, and refundType 1 then gives 60*59+1 = 3541.
        int result = 1;
        Object $merchantId = this.getMerchantId();
        result = result * 59 + ($merchantId == null ? 43 : $merchantId.hashCode());
        Object $refundType = this.getRefundType();
        result = result * 59 + ($refundType == null ? 43 : $refundType.hashCode());
        Object $auditState = this.getAuditState();
        result = result * 59 + ($auditState == null ? 43 : $auditState.hashCode());
        Object $refundChannel = this.getRefundChannel();
        result = result * 59 + ($refundChannel == null ? 43 : $refundChannel.hashCode());
        Object $refundVarietyNum = this.getRefundVarietyNum();
        result = result * 59 + ($refundVarietyNum == null ? 43 : $refundVarietyNum.hashCode());
        Object $auditProcessState = this.getAuditProcessState();
        result = result * 59 + ($auditProcessState == null ? 43 : $auditProcessState.hashCode());
        Object $cancelChannel = this.getCancelChannel();
        result = result * 59 + ($cancelChannel == null ? 43 : $cancelChannel.hashCode());
        Object $refundFlag = this.getRefundFlag();
        result = result * 59 + ($refundFlag == null ? 43 : $refundFlag.hashCode());
        Object $refundMode = this.getRefundMode();
        result = result * 59 + ($refundMode == null ? 43 : $refundMode.hashCode());
        Object $branchCode = this.getBranchCode();
        result = result * 59 + ($branchCode == null ? 43 : $branchCode.hashCode());
        Object $orderNo = this.getOrderNo();
        result = result * 59 + ($orderNo == null ? 43 : $orderNo.hashCode());
        Object $refundOrderNo = this.getRefundOrderNo();
        result = result * 59 + ($refundOrderNo == null ? 43 : $refundOrderNo.hashCode());
        Object $refundTypeStr = this.getRefundTypeStr();
        result = result * 59 + ($refundTypeStr == null ? 43 : $refundTypeStr.hashCode());
        Object $auditStateStr = this.getAuditStateStr();
        result = result * 59 + ($auditStateStr == null ? 43 : $auditStateStr.hashCode());
        Object $refundChannelStr = this.getRefundChannelStr();
        result = result * 59 + ($refundChannelStr == null ? 43 : $refundChannelStr.hashCode());
        Object $refundFee = this.getRefundFee();
        // BigDecimal.hashCode also depends on scale, which matches how equals treats amounts.
        result = result * 59 + ($refundFee == null ? 43 : $refundFee.hashCode());
        Object $refundActualFee = this.getRefundActualFee();
        result = result * 59 + ($refundActualFee == null ? 43 : $refundActualFee.hashCode());
        Object $refundReason = this.getRefundReason();
        result = result * 59 + ($refundReason == null ? 43 : $refundReason.hashCode());
        Object $refundExplain = this.getRefundExplain();
        result = result * 59 + ($refundExplain == null ? 43 : $refundExplain.hashCode());
        // Hashes the prefixed value, so raw null and raw "" contribute the same amount, matching
        // equals.
        Object $evidence1 = this.getEvidence1();
        result = result * 59 + ($evidence1 == null ? 43 : $evidence1.hashCode());
        Object $evidence2 = this.getEvidence2();
        result = result * 59 + ($evidence2 == null ? 43 : $evidence2.hashCode());
        Object $evidence3 = this.getEvidence3();
        result = result * 59 + ($evidence3 == null ? 43 : $evidence3.hashCode());
        Object $evidence4 = this.getEvidence4();
        result = result * 59 + ($evidence4 == null ? 43 : $evidence4.hashCode());
        Object $evidence5 = this.getEvidence5();
        result = result * 59 + ($evidence5 == null ? 43 : $evidence5.hashCode());
        // Arrays.deepHashCode over the rebuilt evidence array matches the deepEquals check in
        // equals; a zero-length array adds 1.
        result = result * 59 + Arrays.deepHashCode(this.getEvidence());
        Object $remark1 = this.getRemark1();
        result = result * 59 + ($remark1 == null ? 43 : $remark1.hashCode());
        Object $remark2 = this.getRemark2();
        result = result * 59 + ($remark2 == null ? 43 : $remark2.hashCode());
        Object $remark3 = this.getRemark3();
        result = result * 59 + ($remark3 == null ? 43 : $remark3.hashCode());
        Object $refundCreateTime = this.getRefundCreateTime();
        result = result * 59 + ($refundCreateTime == null ? 43 : $refundCreateTime.hashCode());
        Object $refundAuditTime = this.getRefundAuditTime();
        result = result * 59 + ($refundAuditTime == null ? 43 : $refundAuditTime.hashCode());
        Object $refundAuditUser = this.getRefundAuditUser();
        result = result * 59 + ($refundAuditUser == null ? 43 : $refundAuditUser.hashCode());
        Object $refundMoney = this.getRefundMoney();
        result = result * 59 + ($refundMoney == null ? 43 : $refundMoney.hashCode());
        Object $refundDiscount = this.getRefundDiscount();
        result = result * 59 + ($refundDiscount == null ? 43 : $refundDiscount.hashCode());
        Object $refundBalance = this.getRefundBalance();
        result = result * 59 + ($refundBalance == null ? 43 : $refundBalance.hashCode());
        Object $refundTotalAmount = this.getRefundTotalAmount();
        result = result * 59 + ($refundTotalAmount == null ? 43 : $refundTotalAmount.hashCode());
        Object $refundReBalance = this.getRefundReBalance();
        result = result * 59 + ($refundReBalance == null ? 43 : $refundReBalance.hashCode());
        Object $customerAuditTime = this.getCustomerAuditTime();
        result = result * 59 + ($customerAuditTime == null ? 43 : $customerAuditTime.hashCode());
        Object $imageUrl = this.getImageUrl();
        result = result * 59 + ($imageUrl == null ? 43 : $imageUrl.hashCode());
        Object $deductBalance = this.getDeductBalance();
        result = result * 59 + ($deductBalance == null ? 43 : $deductBalance.hashCode());
        Object $closeReason = this.getCloseReason();
        result = result * 59 + ($closeReason == null ? 43 : $closeReason.hashCode());
        // Recomputed on every call; nothing is cached.
        return result;
    }
}
