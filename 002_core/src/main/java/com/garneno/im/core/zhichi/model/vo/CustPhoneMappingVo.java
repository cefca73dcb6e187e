/*
 * Serializable API value object holding one phone-to-customer mapping: company, customer internal
 * id and code, contact phone, 30-day contact and complaint counts, and a multi-account flag.
 * Setters store raw strings, while the two count getters turn numeric text into whole-number text
 * on every read. Because equals, hashCode and toString read fields through the getters rather than
 * directly, they see the normalized counts, not the stored text.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

@ApiModel(value = "手机号与客户编码映射返回对象", description = "手机号与客户编码映射返回对象")
public class CustPhoneMappingVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分公司标识")
    private String companyId;

    @ApiModelProperty("客户内码")
    private String custId;

    @ApiModelProperty("客户编码")
    private String custCode;

    @ApiModelProperty("联系电话")
    private String contactPhone;

    /**
     * Kept as raw text; any numeric form is accepted here and only cleaned up when read through
     * its getter.
     */
    @ApiModelProperty("近30天联系次数")
    private String contactFreqL30d;

    /**
     * A non-blank value is parsed as BigDecimal and cut to an int, which drops the fraction toward
     * zero: "12.7" gives "12" and "-3.9" gives "-3". Text that does not parse, such as "abc",
     * throws NumberFormatException, which is caught and turned into "". Null or blank values skip
     * parsing and come back unchanged, so null stays null and "  " stays "  ". Values outside int
     * range keep only the low 32 bits of the integer part, as BigDecimal.intValue does.
     */
    public String getContactFreqL30d() {
        try{
            if (StringUtils.isNotBlank(contactFreqL30d)) {
                return ""+new BigDecimal(contactFreqL30d).intValue();
            }
        }
        catch (Exception e){
            return "";
        }
        return contactFreqL30d;
    }

    @ApiModelProperty("近30天投诉次数")
    private String complaintFreqL30d;

    /**
     * Follows the same rule as the contact count getter: "5.0" becomes "5", unparseable text
     * becomes "", and null or blank is returned as stored.
     */
    public String getComplaintFreqL30d() {
        try{
            if (StringUtils.isNotBlank(complaintFreqL30d)) {
                return ""+new BigDecimal(complaintFreqL30d).intValue();
            }
        }
        catch (Exception e){
            return "";
        }
        return complaintFreqL30d;
    }

    @ApiModelProperty("手机号是否对应多个账号")
    private String isOnePhoneMultipleAccount;

    public String getCompanyId() {
        return companyId;
    }

    public String getCustId() {
        return custId;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getIsOnePhoneMultipleAccount() {
        return isOnePhoneMultipleAccount;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * No check is made here. A bad value is only noticed later, when the getter parses it and
     * returns "".
     */
    public void setContactFreqL30d(String contactFreqL30d) {
        this.contactFreqL30d = contactFreqL30d;
    }

    public void setComplaintFreqL30d(String complaintFreqL30d) {
        this.complaintFreqL30d = complaintFreqL30d;
    }

    public void setIsOnePhoneMultipleAccount(String isOnePhoneMultipleAccount) {
        this.isOnePhoneMultipleAccount = isOnePhoneMultipleAccount;
    }

    /**
     * Fields are compared through the getters, so the counts are compared after normalization.
     * Stored values "3" and "3.0" count as equal, and so do two different unparseable strings,
     * because both read back as "".
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CustPhoneMappingVo)) return false;
        final CustPhoneMappingVo other = (CustPhoneMappingVo) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse to match
        // this class, so a.equals(b) and b.equals(a) give the same answer.
        if (!other.canEqual((Object) this)) return false;
        final Object this$companyId = this.getCompanyId();
        final Object other$companyId = other.getCompanyId();
        if (this$companyId == null ? other$companyId != null : !this$companyId.equals(other$companyId))
            return false;
        final Object this$custId = this.getCustId();
        final Object other$custId = other.getCustId();
        if (this$custId == null ? other$custId != null : !this$custId.equals(other$custId)) return false;
        final Object this$custCode = this.getCustCode();
        final Object other$custCode = other.getCustCode();
        if (this$custCode == null ? other$custCode != null : !this$custCode.equals(other$custCode)) return false;
        final Object this$contactPhone = this.getContactPhone();
        final Object other$contactPhone = other.getContactPhone();
        if (this$contactPhone == null ? other$contactPhone != null : !this$contactPhone.equals(other$contactPhone))
            return false;
        final Object this$contactFreqL30d = this.getContactFreqL30d();
        final Object other$contactFreqL30d = other.getContactFreqL30d();
        if (this$contactFreqL30d == null ? other$contactFreqL30d != null : !this$contactFreqL30d.equals(other$contactFreqL30d))
            return false;
        final Object this$complaintFreqL30d = this.getComplaintFreqL30d();
        final Object other$complaintFreqL30d = other.getComplaintFreqL30d();
        if (this$complaintFreqL30d == null ? other$complaintFreqL30d != null : !this$complaintFreqL30d.equals(other$complaintFreqL30d))
            return false;
        final Object this$isOnePhoneMultipleAccount = this.getIsOnePhoneMultipleAccount();
        final Object other$isOnePhoneMultipleAccount = other.getIsOnePhoneMultipleAccount();
        if (this$isOnePhoneMultipleAccount == null ? other$isOnePhoneMultipleAccount != null : !this$isOnePhoneMultipleAccount.equals(other$isOnePhoneMultipleAccount))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CustPhoneMappingVo;
    }

    @Override
    public int hashCode() {
        // Uses the same getters as equals, so two objects that are equal because of normalized
        // counts also get the same hash. Each field's hash is added after multiplying the running
        // result by 59. A null field adds 43 instead of its hash.
        final int PRIME = 59;
        int result = 1;
        final Object $companyId = this.getCompanyId();
        result = result * PRIME + ($companyId == null ? 43 : $companyId.hashCode());
        final Object $custId = this.getCustId();
        result = result * PRIME + ($custId == null ? 43 : $custId.hashCode());
        final Object $custCode = this.getCustCode();
        result = result * PRIME + ($custCode == null ? 43 : $custCode.hashCode());
        final Object $contactPhone = this.getContactPhone();
        result = result * PRIME + ($contactPhone == null ? 43 : $contactPhone.hashCode());
        final Object $contactFreqL30d = this.getContactFreqL30d();
        result = result * PRIME + ($contactFreqL30d == null ? 43 : $contactFreqL30d.hashCode());
        final Object $complaintFreqL30d = this.getComplaintFreqL30d();
        result = result * PRIME + ($complaintFreqL30d == null ? 43 : $complaintFreqL30d.hashCode());
        final Object $isOnePhoneMultipleAccount = this.getIsOnePhoneMultipleAccount();
        result = result * PRIME + ($isOnePhoneMultipleAccount == null ? 43 : $isOnePhoneMultipleAccount.hashCode());
        return result;
    }

    /**
     * Shows the normalized counts, not the stored text. A stored "7.2" prints as "7". The contact
     * phone is printed as stored.
     */
    @Override
    public String toString() {
        return "CustPhoneMappingVo(companyId=" + this.getCompanyId() + ", custId=" + this.getCustId() + ", custCode=" + this.getCustCode()  + ", contactPhone=" + this.getContactPhone() + ", contactFreqL30d=" + this.getContactFreqL30d() + ", complaintFreqL30d=" + this.getComplaintFreqL30d() + ", isOnePhoneMultipleAccount=" + this.getIsOnePhoneMultipleAccount() + ")";
    }
}
