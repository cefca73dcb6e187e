/*
 * Holds one message record as a plain mutable bean: a flat set of identifier, time, text, status
 * and flag values plus a list of integer tags. Values go in only through the setters and come out
 * through the getters, and equals, hashCode and toString read every field through those getters
 * rather than directly. equals and hashCode both start from the superclass result and then cover
 * the same fields, which keeps the two consistent. canEqual lets a subclass refuse equality with
 * this class, and Serializable with a fixed serialVersionUID governs the stored or transmitted
 * form.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The superclass takes part in equality and hashing through the super calls below, but its fields
 * are not printed by toString, which lists only the fields declared here.
 */
public class MessageSendLog extends BusinessDataBaseInfoEntity implements Serializable {

    /**
     * Java serialization checks this value when reading an instance back, so changing it makes
     * previously written forms fail to deserialize.
     */
    private static final long serialVersionUID = 2045459716616547658L;

    /**
     * messageId is a String and msgId further down is a Long; they are independent fields, setting
     * one never touches the other, and both must match for equals to hold.
     */
    private String messageId;

    private Long dialogId;

    private Long childDialogId;

    private Integer type;

    private String userId;

    private Integer dialogStartScene;

    private Integer dialogEndScene;

    private Integer channelId;

    /**
     * createTime and sortTime are separate values: nothing here derives one from the other, so a
     * caller that wants them aligned must set both.
     */
    private Long createTime;

    private Long sortTime;

    private Integer kefuId;

    private String content;

    private Integer dialogType;

    private Integer msgFrom;

    private Integer msgStatus;

    private String kefuName;

    private String avatar;

    private String customerName;

    private String customHeader;

    private Integer appId;

    /**
     * Unlike the Boolean flags below, this is a primitive, so it defaults to false, can never be
     * null, and its getter is named isDialog rather than getDialog.
     */
    private boolean dialog;

    /**
     * These four flags are Boolean wrappers and may be null; equals and hashCode treat null as a
     * third state, so a flag left unset is not equal to one set to false.
     */
    private Boolean kefuNeedReadState;

    private Boolean customNeedReadState;

    private Boolean kefuHistoryShowState;

    private Boolean customHistoryShowState;

    private Long msgId;

    private Integer bindAppId;

    private String recallMessageId;

    private String originalContent;

    private Integer contentType;

    /**
     * The list is held by reference. Any change a caller makes to it after setting it changes what
     * equals, hashCode and toString see for this object.
     */
    private List<Integer> msgTags;

    private Long recallTime;

    public String getMessageId() {
        return this.messageId;
    }

    public Long getDialogId() {
        return this.dialogId;
    }

    public Long getChildDialogId() {
        return this.childDialogId;
    }

    public Integer getType() {
        return this.type;
    }

    public String getUserId() {
        return this.userId;
    }

    public Integer getDialogStartScene() {
        return this.dialogStartScene;
    }

    public Integer getDialogEndScene() {
        return this.dialogEndScene;
    }

