/*
 * Carries one template parameter's id, name and description as a Serializable data object
 * documented for Swagger, reached only through getters and setters. Value equality, hashing and
 * toString all read the three fields through the getters in the same order. So two instances with
 * the same id, name and description are interchangeable as map keys or set members.
 */
package com.garneno.im.core.leaveMessage.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "留言模板参数返回对象", description = "留言模板参数返回对象")
public class LeaveMessageTemplateParamListVO implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("留言模板参数ID")
    private Long leaveMessageTemplateParamId;

    @ApiModelProperty("参数名称")
    private String paramName;

    @ApiModelProperty("参数描述")
    private String paramDes;

    public LeaveMessageTemplateParamListVO() {
    }

    public Long getLeaveMessageTemplateParamId() {
        return this.leaveMessageTemplateParamId;
    }

    public String getParamName() {
        return this.paramName;
    }

    public String getParamDes() {
        return this.paramDes;
    }

    public void setLeaveMessageTemplateParamId(Long leaveMessageTemplateParamId) {
        this.leaveMessageTemplateParamId = leaveMessageTemplateParamId;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamDes(String paramDes) {
        this.paramDes = paramDes;
    }

    /**
     * Compares the fields one by one and handles null: two nulls match, a null and a non-null do
     * not, and otherwise the field's own equals decides. The first mismatch returns false at once.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LeaveMessageTemplateParamListVO)) {
            return false;
        } else {
            LeaveMessageTemplateParamListVO other = (LeaveMessageTemplateParamListVO) o;
            // Asking the other object's canEqual keeps equality symmetric when a subclass
            // overrides canEqual to reject plain instances.
            if (!other.canEqual(this)) {
                return false;
            } else {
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
        return other instanceof LeaveMessageTemplateParamListVO;
    }

    /**
     * Folds each field into result by multiplying by 59 and adding the field's hash, or adding 43
     * when the field is null; int arithmetic wraps on overflow. Example: id 5 with name and
     * description null gives 1*59+5=64, then 64*59+43=3819, then 3819*59+43=225364.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $leaveMessageTemplateParamId = this.getLeaveMessageTemplateParamId();
        result = result * 59 + ($leaveMessageTemplateParamId == null ? 43 : $leaveMessageTemplateParamId.hashCode());
        Object $paramName = this.getParamName();
        result = result * 59 + ($paramName == null ? 43 : $paramName.hashCode());
        Object $paramDes = this.getParamDes();
        result = result * 59 + ($paramDes == null ? 43 : $paramDes.hashCode());
        return result;
    }

    /**
     * Null fields appear as the text null through string concatenation.
     */
    public String toString() {
        return "LeaveMessageTemplateParamListVO(leaveMessageTemplateParamId=" + this.getLeaveMessageTemplateParamId() + ", paramName=" + this.getParamName() + ", paramDes=" + this.getParamDes() + ")";
    }
}
