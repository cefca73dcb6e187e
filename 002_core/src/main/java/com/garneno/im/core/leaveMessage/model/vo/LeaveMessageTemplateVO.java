/*
 * Represents one leave-message template for API responses: its id, code, name, enable status,
 * content, queue upper limit, transfer status, business line code and its list of parameter link
 * objects. Values enter through setters and leave through getters, and equals, hashCode and
 * toString read every field through the getters. Equality and hashing reach into the parameter
 * list, so they depend on each element's own equals and hashCode and on the order of the list.
 */
package com.garneno.im.core.leaveMessage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "留言模板返回对象", description = "留言模板返回对象")
public class LeaveMessageTemplateVO {
    @ApiModelProperty("留言模板ID")
    private Long leaveMessageTemplateId;
    /**
     * Compared case-sensitively in equals, since String.equals distinguishes letter case.
     */
    @ApiModelProperty("模板编号")
    private String templateCode;
    @ApiModelProperty("模板名称")
    private String templateName;
    /**
     * The 0 and 1 meanings come from the annotation only; the setter accepts any Integer,
     * including null.
     */
    @ApiModelProperty("模板状态 0-停用 1-启用")
    private Integer templateStatus;
    @ApiModelProperty("模板内容")
    private String templateContent;
    /**
     * Boxed Integer, so an unset limit is null rather than 0; this class does not compare it
     * against any queue size.
     */
    @ApiModelProperty("排队人数上限")
    private Integer queueUpperLimit;
    @ApiModelProperty("转留言状态 0-停用 1-启用")
    private Integer transferTemplateStatus;
    @ApiModelProperty("业务线")
    private String businessPartCode;
    /**
     * Has no ApiModelProperty annotation, unlike the other fields. The setter stores the given
     * list reference and the getter returns that same reference, so changes made through either
     * one show up in this object.
     */
    private List<LeaveMessageTemplateParamRelationVO> templateParamList;

    /**
     * Every field, including the parameter list, starts null; callers that iterate the list must
     * set it first or check it for null.
     */
    public LeaveMessageTemplateVO() {
    }

    public Long getLeaveMessageTemplateId() {
        return this.leaveMessageTemplateId;
    }

