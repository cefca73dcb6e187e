/*
 * Serializable response object that carries one customer's tag data: contacts, responsible staff
 * and company, recent trading figures, licence flags and invoice settings. Almost all values are
 * kept as strings exactly as set. The exception is the 30-day order count, which its getter turns
 * into an integer string when read. Two fields are Integer status codes, each paired with a
 * separate name string that the setters never derive from the code. equals, hashCode and toString
 * all read through the getters, so they see the order count in its normalized form and agree with
 * one another.
 */
package com.garneno.im.core.zhichi.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

/**
 * Swagger model describing the customer-tag response; its properties are documented one by one
 * through the field annotations. The class has no constructors, so it is filled through the
 * setters after default construction, and any field left unset stays null.
 */
@ApiModel(value = "客户标签返回对象", description = "客户标签返回对象")
public class CustTagVo implements Serializable {
    /**
     * The serial version is fixed explicitly, so Java serialization does not compute one from the
     * class shape. Changing it makes any stream written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 责任开票员,
     */
    @ApiModelProperty(value = "责任开票员")
    private String biller;

    /**
     * 联系人电话,
     */
    @ApiModelProperty(value = "联系人电话")
    private String contactPhone;

    /**
     * 分公司标识,
     */
    @ApiModelProperty(value = "分公司标识")
    private String companyId;

    /**
     * 近30天交易次数,
     */
    @ApiModelProperty(value = "近30天交易次数")
    private String ordFreqL30d;

    /**
     * 开户日期,
     */
    @ApiModelProperty(value = "开户日期")
    private String loginDate;

    /**
     * 客户业务类别,
     */
    @ApiModelProperty(value = "客户业务类别")
    private String custBusinessTypeErp;

    /**
     * 责任部门,
     */
    @ApiModelProperty(value = "责任部门")
    private String dept;

    /**
     * 近30天退货金额
     */
    @ApiModelProperty(value = "近30天退货金额")
    private String saleReturnL30d;

    /**
     * 责任公司
     */
    @ApiModelProperty(value = "责任公司")
    private String companyShort;


    /**
     * 责任业务员
     */
    @ApiModelProperty(value = "责任业务员")
    private String clerk;

    /**
     * 近60天是否有证照到期
     */
    @ApiModelProperty(value = "近60天是否有证照到期")
    private String isLicenseExpdateL60d;

    /**
     * 客户编码
     */
    @ApiModelProperty(value = "客户编码")
    private String custCode;

    /**
     * 是否有未开发票金额
     */
    @ApiModelProperty(value = "是否有未开发票金额")
    private String isNotInvoiceAmt;

    /**
     * 客户价值
     */
    @ApiModelProperty(value = "客户价值")
    private String custValue;

    /**
     * 联系人姓名
     */
    @ApiModelProperty(value = "联系人姓名")
    private String contact;

    /**
     * 近30天交易金额
     */
    @ApiModelProperty(value = "近30天交易金额")
    private String saleAmtL30d;

    /**
     * 近30天是否有证照到期
     */
    @ApiModelProperty(value = "近30天是否有证照到期")
    private String isLicenseExpdateL30d;

    /**
     * 近30天欠款金额
     */
    @ApiModelProperty(value = "近30天欠款金额")
    private String oweAmtL30d;

    /**
     * 逾期欠款天数
     */
    @ApiModelProperty(value = "逾期欠款天数")
    private String newOverdueDays;

    /**
     * 客户名称
     */
    @ApiModelProperty(value = "客户名称")
    private String custName;

    /**
     * 客户等级
     */
    @ApiModelProperty(value = "客户等级")
    private String custLevel;

    /**
     * 最近一次交易时间
     */
    @ApiModelProperty(value = "最近一次交易时间")
    private String lastSaleTime;

    /**
     * 客户地址
     */
    @ApiModelProperty(value = "客户地址")
    private String custAddress;

    /**
     * 税票类型
     * （税票类型:1-纸专、2-普票、4-电普、7-电专）
     */
    @ApiModelProperty(value = "税票类型 （税票类型:1-纸专、2-普票、4-电普、7-电专）")
    private String stampsType;


