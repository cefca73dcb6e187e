/*
 * Carries one auto-reply configuration request as 22 String fields. Most features come as a group
 * of an on/off flag, a time value and a message text: visitor no-reply, visitor timeout ending,
 * the visitor-about-to-time-out reminder to the agent, the dialog finish message, agent no-reply,
 * queuing timeout and agent timeout ending. A queue limit and a business part code complete the
 * set. Nine fields carry @NotNull; those checks run only when a Bean Validation validator
 * processes the object. equals, hashCode and toString all read every field through its getter, in
 * the same declaration order.
 */
package com.garneno.im.core.po;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@ApiModel("自动回复配置入参")
public class AutoReplyMsgPO implements Serializable {
    /**
     * Fixing the UID means adding or removing fields does not change the serial identity. Data
     * serialized before a field was added deserializes with that new field left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 访客无应答是否开启
     */
    @NotNull(message = "customNomsgOpen不能为空")
    @ApiModelProperty("访客无应答是否开启")
    private String customNomsgOpen;

    /**
     *访客无应答超时时间
     */
    @NotNull(message = "customNomsgOuttime不能为空")
    @ApiModelProperty("访客无应答超时时间")
    private String customNomsgOuttime;

    /**
     * 访客无应答自动消息内容
     */
    @NotNull(message = "customNomsgtip不能为空")
    @ApiModelProperty("访客无应答自动消息内容")
    private String customNomsgtip;

    /**
     * 访客超时会话结束超时时间
     */
    @ApiModelProperty("访客超时会话结束超时时间")
    private String customTimeout;

    /**
     *访客超时会话结束是否开启
     */
    @ApiModelProperty("访客超时会话结束是否开启")
    @NotNull(message = "customTimeoutOpen不能为空")
    private String customTimeoutOpen;

    /**
     * 访客超时会话结束自动消息内容
     */
    @ApiModelProperty("访客超时会话结束自动消息内容")
    private String customTimeoutTip;

    /**
     * 访客会话即将超时，提醒坐席是否开启
     */
    @NotNull(message = "customTimeoutRemindKefuOpen不能为空")
    @ApiModelProperty("访客会话即将超时，提醒坐席是否开启")
    private String customTimeoutRemindKefuOpen;

    /**
     * 访客会话即将超时时间设置
     */
    @ApiModelProperty("访客会话即将超时时间设置")
    private String customTimeoutRemindKefuTime;

    /**
     *访客会话即将超时，提醒坐席消息内容
     */
    @ApiModelProperty("访客会话即将超时，提醒坐席消息内容")
    private String customTimeoutRemindKefuTip;

    /**
     * 对话结束语是否开启
     */
    @ApiModelProperty("对话结束语是否开启")
    @NotNull(message = "dialogFinishOpen 不能为空")
    private String dialogFinishOpen;

    /**
     *对话结束语自动消息内容
     */
    @ApiModelProperty("对话结束语自动消息内容")
    private String dialogFinishTip;

    /**
     * 坐席无应答是否开启
     */
    @ApiModelProperty("坐席无应答是否开启")
    @NotNull(message = "kefuNomsgOpen 不能为空")
    private String kefuNomsgOpen;

    /**
     *坐席无应答超时时间
     */
    @ApiModelProperty("坐席无应答超时时间")
    private String kefuNomsgOuttime;

    /**
     *坐席无应答自动消息内容
     */
    @ApiModelProperty("坐席无应答自动消息内容")
    private String kefuNomsgTip;

    /**
     * 排队超时结束会话超时时间
     */
    @ApiModelProperty("排队超时结束会话超时时间")
    private String queuingTimeout;

    /**
     * 排队超时结束会话是否开启
     */
    @ApiModelProperty("排队超时结束会话是否开启")
    @NotNull(message = "queuingTimeoutOpen不能为空")
    private String queuingTimeoutOpen;

