/*
 * Holds one conversation entry: its ids, a type, content text and four timestamps (creation, last
 * message overall, last customer message, last kefu reply). It is a plain mutable bean filled
 * through setters. Its three numeric fields are primitives that default to 0 and can never be
 * null, while the string and time fields start as null. equals, hashCode and toString cover all
 * ten fields.
 */
package com.garneno.im.api.vo;

import java.time.LocalDateTime;

/**
 * 获取客服对应的会话列表（包括在线用户和离线用户）
 *
 */
public class KefuDialog {
    /**
     * The conversation id is a String, so equals compares it as text; ids with different
     * formatting, such as leading zeros, do not match.
     */
    private String dialogid;
    /**
     * Primitive int: an unset type reads as 0, and neither equals nor hashCode can tell that apart
     * from an explicitly set 0.
     */
    private int type;//会话类型①客服接入②自主分流（可多选）
    private String content;
    private LocalDateTime createtime;
    /**
     * Primitive long, so an unassigned kefuid is 0 rather than null, and the same holds for uid
     * below.
     */
    private long kefuid;
    private long uid;
    /**
     * The accessors are named getUName and setUName. java.beans introspection keeps a name that
     * starts with two capitals as it is, so tools following that rule see the property as UName,
     * not uName.
     */
    private String uName;
    private LocalDateTime lastMessageTime;//最后一次消息时间
    private LocalDateTime customLastMessageTime;//客户最后一次消息时间
    private LocalDateTime kefuLastMessageTime;//最后一个客服回复客户的时间

    public String getDialogid() {
        return dialogid;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public LocalDateTime getCreatetime() {
        return createtime;
    }

    public long getKefuid() {
        return kefuid;
    }

    public long getUid() {
        return uid;
    }

    public String getUName() {
        return uName;
    }

    public LocalDateTime getLastMessageTime() {
        return lastMessageTime;
    }

    public LocalDateTime getCustomLastMessageTime() {
        return customLastMessageTime;
    }

    public LocalDateTime getKefuLastMessageTime() {
        return kefuLastMessageTime;
    }

    public void setDialogid(String dialogid) {
        this.dialogid = dialogid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatetime(LocalDateTime createtime) {
        this.createtime = createtime;
    }

    public void setKefuid(long kefuid) {
        this.kefuid = kefuid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public void setLastMessageTime(LocalDateTime lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setCustomLastMessageTime(LocalDateTime customLastMessageTime) {
        this.customLastMessageTime = customLastMessageTime;
    }

    public void setKefuLastMessageTime(LocalDateTime kefuLastMessageTime) {
        this.kefuLastMessageTime = kefuLastMessageTime;
    }

    /**
     * Compares the three primitives first with != and then the seven object fields null-safely;
     * any difference returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof KefuDialog)) return false;
        final KefuDialog other = (KefuDialog) o;
        if (!other.canEqual((Object) this)) return false;
        // Primitive checks need no null handling and are the cheapest, so they run before the
        // object fields and reject most mismatches early.
        if (this.getType() != other.getType()) return false;
        if (this.getKefuid() != other.getKefuid()) return false;
        if (this.getUid() != other.getUid()) return false;
        final Object this$dialogid = this.getDialogid();
        final Object other$dialogid = other.getDialogid();
        if (this$dialogid == null ? other$dialogid != null : !this$dialogid.equals(other$dialogid)) return false;
        final Object this$content = this.getContent();
        final Object other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) return false;
        final Object this$createtime = this.getCreatetime();
        final Object other$createtime = other.getCreatetime();
        if (this$createtime == null ? other$createtime != null : !this$createtime.equals(other$createtime))
            return false;
        final Object this$uName = this.getUName();
        final Object other$uName = other.getUName();
        if (this$uName == null ? other$uName != null : !this$uName.equals(other$uName)) return false;
        final Object this$lastMessageTime = this.getLastMessageTime();
        final Object other$lastMessageTime = other.getLastMessageTime();
        if (this$lastMessageTime == null ? other$lastMessageTime != null : !this$lastMessageTime.equals(other$lastMessageTime))
            return false;
        final Object this$customLastMessageTime = this.getCustomLastMessageTime();
        final Object other$customLastMessageTime = other.getCustomLastMessageTime();
        if (this$customLastMessageTime == null ? other$customLastMessageTime != null : !this$customLastMessageTime.equals(other$customLastMessageTime))
            return false;
        final Object this$kefuLastMessageTime = this.getKefuLastMessageTime();
        final Object other$kefuLastMessageTime = other.getKefuLastMessageTime();
        return this$kefuLastMessageTime == null ? other$kefuLastMessageTime == null : this$kefuLastMessageTime.equals(other$kefuLastMessageTime);
    }

    protected boolean canEqual(Object other) {
        return other instanceof KefuDialog;
    }

    /**
     * Folds in the fields with multiplier 59. Primitives contribute their own value and null
     * objects contribute 43, following the same field order as equals so the two stay consistent.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // type is added as it is, so type 1 and an unset type 0 differ by exactly 1 at this step
        // before the later multiplications spread the difference.
        result = result * PRIME + this.getType();
        final long $kefuid = this.getKefuid();
        // Folds a long to an int by XORing its high 32 bits into the low 32 and truncating, the
        // same as Long.hashCode. kefuid 5 gives 0 ^ 5 = 5, while 4294967296 (1 shifted left 32)
        // gives 1 ^ 4294967296 = 4294967297, whose low 32 bits are 1.
        result = result * PRIME + (int) ($kefuid >>> 32 ^ $kefuid);
        final long $uid = this.getUid();
        result = result * PRIME + (int) ($uid >>> 32 ^ $uid);
        final Object $dialogid = this.getDialogid();
        result = result * PRIME + ($dialogid == null ? 43 : $dialogid.hashCode());
        final Object $content = this.getContent();
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());
        final Object $createtime = this.getCreatetime();
        result = result * PRIME + ($createtime == null ? 43 : $createtime.hashCode());
        final Object $uName = this.getUName();
        result = result * PRIME + ($uName == null ? 43 : $uName.hashCode());
        final Object $lastMessageTime = this.getLastMessageTime();
        result = result * PRIME + ($lastMessageTime == null ? 43 : $lastMessageTime.hashCode());
        final Object $customLastMessageTime = this.getCustomLastMessageTime();
        result = result * PRIME + ($customLastMessageTime == null ? 43 : $customLastMessageTime.hashCode());
        final Object $kefuLastMessageTime = this.getKefuLastMessageTime();
        result = result * PRIME + ($kefuLastMessageTime == null ? 43 : $kefuLastMessageTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all ten fields, including the content text, so logging a dialog also writes its
        // message content.
        return "KefuDialog(dialogid=" + this.getDialogid() + ", type=" + this.getType() + ", content=" + this.getContent() + ", createtime=" + this.getCreatetime() + ", kefuid=" + this.getKefuid() + ", uid=" + this.getUid() + ", uName=" + this.getUName() + ", lastMessageTime=" + this.getLastMessageTime() + ", customLastMessageTime=" + this.getCustomLastMessageTime() + ", kefuLastMessageTime=" + this.getKefuLastMessageTime() + ")";
    }
}
