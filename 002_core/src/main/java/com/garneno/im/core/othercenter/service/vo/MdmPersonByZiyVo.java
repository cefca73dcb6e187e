/*
 * Holds one person record returned by a person lookup: an employee code, a name, an fId, a mobile
 * number, gender, email, a delete flag, and a user state with its display text. It is a plain
 * mutable bean whose void setters store each value as given. equals and hashCode compare all nine
 * fields through the getters in the same order, so equal records always hash alike, and toString
 * prints every field. Only the first five fields carry API doc annotations; the last four appear
 * in the generated model without a description.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "个人信息查询返回对象", description = "个人信息查询返回对象")
public class MdmPersonByZiyVo {
    /**
     * 员工编码
     */
    @ApiModelProperty(value = "员工编码")
    private String personId;

    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名")
    private String personName;

    @ApiModelProperty(value = "fId")
    private String fId;

    /**
     * 移动电话
     */
    @ApiModelProperty(value = "移动电话")
    private String nCell;

    /**
     * 性别
     */
    @ApiModelProperty(value = "性别")
    private String gender;

    /**
     * Boxed Boolean with three states, null, true and false; equals treats null as matching only
     * null, and code that unboxes it, as in if (getDeleteFlag()), throws a NullPointerException
     * when it is null.
     */
    private Boolean deleteFlag;

    private String email;

    /**
     * The state code and its display text are set independently and nothing here keeps them in
     * step, so a caller changing one must update the other.
     */
    private String fuserState;

    private String fuserStateText;

    public String getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getFId() {
        return fId;
    }

    public String getNCell() {
        return nCell;
    }

    public String getGender() {
        return gender;
    }

    public Boolean getDeleteFlag() {
        return deleteFlag;
    }

    public String getEmail() {
        return email;
    }

    public String getFuserState() {
        return fuserState;
    }

    public String getFuserStateText() {
        return fuserStateText;
    }

    public void setPersonId(final String personId) {
        this.personId = personId;
    }

    public void setPersonName(final String personName) {
        this.personName = personName;
    }

    public void setFId(final String fId) {
        this.fId = fId;
    }

    public void setNCell(final String nCell) {
        this.nCell = nCell;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setDeleteFlag(final Boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setFuserState(final String fuserState) {
        this.fuserState = fuserState;
    }

    public void setFuserStateText(final String fuserStateText) {
        this.fuserStateText = fuserStateText;
    }

    /**
     * deleteFlag is compared first, then the strings in declaration order; a null paired with a
     * value returns false, two nulls count as equal, and the first mismatch ends the check.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MdmPersonByZiyVo)) return false;
        final MdmPersonByZiyVo other = (MdmPersonByZiyVo) o;
        // Lets a subclass that overrides canEqual decline a match with a plain instance, which
        // keeps equals symmetric when subclasses exist.
        if (!other.canEqual((Object) this)) return false;
        final Object this$deleteFlag = this.getDeleteFlag();
        final Object other$deleteFlag = other.getDeleteFlag();
        if (this$deleteFlag == null ? other$deleteFlag != null : !this$deleteFlag.equals(other$deleteFlag))
            return false;
        final Object this$personId = this.getPersonId();
        final Object other$personId = other.getPersonId();
        if (this$personId == null ? other$personId != null : !this$personId.equals(other$personId)) return false;
        final Object this$personName = this.getPersonName();
        final Object other$personName = other.getPersonName();
        if (this$personName == null ? other$personName != null : !this$personName.equals(other$personName))
            return false;
        final Object this$fId = this.getFId();
        final Object other$fId = other.getFId();
        if (this$fId == null ? other$fId != null : !this$fId.equals(other$fId)) return false;
        final Object this$nCell = this.getNCell();
        final Object other$nCell = other.getNCell();
        if (this$nCell == null ? other$nCell != null : !this$nCell.equals(other$nCell)) return false;
        final Object this$gender = this.getGender();
        final Object other$gender = other.getGender();
        if (this$gender == null ? other$gender != null : !this$gender.equals(other$gender)) return false;
        final Object this$email = this.getEmail();
        final Object other$email = other.getEmail();
        // String equality is exact and case-sensitive, so the same email written with different
        // letter case makes two records unequal.
        if (this$email == null ? other$email != null : !this$email.equals(other$email)) return false;
        final Object this$fuserState = this.getFuserState();
        final Object other$fuserState = other.getFuserState();
        if (this$fuserState == null ? other$fuserState != null : !this$fuserState.equals(other$fuserState))
            return false;
        final Object this$fuserStateText = this.getFuserStateText();
        final Object other$fuserStateText = other.getFuserStateText();
        if (this$fuserStateText == null ? other$fuserStateText != null : !this$fuserStateText.equals(other$fuserStateText))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof MdmPersonByZiyVo;
    }

    @Override
    public int hashCode() {
        // Each step computes result * 59 + fieldHash, with 43 for a null field, over the same
        // fields and order as equals; int overflow wraps silently.
        final int PRIME = 59;
        int result = 1;
        final Object $deleteFlag = this.getDeleteFlag();
        // Boolean.hashCode is 1231 for true and 1237 for false, so a true flag gives 1 * 59 + 1231
        // = 1290 and a null flag gives 1 * 59 + 43 = 102; with a null personId next, 102 * 59 + 43
        // = 6061.
        result = result * PRIME + ($deleteFlag == null ? 43 : $deleteFlag.hashCode());
        final Object $personId = this.getPersonId();
        result = result * PRIME + ($personId == null ? 43 : $personId.hashCode());
        final Object $personName = this.getPersonName();
        result = result * PRIME + ($personName == null ? 43 : $personName.hashCode());
        final Object $fId = this.getFId();
        result = result * PRIME + ($fId == null ? 43 : $fId.hashCode());
        final Object $nCell = this.getNCell();
        result = result * PRIME + ($nCell == null ? 43 : $nCell.hashCode());
        final Object $gender = this.getGender();
        result = result * PRIME + ($gender == null ? 43 : $gender.hashCode());
        final Object $email = this.getEmail();
        result = result * PRIME + ($email == null ? 43 : $email.hashCode());
        final Object $fuserState = this.getFuserState();
        result = result * PRIME + ($fuserState == null ? 43 : $fuserState.hashCode());
        final Object $fuserStateText = this.getFuserStateText();
        result = result * PRIME + ($fuserStateText == null ? 43 : $fuserStateText.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all nine fields by their field names, showing null as the text null; the mobile
        // number and email appear as-is in the output.
        return "MdmPersonByZiyVo(personId=" + this.getPersonId() + ", personName=" + this.getPersonName() + ", fId=" + this.getFId() + ", nCell=" + this.getNCell() + ", gender=" + this.getGender() + ", deleteFlag=" + this.getDeleteFlag() + ", email=" + this.getEmail() + ", fuserState=" + this.getFuserState() + ", fuserStateText=" + this.getFuserStateText() + ")";
    }
}