    /**
     * 税票类型名称
     */
    @ApiModelProperty(value = "税票类型名称")
    private String stampsTypeStr;

    /**
     * 是否接受电子发票(0：接受，1：不接受)
     */
    @ApiModelProperty(value = "是否接受电子发票(0：接受，1：不接受)")
    private Integer isAcceptElectronic;

    /**
     * 是否接受电子发票名称
     */
    @ApiModelProperty(value = "是否接受电子发票名称")
    private String isAcceptElectronicStr;

    /**
     * 法人姓名
     */
    @ApiModelProperty(value = "法人姓名")
    private String companyMan;

    /**
     * CA状态(0=待审核，1=审核成功,2=审核失败)
     */
    @ApiModelProperty(value = " CA状态(0=待审核，1=审核成功,2=审核失败)")
    private Integer dzsyState;
    /**
     * CA状态名称
     */
    @ApiModelProperty(value = " CA状态名称")
    private String dzsyStateStr;

    /**
     * Returns the 30-day order count as a whole-number string rather than the raw value that was
     * stored. The stored field is never rewritten, so each call parses it again. equals, hashCode
     * and toString all go through this getter and therefore see the same normalized text.
     */
    public String getOrdFreqL30d() {
        try {
            // StringUtils.isNotBlank rejects null, the empty string and whitespace-only text.
            // Those cases skip parsing and reach the final return unchanged, so null stays null
            // and "  " stays "  ".
            if (StringUtils.isNotBlank(ordFreqL30d)) {
                // BigDecimal accepts a sign, a decimal fraction and an exponent, and intValue
                // drops the fraction toward zero. So "12.7" gives "12", "-3.9" gives "-3" and
                // "1e2" gives "100". A value beyond the int range keeps only its low 32 bits, so
                // "3000000000" comes back as "-1294967296".
                return "" + new BigDecimal(ordFreqL30d).intValue();
            }
        } catch (Exception e) {
            return "";
        }
        // Reached only for blank input, which is returned exactly as stored.
        return ordFreqL30d;
    }