    /**
     *排队超时结束会话自动消息内容
     */
    @ApiModelProperty("排队超时结束会话自动消息内容")
    private String queuingTimeoutTip;

    /**
     *排队人数上限值
     */
    @ApiModelProperty("排队人数上限值")
    private String queuingLimit;

    /**
     * 客服超时会话结束超时时间
     */
    @ApiModelProperty("客服超时会话结束超时时间")
    private String kefuNoMsgTimeOut;

    /**
     * 客服超时会话结束是否开启
     */
    @ApiModelProperty("客服超时会话结束是否开启")
    @NotNull(message = "kefuNoMsgTimeOutOpen不能为空")
    private String kefuNoMsgTimeOutOpen;

    /**
     *客服超时会话结束自动消息内容
     */
    @ApiModelProperty("客服超时会话结束自动消息内容")
    private String kefuNoMsgTimeOutTip;

    /**
     * 业务线部门编码
     */
    @ApiModelProperty(notes = "业务线部门编码")
    private String businessPartCode;

    public void setCustomNomsgOpen(String customNomsgOpen) {
        this.customNomsgOpen = customNomsgOpen;
    }

    /**
     * The timeout is kept as a String, and no unit or numeric range is enforced here. Any
     * conversion to a number has to handle null, empty and non-numeric text itself.
     */
    public void setCustomNomsgOuttime(String customNomsgOuttime) {
        this.customNomsgOuttime = customNomsgOuttime;
    }

    /**
     * This accessor pair is spelled with a lowercase "tip", unlike the other message fields. Under
     * JavaBeans naming the property is therefore "customNomsgtip", so renaming the setter or
     * getter changes which request property binds to it.
     */
    public void setCustomNomsgtip(String customNomsgtip) {
        this.customNomsgtip = customNomsgtip;
    }

    public void setCustomTimeout(String customTimeout) {
        this.customTimeout = customTimeout;
    }

    public void setCustomTimeoutOpen(String customTimeoutOpen) {
        this.customTimeoutOpen = customTimeoutOpen;
    }

    public void setCustomTimeoutTip(String customTimeoutTip) {
        this.customTimeoutTip = customTimeoutTip;
    }

    /**
     * Only this reminder flag is required; the reminder time and message below may be null even
     * when the flag is set.
     */
    public void setCustomTimeoutRemindKefuOpen(String customTimeoutRemindKefuOpen) {
        this.customTimeoutRemindKefuOpen = customTimeoutRemindKefuOpen;
    }

    public void setCustomTimeoutRemindKefuTime(String customTimeoutRemindKefuTime) {
        this.customTimeoutRemindKefuTime = customTimeoutRemindKefuTime;
    }

    public void setCustomTimeoutRemindKefuTip(String customTimeoutRemindKefuTip) {
        this.customTimeoutRemindKefuTip = customTimeoutRemindKefuTip;
    }

    /**
     * This flag is required but its message text below is not, so a consumer reading the tip when
     * the flag is on must allow for null.
     */
    public void setDialogFinishOpen(String dialogFinishOpen) {
        this.dialogFinishOpen = dialogFinishOpen;
    }

    public void setDialogFinishTip(String dialogFinishTip) {
        this.dialogFinishTip = dialogFinishTip;
    }

    public void setKefuNomsgOpen(String kefuNomsgOpen) {
        this.kefuNomsgOpen = kefuNomsgOpen;
    }

    public void setKefuNomsgOuttime(String kefuNomsgOuttime) {
        this.kefuNomsgOuttime = kefuNomsgOuttime;
    }

    public void setKefuNomsgTip(String kefuNomsgTip) {
        this.kefuNomsgTip = kefuNomsgTip;
    }

    /**
     * The queuing timeout is optional even though its open flag is required.
     */
    public void setQueuingTimeout(String queuingTimeout) {
        this.queuingTimeout = queuingTimeout;
    }

