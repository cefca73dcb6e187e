/*
 * Carries one knowledge entry as a query result: classification, deletion and state codes, version
 * data, title, content, synonyms and attachment text, favorite state and counters, creator and
 * modifier names, timestamps as Long values and a map of highlight strings. It is a mutable bean
 * in which each of the nineteen fields has a getter that returns it as stored and a setter that
 * replaces it, with no validation or defaults, so any field may be null. equals compares all
 * nineteen fields, hashCode folds the same fields in the same order, and toString lists them in
 * declaration order.
 */
package com.garneno.im.core.dto.konwledge;

import java.util.Map;

/**
 * Has no constructor of its own, so an instance starts with every field null and is filled through
 * setters.
 */
public class KnowledgeQueryResultDto {
    private String knowledgeClassificationId;
    /**
     * An Integer code, not a boolean; equality and hashing treat 0 and null differently.
     */
    private Integer deleted;
    /**
     * Its accessors are getIsLatestVersion and setIsLatestVersion, so JavaBeans introspection
     * reports the property name isLatestVersion rather than latestVersion.
     */
    private Boolean isLatestVersion;
    /**
     * Stored as a Long number, not a date object; this class does not fix its unit.
     */
    private Long modifyTime;
    private String modifyName;
    /**
     * May hold the full entry text, and it is also part of equals, hashCode and toString, so those
     * take time in proportion to its length.
     */
    private String knowledgeContent;
    private String knowledgeSynonyms;
    private String knowledgeAttachment;
    private String knowledgeTitle;
    private Long knowledgeManagementId;
    private Integer currentState;
    private Long currentVersion;
    /**
     * Boolean wrapper, so three states are possible: true, false, and null while unset.
     */
    private Boolean favorite;
    private String userId;
    private Long favoriteCount;
    private Long viewCount;
    private Long createTime;
    private String creatorName;
    /**
     * Mapping from a string key to a string value, compared by Map.equals, which checks entries
     * and not the map class.
     */
    private Map<String, String> highlight;