    public String getTemplateCode() {
        return this.templateCode;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public Integer getTemplateStatus() {
        return this.templateStatus;
    }

    public String getTemplateContent() {
        return this.templateContent;
    }

    public Integer getQueueUpperLimit() {
        return this.queueUpperLimit;
    }

    public Integer getTransferTemplateStatus() {
        return this.transferTemplateStatus;
    }

    public String getBusinessPartCode() {
        return this.businessPartCode;
    }

    public List<LeaveMessageTemplateParamRelationVO> getTemplateParamList() {
        return this.templateParamList;
    }

    public void setLeaveMessageTemplateId(Long leaveMessageTemplateId) {
        this.leaveMessageTemplateId = leaveMessageTemplateId;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateStatus(Integer templateStatus) {
        this.templateStatus = templateStatus;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public void setQueueUpperLimit(Integer queueUpperLimit) {
        this.queueUpperLimit = queueUpperLimit;
    }

    public void setTransferTemplateStatus(Integer transferTemplateStatus) {
        this.transferTemplateStatus = transferTemplateStatus;
    }

    public void setBusinessPartCode(String businessPartCode) {
        this.businessPartCode = businessPartCode;
    }

    public void setTemplateParamList(List<LeaveMessageTemplateParamRelationVO> templateParamList) {
        this.templateParamList = templateParamList;
    }

    /**
     * Checks the boxed numeric fields first, then the strings, then the parameter list, and stops
     * at the first mismatch. Each pair counts as equal when both are null or when the first one's
     * equals accepts the second.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LeaveMessageTemplateVO)) {
            return false;
        } else {
            LeaveMessageTemplateVO other = (LeaveMessageTemplateVO) o;
            // As in the parameter objects, consulting the other side's canEqual keeps equality
            // symmetric with subclasses that narrow it.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Long equality is by value and never matches a value of another numeric type.
                Object this$leaveMessageTemplateId = this.getLeaveMessageTemplateId();
                Object other$leaveMessageTemplateId = other.getLeaveMessageTemplateId();
                if (this$leaveMessageTemplateId == null) {
                    if (other$leaveMessageTemplateId != null) {
                        return false;
                    }
                } else if (!this$leaveMessageTemplateId.equals(other$leaveMessageTemplateId)) {
                    return false;
                }

                Object this$templateStatus = this.getTemplateStatus();
                Object other$templateStatus = other.getTemplateStatus();
                if (this$templateStatus == null) {
                    if (other$templateStatus != null) {
                        return false;
                    }
                } else if (!this$templateStatus.equals(other$templateStatus)) {
                    return false;
                }

                Object this$queueUpperLimit = this.getQueueUpperLimit();
                Object other$queueUpperLimit = other.getQueueUpperLimit();
                if (this$queueUpperLimit == null) {
                    if (other$queueUpperLimit != null) {
                        return false;
                    }
                } else if (!this$queueUpperLimit.equals(other$queueUpperLimit)) {
                    return false;
                }

                Object this$transferTemplateStatus = this.getTransferTemplateStatus();
                Object other$transferTemplateStatus = other.getTransferTemplateStatus();
                if (this$transferTemplateStatus == null) {
                    if (other$transferTemplateStatus != null) {
                        return false;
                    }
                } else if (!this$transferTemplateStatus.equals(other$transferTemplateStatus)) {
                    return false;
                }

                // The labelled block makes the same test as the other fields in a different shape:
                // a match breaks out of the block and continues, and anything else falls through
                // to return false.
                templateCodeCheck:
                {
                    Object this$templateCode = this.getTemplateCode();
                    Object other$templateCode = other.getTemplateCode();
                    if (this$templateCode == null) {
                        if (other$templateCode == null) {
                            break templateCodeCheck;
                        }
                    } else if (this$templateCode.equals(other$templateCode)) {
                        break templateCodeCheck;
                    }

                    return false;
                }

                Object this$templateName = this.getTemplateName();
                Object other$templateName = other.getTemplateName();
                if (this$templateName == null) {
                    if (other$templateName != null) {
                        return false;
                    }
                } else if (!this$templateName.equals(other$templateName)) {
                    return false;
                }

                Object this$templateContent = this.getTemplateContent();
                Object other$templateContent = other.getTemplateContent();
                if (this$templateContent == null) {
                    if (other$templateContent != null) {
                        return false;
                    }
                } else if (!this$templateContent.equals(other$templateContent)) {
                    return false;
                }

                Object this$businessPartCode = this.getBusinessPartCode();
                Object other$businessPartCode = other.getBusinessPartCode();
                if (this$businessPartCode == null) {
                    if (other$businessPartCode != null) {
                        return false;
                    }
                } else if (!this$businessPartCode.equals(other$businessPartCode)) {
                    return false;
                }

                // List equality compares sizes and then elements pairwise in order, using the
                // relation object's equals. The same parameters in a different order make two
                // templates unequal, and an empty list differs from a null one.
                Object this$templateParamList = this.getTemplateParamList();
                Object other$templateParamList = other.getTemplateParamList();
                if (this$templateParamList == null) {
                    if (other$templateParamList != null) {
                        return false;
                    }
                } else if (!this$templateParamList.equals(other$templateParamList)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof LeaveMessageTemplateVO;
    }

    /**
     * Follows the field order of equals, multiplying by 59 and adding each field's hash, or adding
     * 43 for a null field. Example: a template with only templateStatus 1 set gives 1*59+43=102,
     * then 102*59+1=6019, then further steps for the remaining null fields, wrapping on int
     * overflow.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $leaveMessageTemplateId = this.getLeaveMessageTemplateId();
        result = result * 59 + ($leaveMessageTemplateId == null ? 43 : $leaveMessageTemplateId.hashCode());
        Object $templateStatus = this.getTemplateStatus();
        result = result * 59 + ($templateStatus == null ? 43 : $templateStatus.hashCode());
        Object $queueUpperLimit = this.getQueueUpperLimit();
        result = result * 59 + ($queueUpperLimit == null ? 43 : $queueUpperLimit.hashCode());
        Object $transferTemplateStatus = this.getTransferTemplateStatus();
        result = result * 59 + ($transferTemplateStatus == null ? 43 : $transferTemplateStatus.hashCode());
        Object $templateCode = this.getTemplateCode();
        result = result * 59 + ($templateCode == null ? 43 : $templateCode.hashCode());
        Object $templateName = this.getTemplateName();
        result = result * 59 + ($templateName == null ? 43 : $templateName.hashCode());
        Object $templateContent = this.getTemplateContent();
        result = result * 59 + ($templateContent == null ? 43 : $templateContent.hashCode());
        Object $businessPartCode = this.getBusinessPartCode();
        result = result * 59 + ($businessPartCode == null ? 43 : $businessPartCode.hashCode());
        // The list hash is computed from every element's hashCode. Changing an element after this
        // object is stored in a hash-based collection changes its hash and can make it unfindable
        // there.
        Object $templateParamList = this.getTemplateParamList();
        result = result * 59 + ($templateParamList == null ? 43 : $templateParamList.hashCode());
        return result;
    }

    /**
     * The list prints through its own toString, which calls each relation object's toString, so
     * the output grows with the number of parameters.
     */
    public String toString() {
        return "LeaveMessageTemplateVO(leaveMessageTemplateId=" + this.getLeaveMessageTemplateId() + ", templateCode=" + this.getTemplateCode() + ", templateName=" + this.getTemplateName() + ", templateStatus=" + this.getTemplateStatus() + ", templateContent=" + this.getTemplateContent() + ", queueUpperLimit=" + this.getQueueUpperLimit() + ", transferTemplateStatus=" + this.getTransferTemplateStatus() + ", businessPartCode=" + this.getBusinessPartCode() + ", templateParamList=" + this.getTemplateParamList() + ")";
    }
}
