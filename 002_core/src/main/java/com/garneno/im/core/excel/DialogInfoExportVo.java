/*
 * Describes one row of a spreadsheet export of chat dialog records, where each field with an
 * easypoi @Excel annotation becomes a column, titled by its name attribute and formatted by its
 * format and replace attributes. Values are put in through the setters and read back through the
 * getters. Two fields have no annotation and so are carried on the object without becoming
 * columns. equals, hashCode and toString all read the same 28 fields through the getters, so two
 * rows built with the same values compare equal and hash alike.
 */
package com.garneno.im.core.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable row object with mutable fields. Because equals and hashCode depend on every field,
 * calling a setter on an instance already held in a HashSet or used as a HashMap key changes its
 * hash and leaves it unreachable there.
 */
public class DialogInfoExportVo  implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1461567276807691339L;


    @Excel(name="访客姓名", width = 15)
    private String customName;

    @Excel(name="坐席工号", width = 15)
    private String kefuCode;

    @Excel(name="坐席名称", width = 15)
    private String userName;

    @Excel(name="员工组", width = 15)
    private String groupName;

    /**
     * The raw address and its location text in ipAddress are separate columns, and nothing in this
     * class derives one from the other, so both must be set by the caller.
     */
    @Excel(name="访客IP", width = 15)
    private String ip;

    @Excel(name="IP所在地", width = 15)
    private String ipAddress;
    /**
     * 地区组合
     */
    @Excel(name = "地里组合", width = 15)
    private String regionName;

    @Excel(name="来源应用", width = 15)
    private String appName;

    @Excel(name="来源渠道", width = 15)
    private String channelName;

    /**
     * The counts and durations are Long wrappers rather than primitives, so an unset value stays
     * null instead of becoming zero, and equals and hashCode treat null as a distinct value.
     */
    @Excel(name="访客消息数", width = 15)
    private Long cmsgCount;

    @Excel(name="坐席消息数", width = 15)
    private Long kmsgCount;

    @Excel(name="自动回复消息数", width = 15)
    private Long smsgCount;

    /**
     * The format pattern renders the Date as year-month-day hour:minute:second text in the cell.
     * It only affects the export, not toString, which prints the Date in its default form.
     */
    @Excel(name="开始时间", width = 15, format = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;

    @Excel(name="结束时间", width = 15, format = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;

    /**
     * Each replace entry is written as text_value. The entry "-_null" means a missing first
     * response time is shown as a dash instead of an empty or formatted cell.
     */
    @Excel(name="首次响应时间", width = 15, format = "yyyy-MM-dd HH:mm:ss", replace = {"-_null"})
    private Date firstResTime;

    /**
     * The column headers label these four durations as seconds, but the class stores whatever Long
     * it is given with no unit conversion, so callers must already supply seconds.
     */
    @Excel(name="首次响应时长(s)", width = 15)
    private Long firstResLastTime;

    @Excel(name="平均响应时长(s)", width = 15)
    private Long avgResLastTime;

    @Excel(name="排队时长(s)", width = 15)
    private Long queueUpLastTime;

    @Excel(name="会话持续时长(s)", width = 15)
    private Long timeused;

    /**
     * The replace list maps stored codes to labels: 1, 2, 3 and 4 each get their own label and 0
     * is shown as a dash. For example, buildType = 2 is written as the second label in the list
     * rather than the digit 2.
     */
    @Excel(name="建立方式", width = 15, replace = {"接入会话_1", "转入会话_2", "留言发起_3", "坐席主动_4", "-_0"})
    private Integer buildType;

    private Integer dialogResult;

    @Excel(name="会话结果", width = 15)
    private String dialogResultText;

    /**
     * Here 1 and 0 are replaced by the two labels in the list, and the entry "_null" maps a
     * missing value to empty text, so an unset flag yields a blank cell rather than a dash.
     */
    @Excel(name="是否评价", width = 15, replace = {"是_1", "否_0", "_null"})
    private Integer isEstimate;

    @Excel(name="评价时间", width = 15, format = "yyyy-MM-dd HH:mm:ss", replace = {"-_null"})
    private Date adviceTime;

    /**
     * A null rating is written as a dash. Any non-null text is written unchanged, since no other
     * replace entry is given.
     */
    @Excel(name="评价结果", width = 15, replace={"-_null"})
    private String estimate;

    @Excel(name="评价备注", width = 15)
    private String advice;

    /**
     * isHyperlink = true marks this column's cell as a hyperlink in the export. The string stored
     * here is what the export receives for that cell.
     */
    @Excel(name="会话记录内容", width = 15, isHyperlink = true)
    private String fileField;

    private String dialogInfoUrl;

    /**
     * Plain accessors with no defaulting or conversion: a field never set returns null. equals,
     * hashCode and toString read fields through these getters, so a subclass that overrides one
     * changes those results too.
     */
    public String getCustomName() {
        return customName;
    }

    public String getKefuCode() {
        return kefuCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIp() {
        return ip;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannelName() {
        return channelName;
    }

    public Long getCmsgCount() {
        return cmsgCount;
    }

    public Long getKmsgCount() {
        return kmsgCount;
    }

    public Long getSmsgCount() {
        return smsgCount;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getFirstResTime() {
        return firstResTime;
    }

    public Long getFirstResLastTime() {
        return firstResLastTime;
    }

    public Long getAvgResLastTime() {
        return avgResLastTime;
    }

    public Long getQueueUpLastTime() {
        return queueUpLastTime;
    }

    public Long getTimeused() {
        return timeused;
    }

    public Integer getBuildType() {
        return buildType;
    }

    public Integer getDialogResult() {
        return dialogResult;
    }

    public String getDialogResultText() {
        return dialogResultText;
    }

    public Integer getIsEstimate() {
        return isEstimate;
    }

    public Date getAdviceTime() {
        return adviceTime;
    }

    public String getEstimate() {
        return estimate;
    }

    public String getAdvice() {
        return advice;
    }

    public String getFileField() {
        return fileField;
    }

    public String getDialogInfoUrl() {
        return dialogInfoUrl;
    }

    /**
     * Setters store the argument as given with no check for null or range. For the Date fields,
     * the same Date object the caller passed is kept, so mutating it later changes this row and
     * its hash.
     */
    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setKefuCode(String kefuCode) {
        this.kefuCode = kefuCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCmsgCount(Long cmsgCount) {
        this.cmsgCount = cmsgCount;
    }

    public void setKmsgCount(Long kmsgCount) {
        this.kmsgCount = kmsgCount;
    }

    public void setSmsgCount(Long smsgCount) {
        this.smsgCount = smsgCount;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setFirstResTime(Date firstResTime) {
        this.firstResTime = firstResTime;
    }

    public void setFirstResLastTime(Long firstResLastTime) {
        this.firstResLastTime = firstResLastTime;
    }

    public void setAvgResLastTime(Long avgResLastTime) {
        this.avgResLastTime = avgResLastTime;
    }

    public void setQueueUpLastTime(Long queueUpLastTime) {
        this.queueUpLastTime = queueUpLastTime;
    }

    public void setTimeused(Long timeused) {
        this.timeused = timeused;
    }

    public void setBuildType(Integer buildType) {
        this.buildType = buildType;
    }

    public void setDialogResult(Integer dialogResult) {
        this.dialogResult = dialogResult;
    }

    public void setDialogResultText(String dialogResultText) {
        this.dialogResultText = dialogResultText;
    }

    public void setIsEstimate(Integer isEstimate) {
        this.isEstimate = isEstimate;
    }

    public void setAdviceTime(Date adviceTime) {
        this.adviceTime = adviceTime;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setFileField(String fileField) {
        this.fileField = fileField;
    }

    public void setDialogInfoUrl(String dialogInfoUrl) {
        this.dialogInfoUrl = dialogInfoUrl;
    }

    /**
     * Value equality over all 28 fields, including the two that never become columns, so two rows
     * with the same visible cells but different dialogResult or dialogInfoUrl are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DialogInfoExportVo)) return false;
        final DialogInfoExportVo other = (DialogInfoExportVo) o;
        // Asking the other object whether it accepts this one keeps equality symmetric when a
        // subclass overrides canEqual to reject plain instances. Without it, a.equals(b) could be
        // true while b.equals(a) is false.
        if (!other.canEqual((Object) this)) return false;
        // Fields are compared one at a time, wrapper numbers first, then strings and dates, and
        // the first mismatch returns false at once, so the order only affects speed, not the
        // result.
        final Object this$cmsgCount = this.getCmsgCount();
        final Object other$cmsgCount = other.getCmsgCount();
        // Null-safe comparison: two nulls match, null against a value does not match, and
        // otherwise the value's own equals decides. For example, cmsgCount 5L against 5L is equal,
        // while 5L against null is not.
        if (this$cmsgCount == null ? other$cmsgCount != null : !this$cmsgCount.equals(other$cmsgCount)) return false;
        final Object this$kmsgCount = this.getKmsgCount();
        final Object other$kmsgCount = other.getKmsgCount();
        if (this$kmsgCount == null ? other$kmsgCount != null : !this$kmsgCount.equals(other$kmsgCount)) return false;
        final Object this$smsgCount = this.getSmsgCount();
        final Object other$smsgCount = other.getSmsgCount();
        if (this$smsgCount == null ? other$smsgCount != null : !this$smsgCount.equals(other$smsgCount)) return false;
        final Object this$firstResLastTime = this.getFirstResLastTime();
        final Object other$firstResLastTime = other.getFirstResLastTime();
        if (this$firstResLastTime == null ? other$firstResLastTime != null : !this$firstResLastTime.equals(other$firstResLastTime))
            return false;
        final Object this$avgResLastTime = this.getAvgResLastTime();
        final Object other$avgResLastTime = other.getAvgResLastTime();
        if (this$avgResLastTime == null ? other$avgResLastTime != null : !this$avgResLastTime.equals(other$avgResLastTime))
            return false;
        final Object this$queueUpLastTime = this.getQueueUpLastTime();
        final Object other$queueUpLastTime = other.getQueueUpLastTime();
        if (this$queueUpLastTime == null ? other$queueUpLastTime != null : !this$queueUpLastTime.equals(other$queueUpLastTime))
            return false;
        final Object this$timeused = this.getTimeused();
        final Object other$timeused = other.getTimeused();
        if (this$timeused == null ? other$timeused != null : !this$timeused.equals(other$timeused)) return false;
        final Object this$buildType = this.getBuildType();
        final Object other$buildType = other.getBuildType();
        if (this$buildType == null ? other$buildType != null : !this$buildType.equals(other$buildType)) return false;
        final Object this$dialogResult = this.getDialogResult();
        final Object other$dialogResult = other.getDialogResult();
        if (this$dialogResult == null ? other$dialogResult != null : !this$dialogResult.equals(other$dialogResult))
            return false;
        final Object this$isEstimate = this.getIsEstimate();
        final Object other$isEstimate = other.getIsEstimate();
        if (this$isEstimate == null ? other$isEstimate != null : !this$isEstimate.equals(other$isEstimate))
            return false;
        final Object this$customName = this.getCustomName();
        final Object other$customName = other.getCustomName();
        if (this$customName == null ? other$customName != null : !this$customName.equals(other$customName))
            return false;
        final Object this$kefuCode = this.getKefuCode();
        final Object other$kefuCode = other.getKefuCode();
        if (this$kefuCode == null ? other$kefuCode != null : !this$kefuCode.equals(other$kefuCode)) return false;
        final Object this$userName = this.getUserName();
        final Object other$userName = other.getUserName();
        if (this$userName == null ? other$userName != null : !this$userName.equals(other$userName)) return false;
        final Object this$groupName = this.getGroupName();
        final Object other$groupName = other.getGroupName();
        if (this$groupName == null ? other$groupName != null : !this$groupName.equals(other$groupName)) return false;
        final Object this$ip = this.getIp();
        final Object other$ip = other.getIp();
        if (this$ip == null ? other$ip != null : !this$ip.equals(other$ip)) return false;
        final Object this$ipAddress = this.getIpAddress();
        final Object other$ipAddress = other.getIpAddress();
        if (this$ipAddress == null ? other$ipAddress != null : !this$ipAddress.equals(other$ipAddress)) return false;
        final Object this$regionName = this.getRegionName();
        final Object other$regionName = other.getRegionName();
        if (this$regionName == null ? other$regionName != null : !this$regionName.equals(other$regionName))
            return false;
        final Object this$appName = this.getAppName();
        final Object other$appName = other.getAppName();
        if (this$appName == null ? other$appName != null : !this$appName.equals(other$appName)) return false;
        final Object this$channelName = this.getChannelName();
        final Object other$channelName = other.getChannelName();
        if (this$channelName == null ? other$channelName != null : !this$channelName.equals(other$channelName))
            return false;
        final Object this$startTime = this.getStartTime();
        final Object other$startTime = other.getStartTime();
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) return false;
        final Object this$endTime = this.getEndTime();
        final Object other$endTime = other.getEndTime();
        if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) return false;
        final Object this$firstResTime = this.getFirstResTime();
        final Object other$firstResTime = other.getFirstResTime();
        if (this$firstResTime == null ? other$firstResTime != null : !this$firstResTime.equals(other$firstResTime))
            return false;
        final Object this$dialogResultText = this.getDialogResultText();
        final Object other$dialogResultText = other.getDialogResultText();
        if (this$dialogResultText == null ? other$dialogResultText != null : !this$dialogResultText.equals(other$dialogResultText))
            return false;
        final Object this$adviceTime = this.getAdviceTime();
        final Object other$adviceTime = other.getAdviceTime();
        if (this$adviceTime == null ? other$adviceTime != null : !this$adviceTime.equals(other$adviceTime))
            return false;
        final Object this$estimate = this.getEstimate();
        final Object other$estimate = other.getEstimate();
        if (this$estimate == null ? other$estimate != null : !this$estimate.equals(other$estimate)) return false;
        final Object this$advice = this.getAdvice();
        final Object other$advice = other.getAdvice();
        if (this$advice == null ? other$advice != null : !this$advice.equals(other$advice)) return false;
        final Object this$fileField = this.getFileField();
        final Object other$fileField = other.getFileField();
        if (this$fileField == null ? other$fileField != null : !this$fileField.equals(other$fileField)) return false;
        final Object this$dialogInfoUrl = this.getDialogInfoUrl();
        final Object other$dialogInfoUrl = other.getDialogInfoUrl();
        if (this$dialogInfoUrl == null ? other$dialogInfoUrl != null : !this$dialogInfoUrl.equals(other$dialogInfoUrl))
            return false;
        // Reached only when every one of the 28 field pairs has matched.
        return true;
    }

    /**
     * Hook used by equals. It accepts any instance of this class or a subclass, and a subclass
     * that adds its own fields should override it so that it only accepts its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DialogInfoExportVo;
    }

    @Override
    public int hashCode() {
        // The multiplier 59 and the substitute 43 for a null field are fixed constants. Changing
        // either changes every hash but keeps the contract with equals, as long as the same 28
        // fields are used.
        final int PRIME = 59;
        // Folding starts from 1, and each field updates result to result * 59 + fieldHash. With
        // cmsgCount null the first step gives 1 * 59 + 43 = 102, and with kmsgCount null the next
        // gives 102 * 59 + 43 = 6061.
        int result = 1;
        final Object $cmsgCount = this.getCmsgCount();
        // int arithmetic wraps silently on overflow after a few fields, which is harmless for
        // hashing. Only consistency with equals matters, and that holds because both methods use
        // the same fields.
        result = result * PRIME + ($cmsgCount == null ? 43 : $cmsgCount.hashCode());
        final Object $kmsgCount = this.getKmsgCount();
        result = result * PRIME + ($kmsgCount == null ? 43 : $kmsgCount.hashCode());
        final Object $smsgCount = this.getSmsgCount();
        result = result * PRIME + ($smsgCount == null ? 43 : $smsgCount.hashCode());
        final Object $firstResLastTime = this.getFirstResLastTime();
        result = result * PRIME + ($firstResLastTime == null ? 43 : $firstResLastTime.hashCode());
        final Object $avgResLastTime = this.getAvgResLastTime();
        result = result * PRIME + ($avgResLastTime == null ? 43 : $avgResLastTime.hashCode());
        final Object $queueUpLastTime = this.getQueueUpLastTime();
        result = result * PRIME + ($queueUpLastTime == null ? 43 : $queueUpLastTime.hashCode());
        final Object $timeused = this.getTimeused();
        result = result * PRIME + ($timeused == null ? 43 : $timeused.hashCode());
        final Object $buildType = this.getBuildType();
        result = result * PRIME + ($buildType == null ? 43 : $buildType.hashCode());
        final Object $dialogResult = this.getDialogResult();
        result = result * PRIME + ($dialogResult == null ? 43 : $dialogResult.hashCode());
        final Object $isEstimate = this.getIsEstimate();
        result = result * PRIME + ($isEstimate == null ? 43 : $isEstimate.hashCode());
        final Object $customName = this.getCustomName();
        result = result * PRIME + ($customName == null ? 43 : $customName.hashCode());
        final Object $kefuCode = this.getKefuCode();
        result = result * PRIME + ($kefuCode == null ? 43 : $kefuCode.hashCode());
        final Object $userName = this.getUserName();
        result = result * PRIME + ($userName == null ? 43 : $userName.hashCode());
        final Object $groupName = this.getGroupName();
        result = result * PRIME + ($groupName == null ? 43 : $groupName.hashCode());
        final Object $ip = this.getIp();
        result = result * PRIME + ($ip == null ? 43 : $ip.hashCode());
        final Object $ipAddress = this.getIpAddress();
        result = result * PRIME + ($ipAddress == null ? 43 : $ipAddress.hashCode());
        final Object $regionName = this.getRegionName();
        result = result * PRIME + ($regionName == null ? 43 : $regionName.hashCode());
        final Object $appName = this.getAppName();
        result = result * PRIME + ($appName == null ? 43 : $appName.hashCode());
        final Object $channelName = this.getChannelName();
        result = result * PRIME + ($channelName == null ? 43 : $channelName.hashCode());
        final Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        final Object $endTime = this.getEndTime();
        result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
        final Object $firstResTime = this.getFirstResTime();
        result = result * PRIME + ($firstResTime == null ? 43 : $firstResTime.hashCode());
        final Object $dialogResultText = this.getDialogResultText();
        result = result * PRIME + ($dialogResultText == null ? 43 : $dialogResultText.hashCode());
        final Object $adviceTime = this.getAdviceTime();
        result = result * PRIME + ($adviceTime == null ? 43 : $adviceTime.hashCode());
        final Object $estimate = this.getEstimate();
        result = result * PRIME + ($estimate == null ? 43 : $estimate.hashCode());
        final Object $advice = this.getAdvice();
        result = result * PRIME + ($advice == null ? 43 : $advice.hashCode());
        final Object $fileField = this.getFileField();
        result = result * PRIME + ($fileField == null ? 43 : $fileField.hashCode());
        final Object $dialogInfoUrl = this.getDialogInfoUrl();
        result = result * PRIME + ($dialogInfoUrl == null ? 43 : $dialogInfoUrl.hashCode());
        // Equal objects always produce the same value here because the fold visits exactly the
        // fields equals compares, in a fixed order. Unequal objects may still collide.
        return result;
    }

    @Override
    public String toString() {
        // Builds a one-line text of all 28 fields in declaration order, using string
        // concatenation, so a null field appears as the word null and Dates use Date.toString
        // rather than the export format. Advice text and URLs are printed in full.
        return "DialogInfoExportVo(customName=" + this.getCustomName() + ", kefuCode=" + this.getKefuCode() + ", userName=" + this.getUserName() + ", groupName=" + this.getGroupName() + ", ip=" + this.getIp() + ", ipAddress=" + this.getIpAddress() + ", regionName=" + this.getRegionName() + ", appName=" + this.getAppName() + ", channelName=" + this.getChannelName() + ", cmsgCount=" + this.getCmsgCount() + ", kmsgCount=" + this.getKmsgCount() + ", smsgCount=" + this.getSmsgCount() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", firstResTime=" + this.getFirstResTime() + ", firstResLastTime=" + this.getFirstResLastTime() + ", avgResLastTime=" + this.getAvgResLastTime() + ", queueUpLastTime=" + this.getQueueUpLastTime() + ", timeused=" + this.getTimeused() + ", buildType=" + this.getBuildType() + ", dialogResult=" + this.getDialogResult() + ", dialogResultText=" + this.getDialogResultText() + ", isEstimate=" + this.getIsEstimate() + ", adviceTime=" + this.getAdviceTime() + ", estimate=" + this.getEstimate() + ", advice=" + this.getAdvice() + ", fileField=" + this.getFileField() + ", dialogInfoUrl=" + this.getDialogInfoUrl() + ")";
    }
}
