/*
 * Holds one advice record tied to a dialog, its child dialog, a channel and an app, and extends a
 * shared base entity. It is serializable with a fixed version id. Setters return the instance so
 * several fields can be set in one chained expression. equals, hashCode and toString work over the
 * nine fields declared here, comparing values rather than identity.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import java.io.Serializable;
import java.time.LocalDateTime;

public class Advice extends BusinessDataBaseInfoEntity implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize into this class.
     */
    private static final long serialVersionUID = 1L;
    private Long dialogid;
    private String advice;
    private Integer estimate;
    private String uid;
    /**
     * LocalDateTime holds no zone or offset, so this timestamp only means something against the
     * zone its writer assumed.
     */
    private LocalDateTime adviceCreateTime;
    private Integer inviteType;
    //回话渠道
    private Integer channelId;
    //回话子id  子会话id
    private Long dialogChildId;
    private Integer appId;

    public Long getDialogid() {
        return dialogid;
    }

    public String getAdvice() {
        return advice;
    }

    public Integer getEstimate() {
        return estimate;
    }

    public String getUid() {
        return uid;
    }

    public LocalDateTime getAdviceCreateTime() {
        return adviceCreateTime;
    }

    public Integer getInviteType() {
        return inviteType;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public Long getDialogChildId() {
        return dialogChildId;
    }

    public Integer getAppId() {
        return appId;
    }

    /**
     * Each setter assigns and returns this, so calls chain, e.g. new
     * Advice().setDialogid(1L).setEstimate(5).setChannelId(2).
     */
    public Advice setDialogid(Long dialogid) {
        this.dialogid = dialogid;
        return this;
    }

    public Advice setAdvice(String advice) {
        this.advice = advice;
        return this;
    }

    public Advice setEstimate(Integer estimate) {
        this.estimate = estimate;
        return this;
    }

    public Advice setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public Advice setAdviceCreateTime(LocalDateTime adviceCreateTime) {
        this.adviceCreateTime = adviceCreateTime;
        return this;
    }

    public Advice setInviteType(Integer inviteType) {
        this.inviteType = inviteType;
        return this;
    }

    public Advice setChannelId(Integer channelId) {
        this.channelId = channelId;
        return this;
    }

    public Advice setDialogChildId(Long dialogChildId) {
        this.dialogChildId = dialogChildId;
        return this;
    }

    public Advice setAppId(Integer appId) {
        this.appId = appId;
        return this;
    }

    /**
     * Prints the nine declared fields in declaration order; any state held by the base class does
     * not appear.
     */
    public String toString() {
        return "Advice(dialogid=" + getDialogid() + ", advice=" + getAdvice() + ", estimate=" + getEstimate() + ", uid=" + getUid() + ", adviceCreateTime=" + getAdviceCreateTime() + ", inviteType=" + getInviteType() + ", channelId=" + getChannelId() + ", dialogChildId=" + getDialogChildId() + ", appId=" + getAppId() + ")";
    }

    /**
     * The six numeric fields are compared first, then the two strings and the timestamp. This
     * order differs from declaration order, but it only changes where a mismatch exits early, not
     * the result.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Advice)) {
            return false;
        }
        Advice other = (Advice) o;
        // Letting the other side's canEqual veto keeps equals symmetric if a subclass narrows what
        // it accepts.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$dialogid = getDialogid();
        Object other$dialogid = other.getDialogid();
        // Each check is null-safe: null matches only null, and otherwise the boxed value's equals
        // decides, so two distinct Long objects holding 5 still match.
        if (this$dialogid == null ? other$dialogid != null : !this$dialogid.equals(other$dialogid)) {
            return false;
        }
        Object this$estimate = getEstimate();
        Object other$estimate = other.getEstimate();
        if (this$estimate == null ? other$estimate != null : !this$estimate.equals(other$estimate)) {
            return false;
        }
        Object this$inviteType = getInviteType();
        Object other$inviteType = other.getInviteType();
        if (this$inviteType == null ? other$inviteType != null : !this$inviteType.equals(other$inviteType)) {
            return false;
        }
        Object this$channelId = getChannelId();
        Object other$channelId = other.getChannelId();
        if (this$channelId == null ? other$channelId != null : !this$channelId.equals(other$channelId)) {
            return false;
        }
        Object this$dialogChildId = getDialogChildId();
        Object other$dialogChildId = other.getDialogChildId();
        if (this$dialogChildId == null ? other$dialogChildId != null : !this$dialogChildId.equals(other$dialogChildId)) {
            return false;
        }
        Object this$appId = getAppId();
        Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId)) {
            return false;
        }
        Object this$advice = getAdvice();
        Object other$advice = other.getAdvice();
        if (this$advice == null ? other$advice != null : !this$advice.equals(other$advice)) {
            return false;
        }
        Object this$uid = getUid();
        Object other$uid = other.getUid();
        if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid)) {
            return false;
        }
        Object this$adviceCreateTime = getAdviceCreateTime();
        Object other$adviceCreateTime = other.getAdviceCreateTime();
        // LocalDateTime.equals needs the same date and time down to the nanosecond, so times that
        // differ only in fractions of a second are unequal.
        return !(this$adviceCreateTime == null ? other$adviceCreateTime != null : !this$adviceCreateTime.equals(other$adviceCreateTime));
    }

    protected boolean canEqual(Object other) {
        return other instanceof Advice;
    }

    /**
     * Mixes the fields in the same order equals compares them. It starts at 1, then sets result =
     * result * 59 + the field's hash for each field, adding 43 for a null field. Equal objects
     * therefore always hash equal, and int overflow simply wraps.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $dialogid = getDialogid();
        result = result * 59 + ($dialogid == null ? 43 : $dialogid.hashCode());
        Object $estimate = getEstimate();
        result = result * 59 + ($estimate == null ? 43 : $estimate.hashCode());
        Object $inviteType = getInviteType();
        result = result * 59 + ($inviteType == null ? 43 : $inviteType.hashCode());
        Object $channelId = getChannelId();
        result = result * 59 + ($channelId == null ? 43 : $channelId.hashCode());
        Object $dialogChildId = getDialogChildId();
        result = result * 59 + ($dialogChildId == null ? 43 : $dialogChildId.hashCode());
        Object $appId = getAppId();
        result = result * 59 + ($appId == null ? 43 : $appId.hashCode());
        Object $advice = getAdvice();
        result = result * 59 + ($advice == null ? 43 : $advice.hashCode());
        Object $uid = getUid();
        result = result * 59 + ($uid == null ? 43 : $uid.hashCode());
        Object $adviceCreateTime = getAdviceCreateTime();
        result = result * 59 + ($adviceCreateTime == null ? 43 : $adviceCreateTime.hashCode());
        return result;
    }
}
