/*
 * Carries one queue record for a spreadsheet export. EasyPoi reads the @Excel annotations and
 * writes only the five annotated fields as columns of width 10: visitor name, province, app name,
 * channel name and wait duration. The ids, area fields, queue timestamps and status are held but
 * never exported. A caller fills an instance through the setters and passes instances to the
 * exporter, and nothing in the class derives one field from another. equals, hashCode and toString
 * each cover all fourteen fields, so two rows with identical data compare equal and collapse into
 * one entry in a hash-based set.
 */
package com.garneno.im.api.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 排队导出类
 */
public class DialogQueueExportVO implements Serializable {
    /**
     * Fixed stream version id that Java serialization checks on read: keeping it unchanged lets
     * previously serialized instances still load after compatible edits, while changing it makes
     * them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7162164257849722376L;
    /**
     * 对话编号
     */
    private Long dialogId;
    /**
     * 访客id
     */
    private Long userId;
    /**
     * 访客名称
     */
    @Excel(name = "访客名称",width = 10D)
    private String userName;
    /**
     * 区域类型
     */
    private Byte areaType;
    /**
     * 区域分组id
     */
    private Integer areaGroupId;
    /**
     * 所在省区
     */
    @Excel(name = "访客所在省区",width = 10D)
    private String userProvince;
    /**
     * 应用名称
     */
    @Excel(name = "应用名称",width = 10D)
    private String appName;
    /**
     * 来源渠道id
     */
    private Integer channelId;
    /**
     * 来源渠道名称
     */
    @Excel(name = "来源渠道",width = 10D)
    private String channelName;
    /**
     * 应用id
     */
    private Integer appId;
    /**
     * 排队时间
     */
    private LocalDateTime joinQueueTime;
    /**
     * 离队时间
     */
    private LocalDateTime leaveQueueTime;
    /**
     * 等待时长
     */
    @Excel(name = "等待时长",width = 10D)
    private String queueTime;
    /**
     * 接待状态
     */
    private Byte queueStatus;

