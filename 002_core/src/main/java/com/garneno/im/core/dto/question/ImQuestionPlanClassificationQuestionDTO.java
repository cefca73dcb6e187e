/*
 * Links one question to a classification inside a question plan. It holds the link's own id, the
 * plan id, the plan classification id, the question's own classification id, the question id, the
 * question name and a sort number. Getters and setters read and write these fields directly with
 * no checks. equals, hashCode and toString cover exactly these seven fields and nothing inherited,
 * since the class extends only Object.
 */
package com.garneno.im.core.dto.question;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "问答方案类目关联问答题DTO", description = "问答方案类目关联问答题DTO")
public class ImQuestionPlanClassificationQuestionDTO implements Serializable {

    /**
     * All the ids are Long and may be null. questionPlanClassificationId points to the
     * classification inside a plan, while questionClassificationId is the question's own
     * classification, so the two are separate values.
     */
    @ApiModelProperty("主键")
    private Long questionPlanClassificationQuestionId;
    @ApiModelProperty("关联问答方案表主键")
    private Long questionPlanId;
    @ApiModelProperty("关联问答分类表主键")
    private Long questionPlanClassificationId;
    @ApiModelProperty("问题分类表主键")
    private Long questionClassificationId;
    /**
     * A Long here, while ImQuestionPageDTO carries the question id as a String.
     */
    @ApiModelProperty("问题主键编号")
    private Long questionId;
    @ApiModelProperty("问题名称")
    private String questionName;
    /**
     * Only stored and compared; nothing in this class sorts instances by it, and it may be null.
     */
    @ApiModelProperty("排序编号")
    private Integer sort;

    public Long getQuestionPlanClassificationQuestionId() {
        return questionPlanClassificationQuestionId;
    }

    public Long getQuestionPlanId() {
        return questionPlanId;
    }

    public Long getQuestionPlanClassificationId() {
        return questionPlanClassificationId;
    }

    public Long getQuestionClassificationId() {
        return questionClassificationId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public Integer getSort() {
        return sort;
    }

    public void setQuestionPlanClassificationQuestionId(Long questionPlanClassificationQuestionId) {
        this.questionPlanClassificationQuestionId = questionPlanClassificationQuestionId;
    }

    public void setQuestionPlanId(Long questionPlanId) {
        this.questionPlanId = questionPlanId;
    }

    public void setQuestionPlanClassificationId(Long questionPlanClassificationId) {
        this.questionPlanClassificationId = questionPlanClassificationId;
    }

    public void setQuestionClassificationId(Long questionClassificationId) {
        this.questionClassificationId = questionClassificationId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Compares the four link ids, then questionId and sort, and questionName last, with no
     * super.equals call, because Object's identity equality would make copies unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ImQuestionPlanClassificationQuestionDTO)) return false;
        final ImQuestionPlanClassificationQuestionDTO other = (ImQuestionPlanClassificationQuestionDTO) o;
        // Checking the other object's canEqual keeps equality symmetric if a subclass overrides
        // canEqual to exclude plain instances.
        if (!other.canEqual((Object) this)) return false;
        final Object this$questionPlanClassificationQuestionId = this.getQuestionPlanClassificationQuestionId();
        final Object other$questionPlanClassificationQuestionId = other.getQuestionPlanClassificationQuestionId();
        if (this$questionPlanClassificationQuestionId == null ? other$questionPlanClassificationQuestionId != null : !this$questionPlanClassificationQuestionId.equals(other$questionPlanClassificationQuestionId))
            return false;
        final Object this$questionPlanId = this.getQuestionPlanId();
        final Object other$questionPlanId = other.getQuestionPlanId();
        if (this$questionPlanId == null ? other$questionPlanId != null : !this$questionPlanId.equals(other$questionPlanId))
            return false;
        final Object this$questionPlanClassificationId = this.getQuestionPlanClassificationId();
        final Object other$questionPlanClassificationId = other.getQuestionPlanClassificationId();
        if (this$questionPlanClassificationId == null ? other$questionPlanClassificationId != null : !this$questionPlanClassificationId.equals(other$questionPlanClassificationId))
            return false;
        final Object this$questionClassificationId = this.getQuestionClassificationId();
        final Object other$questionClassificationId = other.getQuestionClassificationId();
        if (this$questionClassificationId == null ? other$questionClassificationId != null : !this$questionClassificationId.equals(other$questionClassificationId))
            return false;
        final Object this$questionId = this.getQuestionId();
        final Object other$questionId = other.getQuestionId();
        // Two null ids are equal, so two freshly built instances with nothing set compare equal.
        if (this$questionId == null ? other$questionId != null : !this$questionId.equals(other$questionId)) return false;
        final Object this$sort = this.getSort();
        final Object other$sort = other.getSort();
        if (this$sort == null ? other$sort != null : !this$sort.equals(other$sort)) return false;
        final Object this$questionName = this.getQuestionName();
        final Object other$questionName = other.getQuestionName();
        if (this$questionName == null ? other$questionName != null : !this$questionName.equals(other$questionName))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ImQuestionPlanClassificationQuestionDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starts at 1, and each field adds its hash, or 43 for null, after multiplying by 59. An
        // instance with nothing set goes 1, then 102, then 6061, and so on through the seven
        // fields.
        int result = 1;
        final Object $questionPlanClassificationQuestionId = this.getQuestionPlanClassificationQuestionId();
        // The arithmetic is plain int, so large values wrap silently on overflow; this is harmless
        // because equal objects still produce equal hashes.
        result = result * PRIME + ($questionPlanClassificationQuestionId == null ? 43 : $questionPlanClassificationQuestionId.hashCode());
        final Object $questionPlanId = this.getQuestionPlanId();
        result = result * PRIME + ($questionPlanId == null ? 43 : $questionPlanId.hashCode());
        final Object $questionPlanClassificationId = this.getQuestionPlanClassificationId();
        result = result * PRIME + ($questionPlanClassificationId == null ? 43 : $questionPlanClassificationId.hashCode());
        final Object $questionClassificationId = this.getQuestionClassificationId();
        result = result * PRIME + ($questionClassificationId == null ? 43 : $questionClassificationId.hashCode());
        final Object $questionId = this.getQuestionId();
        result = result * PRIME + ($questionId == null ? 43 : $questionId.hashCode());
        final Object $sort = this.getSort();
        result = result * PRIME + ($sort == null ? 43 : $sort.hashCode());
        final Object $questionName = this.getQuestionName();
        result = result * PRIME + ($questionName == null ? 43 : $questionName.hashCode());
        return result;
    }

    /**
     * Lists the seven fields in declaration order, which differs from the order equals checks
     * them; null fields print as null.
     */
    public String toString() {
        return "ImQuestionPlanClassificationQuestionDTO(questionPlanClassificationQuestionId=" + this.getQuestionPlanClassificationQuestionId() + ", questionPlanId=" + this.getQuestionPlanId() + ", questionPlanClassificationId=" + this.getQuestionPlanClassificationId() + ", questionClassificationId=" + this.getQuestionClassificationId() + ", questionId=" + this.getQuestionId() + ", questionName=" + this.getQuestionName() + ", sort=" + this.getSort() + ")";
    }
}
