/*
 * Carries three counts of unhandled work orders as a data object described for Swagger API docs.
 * Plain getters and setters sit beside equals, hashCode and toString, which all work over those
 * same three counts. Each count is a boxed Integer, so any of them may be null, and equality and
 * hashing treat null as an ordinary value.
 */
package com.garneno.im.core.dto.workorder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <P>工单未处理统计对象</P>
 */
@ApiModel("工单未处理统计对象")
public class WorkOrderStatistics {

    @ApiModelProperty("超4H未处理工单")
    private Integer over4HNum;
    @ApiModelProperty("超24H未处理工单")
    private Integer over24HNum;
    @ApiModelProperty("待处理工单")
    private Integer waitHandleNum;

    public Integer getOver4HNum() {
        return over4HNum;
    }

    public Integer getOver24HNum() {
        return over24HNum;
    }

    public Integer getWaitHandleNum() {
        return waitHandleNum;
    }

    public void setOver4HNum(Integer over4HNum) {
        this.over4HNum = over4HNum;
    }

    public void setOver24HNum(Integer over24HNum) {
        this.over24HNum = over24HNum;
    }

    public void setWaitHandleNum(Integer waitHandleNum) {
        this.waitHandleNum = waitHandleNum;
    }

    /**
     * Two instances are equal when each of the three counts is equal or both are null; a non-null
     * count against a null count makes them unequal.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WorkOrderStatistics)) {
            return false;
        }
        WorkOrderStatistics other = (WorkOrderStatistics) o;
        // Asking the other object's canEqual lets a subclass that narrows canEqual refuse equality
        // with this type, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$over4HNum = getOver4HNum();
        Object other$over4HNum = other.getOver4HNum();
        if (this$over4HNum == null ? other$over4HNum != null : !this$over4HNum.equals(other$over4HNum)) {
            return false;
        }
        Object this$over24HNum = getOver24HNum();
        Object other$over24HNum = other.getOver24HNum();
        if (this$over24HNum == null ? other$over24HNum != null : !this$over24HNum.equals(other$over24HNum)) {
            return false;
        }
        Object this$waitHandleNum = getWaitHandleNum();
        Object other$waitHandleNum = other.getWaitHandleNum();
        return !(this$waitHandleNum == null ? other$waitHandleNum != null : !this$waitHandleNum.equals(other$waitHandleNum));
    }

    protected boolean canEqual(Object other) {
        return other instanceof WorkOrderStatistics;
    }

    /**
     * Starts at 1 and, for each count in order, multiplies by 59 and adds the count's hash, adding
     * 43 for null. For example, counts 2, 1 and 5 give 61, then 3600, then 212405, while all three
     * null give 357642.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $over4HNum = getOver4HNum();
        result = result * 59 + ($over4HNum == null ? 43 : $over4HNum.hashCode());
        Object $over24HNum = getOver24HNum();
        result = result * 59 + ($over24HNum == null ? 43 : $over24HNum.hashCode());
        Object $waitHandleNum = getWaitHandleNum();
        result = result * 59 + ($waitHandleNum == null ? 43 : $waitHandleNum.hashCode());
        return result;
    }

    public String toString() {
        return "WorkOrderStatistics(over4HNum=" + getOver4HNum() + ", over24HNum=" + getOver24HNum() + ", waitHandleNum=" + getWaitHandleNum() + ")";
    }
}
