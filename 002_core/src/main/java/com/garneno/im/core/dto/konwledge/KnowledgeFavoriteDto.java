/*
 * Holds the options of a favorites query, as its Swagger annotations describe them: owner, sort
 * field and direction, title filter, page number and size, an optional start offset and two flags.
 * Every property is a plain field that is read and written through its getter and setter, with no
 * checks, so ranges such as pageNum starting at 1 are left to the code that consumes it. equals
 * and hashCode read the same nine properties through the getters, which keeps equal requests
 * hashing alike, and toString prints all nine.
 */
package com.garneno.im.core.dto.konwledge;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "收藏条件查询")
public class KnowledgeFavoriteDto implements Serializable {

    /**
     * Fixed serialization id; serialized copies stay readable only while it keeps this value.
     */
    private static final long serialVersionUID = -5038810148851168231L;

    /**
     * The only field with neither an API annotation nor a default value, so it stays null until
     * setUserId is called.
     */
    private String userId;

    // 排序字段
    @ApiModelProperty(value = "排序字段", allowableValues = "createTime, modifyTime, hot")
    private String sortFiled;

    // 排序类别
    // 0: 升序, 1: 降序
    @ApiModelProperty("0: 升序, 1: 降序")
    private Integer sortRule;

    // 标题
    @ApiModelProperty("文字标题")
    private String title;

    // 页码
    @ApiModelProperty("页码，从 1 开始")
    private Integer pageNum;

    // 每页条数
    @ApiModelProperty("每页条数")
    private Integer pageSize;

    // 起始偏移量（可选）
    @ApiModelProperty("起始偏移量，从 0 开始。只有可以动态取消收藏的列表才需要传该参数")
    private Integer from;

    // 是否需要加载知识详细内容
    @ApiModelProperty("是否加载知识详情")
    private Boolean loadContent = false;

    // 是否是手动操作
    @ApiModelProperty("是否是手动操作, 默认为 true")
    private Boolean manual = true;

    public String getUserId() {
        return userId;
    }

    public String getSortFiled() {
        return sortFiled;
    }

    public Integer getSortRule() {
        return sortRule;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getFrom() {
        return from;
    }

    /**
     * Returns the wrapper as stored: it starts false, but after setLoadContent(null) unboxing the
     * result to boolean throws NullPointerException.
     */
    public Boolean getLoadContent() {
        return loadContent;
    }

    public Boolean getManual() {
        return manual;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSortFiled(String sortFiled) {
        this.sortFiled = sortFiled;
    }

    public void setSortRule(Integer sortRule) {
        this.sortRule = sortRule;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setLoadContent(Boolean loadContent) {
        this.loadContent = loadContent;
    }

    public void setManual(Boolean manual) {
        this.manual = manual;
    }

    /**
     * Two requests are equal only when all nine properties match, nulls included: a null pageSize
     * equals only another null pageSize.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof KnowledgeFavoriteDto)) {
            return false;
        }
        KnowledgeFavoriteDto other = (KnowledgeFavoriteDto) o;
        // Asking the other object whether it accepts this one lets a subclass that overrides
        // canEqual refuse equality, which keeps the check symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Numbers and flags are compared before strings; the order changes only how early a
        // mismatch returns false, not the result.
        Object this$sortRule = getSortRule();
        Object other$sortRule = other.getSortRule();
        if (this$sortRule == null ? other$sortRule != null : !this$sortRule.equals(other$sortRule)) {
            return false;
        }
        Object this$pageNum = getPageNum();
        Object other$pageNum = other.getPageNum();
        if (this$pageNum == null ? other$pageNum != null : !this$pageNum.equals(other$pageNum)) {
            return false;
        }
        Object this$pageSize = getPageSize();
        Object other$pageSize = other.getPageSize();
        if (this$pageSize == null ? other$pageSize != null : !this$pageSize.equals(other$pageSize)) {
            return false;
        }
        Object this$from = getFrom();
        Object other$from = other.getFrom();
        if (this$from == null ? other$from != null : !this$from.equals(other$from)) {
            return false;
        }
        Object this$loadContent = getLoadContent();
        Object other$loadContent = other.getLoadContent();
        // Boolean.equals is used, so a null flag and false are different values.
        if (this$loadContent == null ? other$loadContent != null : !this$loadContent.equals(other$loadContent)) {
            return false;
        }
        Object this$manual = getManual();
        Object other$manual = other.getManual();
        if (this$manual == null ? other$manual != null : !this$manual.equals(other$manual)) {
            return false;
        }
        Object this$userId = getUserId();
        Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) {
            return false;
        }
        Object this$sortFiled = getSortFiled();
        Object other$sortFiled = other.getSortFiled();
        if (this$sortFiled == null ? other$sortFiled != null : !this$sortFiled.equals(other$sortFiled)) {
            return false;
        }
        Object this$title = getTitle();
        Object other$title = other.getTitle();
        return !(this$title == null ? other$title != null : !this$title.equals(other$title));
    }

    /**
     * A subclass that overrides this to accept only its own type stops plain instances from
     * equalling it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof KnowledgeFavoriteDto;
    }

    /**
     * Folds each property into result as result * 59 + hash, using 43 for null, in the same order
     * as equals, and int overflow simply wraps. Example with defaults only: sortRule, pageNum,
     * pageSize and from are null, giving 102, 6061, 357642 and 21100921; then loadContent false
     * adds Boolean hash 1237 for 1244955576, and later steps wrap.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $sortRule = getSortRule();
        result = result * 59 + ($sortRule == null ? 43 : $sortRule.hashCode());
        $sortRule = getPageNum();
        result = result * 59 + ($sortRule == null ? 43 : $sortRule.hashCode());
        $sortRule = getPageSize();
        result = result * 59 + ($sortRule == null ? 43 : $sortRule.hashCode());
        $sortRule = getFrom();
        result = result * 59 + ($sortRule == null ? 43 : $sortRule.hashCode());
        $sortRule = getLoadContent();
        result = result * 59 + ($sortRule == null ? 43 : $sortRule.hashCode());
        $sortRule = getManual();
        result = result * 59 + ($sortRule == null ? 43 : $sortRule.hashCode());
        // A new property has to appear here and in equals together; a property present only here
        // would give equal objects different hashes.
        $sortRule = getUserId();
        result = result * 59 + ($sortRule == null ? 43 : $sortRule.hashCode());
        $sortRule = getSortFiled();
        result = result * 59 + ($sortRule == null ? 43 : $sortRule.hashCode());
        $sortRule = getTitle();
        return result * 59 + ($sortRule == null ? 43 : $sortRule.hashCode());
    }

    /**
     * Builds the text from the getters in declaration order, printing null for unset values.
     */
    @Override
    public String toString() {
        return "KnowledgeFavoriteDto(userId=" + getUserId() + ", sortFiled=" + getSortFiled() + ", sortRule=" + getSortRule() + ", title=" + getTitle() + ", pageNum=" + getPageNum() + ", pageSize=" + getPageSize() + ", from=" + getFrom() + ", loadContent=" + getLoadContent() + ", manual=" + getManual() + ")";
    }
}