    public String getBiller() {
        return biller;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public String getCustBusinessTypeErp() {
        return custBusinessTypeErp;
    }

    public String getDept() {
        return dept;
    }

    public String getSaleReturnL30d() {
        return saleReturnL30d;
    }

    public String getCompanyShort() {
        return companyShort;
    }

    public String getClerk() {
        return clerk;
    }

    public String getIsLicenseExpdateL60d() {
        return isLicenseExpdateL60d;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getIsNotInvoiceAmt() {
        return isNotInvoiceAmt;
    }

    public String getCustValue() {
        return custValue;
    }

    public String getContact() {
        return contact;
    }

    public String getSaleAmtL30d() {
        return saleAmtL30d;
    }

    public String getIsLicenseExpdateL30d() {
        return isLicenseExpdateL30d;
    }

    public String getOweAmtL30d() {
        return oweAmtL30d;
    }

    public String getNewOverdueDays() {
        return newOverdueDays;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustLevel() {
        return custLevel;
    }

    public String getLastSaleTime() {
        return lastSaleTime;
    }

    public String getCustAddress() {
        return custAddress;
    }

    public String getStampsType() {
        return stampsType;
    }

    /**
     * Holds whatever name was set. It is not computed from stampsType, so the two can disagree
     * unless the caller sets both.
     */
    public String getStampsTypeStr() {
        return stampsTypeStr;
    }

    /**
     * Raw Integer code, null when unset. Its meaning is the one listed on the field, and the
     * readable name lives separately in isAcceptElectronicStr.
     */
    public Integer getIsAcceptElectronic() {
        return isAcceptElectronic;
    }

    public String getIsAcceptElectronicStr() {
        return isAcceptElectronicStr;
    }

    public String getCompanyMan() {
        return companyMan;
    }

    /**
     * Raw Integer status code, null when unset. Its display name is kept separately in
     * dzsyStateStr and is not derived from this value.
     */
    public Integer getDzsyState() {
        return dzsyState;
    }

    public String getDzsyStateStr() {
        return dzsyStateStr;
    }

    public void setBiller(String biller) {
        this.biller = biller;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Stores the text as given, with no validation. A malformed value is accepted here and only
     * shows up as an empty string when read back through getOrdFreqL30d.
     */
    public void setOrdFreqL30d(String ordFreqL30d) {
        this.ordFreqL30d = ordFreqL30d;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public void setCustBusinessTypeErp(String custBusinessTypeErp) {
        this.custBusinessTypeErp = custBusinessTypeErp;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setSaleReturnL30d(String saleReturnL30d) {
        this.saleReturnL30d = saleReturnL30d;
    }

    public void setCompanyShort(String companyShort) {
        this.companyShort = companyShort;
    }

    public void setClerk(String clerk) {
        this.clerk = clerk;
    }

    public void setIsLicenseExpdateL60d(String isLicenseExpdateL60d) {
        this.isLicenseExpdateL60d = isLicenseExpdateL60d;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public void setIsNotInvoiceAmt(String isNotInvoiceAmt) {
        this.isNotInvoiceAmt = isNotInvoiceAmt;
    }

    public void setCustValue(String custValue) {
        this.custValue = custValue;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setSaleAmtL30d(String saleAmtL30d) {
        this.saleAmtL30d = saleAmtL30d;
    }

    public void setIsLicenseExpdateL30d(String isLicenseExpdateL30d) {
        this.isLicenseExpdateL30d = isLicenseExpdateL30d;
    }

    public void setOweAmtL30d(String oweAmtL30d) {
        this.oweAmtL30d = oweAmtL30d;
    }

    public void setNewOverdueDays(String newOverdueDays) {
        this.newOverdueDays = newOverdueDays;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustLevel(String custLevel) {
        this.custLevel = custLevel;
    }

    public void setLastSaleTime(String lastSaleTime) {
        this.lastSaleTime = lastSaleTime;
    }

    public void setCustAddress(String custAddress) {
        this.custAddress = custAddress;
    }

    /**
     * Sets only the code. stampsTypeStr keeps its previous value until set on its own.
     */
    public void setStampsType(String stampsType) {
        this.stampsType = stampsType;
    }

    public void setStampsTypeStr(String stampsTypeStr) {
        this.stampsTypeStr = stampsTypeStr;
    }

    /**
     * Sets only the code. isAcceptElectronicStr is not updated, so callers that show the name must
     * set it as well.
     */
    public void setIsAcceptElectronic(Integer isAcceptElectronic) {
        this.isAcceptElectronic = isAcceptElectronic;
    }

    public void setIsAcceptElectronicStr(String isAcceptElectronicStr) {
        this.isAcceptElectronicStr = isAcceptElectronicStr;
    }

    public void setCompanyMan(String companyMan) {
        this.companyMan = companyMan;
    }

    /**
     * Updates the code alone. dzsyStateStr stays as it was.
     */
    public void setDzsyState(Integer dzsyState) {
        this.dzsyState = dzsyState;
    }

    public void setDzsyStateStr(String dzsyStateStr) {
        this.dzsyStateStr = dzsyStateStr;
    }

    @Override
    public boolean equals(final Object o) {
        // Same reference is equal at once, with no field checks.
        if (o == this) return true;
        // instanceof is false for null, so a null argument returns false here.
        if (!(o instanceof CustTagVo)) return false;
        final CustTagVo other = (CustTagVo) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain CustTagVo. That
        // keeps the result the same in both directions when subclasses compare against this type.
        if (!other.canEqual((Object) this)) return false;
        // Fields are compared one at a time, starting with the two Integer codes. The first
        // mismatch returns false. Integer.equals compares by value, so two separately boxed 1
        // values match.
        final Object this$isAcceptElectronic = this.getIsAcceptElectronic();
        final Object other$isAcceptElectronic = other.getIsAcceptElectronic();
        // Null-safe check used for every field: both null counts as equal, exactly one null as
        // unequal, and otherwise the values' own equals decides.
        if (this$isAcceptElectronic == null ? other$isAcceptElectronic != null : !this$isAcceptElectronic.equals(other$isAcceptElectronic))
            return false;
        final Object this$dzsyState = this.getDzsyState();
        final Object other$dzsyState = other.getDzsyState();
        if (this$dzsyState == null ? other$dzsyState != null : !this$dzsyState.equals(other$dzsyState)) return false;
        final Object this$biller = this.getBiller();
        final Object other$biller = other.getBiller();
        if (this$biller == null ? other$biller != null : !this$biller.equals(other$biller)) return false;
        final Object this$contactPhone = this.getContactPhone();
        final Object other$contactPhone = other.getContactPhone();
        if (this$contactPhone == null ? other$contactPhone != null : !this$contactPhone.equals(other$contactPhone))
            return false;
        final Object this$companyId = this.getCompanyId();
        final Object other$companyId = other.getCompanyId();
        if (this$companyId == null ? other$companyId != null : !this$companyId.equals(other$companyId)) return false;
        // Both sides go through the normalizing getter, so stored "5" and "5.0" compare equal,
        // both becoming "5". Two different unparseable strings such as "abc" and "xyz" also
        // compare equal, since both read as "".
        final Object this$ordFreqL30d = this.getOrdFreqL30d();
        final Object other$ordFreqL30d = other.getOrdFreqL30d();
        if (this$ordFreqL30d == null ? other$ordFreqL30d != null : !this$ordFreqL30d.equals(other$ordFreqL30d))
            return false;
        final Object this$loginDate = this.getLoginDate();
        final Object other$loginDate = other.getLoginDate();
        if (this$loginDate == null ? other$loginDate != null : !this$loginDate.equals(other$loginDate)) return false;
        final Object this$custBusinessTypeErp = this.getCustBusinessTypeErp();
        final Object other$custBusinessTypeErp = other.getCustBusinessTypeErp();
        if (this$custBusinessTypeErp == null ? other$custBusinessTypeErp != null : !this$custBusinessTypeErp.equals(other$custBusinessTypeErp))
            return false;
        final Object this$dept = this.getDept();
        final Object other$dept = other.getDept();
        if (this$dept == null ? other$dept != null : !this$dept.equals(other$dept)) return false;
        final Object this$saleReturnL30d = this.getSaleReturnL30d();
        final Object other$saleReturnL30d = other.getSaleReturnL30d();
        if (this$saleReturnL30d == null ? other$saleReturnL30d != null : !this$saleReturnL30d.equals(other$saleReturnL30d))
            return false;
        final Object this$companyShort = this.getCompanyShort();
        final Object other$companyShort = other.getCompanyShort();
        if (this$companyShort == null ? other$companyShort != null : !this$companyShort.equals(other$companyShort))
            return false;
        final Object this$clerk = this.getClerk();
        final Object other$clerk = other.getClerk();
        if (this$clerk == null ? other$clerk != null : !this$clerk.equals(other$clerk)) return false;
        final Object this$isLicenseExpdateL60d = this.getIsLicenseExpdateL60d();
        final Object other$isLicenseExpdateL60d = other.getIsLicenseExpdateL60d();
        if (this$isLicenseExpdateL60d == null ? other$isLicenseExpdateL60d != null : !this$isLicenseExpdateL60d.equals(other$isLicenseExpdateL60d))
            return false;
        final Object this$custCode = this.getCustCode();
        final Object other$custCode = other.getCustCode();
        if (this$custCode == null ? other$custCode != null : !this$custCode.equals(other$custCode)) return false;
        final Object this$isNotInvoiceAmt = this.getIsNotInvoiceAmt();
        final Object other$isNotInvoiceAmt = other.getIsNotInvoiceAmt();
        if (this$isNotInvoiceAmt == null ? other$isNotInvoiceAmt != null : !this$isNotInvoiceAmt.equals(other$isNotInvoiceAmt))
            return false;
        final Object this$custValue = this.getCustValue();
        final Object other$custValue = other.getCustValue();
        if (this$custValue == null ? other$custValue != null : !this$custValue.equals(other$custValue)) return false;
        final Object this$contact = this.getContact();
        final Object other$contact = other.getContact();
        if (this$contact == null ? other$contact != null : !this$contact.equals(other$contact)) return false;
        final Object this$saleAmtL30d = this.getSaleAmtL30d();
        final Object other$saleAmtL30d = other.getSaleAmtL30d();
        if (this$saleAmtL30d == null ? other$saleAmtL30d != null : !this$saleAmtL30d.equals(other$saleAmtL30d))
            return false;
        final Object this$isLicenseExpdateL30d = this.getIsLicenseExpdateL30d();
        final Object other$isLicenseExpdateL30d = other.getIsLicenseExpdateL30d();
        if (this$isLicenseExpdateL30d == null ? other$isLicenseExpdateL30d != null : !this$isLicenseExpdateL30d.equals(other$isLicenseExpdateL30d))
            return false;
        final Object this$oweAmtL30d = this.getOweAmtL30d();
        final Object other$oweAmtL30d = other.getOweAmtL30d();
        if (this$oweAmtL30d == null ? other$oweAmtL30d != null : !this$oweAmtL30d.equals(other$oweAmtL30d))
            return false;
        final Object this$newOverdueDays = this.getNewOverdueDays();
        final Object other$newOverdueDays = other.getNewOverdueDays();
        if (this$newOverdueDays == null ? other$newOverdueDays != null : !this$newOverdueDays.equals(other$newOverdueDays))
            return false;
        final Object this$custName = this.getCustName();
        final Object other$custName = other.getCustName();
        if (this$custName == null ? other$custName != null : !this$custName.equals(other$custName)) return false;
        final Object this$custLevel = this.getCustLevel();
        final Object other$custLevel = other.getCustLevel();
        if (this$custLevel == null ? other$custLevel != null : !this$custLevel.equals(other$custLevel)) return false;
        final Object this$lastSaleTime = this.getLastSaleTime();
        final Object other$lastSaleTime = other.getLastSaleTime();
        if (this$lastSaleTime == null ? other$lastSaleTime != null : !this$lastSaleTime.equals(other$lastSaleTime))
            return false;
        final Object this$custAddress = this.getCustAddress();
        final Object other$custAddress = other.getCustAddress();
        if (this$custAddress == null ? other$custAddress != null : !this$custAddress.equals(other$custAddress))
            return false;
        final Object this$stampsType = this.getStampsType();
        final Object other$stampsType = other.getStampsType();
        if (this$stampsType == null ? other$stampsType != null : !this$stampsType.equals(other$stampsType))
            return false;
        // Name strings are compared on their own, separately from their codes. Two objects with
        // the same stampsType but different stampsTypeStr are therefore unequal.
        final Object this$stampsTypeStr = this.getStampsTypeStr();
        final Object other$stampsTypeStr = other.getStampsTypeStr();
        if (this$stampsTypeStr == null ? other$stampsTypeStr != null : !this$stampsTypeStr.equals(other$stampsTypeStr))
            return false;
        final Object this$isAcceptElectronicStr = this.getIsAcceptElectronicStr();
        final Object other$isAcceptElectronicStr = other.getIsAcceptElectronicStr();
        if (this$isAcceptElectronicStr == null ? other$isAcceptElectronicStr != null : !this$isAcceptElectronicStr.equals(other$isAcceptElectronicStr))
            return false;
        final Object this$companyMan = this.getCompanyMan();
        final Object other$companyMan = other.getCompanyMan();
        if (this$companyMan == null ? other$companyMan != null : !this$companyMan.equals(other$companyMan))
            return false;
        final Object this$dzsyStateStr = this.getDzsyStateStr();
        final Object other$dzsyStateStr = other.getDzsyStateStr();
        if (this$dzsyStateStr == null ? other$dzsyStateStr != null : !this$dzsyStateStr.equals(other$dzsyStateStr))
            return false;
        // Reached only when all thirty fields matched. Any new field must be added both here and
        // in hashCode, in matching form, or equal objects could hash differently.
        return true;
    }

    /**
     * Used by equals on the other object. A subclass that adds state would override this so a base
     * instance cannot claim equality with it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CustTagVo;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running total: multiply by 59, then add that field's hash, with
        // 43 standing in for null. Int overflow simply wraps, which is harmless for hashing.
        final int PRIME = 59;
        int result = 1;
        final Object $isAcceptElectronic = this.getIsAcceptElectronic();
        // Starting from 1, a null isAcceptElectronic gives 1*59+43 = 102. A value of 0 gives
        // 1*59+0 = 59, because Integer's hash is its own value.
        result = result * PRIME + ($isAcceptElectronic == null ? 43 : $isAcceptElectronic.hashCode());
        final Object $dzsyState = this.getDzsyState();
        result = result * PRIME + ($dzsyState == null ? 43 : $dzsyState.hashCode());
        final Object $biller = this.getBiller();
        result = result * PRIME + ($biller == null ? 43 : $biller.hashCode());
        final Object $contactPhone = this.getContactPhone();
        result = result * PRIME + ($contactPhone == null ? 43 : $contactPhone.hashCode());
        final Object $companyId = this.getCompanyId();
        result = result * PRIME + ($companyId == null ? 43 : $companyId.hashCode());
        // Taken from the normalizing getter, like equals. So "5" and "5.0" hash the same, and so
        // do all unparseable values, which read as "" with hash 0. This keeps equal objects
        // hashing equally.
        final Object $ordFreqL30d = this.getOrdFreqL30d();
        result = result * PRIME + ($ordFreqL30d == null ? 43 : $ordFreqL30d.hashCode());
        final Object $loginDate = this.getLoginDate();
        result = result * PRIME + ($loginDate == null ? 43 : $loginDate.hashCode());
        final Object $custBusinessTypeErp = this.getCustBusinessTypeErp();
        result = result * PRIME + ($custBusinessTypeErp == null ? 43 : $custBusinessTypeErp.hashCode());
        final Object $dept = this.getDept();
        result = result * PRIME + ($dept == null ? 43 : $dept.hashCode());
        final Object $saleReturnL30d = this.getSaleReturnL30d();
        result = result * PRIME + ($saleReturnL30d == null ? 43 : $saleReturnL30d.hashCode());
        final Object $companyShort = this.getCompanyShort();
        result = result * PRIME + ($companyShort == null ? 43 : $companyShort.hashCode());
        final Object $clerk = this.getClerk();
        result = result * PRIME + ($clerk == null ? 43 : $clerk.hashCode());
        final Object $isLicenseExpdateL60d = this.getIsLicenseExpdateL60d();
        result = result * PRIME + ($isLicenseExpdateL60d == null ? 43 : $isLicenseExpdateL60d.hashCode());
        final Object $custCode = this.getCustCode();
        result = result * PRIME + ($custCode == null ? 43 : $custCode.hashCode());
        final Object $isNotInvoiceAmt = this.getIsNotInvoiceAmt();
        result = result * PRIME + ($isNotInvoiceAmt == null ? 43 : $isNotInvoiceAmt.hashCode());
        final Object $custValue = this.getCustValue();
        result = result * PRIME + ($custValue == null ? 43 : $custValue.hashCode());
        final Object $contact = this.getContact();
        result = result * PRIME + ($contact == null ? 43 : $contact.hashCode());
        final Object $saleAmtL30d = this.getSaleAmtL30d();
        result = result * PRIME + ($saleAmtL30d == null ? 43 : $saleAmtL30d.hashCode());
        final Object $isLicenseExpdateL30d = this.getIsLicenseExpdateL30d();
        result = result * PRIME + ($isLicenseExpdateL30d == null ? 43 : $isLicenseExpdateL30d.hashCode());
        final Object $oweAmtL30d = this.getOweAmtL30d();
        result = result * PRIME + ($oweAmtL30d == null ? 43 : $oweAmtL30d.hashCode());
        final Object $newOverdueDays = this.getNewOverdueDays();
        result = result * PRIME + ($newOverdueDays == null ? 43 : $newOverdueDays.hashCode());
        final Object $custName = this.getCustName();
        result = result * PRIME + ($custName == null ? 43 : $custName.hashCode());
        final Object $custLevel = this.getCustLevel();
        result = result * PRIME + ($custLevel == null ? 43 : $custLevel.hashCode());
        final Object $lastSaleTime = this.getLastSaleTime();
        result = result * PRIME + ($lastSaleTime == null ? 43 : $lastSaleTime.hashCode());
        final Object $custAddress = this.getCustAddress();
        result = result * PRIME + ($custAddress == null ? 43 : $custAddress.hashCode());
        final Object $stampsType = this.getStampsType();
        // The code and its name string each add their own term, mirroring how equals compares them
        // separately.
        result = result * PRIME + ($stampsType == null ? 43 : $stampsType.hashCode());
        final Object $stampsTypeStr = this.getStampsTypeStr();
        result = result * PRIME + ($stampsTypeStr == null ? 43 : $stampsTypeStr.hashCode());
        final Object $isAcceptElectronicStr = this.getIsAcceptElectronicStr();
        result = result * PRIME + ($isAcceptElectronicStr == null ? 43 : $isAcceptElectronicStr.hashCode());
        final Object $companyMan = this.getCompanyMan();
        result = result * PRIME + ($companyMan == null ? 43 : $companyMan.hashCode());
        final Object $dzsyStateStr = this.getDzsyStateStr();
        result = result * PRIME + ($dzsyStateStr == null ? 43 : $dzsyStateStr.hashCode());
        // The result depends on field order. Reordering these lines changes every hash value,
        // though equality is unaffected.
        return result;
    }

    /**
     * Builds the text by reading every field through its getter. So ordFreqL30d appears in
     * normalized form, for example "12" for a stored "12.7", or empty for an unparseable value.
     */
    @Override
    public String toString() {
        // String concatenation prints unset fields as the literal text null, including the two
        // Integer codes. Fields are listed in declaration order, which differs from the order used
        // in equals and hashCode.
        return "CustTagVo(biller=" + this.getBiller() + ", contactPhone=" + this.getContactPhone() + ", companyId=" + this.getCompanyId() + ", ordFreqL30d=" + this.getOrdFreqL30d() + ", loginDate=" + this.getLoginDate() + ", custBusinessTypeErp=" + this.getCustBusinessTypeErp() + ", dept=" + this.getDept() + ", saleReturnL30d=" + this.getSaleReturnL30d() + ", companyShort=" + this.getCompanyShort() + ", clerk=" + this.getClerk() + ", isLicenseExpdateL60d=" + this.getIsLicenseExpdateL60d() + ", custCode=" + this.getCustCode() + ", isNotInvoiceAmt=" + this.getIsNotInvoiceAmt() + ", custValue=" + this.getCustValue() + ", contact=" + this.getContact() + ", saleAmtL30d=" + this.getSaleAmtL30d() + ", isLicenseExpdateL30d=" + this.getIsLicenseExpdateL30d() + ", oweAmtL30d=" + this.getOweAmtL30d() + ", newOverdueDays=" + this.getNewOverdueDays() + ", custName=" + this.getCustName() + ", custLevel=" + this.getCustLevel() + ", lastSaleTime=" + this.getLastSaleTime() + ", custAddress=" + this.getCustAddress() + ", stampsType=" + this.getStampsType() + ", stampsTypeStr=" + this.getStampsTypeStr() + ", isAcceptElectronic=" + this.getIsAcceptElectronic() + ", isAcceptElectronicStr=" + this.getIsAcceptElectronicStr() + ", companyMan=" + this.getCompanyMan() + ", dzsyState=" + this.getDzsyState() + ", dzsyStateStr=" + this.getDzsyStateStr() + ")";
    }
}