    public void setQueuingTimeoutOpen(String queuingTimeoutOpen) {
        this.queuingTimeoutOpen = queuingTimeoutOpen;
    }

    public void setQueuingTimeoutTip(String queuingTimeoutTip) {
        this.queuingTimeoutTip = queuingTimeoutTip;
    }

    /**
     * The queue limit is a String with no validation at all, so null, empty or negative-looking
     * text are all accepted as given.
     */
    public void setQueuingLimit(String queuingLimit) {
        this.queuingLimit = queuingLimit;
    }

    public void setKefuNoMsgTimeOut(String kefuNoMsgTimeOut) {
        this.kefuNoMsgTimeOut = kefuNoMsgTimeOut;
    }

    public void setKefuNoMsgTimeOutOpen(String kefuNoMsgTimeOutOpen) {
        this.kefuNoMsgTimeOutOpen = kefuNoMsgTimeOutOpen;
    }

    public void setKefuNoMsgTimeOutTip(String kefuNoMsgTimeOutTip) {
        this.kefuNoMsgTimeOutTip = kefuNoMsgTimeOutTip;
    }

    /**
     * The business part code has no constraint and may be null. It still takes part in equals and
     * hashCode, so two configurations differing only in this code are unequal.
     */
    public void setBusinessPartCode(String businessPartCode) {
        this.businessPartCode = businessPartCode;
    }

    /**
     * equals, hashCode and toString call these getters rather than reading fields directly. A
     * subclass that overrides a getter therefore changes the results of all three.
     */
    public String getCustomNomsgOpen() {
        return customNomsgOpen;
    }

    public String getCustomNomsgOuttime() {
        return customNomsgOuttime;
    }

    public String getCustomNomsgtip() {
        return customNomsgtip;
    }

    public String getCustomTimeout() {
        return customTimeout;
    }

    public String getCustomTimeoutOpen() {
        return customTimeoutOpen;
    }

    public String getCustomTimeoutTip() {
        return customTimeoutTip;
    }

    public String getCustomTimeoutRemindKefuOpen() {
        return customTimeoutRemindKefuOpen;
    }

    public String getCustomTimeoutRemindKefuTime() {
        return customTimeoutRemindKefuTime;
    }

    public String getCustomTimeoutRemindKefuTip() {
        return customTimeoutRemindKefuTip;
    }

    public String getDialogFinishOpen() {
        return dialogFinishOpen;
    }

    public String getDialogFinishTip() {
        return dialogFinishTip;
    }

    public String getKefuNomsgOpen() {
        return kefuNomsgOpen;
    }

    public String getKefuNomsgOuttime() {
        return kefuNomsgOuttime;
    }

    public String getKefuNomsgTip() {
        return kefuNomsgTip;
    }

    public String getQueuingTimeout() {
        return queuingTimeout;
    }

    public String getQueuingTimeoutOpen() {
        return queuingTimeoutOpen;
    }

    public String getQueuingTimeoutTip() {
        return queuingTimeoutTip;
    }

    public String getQueuingLimit() {
        return queuingLimit;
    }

    public String getKefuNoMsgTimeOut() {
        return kefuNoMsgTimeOut;
    }

    public String getKefuNoMsgTimeOutOpen() {
        return kefuNoMsgTimeOutOpen;
    }

    public String getKefuNoMsgTimeOutTip() {
        return kefuNoMsgTimeOutTip;
    }

    public String getBusinessPartCode() {
        return businessPartCode;
    }

