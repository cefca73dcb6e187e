/*
 * Describes the link between a leave-message template and one of its parameters: the link id, the
 * template id, the parameter id, name and description, and a sort value. Callers fill it through
 * setters and read it through getters, and equals, hashCode and toString build on those getters.
 * Unlike the parameter list object, it is not Serializable and holds the parameter id as a String.
 */
package com.garneno.im.core.leaveMessage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "留言模板参数关联返回对象", description = "留言模板参数关联返回对象")
public class LeaveMessageTemplateParamRelationVO {
    @ApiModelProperty("留言模板参数关联ID")
    private Long leaveMessageTemplateParamRelationId;
    @ApiModelProperty("留言模板表id")
    private Long leaveMessageTemplateId;
    /**
     * Held as a String here, while the parameter list object keeps the same id as a Long. Moving a
     * value between the two needs an explicit conversion, and a String never equals a Long in
     * equals.
     */
    @ApiModelProperty("参数id")
    private String leaveMessageTemplateParamId;
    @ApiModelProperty("参数名称")
    private String paramName;
    @ApiModelProperty("参数描述")
    private String paramDes;
    /**
     * Integer rather than int, so an unset sort stays null instead of defaulting to 0; nothing in
     * this class orders by it.
     */
    @ApiModelProperty("排序")
    private Integer sort;

    /**
     * Leaves every field null until setters run; equals, hashCode and toString all handle that
     * all-null state.
     */
    public LeaveMessageTemplateParamRelationVO() {
    }

    public Long getLeaveMessageTemplateParamRelationId() {
        return this.leaveMessageTemplateParamRelationId;
    }

    public Long getLeaveMessageTemplateId() {
        return this.leaveMessageTemplateId;
    }

    public String getLeaveMessageTemplateParamId() {
        return this.leaveMessageTemplateParamId;
    }

    public String getParamName() {
        return this.paramName;
    }

    public String getParamDes() {
        return this.paramDes;
    }

    public Integer getSort() {
        return this.sort;
    }

    public void setLeaveMessageTemplateParamRelationId(Long leaveMessageTemplateParamRelationId) {
        this.leaveMessageTemplateParamRelationId = leaveMessageTemplateParamRelationId;
    }

    public void setLeaveMessageTemplateId(Long leaveMessageTemplateId) {
        this.leaveMessageTemplateId = leaveMessageTemplateId;
    }

    public void setLeaveMessageTemplateParamId(String leaveMessageTemplateParamId) {
        this.leaveMessageTemplateParamId = leaveMessageTemplateParamId;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamDes(String paramDes) {
        this.paramDes = paramDes;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Compares the two boxed ids and the sort value first, then the three strings, and returns
     * false at the first difference; null matches only null.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LeaveMessageTemplateParamRelationVO)) {
            return false;
        } else {
            LeaveMessageTemplateParamRelationVO other = (LeaveMessageTemplateParamRelationVO) o;
            // Delegating to the other side's canEqual lets a subclass that narrows canEqual refuse
            // equality in both directions.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$leaveMessageTemplateParamRelationId = this.getLeaveMessageTemplateParamRelationId();
                Object other$leaveMessageTemplateParamRelationId = other.getLeaveMessageTemplateParamRelationId();
                if (this$leaveMessageTemplateParamRelationId == null) {
                    if (other$leaveMessageTemplateParamRelationId != null) {
                        return false;
                    }
                } else if (!this$leaveMessageTemplateParamRelationId.equals(other$leaveMessageTemplateParamRelationId)) {
                    return false;
                }

                Object this$leaveMessageTemplateId = this.getLeaveMessageTemplateId();
                Object other$leaveMessageTemplateId = other.getLeaveMessageTemplateId();
                if (this$leaveMessageTemplateId == null) {
                    if (other$leaveMessageTemplateId != null) {
                        return false;
                    }
                } else if (!this$leaveMessageTemplateId.equals(other$leaveMessageTemplateId)) {
                    return false;
                }

                // Integer equality is by value, so two sort values of 1 match even when they are
                // separate boxed objects.
                Object this$sort = this.getSort();
                Object other$sort = other.getSort();
                if (this$sort == null) {
                    if (other$sort != null) {
                        return false;
                    }
                } else if (!this$sort.equals(other$sort)) {
                    return false;
                }

                Object this$leaveMessageTemplateParamId = this.getLeaveMessageTemplateParamId();
                Object other$leaveMessageTemplateParamId = other.getLeaveMessageTemplateParamId();
                if (this$leaveMessageTemplateParamId == null) {
                    if (other$leaveMessageTemplateParamId != null) {
                        return false;
                    }
                } else if (!this$leaveMessageTemplateParamId.equals(other$leaveMessageTemplateParamId)) {
                    return false;
                }

                Object this$paramName = this.getParamName();
                Object other$paramName = other.getParamName();
                if (this$paramName == null) {
                    if (other$paramName != null) {
                        return false;
                    }
                } else if (!this$paramName.equals(other$paramName)) {
                    return false;
                }

                Object this$paramDes = this.getParamDes();
                Object other$paramDes = other.getParamDes();
                if (this$paramDes == null) {
                    if (other$paramDes != null) {
                        return false;
                    }
                } else if (!this$paramDes.equals(other$paramDes)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof LeaveMessageTemplateParamRelationVO;
    }

    /**
     * Uses the same field order as equals, so equal objects always hash alike. Each step is
     * result*59 plus the field hash, or plus 43 when the field is null. With every field null the
     * first three steps give 102, 6061 and 357642; later steps overflow int and wrap.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $leaveMessageTemplateParamRelationId = this.getLeaveMessageTemplateParamRelationId();
        result = result * 59 + ($leaveMessageTemplateParamRelationId == null ? 43 : $leaveMessageTemplateParamRelationId.hashCode());
        Object $leaveMessageTemplateId = this.getLeaveMessageTemplateId();
        result = result * 59 + ($leaveMessageTemplateId == null ? 43 : $leaveMessageTemplateId.hashCode());
        Object $sort = this.getSort();
        result = result * 59 + ($sort == null ? 43 : $sort.hashCode());
        // String.hashCode depends only on the characters, so the same parameter id text hashes the
        // same across instances.
        Object $leaveMessageTemplateParamId = this.getLeaveMessageTemplateParamId();
        result = result * 59 + ($leaveMessageTemplateParamId == null ? 43 : $leaveMessageTemplateParamId.hashCode());
        Object $paramName = this.getParamName();
        result = result * 59 + ($paramName == null ? 43 : $paramName.hashCode());
        Object $paramDes = this.getParamDes();
        result = result * 59 + ($paramDes == null ? 43 : $paramDes.hashCode());
        return result;
    }

    /**
     * Lists fields in declaration order, which differs from the order that equals and hashCode
     * use; the difference does not affect either of their results.
     */
    public String toString() {
        return "LeaveMessageTemplateParamRelationVO(leaveMessageTemplateParamRelationId=" + this.getLeaveMessageTemplateParamRelationId() + ", leaveMessageTemplateId=" + this.getLeaveMessageTemplateId() + ", leaveMessageTemplateParamId=" + this.getLeaveMessageTemplateParamId() + ", paramName=" + this.getParamName() + ", paramDes=" + this.getParamDes() + ", sort=" + this.getSort() + ")";
    }
}