    public Long getDialogId() {
        return dialogId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Boxed Byte, so an unset area type is null rather than 0, and equals treats null and 0 as
     * different values.
     */
    public Byte getAreaType() {
        return areaType;
    }

    public Integer getAreaGroupId() {
        return areaGroupId;
    }

    public String getUserProvince() {
        return userProvince;
    }

    public String getAppName() {
        return appName;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public Integer getAppId() {
        return appId;
    }

    public LocalDateTime getJoinQueueTime() {
        return joinQueueTime;
    }

    /**
     * Every comparison in equals and hashCode accepts null, so a row whose leave time was never
     * set still compares and hashes normally.
     */
    public LocalDateTime getLeaveQueueTime() {
        return leaveQueueTime;
    }

    /**
     * Wait duration is kept as ready-made text, not a number or Duration, so the export writes
     * exactly the string the caller set. Nothing here computes it from the two queue timestamps,
     * so a caller that changes those timestamps must set this too.
     */
    public String getQueueTime() {
        return queueTime;
    }

    /**
     * Status is a boxed Byte like areaType: unset means null, not 0, and the two are not equal
     * under equals.
     */
    public Byte getQueueStatus() {
        return queueStatus;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAreaType(Byte areaType) {
        this.areaType = areaType;
    }

    public void setAreaGroupId(Integer areaGroupId) {
        this.areaGroupId = areaGroupId;
    }

    public void setUserProvince(String userProvince) {
        this.userProvince = userProvince;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setJoinQueueTime(LocalDateTime joinQueueTime) {
        this.joinQueueTime = joinQueueTime;
    }

    public void setLeaveQueueTime(LocalDateTime leaveQueueTime) {
        this.leaveQueueTime = leaveQueueTime;
    }

    public void setQueueTime(String queueTime) {
        this.queueTime = queueTime;
    }

    public void setQueueStatus(Byte queueStatus) {
        this.queueStatus = queueStatus;
    }

    /**
     * Returns true at once for the same reference and false for anything that is not a
     * DialogQueueExportVO. It then lets the other object veto through canEqual. After that, each
     * field pair matches when both are null or when equals on this side says so, and the first
     * mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DialogQueueExportVO)) return false;
        final DialogQueueExportVO other = (DialogQueueExportVO) o;
        // canEqual is called on the other object, not on this, which keeps equality symmetric when
        // one side is a subclass that narrows canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$dialogId = this.getDialogId();
        final Object other$dialogId = other.getDialogId();
        // Ids and codes are checked before strings and times; the order only decides how soon a
        // mismatch stops the scan, not the result.
        if (this$dialogId == null ? other$dialogId != null : !this$dialogId.equals(other$dialogId)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$areaType = this.getAreaType();
        final Object other$areaType = other.getAreaType();
        if (this$areaType == null ? other$areaType != null : !this$areaType.equals(other$areaType)) return false;
        final Object this$areaGroupId = this.getAreaGroupId();
        final Object other$areaGroupId = other.getAreaGroupId();
        if (this$areaGroupId == null ? other$areaGroupId != null : !this$areaGroupId.equals(other$areaGroupId))
            return false;
        final Object this$channelId = this.getChannelId();
        final Object other$channelId = other.getChannelId();
        if (this$channelId == null ? other$channelId != null : !this$channelId.equals(other$channelId)) return false;
        final Object this$appId = this.getAppId();
        final Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId)) return false;
        final Object this$queueStatus = this.getQueueStatus();
        final Object other$queueStatus = other.getQueueStatus();
        if (this$queueStatus == null ? other$queueStatus != null : !this$queueStatus.equals(other$queueStatus))
            return false;
        final Object this$userName = this.getUserName();
        final Object other$userName = other.getUserName();
        if (this$userName == null ? other$userName != null : !this$userName.equals(other$userName)) return false;
        final Object this$userProvince = this.getUserProvince();
        final Object other$userProvince = other.getUserProvince();
        if (this$userProvince == null ? other$userProvince != null : !this$userProvince.equals(other$userProvince))
            return false;
        final Object this$appName = this.getAppName();
        final Object other$appName = other.getAppName();
        if (this$appName == null ? other$appName != null : !this$appName.equals(other$appName)) return false;
        final Object this$channelName = this.getChannelName();
        final Object other$channelName = other.getChannelName();
        if (this$channelName == null ? other$channelName != null : !this$channelName.equals(other$channelName))
            return false;
        final Object this$joinQueueTime = this.getJoinQueueTime();
        final Object other$joinQueueTime = other.getJoinQueueTime();
        if (this$joinQueueTime == null ? other$joinQueueTime != null : !this$joinQueueTime.equals(other$joinQueueTime))
            return false;
        final Object this$leaveQueueTime = this.getLeaveQueueTime();
        final Object other$leaveQueueTime = other.getLeaveQueueTime();
        if (this$leaveQueueTime == null ? other$leaveQueueTime != null : !this$leaveQueueTime.equals(other$leaveQueueTime))
            return false;
        final Object this$queueTime = this.getQueueTime();
        final Object other$queueTime = other.getQueueTime();
        // The last field returns its comparison directly; both null counts as equal.
        return this$queueTime == null ? other$queueTime == null : this$queueTime.equals(other$queueTime);
    }

    /**
     * A subclass that adds state can override this to return false for plain instances, and equals
     * consults it before looking at any field.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DialogQueueExportVO;
    }

    /**
     * Combines the fields in the same order as equals, multiplying by 59 at each step and using 43
     * for a null, so equal objects always hash alike. For example, with every field null the first
     * step gives 1*59+43 = 102, the second 102*59+43 = 6061, and so on through all fourteen.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $dialogId = this.getDialogId();
        // Integer arithmetic silently wraps on overflow, which only scrambles the hash further and
        // never throws.
        result = result * PRIME + ($dialogId == null ? 43 : $dialogId.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $areaType = this.getAreaType();
        result = result * PRIME + ($areaType == null ? 43 : $areaType.hashCode());
        final Object $areaGroupId = this.getAreaGroupId();
        result = result * PRIME + ($areaGroupId == null ? 43 : $areaGroupId.hashCode());
        final Object $channelId = this.getChannelId();
        result = result * PRIME + ($channelId == null ? 43 : $channelId.hashCode());
        final Object $appId = this.getAppId();
        result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
        final Object $queueStatus = this.getQueueStatus();
        result = result * PRIME + ($queueStatus == null ? 43 : $queueStatus.hashCode());
        final Object $userName = this.getUserName();
        result = result * PRIME + ($userName == null ? 43 : $userName.hashCode());
        final Object $userProvince = this.getUserProvince();
        result = result * PRIME + ($userProvince == null ? 43 : $userProvince.hashCode());
        final Object $appName = this.getAppName();
        result = result * PRIME + ($appName == null ? 43 : $appName.hashCode());
        final Object $channelName = this.getChannelName();
        result = result * PRIME + ($channelName == null ? 43 : $channelName.hashCode());
        final Object $joinQueueTime = this.getJoinQueueTime();
        result = result * PRIME + ($joinQueueTime == null ? 43 : $joinQueueTime.hashCode());
        final Object $leaveQueueTime = this.getLeaveQueueTime();
        result = result * PRIME + ($leaveQueueTime == null ? 43 : $leaveQueueTime.hashCode());
        final Object $queueTime = this.getQueueTime();
        result = result * PRIME + ($queueTime == null ? 43 : $queueTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, exported or not; nulls appear as the word null and times in
        // LocalDateTime's ISO form.
        return "DialogQueueExportVO(dialogId=" + this.getDialogId() + ", userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", areaType=" + this.getAreaType() + ", areaGroupId=" + this.getAreaGroupId() + ", userProvince=" + this.getUserProvince() + ", appName=" + this.getAppName() + ", channelId=" + this.getChannelId() + ", channelName=" + this.getChannelName() + ", appId=" + this.getAppId() + ", joinQueueTime=" + this.getJoinQueueTime() + ", leaveQueueTime=" + this.getLeaveQueueTime() + ", queueTime=" + this.getQueueTime() + ", queueStatus=" + this.getQueueStatus() + ")";
    }
}