    /**
     * Equality first checks for the same reference, then for type, then calls canEqual on the
     * other object. It then compares the 22 fields one by one in declaration order and returns
     * false at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        // A reference to the same object is equal at once, without any field comparison.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a separate null
        // check.
        if (!(o instanceof AutoReplyMsgPO)) return false;
        final AutoReplyMsgPO other = (AutoReplyMsgPO) o;
        // The check runs in reverse: the other object is asked whether it accepts this one. A
        // subclass that narrows canEqual to its own type makes base.equals(sub) and
        // sub.equals(base) both false, which keeps equality symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$customNomsgOpen = this.getCustomNomsgOpen();
        final Object other$customNomsgOpen = other.getCustomNomsgOpen();
        // The ternary makes the comparison null-safe: two nulls count as equal, and exactly one
        // null counts as unequal. Otherwise String.equals decides, which is case- and
        // whitespace-sensitive. For example, null and "" differ, and "1" and "1 " differ.
        if (this$customNomsgOpen == null ? other$customNomsgOpen != null : !this$customNomsgOpen.equals(other$customNomsgOpen))
            return false;
        final Object this$customNomsgOuttime = this.getCustomNomsgOuttime();
        final Object other$customNomsgOuttime = other.getCustomNomsgOuttime();
        // Timeouts are compared as text, not as numbers, so "30" and "030" make two objects
        // unequal.
        if (this$customNomsgOuttime == null ? other$customNomsgOuttime != null : !this$customNomsgOuttime.equals(other$customNomsgOuttime))
            return false;
        final Object this$customNomsgtip = this.getCustomNomsgtip();
        final Object other$customNomsgtip = other.getCustomNomsgtip();
        if (this$customNomsgtip == null ? other$customNomsgtip != null : !this$customNomsgtip.equals(other$customNomsgtip))
            return false;
        final Object this$customTimeout = this.getCustomTimeout();
        final Object other$customTimeout = other.getCustomTimeout();
        if (this$customTimeout == null ? other$customTimeout != null : !this$customTimeout.equals(other$customTimeout))
            return false;
        final Object this$customTimeoutOpen = this.getCustomTimeoutOpen();
        final Object other$customTimeoutOpen = other.getCustomTimeoutOpen();
        if (this$customTimeoutOpen == null ? other$customTimeoutOpen != null : !this$customTimeoutOpen.equals(other$customTimeoutOpen))
            return false;
        final Object this$customTimeoutTip = this.getCustomTimeoutTip();
        final Object other$customTimeoutTip = other.getCustomTimeoutTip();
        if (this$customTimeoutTip == null ? other$customTimeoutTip != null : !this$customTimeoutTip.equals(other$customTimeoutTip))
            return false;
        final Object this$customTimeoutRemindKefuOpen = this.getCustomTimeoutRemindKefuOpen();
        final Object other$customTimeoutRemindKefuOpen = other.getCustomTimeoutRemindKefuOpen();
        if (this$customTimeoutRemindKefuOpen == null ? other$customTimeoutRemindKefuOpen != null : !this$customTimeoutRemindKefuOpen.equals(other$customTimeoutRemindKefuOpen))
            return false;
        final Object this$customTimeoutRemindKefuTime = this.getCustomTimeoutRemindKefuTime();
        final Object other$customTimeoutRemindKefuTime = other.getCustomTimeoutRemindKefuTime();
        if (this$customTimeoutRemindKefuTime == null ? other$customTimeoutRemindKefuTime != null : !this$customTimeoutRemindKefuTime.equals(other$customTimeoutRemindKefuTime))
            return false;
        final Object this$customTimeoutRemindKefuTip = this.getCustomTimeoutRemindKefuTip();
        final Object other$customTimeoutRemindKefuTip = other.getCustomTimeoutRemindKefuTip();
        if (this$customTimeoutRemindKefuTip == null ? other$customTimeoutRemindKefuTip != null : !this$customTimeoutRemindKefuTip.equals(other$customTimeoutRemindKefuTip))
            return false;
        final Object this$dialogFinishOpen = this.getDialogFinishOpen();
        final Object other$dialogFinishOpen = other.getDialogFinishOpen();
        if (this$dialogFinishOpen == null ? other$dialogFinishOpen != null : !this$dialogFinishOpen.equals(other$dialogFinishOpen))
            return false;
        final Object this$dialogFinishTip = this.getDialogFinishTip();
        final Object other$dialogFinishTip = other.getDialogFinishTip();
        if (this$dialogFinishTip == null ? other$dialogFinishTip != null : !this$dialogFinishTip.equals(other$dialogFinishTip))
            return false;
        final Object this$kefuNomsgOpen = this.getKefuNomsgOpen();
        final Object other$kefuNomsgOpen = other.getKefuNomsgOpen();
        if (this$kefuNomsgOpen == null ? other$kefuNomsgOpen != null : !this$kefuNomsgOpen.equals(other$kefuNomsgOpen))
            return false;
        final Object this$kefuNomsgOuttime = this.getKefuNomsgOuttime();
        final Object other$kefuNomsgOuttime = other.getKefuNomsgOuttime();
        if (this$kefuNomsgOuttime == null ? other$kefuNomsgOuttime != null : !this$kefuNomsgOuttime.equals(other$kefuNomsgOuttime))
            return false;
        final Object this$kefuNomsgTip = this.getKefuNomsgTip();
        final Object other$kefuNomsgTip = other.getKefuNomsgTip();
        if (this$kefuNomsgTip == null ? other$kefuNomsgTip != null : !this$kefuNomsgTip.equals(other$kefuNomsgTip))
            return false;
        final Object this$queuingTimeout = this.getQueuingTimeout();
        final Object other$queuingTimeout = other.getQueuingTimeout();
        if (this$queuingTimeout == null ? other$queuingTimeout != null : !this$queuingTimeout.equals(other$queuingTimeout))
            return false;
        final Object this$queuingTimeoutOpen = this.getQueuingTimeoutOpen();
        final Object other$queuingTimeoutOpen = other.getQueuingTimeoutOpen();
        if (this$queuingTimeoutOpen == null ? other$queuingTimeoutOpen != null : !this$queuingTimeoutOpen.equals(other$queuingTimeoutOpen))
            return false;
        final Object this$queuingTimeoutTip = this.getQueuingTimeoutTip();
        final Object other$queuingTimeoutTip = other.getQueuingTimeoutTip();
        if (this$queuingTimeoutTip == null ? other$queuingTimeoutTip != null : !this$queuingTimeoutTip.equals(other$queuingTimeoutTip))
            return false;
        final Object this$queuingLimit = this.getQueuingLimit();
        final Object other$queuingLimit = other.getQueuingLimit();
        if (this$queuingLimit == null ? other$queuingLimit != null : !this$queuingLimit.equals(other$queuingLimit))
            return false;
        final Object this$kefuNoMsgTimeOut = this.getKefuNoMsgTimeOut();
        final Object other$kefuNoMsgTimeOut = other.getKefuNoMsgTimeOut();
        if (this$kefuNoMsgTimeOut == null ? other$kefuNoMsgTimeOut != null : !this$kefuNoMsgTimeOut.equals(other$kefuNoMsgTimeOut))
            return false;
        final Object this$kefuNoMsgTimeOutOpen = this.getKefuNoMsgTimeOutOpen();
        final Object other$kefuNoMsgTimeOutOpen = other.getKefuNoMsgTimeOutOpen();
        if (this$kefuNoMsgTimeOutOpen == null ? other$kefuNoMsgTimeOutOpen != null : !this$kefuNoMsgTimeOutOpen.equals(other$kefuNoMsgTimeOutOpen))
            return false;
        final Object this$kefuNoMsgTimeOutTip = this.getKefuNoMsgTimeOutTip();
        final Object other$kefuNoMsgTimeOutTip = other.getKefuNoMsgTimeOutTip();
        if (this$kefuNoMsgTimeOutTip == null ? other$kefuNoMsgTimeOutTip != null : !this$kefuNoMsgTimeOutTip.equals(other$kefuNoMsgTimeOutTip))
            return false;
        final Object this$businessPartCode = this.getBusinessPartCode();
        final Object other$businessPartCode = other.getBusinessPartCode();
        // The business part code is the last field compared; if it differs, the whole
        // configuration is unequal.
        if (this$businessPartCode == null ? other$businessPartCode != null : !this$businessPartCode.equals(other$businessPartCode))
            return false;
        // Reached only when all 22 fields matched under the null-safe rule above.
        return true;
    }

    /**
     * Accepts any AutoReplyMsgPO, including subclasses. A subclass that adds fields to equals
     * should override this to require its own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AutoReplyMsgPO;
    }

    /**
     * The hash folds each field in order, multiplying the running value by 59 and then adding the
     * field's hash, or 43 for null. It uses the same fields as equals, so equal objects get equal
     * hashes. int overflow wraps silently, which is harmless for a hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starting at 1 rather than 0 keeps the leading fields from vanishing when their hashes
        // are zero.
        int result = 1;
        final Object $customNomsgOpen = this.getCustomNomsgOpen();
        // Example: customNomsgOpen "1" has String hash 49, giving 1*59+49 = 108. If it is null,
        // the result is 1*59+43 = 102, and a null second field then gives 102*59+43 = 6061.
        result = result * PRIME + ($customNomsgOpen == null ? 43 : $customNomsgOpen.hashCode());
        final Object $customNomsgOuttime = this.getCustomNomsgOuttime();
        // Each step multiplies the previous result before adding, so field order matters: swapping
        // two fields' values usually changes the hash.
        result = result * PRIME + ($customNomsgOuttime == null ? 43 : $customNomsgOuttime.hashCode());
        final Object $customNomsgtip = this.getCustomNomsgtip();
        result = result * PRIME + ($customNomsgtip == null ? 43 : $customNomsgtip.hashCode());
        final Object $customTimeout = this.getCustomTimeout();
        result = result * PRIME + ($customTimeout == null ? 43 : $customTimeout.hashCode());
        final Object $customTimeoutOpen = this.getCustomTimeoutOpen();
        result = result * PRIME + ($customTimeoutOpen == null ? 43 : $customTimeoutOpen.hashCode());
        final Object $customTimeoutTip = this.getCustomTimeoutTip();
        result = result * PRIME + ($customTimeoutTip == null ? 43 : $customTimeoutTip.hashCode());
        final Object $customTimeoutRemindKefuOpen = this.getCustomTimeoutRemindKefuOpen();
        result = result * PRIME + ($customTimeoutRemindKefuOpen == null ? 43 : $customTimeoutRemindKefuOpen.hashCode());
        final Object $customTimeoutRemindKefuTime = this.getCustomTimeoutRemindKefuTime();
        result = result * PRIME + ($customTimeoutRemindKefuTime == null ? 43 : $customTimeoutRemindKefuTime.hashCode());
        final Object $customTimeoutRemindKefuTip = this.getCustomTimeoutRemindKefuTip();
        result = result * PRIME + ($customTimeoutRemindKefuTip == null ? 43 : $customTimeoutRemindKefuTip.hashCode());
        final Object $dialogFinishOpen = this.getDialogFinishOpen();
        result = result * PRIME + ($dialogFinishOpen == null ? 43 : $dialogFinishOpen.hashCode());
        final Object $dialogFinishTip = this.getDialogFinishTip();
        result = result * PRIME + ($dialogFinishTip == null ? 43 : $dialogFinishTip.hashCode());
        final Object $kefuNomsgOpen = this.getKefuNomsgOpen();
        result = result * PRIME + ($kefuNomsgOpen == null ? 43 : $kefuNomsgOpen.hashCode());
        final Object $kefuNomsgOuttime = this.getKefuNomsgOuttime();
        result = result * PRIME + ($kefuNomsgOuttime == null ? 43 : $kefuNomsgOuttime.hashCode());
        final Object $kefuNomsgTip = this.getKefuNomsgTip();
        result = result * PRIME + ($kefuNomsgTip == null ? 43 : $kefuNomsgTip.hashCode());
        final Object $queuingTimeout = this.getQueuingTimeout();
        result = result * PRIME + ($queuingTimeout == null ? 43 : $queuingTimeout.hashCode());
        final Object $queuingTimeoutOpen = this.getQueuingTimeoutOpen();
        result = result * PRIME + ($queuingTimeoutOpen == null ? 43 : $queuingTimeoutOpen.hashCode());
        final Object $queuingTimeoutTip = this.getQueuingTimeoutTip();
        result = result * PRIME + ($queuingTimeoutTip == null ? 43 : $queuingTimeoutTip.hashCode());
        final Object $queuingLimit = this.getQueuingLimit();
        result = result * PRIME + ($queuingLimit == null ? 43 : $queuingLimit.hashCode());
        final Object $kefuNoMsgTimeOut = this.getKefuNoMsgTimeOut();
        result = result * PRIME + ($kefuNoMsgTimeOut == null ? 43 : $kefuNoMsgTimeOut.hashCode());
        final Object $kefuNoMsgTimeOutOpen = this.getKefuNoMsgTimeOutOpen();
        result = result * PRIME + ($kefuNoMsgTimeOutOpen == null ? 43 : $kefuNoMsgTimeOutOpen.hashCode());
        final Object $kefuNoMsgTimeOutTip = this.getKefuNoMsgTimeOutTip();
        result = result * PRIME + ($kefuNoMsgTimeOutTip == null ? 43 : $kefuNoMsgTimeOutTip.hashCode());
        final Object $businessPartCode = this.getBusinessPartCode();
        // This is the last field folded in. A new field must be added to equals, hashCode and
        // toString together, or equal objects could hash differently.
        result = result * PRIME + ($businessPartCode == null ? 43 : $businessPartCode.hashCode());
        return result;
    }

    /**
     * Builds one line naming all 22 fields in declaration order. Null values print as the text
     * "null", and message texts are included in full, so long tip messages make long log lines.
     */
    public String toString() {
        return "AutoReplyMsgPO(customNomsgOpen=" + this.getCustomNomsgOpen() + ", customNomsgOuttime=" + this.getCustomNomsgOuttime() + ", customNomsgtip=" + this.getCustomNomsgtip() + ", customTimeout=" + this.getCustomTimeout() + ", customTimeoutOpen=" + this.getCustomTimeoutOpen() + ", customTimeoutTip=" + this.getCustomTimeoutTip() + ", customTimeoutRemindKefuOpen=" + this.getCustomTimeoutRemindKefuOpen() + ", customTimeoutRemindKefuTime=" + this.getCustomTimeoutRemindKefuTime() + ", customTimeoutRemindKefuTip=" + this.getCustomTimeoutRemindKefuTip() + ", dialogFinishOpen=" + this.getDialogFinishOpen() + ", dialogFinishTip=" + this.getDialogFinishTip() + ", kefuNomsgOpen=" + this.getKefuNomsgOpen() + ", kefuNomsgOuttime=" + this.getKefuNomsgOuttime() + ", kefuNomsgTip=" + this.getKefuNomsgTip() + ", queuingTimeout=" + this.getQueuingTimeout() + ", queuingTimeoutOpen=" + this.getQueuingTimeoutOpen() + ", queuingTimeoutTip=" + this.getQueuingTimeoutTip() + ", queuingLimit=" + this.getQueuingLimit() + ", kefuNoMsgTimeOut=" + this.getKefuNoMsgTimeOut() + ", kefuNoMsgTimeOutOpen=" + this.getKefuNoMsgTimeOutOpen() + ", kefuNoMsgTimeOutTip=" + this.getKefuNoMsgTimeOutTip() + ", businessPartCode=" + this.getBusinessPartCode() + ")";
    }
}
