/*
 * Bundles a company name, a list of codes and a request web URL into one request bean, set one
 * field at a time. Nothing here checks the values, so any field may be null or empty. Equality,
 * hashing and toString cover all three fields in declaration order.
 */
package com.garneno.im.core.manage.model.dto;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel("发送I9消息请求对象")
public class SendI9MessageCommon {

    private String companyName;

    /**
     * The setter keeps the caller's list itself rather than a copy, so later changes to that list
     * show up here and shift equals and hashCode.
     */
    private List<String> ziyCodeList;

    private String reqWebUrl;


    public String getCompanyName() {
        return this.companyName;
    }

    public List<String> getZiyCodeList() {
        return this.ziyCodeList;
    }

    public String getReqWebUrl() {
        return this.reqWebUrl;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setZiyCodeList(List<String> ziyCodeList) {
        this.ziyCodeList = ziyCodeList;
    }

    public void setReqWebUrl(String reqWebUrl) {
        this.reqWebUrl = reqWebUrl;
    }

    /**
     * Lists are compared with List.equals, element by element in order, so ["a","b"] and ["b","a"]
     * are not equal; a null field equals only another null.
     */
    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof SendI9MessageCommon)) return false;
        final SendI9MessageCommon other = (SendI9MessageCommon) o;
        if (!other.canEqual((java.lang.Object) this)) return false;
        final java.lang.Object this$companyName = this.getCompanyName();
        final java.lang.Object other$companyName = other.getCompanyName();
        if (this$companyName == null ? other$companyName != null : !this$companyName.equals(other$companyName))
            return false;
        final java.lang.Object this$ziyCodeList = this.getZiyCodeList();
        final java.lang.Object other$ziyCodeList = other.getZiyCodeList();
        if (this$ziyCodeList == null ? other$ziyCodeList != null : !this$ziyCodeList.equals(other$ziyCodeList))
            return false;
        final java.lang.Object this$reqWebUrl = this.getReqWebUrl();
        final java.lang.Object other$reqWebUrl = other.getReqWebUrl();
        if (this$reqWebUrl == null ? other$reqWebUrl != null : !this$reqWebUrl.equals(other$reqWebUrl)) return false;
        return true;
    }

    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof SendI9MessageCommon;
    }

    @java.lang.Override
    public int hashCode() {
        // Each field is folded in as result * 59 plus its hash, or 43 when null; if the list is
        // changed while this object is a key in a hash-based set or map, its hash no longer
        // matches the bucket it was stored under.
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $companyName = this.getCompanyName();
        result = result * PRIME + ($companyName == null ? 43 : $companyName.hashCode());
        final java.lang.Object $ziyCodeList = this.getZiyCodeList();
        result = result * PRIME + ($ziyCodeList == null ? 43 : $ziyCodeList.hashCode());
        final java.lang.Object $reqWebUrl = this.getReqWebUrl();
        result = result * PRIME + ($reqWebUrl == null ? 43 : $reqWebUrl.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "SendI9MessageCommon(companyName=" + this.getCompanyName() + ", ziyCodeList=" + this.getZiyCodeList() + ", reqWebUrl=" + this.getReqWebUrl() + ")";
    }
}
