/*
 * Carries one qualification-change audit: the request id, its approval status and reject reason, a
 * tip text, a push flag, and nested company, logistics and license data. Each setter returns the
 * same instance so a caller can chain them while filling the object, and getters hand back the
 * stored references, including both lists. equals, hashCode and toString all read through the
 * getters and cover each of the eight fields, so two instances match only when every field matches
 * or both sides are null. The Swagger annotations only describe the fields for generated API docs
 * and do not affect behaviour.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel
public class LicenseChangeAuditVO implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("资质更新申请Id")
    private Long b2bQualificationId;
    @ApiModelProperty("审核状态(0=未审核 1=已审核 2=已驳回 3=超时未审核)")
    private Integer approvalStatus;
    @ApiModelProperty("驳回原因")
    private String rejectReason;
    @ApiModelProperty("对比华科不一致气泡提示文案")
    private String compareHkDifferentTip;
    /**
     * Boxed Integer, so a reader must compare with 1 rather than unbox it, since null is a legal
     * value here and unboxing null throws a NullPointerException.
     */
    @ApiModelProperty("是否推送灯塔mq,1-推送 其余代表不推送（空按不推送处理）")
    private Integer sendLampt;
    @ApiModelProperty("企业信息")
    private CompanyDetailInfoQry companyDetailInfoQry;
    @ApiModelProperty("物流信息")
    private List<UserB2bQualificationLogisticsCO> addressQry;
    @ApiModelProperty("证照相关信息")
    private List<UserLicenseVO> licenseResponses;

    public Long getB2bQualificationId() {
        return b2bQualificationId;
    }

    public Integer getApprovalStatus() {
        return approvalStatus;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getCompareHkDifferentTip() {
        return compareHkDifferentTip;
    }

    public Integer getSendLampt() {
        return sendLampt;
    }

    public CompanyDetailInfoQry getCompanyDetailInfoQry() {
        return companyDetailInfoQry;
    }

    public List<UserB2bQualificationLogisticsCO> getAddressQry() {
        return addressQry;
    }

    public List<UserLicenseVO> getLicenseResponses() {
        return licenseResponses;
    }

    /**
     * Returning this allows a chain such as new
     * LicenseChangeAuditVO().setB2bQualificationId(1L).setApprovalStatus(0), which fills one
     * object in a single expression.
     */
    public LicenseChangeAuditVO setB2bQualificationId(Long b2bQualificationId) {
        this.b2bQualificationId = b2bQualificationId;
        return this;
    }

    public LicenseChangeAuditVO setApprovalStatus(Integer approvalStatus) {
        this.approvalStatus = approvalStatus;
        return this;
    }

    public LicenseChangeAuditVO setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
        return this;
    }

    public LicenseChangeAuditVO setCompareHkDifferentTip(String compareHkDifferentTip) {
        this.compareHkDifferentTip = compareHkDifferentTip;
        return this;
    }

    public LicenseChangeAuditVO setSendLampt(Integer sendLampt) {
        this.sendLampt = sendLampt;
        return this;
    }

    public LicenseChangeAuditVO setCompanyDetailInfoQry(CompanyDetailInfoQry companyDetailInfoQry) {
        this.companyDetailInfoQry = companyDetailInfoQry;
        return this;
    }

    /**
     * The list is assigned as given, not copied, so later changes the caller makes to it show
     * through this object, its toString and its hashCode.
     */
    public LicenseChangeAuditVO setAddressQry(List<UserB2bQualificationLogisticsCO> addressQry) {
        this.addressQry = addressQry;
        return this;
    }

    public LicenseChangeAuditVO setLicenseResponses(List<UserLicenseVO> licenseResponses) {
        this.licenseResponses = licenseResponses;
        return this;
    }

    /**
     * Checks identity and type first, then compares field by field through the getters, returning
     * false at the first mismatch; the id and the two integer fields are checked before the
     * strings and nested objects, and two nulls count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LicenseChangeAuditVO)) return false;
        final LicenseChangeAuditVO other = (LicenseChangeAuditVO) o;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // can refuse a match with a plain instance and keep equals symmetric in both directions.
        if (!other.canEqual((Object) this)) return false;
        final Object this$b2bQualificationId = this.getB2bQualificationId();
        final Object other$b2bQualificationId = other.getB2bQualificationId();
        if (this$b2bQualificationId == null ? other$b2bQualificationId != null : !this$b2bQualificationId.equals(other$b2bQualificationId))
            return false;
        final Object this$approvalStatus = this.getApprovalStatus();
        final Object other$approvalStatus = other.getApprovalStatus();
        if (this$approvalStatus == null ? other$approvalStatus != null : !this$approvalStatus.equals(other$approvalStatus))
            return false;
        final Object this$sendLampt = this.getSendLampt();
        final Object other$sendLampt = other.getSendLampt();
        if (this$sendLampt == null ? other$sendLampt != null : !this$sendLampt.equals(other$sendLampt)) return false;
        final Object this$rejectReason = this.getRejectReason();
        final Object other$rejectReason = other.getRejectReason();
        if (this$rejectReason == null ? other$rejectReason != null : !this$rejectReason.equals(other$rejectReason))
            return false;
        final Object this$compareHkDifferentTip = this.getCompareHkDifferentTip();
        final Object other$compareHkDifferentTip = other.getCompareHkDifferentTip();
        if (this$compareHkDifferentTip == null ? other$compareHkDifferentTip != null : !this$compareHkDifferentTip.equals(other$compareHkDifferentTip))
            return false;
        final Object this$companyDetailInfoQry = this.getCompanyDetailInfoQry();
        final Object other$companyDetailInfoQry = other.getCompanyDetailInfoQry();
        if (this$companyDetailInfoQry == null ? other$companyDetailInfoQry != null : !this$companyDetailInfoQry.equals(other$companyDetailInfoQry))
            return false;
        final Object this$addressQry = this.getAddressQry();
        final Object other$addressQry = other.getAddressQry();
        // List equality is element by element in order, so the same logistics entries in another
        // order make the two objects unequal; each element is compared with its own equals.
        if (this$addressQry == null ? other$addressQry != null : !this$addressQry.equals(other$addressQry))
            return false;
        final Object this$licenseResponses = this.getLicenseResponses();
        final Object other$licenseResponses = other.getLicenseResponses();
        if (this$licenseResponses == null ? other$licenseResponses != null : !this$licenseResponses.equals(other$licenseResponses))
            return false;
        return true;
    }

    /**
     * Subclass hook used by equals; returning true for any LicenseChangeAuditVO is what lets
     * equals accept instances of this class.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LicenseChangeAuditVO;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with result = result * 59 + fieldHash,
        // using 43 for a null field; a null id gives 1 * 59 + 43 = 102 on the first step, and int
        // overflow on later steps wraps silently without harming the hash.
        final int PRIME = 59;
        int result = 1;
        final Object $b2bQualificationId = this.getB2bQualificationId();
        result = result * PRIME + ($b2bQualificationId == null ? 43 : $b2bQualificationId.hashCode());
        final Object $approvalStatus = this.getApprovalStatus();
        result = result * PRIME + ($approvalStatus == null ? 43 : $approvalStatus.hashCode());
        final Object $sendLampt = this.getSendLampt();
        result = result * PRIME + ($sendLampt == null ? 43 : $sendLampt.hashCode());
        final Object $rejectReason = this.getRejectReason();
        result = result * PRIME + ($rejectReason == null ? 43 : $rejectReason.hashCode());
        final Object $compareHkDifferentTip = this.getCompareHkDifferentTip();
        result = result * PRIME + ($compareHkDifferentTip == null ? 43 : $compareHkDifferentTip.hashCode());
        final Object $companyDetailInfoQry = this.getCompanyDetailInfoQry();
        result = result * PRIME + ($companyDetailInfoQry == null ? 43 : $companyDetailInfoQry.hashCode());
        final Object $addressQry = this.getAddressQry();
        // The list hashes are recomputed on every call, so changing addressQry or licenseResponses
        // after storing this object in a HashSet or as a HashMap key leaves it filed under its old
        // hash.
        result = result * PRIME + ($addressQry == null ? 43 : $addressQry.hashCode());
        final Object $licenseResponses = this.getLicenseResponses();
        result = result * PRIME + ($licenseResponses == null ? 43 : $licenseResponses.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, rendering the nested object and the lists through their own toString
        // and nulls as the text null.
        return "LicenseChangeAuditVO(b2bQualificationId=" + this.getB2bQualificationId() + ", approvalStatus=" + this.getApprovalStatus() + ", rejectReason=" + this.getRejectReason() + ", compareHkDifferentTip=" + this.getCompareHkDifferentTip() + ", sendLampt=" + this.getSendLampt() + ", companyDetailInfoQry=" + this.getCompanyDetailInfoQry() + ", addressQry=" + this.getAddressQry() + ", licenseResponses=" + this.getLicenseResponses() + ")";
    }
}