    public Integer getChannelId() {
        return this.channelId;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public Long getSortTime() {
        return this.sortTime;
    }

    public Integer getKefuId() {
        return this.kefuId;
    }

    public String getContent() {
        return this.content;
    }

    public Integer getDialogType() {
        return this.dialogType;
    }

    public Integer getMsgFrom() {
        return this.msgFrom;
    }

    public Integer getMsgStatus() {
        return this.msgStatus;
    }

    public String getKefuName() {
        return this.kefuName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public String getCustomHeader() {
        return this.customHeader;
    }

    public Integer getAppId() {
        return this.appId;
    }

    /**
     * Used by equals, hashCode and toString through this accessor, so a subclass overriding it
     * changes all three together.
     */
    public boolean isDialog() {
        return this.dialog;
    }

    public Boolean getKefuNeedReadState() {
        return this.kefuNeedReadState;
    }

    public Boolean getCustomNeedReadState() {
        return this.customNeedReadState;
    }

    public Boolean getKefuHistoryShowState() {
        return this.kefuHistoryShowState;
    }

    public Boolean getCustomHistoryShowState() {
        return this.customHistoryShowState;
    }

    public Long getMsgId() {
        return this.msgId;
    }

    public Integer getBindAppId() {
        return this.bindAppId;
    }

    public String getRecallMessageId() {
        return this.recallMessageId;
    }

    public String getOriginalContent() {
        return this.originalContent;
    }

    public Integer getContentType() {
        return this.contentType;
    }

    public List<Integer> getMsgTags() {
        return this.msgTags;
    }

    public Long getRecallTime() {
        return this.recallTime;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public void setChildDialogId(Long childDialogId) {
        this.childDialogId = childDialogId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDialogStartScene(Integer dialogStartScene) {
        this.dialogStartScene = dialogStartScene;
    }

    public void setDialogEndScene(Integer dialogEndScene) {
        this.dialogEndScene = dialogEndScene;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setSortTime(Long sortTime) {
        this.sortTime = sortTime;
    }

    public void setKefuId(Integer kefuId) {
        this.kefuId = kefuId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDialogType(Integer dialogType) {
        this.dialogType = dialogType;
    }

    public void setMsgFrom(Integer msgFrom) {
        this.msgFrom = msgFrom;
    }

    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setKefuName(String kefuName) {
        this.kefuName = kefuName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomHeader(String customHeader) {
        this.customHeader = customHeader;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setDialog(boolean dialog) {
        this.dialog = dialog;
    }

    public void setKefuNeedReadState(Boolean kefuNeedReadState) {
        this.kefuNeedReadState = kefuNeedReadState;
    }

    public void setCustomNeedReadState(Boolean customNeedReadState) {
        this.customNeedReadState = customNeedReadState;
    }

    public void setKefuHistoryShowState(Boolean kefuHistoryShowState) {
        this.kefuHistoryShowState = kefuHistoryShowState;
    }

    public void setCustomHistoryShowState(Boolean customHistoryShowState) {
        this.customHistoryShowState = customHistoryShowState;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setBindAppId(Integer bindAppId) {
        this.bindAppId = bindAppId;
    }

    public void setRecallMessageId(String recallMessageId) {
        this.recallMessageId = recallMessageId;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    /**
     * Stores the caller's list as given without copying it, so later edits to that list change
     * this object's hash; an instance used as a map key or set member would then be filed under
     * its old hash.
     */
    public void setMsgTags(List<Integer> msgTags) {
        this.msgTags = msgTags;
    }

    public void setRecallTime(Long recallTime) {
        this.recallTime = recallTime;
    }

    /**
     * Returns true only when both objects are MessageSendLog instances that accept each other
     * through canEqual, the superclass agrees, and every field declared here matches pairwise with
     * null equal only to null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MessageSendLog)) return false;
        final MessageSendLog other = (MessageSendLog) o;
        // The check runs in the reverse direction (other asks about this), so a subclass whose
        // canEqual rejects plain MessageSendLog makes equality fail both ways, which keeps equals
        // symmetric.
        if (!other.canEqual((Object) this)) return false;
        // Equality also depends on the superclass, so two logs with identical fields here still
        // differ if their inherited state differs.
        if (!super.equals(o)) return false;
        // The primitive flag is compared first with !=, since it cannot be null and needs no
        // boxing.
        if (this.isDialog() != other.isDialog()) return false;
        final Object this$dialogId = this.getDialogId();
        final Object other$dialogId = other.getDialogId();
        // Each comparison follows the same null-safe pattern: when this side is null the other
        // must also be null, otherwise equals on this side's value decides; for example a null
        // dialogId against 5L returns false, and 5L against 5L moves on.
        if (this$dialogId == null ? other$dialogId != null : !this$dialogId.equals(other$dialogId)) return false;
        final Object this$childDialogId = this.getChildDialogId();
        final Object other$childDialogId = other.getChildDialogId();
        if (this$childDialogId == null ? other$childDialogId != null : !this$childDialogId.equals(other$childDialogId))
            return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$dialogStartScene = this.getDialogStartScene();
        final Object other$dialogStartScene = other.getDialogStartScene();
        if (this$dialogStartScene == null ? other$dialogStartScene != null : !this$dialogStartScene.equals(other$dialogStartScene))
            return false;
        final Object this$dialogEndScene = this.getDialogEndScene();
        final Object other$dialogEndScene = other.getDialogEndScene();
        if (this$dialogEndScene == null ? other$dialogEndScene != null : !this$dialogEndScene.equals(other$dialogEndScene))
            return false;
        final Object this$channelId = this.getChannelId();
        final Object other$channelId = other.getChannelId();
        if (this$channelId == null ? other$channelId != null : !this$channelId.equals(other$channelId)) return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$sortTime = this.getSortTime();
        final Object other$sortTime = other.getSortTime();
        if (this$sortTime == null ? other$sortTime != null : !this$sortTime.equals(other$sortTime)) return false;
        final Object this$kefuId = this.getKefuId();
        final Object other$kefuId = other.getKefuId();
        if (this$kefuId == null ? other$kefuId != null : !this$kefuId.equals(other$kefuId)) return false;
        final Object this$dialogType = this.getDialogType();
        final Object other$dialogType = other.getDialogType();
        if (this$dialogType == null ? other$dialogType != null : !this$dialogType.equals(other$dialogType))
            return false;
        final Object this$msgFrom = this.getMsgFrom();
        final Object other$msgFrom = other.getMsgFrom();
        if (this$msgFrom == null ? other$msgFrom != null : !this$msgFrom.equals(other$msgFrom)) return false;
        final Object this$msgStatus = this.getMsgStatus();
        final Object other$msgStatus = other.getMsgStatus();
        if (this$msgStatus == null ? other$msgStatus != null : !this$msgStatus.equals(other$msgStatus)) return false;
        final Object this$appId = this.getAppId();
        final Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId)) return false;
        final Object this$kefuNeedReadState = this.getKefuNeedReadState();
        final Object other$kefuNeedReadState = other.getKefuNeedReadState();
        // Boolean values compare by content, so Boolean.FALSE equals false, but null against false
        // returns false here, as noted on the field.
        if (this$kefuNeedReadState == null ? other$kefuNeedReadState != null : !this$kefuNeedReadState.equals(other$kefuNeedReadState))
            return false;
        final Object this$customNeedReadState = this.getCustomNeedReadState();
        final Object other$customNeedReadState = other.getCustomNeedReadState();
        if (this$customNeedReadState == null ? other$customNeedReadState != null : !this$customNeedReadState.equals(other$customNeedReadState))
            return false;
        final Object this$kefuHistoryShowState = this.getKefuHistoryShowState();
        final Object other$kefuHistoryShowState = other.getKefuHistoryShowState();
        if (this$kefuHistoryShowState == null ? other$kefuHistoryShowState != null : !this$kefuHistoryShowState.equals(other$kefuHistoryShowState))
            return false;
        final Object this$customHistoryShowState = this.getCustomHistoryShowState();
        final Object other$customHistoryShowState = other.getCustomHistoryShowState();
        if (this$customHistoryShowState == null ? other$customHistoryShowState != null : !this$customHistoryShowState.equals(other$customHistoryShowState))
            return false;
        final Object this$msgId = this.getMsgId();
        final Object other$msgId = other.getMsgId();
        if (this$msgId == null ? other$msgId != null : !this$msgId.equals(other$msgId)) return false;
        final Object this$bindAppId = this.getBindAppId();
        final Object other$bindAppId = other.getBindAppId();
        if (this$bindAppId == null ? other$bindAppId != null : !this$bindAppId.equals(other$bindAppId)) return false;
        final Object this$contentType = this.getContentType();
        final Object other$contentType = other.getContentType();
        if (this$contentType == null ? other$contentType != null : !this$contentType.equals(other$contentType))
            return false;
        final Object this$recallTime = this.getRecallTime();
        final Object other$recallTime = other.getRecallTime();
        if (this$recallTime == null ? other$recallTime != null : !this$recallTime.equals(other$recallTime))
            return false;
        // The String fields and the list are compared after all numeric and Boolean fields; the
        // order only affects how early a mismatch returns, not the result.
        final Object this$messageId = this.getMessageId();
        final Object other$messageId = other.getMessageId();
        if (this$messageId == null ? other$messageId != null : !this$messageId.equals(other$messageId)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$content = this.getContent();
        final Object other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) return false;
        final Object this$kefuName = this.getKefuName();
        final Object other$kefuName = other.getKefuName();
        if (this$kefuName == null ? other$kefuName != null : !this$kefuName.equals(other$kefuName)) return false;
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar)) return false;
        final Object this$customerName = this.getCustomerName();
        final Object other$customerName = other.getCustomerName();
        if (this$customerName == null ? other$customerName != null : !this$customerName.equals(other$customerName))
            return false;
        final Object this$customHeader = this.getCustomHeader();
        final Object other$customHeader = other.getCustomHeader();
        if (this$customHeader == null ? other$customHeader != null : !this$customHeader.equals(other$customHeader))
            return false;
        final Object this$recallMessageId = this.getRecallMessageId();
        final Object other$recallMessageId = other.getRecallMessageId();
        if (this$recallMessageId == null ? other$recallMessageId != null : !this$recallMessageId.equals(other$recallMessageId))
            return false;
        final Object this$originalContent = this.getOriginalContent();
        final Object other$originalContent = other.getOriginalContent();
        if (this$originalContent == null ? other$originalContent != null : !this$originalContent.equals(other$originalContent))
            return false;
        final Object this$msgTags = this.getMsgTags();
        final Object other$msgTags = other.getMsgTags();
        // List equality is element by element in order, so tags [1, 2] and [2, 1] are unequal, and
        // a null list is not equal to an empty one.
        if (this$msgTags == null ? other$msgTags != null : !this$msgTags.equals(other$msgTags)) return false;
        return true;
    }

    /**
     * Subclasses that add their own state should override this so that equals with a plain
     * MessageSendLog fails in both directions.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof MessageSendLog;
    }

    /**
     * Mixes the same fields that equals compares, in the same order, so objects equal under equals
     * always produce the same hash.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by this prime and adds the next field's
        // contribution.
        final int PRIME = 59;
        int result = super.hashCode();
        // The boolean contributes 79 for true and 97 for false; if super.hashCode() were 1 and
        // dialog false, the result here is 1 * 59 + 97 = 156.
        result = result * PRIME + (this.isDialog() ? 79 : 97);
        final Object $dialogId = this.getDialogId();
        // A null field contributes 43 instead of a hash; continuing the example, a null dialogId
        // gives 156 * 59 + 43 = 9247.
        result = result * PRIME + ($dialogId == null ? 43 : $dialogId.hashCode());
        final Object $childDialogId = this.getChildDialogId();
        result = result * PRIME + ($childDialogId == null ? 43 : $childDialogId.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $dialogStartScene = this.getDialogStartScene();
        result = result * PRIME + ($dialogStartScene == null ? 43 : $dialogStartScene.hashCode());
        final Object $dialogEndScene = this.getDialogEndScene();
        result = result * PRIME + ($dialogEndScene == null ? 43 : $dialogEndScene.hashCode());
        final Object $channelId = this.getChannelId();
        result = result * PRIME + ($channelId == null ? 43 : $channelId.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $sortTime = this.getSortTime();
        result = result * PRIME + ($sortTime == null ? 43 : $sortTime.hashCode());
        final Object $kefuId = this.getKefuId();
        result = result * PRIME + ($kefuId == null ? 43 : $kefuId.hashCode());
        final Object $dialogType = this.getDialogType();
        result = result * PRIME + ($dialogType == null ? 43 : $dialogType.hashCode());
        final Object $msgFrom = this.getMsgFrom();
        result = result * PRIME + ($msgFrom == null ? 43 : $msgFrom.hashCode());
        final Object $msgStatus = this.getMsgStatus();
        result = result * PRIME + ($msgStatus == null ? 43 : $msgStatus.hashCode());
        final Object $appId = this.getAppId();
        result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
        final Object $kefuNeedReadState = this.getKefuNeedReadState();
        result = result * PRIME + ($kefuNeedReadState == null ? 43 : $kefuNeedReadState.hashCode());
        final Object $customNeedReadState = this.getCustomNeedReadState();
        result = result * PRIME + ($customNeedReadState == null ? 43 : $customNeedReadState.hashCode());
        final Object $kefuHistoryShowState = this.getKefuHistoryShowState();
        result = result * PRIME + ($kefuHistoryShowState == null ? 43 : $kefuHistoryShowState.hashCode());
        final Object $customHistoryShowState = this.getCustomHistoryShowState();
        result = result * PRIME + ($customHistoryShowState == null ? 43 : $customHistoryShowState.hashCode());
        final Object $msgId = this.getMsgId();
        result = result * PRIME + ($msgId == null ? 43 : $msgId.hashCode());
        final Object $bindAppId = this.getBindAppId();
        result = result * PRIME + ($bindAppId == null ? 43 : $bindAppId.hashCode());
        final Object $contentType = this.getContentType();
        result = result * PRIME + ($contentType == null ? 43 : $contentType.hashCode());
        final Object $recallTime = this.getRecallTime();
        result = result * PRIME + ($recallTime == null ? 43 : $recallTime.hashCode());
        final Object $messageId = this.getMessageId();
        result = result * PRIME + ($messageId == null ? 43 : $messageId.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $content = this.getContent();
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());
        final Object $kefuName = this.getKefuName();
        result = result * PRIME + ($kefuName == null ? 43 : $kefuName.hashCode());
        final Object $avatar = this.getAvatar();
        result = result * PRIME + ($avatar == null ? 43 : $avatar.hashCode());
        final Object $customerName = this.getCustomerName();
        result = result * PRIME + ($customerName == null ? 43 : $customerName.hashCode());
        final Object $customHeader = this.getCustomHeader();
        result = result * PRIME + ($customHeader == null ? 43 : $customHeader.hashCode());
        final Object $recallMessageId = this.getRecallMessageId();
        result = result * PRIME + ($recallMessageId == null ? 43 : $recallMessageId.hashCode());
        final Object $originalContent = this.getOriginalContent();
        result = result * PRIME + ($originalContent == null ? 43 : $originalContent.hashCode());
        final Object $msgTags = this.getMsgTags();
        // The list's hash comes from its elements in order, so reordering tags changes the result,
        // in line with list equality above.
        result = result * PRIME + ($msgTags == null ? 43 : $msgTags.hashCode());
        // int multiplication overflows and wraps silently over so many steps; that is harmless
        // because only equality of hashes between equal objects matters.
        return result;
    }

    /**
     * Lists every field declared here by name in declaration order through the getters, with null
     * printed as "null"; inherited fields are not included.
     */
    @Override
    public String toString() {
        return "MessageSendLog(messageId=" + this.getMessageId() + ", dialogId=" + this.getDialogId() + ", childDialogId=" + this.getChildDialogId() + ", type=" + this.getType() + ", userId=" + this.getUserId() + ", dialogStartScene=" + this.getDialogStartScene() + ", dialogEndScene=" + this.getDialogEndScene() + ", channelId=" + this.getChannelId() + ", createTime=" + this.getCreateTime() + ", sortTime=" + this.getSortTime() + ", kefuId=" + this.getKefuId() + ", content=" + this.getContent() + ", dialogType=" + this.getDialogType() + ", msgFrom=" + this.getMsgFrom() + ", msgStatus=" + this.getMsgStatus() + ", kefuName=" + this.getKefuName() + ", avatar=" + this.getAvatar() + ", customerName=" + this.getCustomerName() + ", customHeader=" + this.getCustomHeader() + ", appId=" + this.getAppId() + ", dialog=" + this.isDialog() + ", kefuNeedReadState=" + this.getKefuNeedReadState() + ", customNeedReadState=" + this.getCustomNeedReadState() + ", kefuHistoryShowState=" + this.getKefuHistoryShowState() + ", customHistoryShowState=" + this.getCustomHistoryShowState() + ", msgId=" + this.getMsgId() + ", bindAppId=" + this.getBindAppId() + ", recallMessageId=" + this.getRecallMessageId() + ", originalContent=" + this.getOriginalContent() + ", contentType=" + this.getContentType() + ", msgTags=" + this.getMsgTags() + ", recallTime=" + this.getRecallTime() + ")";
    }
}