    public String getKnowledgeClassificationId() {
        return knowledgeClassificationId;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public Boolean getIsLatestVersion() {
        return isLatestVersion;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public String getModifyName() {
        return modifyName;
    }

    public String getKnowledgeContent() {
        return knowledgeContent;
    }

    public String getKnowledgeSynonyms() {
        return knowledgeSynonyms;
    }

    public String getKnowledgeAttachment() {
        return knowledgeAttachment;
    }

    public String getKnowledgeTitle() {
        return knowledgeTitle;
    }

    public Long getKnowledgeManagementId() {
        return knowledgeManagementId;
    }

    public Integer getCurrentState() {
        return currentState;
    }

    public Long getCurrentVersion() {
        return currentVersion;
    }

    /**
     * Unboxing the result to boolean throws NullPointerException while favorite is still unset.
     */
    public Boolean getFavorite() {
        return favorite;
    }

    public String getUserId() {
        return userId;
    }

    public Long getFavoriteCount() {
        return favoriteCount;
    }

    public Long getViewCount() {
        return viewCount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    /**
     * Returns the map object itself, not a copy, so changing its entries through this reference
     * changes what equals and hashCode return for this object.
     */
    public Map<String, String> getHighlight() {
        return highlight;
    }

    public void setKnowledgeClassificationId(String knowledgeClassificationId) {
        this.knowledgeClassificationId = knowledgeClassificationId;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setIsLatestVersion(Boolean isLatestVersion) {
        this.isLatestVersion = isLatestVersion;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    public void setKnowledgeContent(String knowledgeContent) {
        this.knowledgeContent = knowledgeContent;
    }

    public void setKnowledgeSynonyms(String knowledgeSynonyms) {
        this.knowledgeSynonyms = knowledgeSynonyms;
    }

    public void setKnowledgeAttachment(String knowledgeAttachment) {
        this.knowledgeAttachment = knowledgeAttachment;
    }

    public void setKnowledgeTitle(String knowledgeTitle) {
        this.knowledgeTitle = knowledgeTitle;
    }

    public void setKnowledgeManagementId(Long knowledgeManagementId) {
        this.knowledgeManagementId = knowledgeManagementId;
    }

    public void setCurrentState(Integer currentState) {
        this.currentState = currentState;
    }

    public void setCurrentVersion(Long currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFavoriteCount(Long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setViewCount(Long viewCount) {
        this.viewCount = viewCount;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    /**
     * Keeps the caller's map by reference; later changes to that map show up in this object.
     */
    public void setHighlight(Map<String, String> highlight) {
        this.highlight = highlight;
    }

    /**
     * Equal only when every one of the nineteen fields matches, where two nulls match and null
     * never matches a value; an entry that differs only in viewCount is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof KnowledgeQueryResultDto)) {
            return false;
        }
        KnowledgeQueryResultDto other = (KnowledgeQueryResultDto) o;
        // The reverse canEqual call lets a subclass that overrides it decline equality, so
        // a.equals(b) and b.equals(a) stay in agreement.
        if (!other.canEqual(this)) {
            return false;
        }
        // Wrapper and number fields are checked first, with strings and the map last; the order
        // only decides which mismatch returns first.
        Object this$deleted = getDeleted();
        Object other$deleted = other.getDeleted();
        if (this$deleted == null ? other$deleted != null : !this$deleted.equals(other$deleted)) {
            return false;
        }
        Object this$isLatestVersion = getIsLatestVersion();
        Object other$isLatestVersion = other.getIsLatestVersion();
        if (this$isLatestVersion == null ? other$isLatestVersion != null : !this$isLatestVersion.equals(other$isLatestVersion)) {
            return false;
        }
        Object this$modifyTime = getModifyTime();
        Object other$modifyTime = other.getModifyTime();
        if (this$modifyTime == null ? other$modifyTime != null : !this$modifyTime.equals(other$modifyTime)) {
            return false;
        }
        Object this$knowledgeManagementId = getKnowledgeManagementId();
        Object other$knowledgeManagementId = other.getKnowledgeManagementId();
        // Long.equals compares values, not references, so two separate Long objects holding 5
        // match here.
        if (this$knowledgeManagementId == null ? other$knowledgeManagementId != null : !this$knowledgeManagementId.equals(other$knowledgeManagementId)) {
            return false;
        }
        Object this$currentState = getCurrentState();
        Object other$currentState = other.getCurrentState();
        if (this$currentState == null ? other$currentState != null : !this$currentState.equals(other$currentState)) {
            return false;
        }
        Object this$currentVersion = getCurrentVersion();
        Object other$currentVersion = other.getCurrentVersion();
        if (this$currentVersion == null ? other$currentVersion != null : !this$currentVersion.equals(other$currentVersion)) {
            return false;
        }
        Object this$favorite = getFavorite();
        Object other$favorite = other.getFavorite();
        if (this$favorite == null ? other$favorite != null : !this$favorite.equals(other$favorite)) {
            return false;
        }
        Object this$favoriteCount = getFavoriteCount();
        Object other$favoriteCount = other.getFavoriteCount();
        if (this$favoriteCount == null ? other$favoriteCount != null : !this$favoriteCount.equals(other$favoriteCount)) {
            return false;
        }
        Object this$viewCount = getViewCount();
        Object other$viewCount = other.getViewCount();
        if (this$viewCount == null ? other$viewCount != null : !this$viewCount.equals(other$viewCount)) {
            return false;
        }
        Object this$createTime = getCreateTime();
        Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime)) {
            return false;
        }
        Object this$knowledgeClassificationId = getKnowledgeClassificationId();
        Object other$knowledgeClassificationId = other.getKnowledgeClassificationId();
        if (this$knowledgeClassificationId == null ? other$knowledgeClassificationId != null : !this$knowledgeClassificationId.equals(other$knowledgeClassificationId)) {
            return false;
        }
        Object this$modifyName = getModifyName();
        Object other$modifyName = other.getModifyName();
        if (this$modifyName == null ? other$modifyName != null : !this$modifyName.equals(other$modifyName)) {
            return false;
        }
        Object this$knowledgeContent = getKnowledgeContent();
        Object other$knowledgeContent = other.getKnowledgeContent();
        if (this$knowledgeContent == null ? other$knowledgeContent != null : !this$knowledgeContent.equals(other$knowledgeContent)) {
            return false;
        }
        Object this$knowledgeSynonyms = getKnowledgeSynonyms();
        Object other$knowledgeSynonyms = other.getKnowledgeSynonyms();
        if (this$knowledgeSynonyms == null ? other$knowledgeSynonyms != null : !this$knowledgeSynonyms.equals(other$knowledgeSynonyms)) {
            return false;
        }
        Object this$knowledgeAttachment = getKnowledgeAttachment();
        Object other$knowledgeAttachment = other.getKnowledgeAttachment();
        if (this$knowledgeAttachment == null ? other$knowledgeAttachment != null : !this$knowledgeAttachment.equals(other$knowledgeAttachment)) {
            return false;
        }
        Object this$knowledgeTitle = getKnowledgeTitle();
        Object other$knowledgeTitle = other.getKnowledgeTitle();
        if (this$knowledgeTitle == null ? other$knowledgeTitle != null : !this$knowledgeTitle.equals(other$knowledgeTitle)) {
            return false;
        }
        Object this$userId = getUserId();
        Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) {
            return false;
        }
        Object this$creatorName = getCreatorName();
        Object other$creatorName = other.getCreatorName();
        if (this$creatorName == null ? other$creatorName != null : !this$creatorName.equals(other$creatorName)) {
            return false;
        }
        Object this$highlight = getHighlight();
        Object other$highlight = other.getHighlight();
        // For the final field the negated mismatch test is the return value, true only when every
        // earlier check passed.
        return !(this$highlight == null ? other$highlight != null : !this$highlight.equals(other$highlight));
    }

    /**
     * Returns true for any instance of this class or a subclass; overriding it in a subclass
     * narrows what equals accepts.
     */
    protected boolean canEqual(Object other) {
        return other instanceof KnowledgeQueryResultDto;
    }

    /**
     * Starts at 1 and, for each field in equals order, computes result * 59 plus the field hash,
     * or 43 for null, so equal objects get equal hashes. Trace: deleted = 0 gives 1 * 59 + 0 = 59,
     * while deleted = null gives 1 * 59 + 43 = 102; with isLatestVersion also null, the next step
     * gives 59 * 59 + 43 = 3524 or 102 * 59 + 43 = 6061.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // One local is reused for every field in turn, and its value is replaced before each fold.
        Object $deleted = getDeleted();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getIsLatestVersion();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getModifyTime();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        // Long hashes to its low and high 32 bits XORed, so small ids such as 5L contribute 5.
        $deleted = getKnowledgeManagementId();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getCurrentState();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getCurrentVersion();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        // Boolean adds 1231 for true and 1237 for false.
        $deleted = getFavorite();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getFavoriteCount();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getViewCount();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getCreateTime();
        // The arithmetic is plain int, so after a few fields the value wraps past
        // Integer.MAX_VALUE, and the wrapped value is still deterministic.
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getKnowledgeClassificationId();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getModifyName();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getKnowledgeContent();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getKnowledgeSynonyms();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getKnowledgeAttachment();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getKnowledgeTitle();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getUserId();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        $deleted = getCreatorName();
        result = result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
        // The map hash is the sum of its entry hashes, so it changes whenever an entry in the
        // shared map changes.
        $deleted = getHighlight();
        return result * 59 + ($deleted == null ? 43 : $deleted.hashCode());
    }

    /**
     * Concatenates every field with its name in declaration order; null fields print as null, the
     * highlight map prints through its own toString, and the full content text is included, so the
     * output can be long.
     */
    @Override
    public String toString() {
        return "KnowledgeQueryResultDto(knowledgeClassificationId=" + getKnowledgeClassificationId() + ", deleted=" + getDeleted() + ", isLatestVersion=" + getIsLatestVersion() + ", modifyTime=" + getModifyTime() + ", modifyName=" + getModifyName() + ", knowledgeContent=" + getKnowledgeContent() + ", knowledgeSynonyms=" + getKnowledgeSynonyms() + ", knowledgeAttachment=" + getKnowledgeAttachment() + ", knowledgeTitle=" + getKnowledgeTitle() + ", knowledgeManagementId=" + getKnowledgeManagementId() + ", currentState=" + getCurrentState() + ", currentVersion=" + getCurrentVersion() + ", favorite=" + getFavorite() + ", userId=" + getUserId() + ", favoriteCount=" + getFavoriteCount() + ", viewCount=" + getViewCount() + ", createTime=" + getCreateTime() + ", creatorName=" + getCreatorName() + ", highlight=" + getHighlight() + ")";
    }
}
