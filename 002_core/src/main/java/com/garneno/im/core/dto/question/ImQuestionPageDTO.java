/*
 * Carries the filter, sort and edit fields of a question-bank list or edit request on top of the
 * fields inherited from BaseRequest. Callers fill it through plain setters that neither check nor
 * copy their argument, so a list passed in stays shared with the caller. equals and hashCode
 * combine BaseRequest's own equals and hashCode with all fourteen fields declared here, while
 * toString prints only those fourteen. canEqual lets a subclass that overrides it refuse equality
 * with a plain instance, which keeps equals symmetric.
 */
package com.garneno.im.core.dto.question;

import com.garneno.im.core.common.BaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The ApiModel and ApiModelProperty texts only describe the model in generated Swagger API
 * documentation and take no part in how the class behaves at runtime.
 */
@ApiModel(value = "问答列表参数DTO", description = "问答列表参数DTO")
public class ImQuestionPageDTO extends BaseRequest implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized instances readable after compatible
     * changes to the fields; changing this number makes Java serialization reject instances
     * written under the old value.
     */
    private static final long serialVersionUID = -5373094997671388481L;

    /**
     * The question id is held as a String here, while ImQuestionPlanClassificationQuestionDTO
     * holds it as a Long, so code moving an id between the two must convert it.
     */
    @ApiModelProperty("问题主键编号")
    private String questionId;
    @ApiModelProperty("问题名称")
    private String questionName;
    @ApiModelProperty("问题答案")
    private String questionAnswer;

    /**
     * The annotation lists 1 and 2 as the values, but the setter accepts any Integer, including
     * null.
     */
    @ApiModelProperty("问题类型 1.发送消息 2.跳转页面")
    private Integer questionType;

    /**
     * A single classification id, kept separate from classificationIdList below; both take part in
     * equals and hashCode independently.
     */
    @ApiModelProperty("绑定的分类编号")
    private Long classificationId;

    @ApiModelProperty("启用状态 0.未启用 1.启用中")
    private Byte status;

    /**
     * Both answer shapes can be set at the same time, and nothing in this class ties the one that
     * is filled to questionType.
     */
    @ApiModelProperty("问答题库发送消息答案集合[]")
    private List<ImQuestionSendMessageAnswerDTO> questionSendMessageAnswerList;

    @ApiModelProperty("问答题库跳转页面答案")
    private ImQuestionJumpPageAnswerDTO questionJumpPageAnswer;

    @ApiModelProperty("分类编号集合[]")
    private List<Long> classificationIdList;

    /**
     * Stored as a free string; the annotation names click_count and update_time as the expected
     * values, and no check here limits it to them.
     */
    @ApiModelProperty("排序字段点击次数：click_count,更新时间：update_time")
    private String sortField;

    /**
     * Like sortField, nothing here limits this to asc or desc, so any string or null passes
     * through.
     */
    @ApiModelProperty("升序:asc,降序:desc")
    private String sortOrder;

    /**
     * Holds the question type before a change, next to questionType, so a caller can compare the
     * two when an edit switches between the sending-message and jump-page answers.
     */
    @ApiModelProperty("变更前的问题类型 1.发送消息 2.跳转页面")
    private Integer beforeQuestionType;

    @ApiModelProperty("查询条件")
    private String keyWord;

    @ApiModelProperty("组织编号")
    private String businessPartCode;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public Integer getQuestionType() {
        return questionType;
    }

    public Long getClassificationId() {
        return classificationId;
    }

    public Byte getStatus() {
        return status;
    }

    public List<ImQuestionSendMessageAnswerDTO> getQuestionSendMessageAnswerList() {
        return questionSendMessageAnswerList;
    }

    public ImQuestionJumpPageAnswerDTO getQuestionJumpPageAnswer() {
        return questionJumpPageAnswer;
    }

    public List<Long> getClassificationIdList() {
        return classificationIdList;
    }

    public String getSortField() {
        return sortField;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public Integer getBeforeQuestionType() {
        return beforeQuestionType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getBusinessPartCode() {
        return businessPartCode;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    public void setClassificationId(Long classificationId) {
        this.classificationId = classificationId;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public void setQuestionSendMessageAnswerList(List<ImQuestionSendMessageAnswerDTO> questionSendMessageAnswerList) {
        this.questionSendMessageAnswerList = questionSendMessageAnswerList;
    }

    public void setQuestionJumpPageAnswer(ImQuestionJumpPageAnswerDTO questionJumpPageAnswer) {
        this.questionJumpPageAnswer = questionJumpPageAnswer;
    }

    public void setClassificationIdList(List<Long> classificationIdList) {
        this.classificationIdList = classificationIdList;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setBeforeQuestionType(Integer beforeQuestionType) {
        this.beforeQuestionType = beforeQuestionType;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setBusinessPartCode(String businessPartCode) {
        this.businessPartCode = businessPartCode;
    }

    /**
     * Fields are compared in a fixed order: the numeric ones first, then the strings, lists and
     * nested answer. It returns false at the first difference, so later getters are not called.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ImQuestionPageDTO)) return false;
        final ImQuestionPageDTO other = (ImQuestionPageDTO) o;
        // Asking the other object's canEqual means that a subclass overriding canEqual can reject
        // this comparison, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual((Object) this)) return false;
        // Runs after the type checks, so the fields inherited from BaseRequest must match under
        // BaseRequest's own equals before any field of this class is compared.
        if (!super.equals(o)) return false;
        final Object this$questionType = this.getQuestionType();
        final Object other$questionType = other.getQuestionType();
        // Two nulls count as equal, and a null paired with a non-null value counts as different,
        // which avoids calling equals on null; every field check below follows the same rule.
        if (this$questionType == null ? other$questionType != null : !this$questionType.equals(other$questionType))
            return false;
        final Object this$classificationId = this.getClassificationId();
        final Object other$classificationId = other.getClassificationId();
        if (this$classificationId == null ? other$classificationId != null : !this$classificationId.equals(other$classificationId))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$beforeQuestionType = this.getBeforeQuestionType();
        final Object other$beforeQuestionType = other.getBeforeQuestionType();
        if (this$beforeQuestionType == null ? other$beforeQuestionType != null : !this$beforeQuestionType.equals(other$beforeQuestionType))
            return false;
        final Object this$questionId = this.getQuestionId();
        final Object other$questionId = other.getQuestionId();
        if (this$questionId == null ? other$questionId != null : !this$questionId.equals(other$questionId)) return false;
        final Object this$questionName = this.getQuestionName();
        final Object other$questionName = other.getQuestionName();
        if (this$questionName == null ? other$questionName != null : !this$questionName.equals(other$questionName))
            return false;
        final Object this$questionAnswer = this.getQuestionAnswer();
        final Object other$questionAnswer = other.getQuestionAnswer();
        if (this$questionAnswer == null ? other$questionAnswer != null : !this$questionAnswer.equals(other$questionAnswer))
            return false;
        final Object this$questionSendMessageAnswerList = this.getQuestionSendMessageAnswerList();
        final Object other$questionSendMessageAnswerList = other.getQuestionSendMessageAnswerList();
        // List.equals compares the elements pairwise and in order, so the same answers in another
        // order make two requests unequal.
        if (this$questionSendMessageAnswerList == null ? other$questionSendMessageAnswerList != null : !this$questionSendMessageAnswerList.equals(other$questionSendMessageAnswerList))
            return false;
        final Object this$questionJumpPageAnswer = this.getQuestionJumpPageAnswer();
        final Object other$questionJumpPageAnswer = other.getQuestionJumpPageAnswer();
        if (this$questionJumpPageAnswer == null ? other$questionJumpPageAnswer != null : !this$questionJumpPageAnswer.equals(other$questionJumpPageAnswer))
            return false;
        final Object this$classificationIdList = this.getClassificationIdList();
        final Object other$classificationIdList = other.getClassificationIdList();
        if (this$classificationIdList == null ? other$classificationIdList != null : !this$classificationIdList.equals(other$classificationIdList))
            return false;
        final Object this$sortField = this.getSortField();
        final Object other$sortField = other.getSortField();
        if (this$sortField == null ? other$sortField != null : !this$sortField.equals(other$sortField)) return false;
        final Object this$sortOrder = this.getSortOrder();
        final Object other$sortOrder = other.getSortOrder();
        if (this$sortOrder == null ? other$sortOrder != null : !this$sortOrder.equals(other$sortOrder)) return false;
        final Object this$keyWord = this.getKeyWord();
        final Object other$keyWord = other.getKeyWord();
        if (this$keyWord == null ? other$keyWord != null : !this$keyWord.equals(other$keyWord)) return false;
        final Object this$businessPartCode = this.getBusinessPartCode();
        final Object other$businessPartCode = other.getBusinessPartCode();
        if (this$businessPartCode == null ? other$businessPartCode != null : !this$businessPartCode.equals(other$businessPartCode))
            return false;
        return true;
    }

    /**
     * Marked as an override because BaseRequest declares canEqual too. A subclass with extra
     * fields should override it so that its instances are never equal to a plain
     * ImQuestionPageDTO.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof ImQuestionPageDTO;
    }

    @Override
    public int hashCode() {
        // With multiplier 59, each field's hash or the constant 43 for null is folded in one after
        // another, in the same field order that equals uses.
        final int PRIME = 59;
        // Starting from BaseRequest's hash keeps the contract with equals, which also compares the
        // inherited fields. For example, with super.hashCode() equal to h, questionType 1 gives
        // h*59+1, and a null questionType gives h*59+43.
        int result = super.hashCode();
        final Object $questionType = this.getQuestionType();
        result = result * PRIME + ($questionType == null ? 43 : $questionType.hashCode());
        final Object $classificationId = this.getClassificationId();
        result = result * PRIME + ($classificationId == null ? 43 : $classificationId.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $beforeQuestionType = this.getBeforeQuestionType();
        result = result * PRIME + ($beforeQuestionType == null ? 43 : $beforeQuestionType.hashCode());
        final Object $questionId = this.getQuestionId();
        result = result * PRIME + ($questionId == null ? 43 : $questionId.hashCode());
        final Object $questionName = this.getQuestionName();
        result = result * PRIME + ($questionName == null ? 43 : $questionName.hashCode());
        final Object $questionAnswer = this.getQuestionAnswer();
        result = result * PRIME + ($questionAnswer == null ? 43 : $questionAnswer.hashCode());
        final Object $questionSendMessageAnswerList = this.getQuestionSendMessageAnswerList();
        // The list's hash comes from its elements, so changing the list after the request is
        // stored in a HashSet or used as a HashMap key changes its hash, and the entry can no
        // longer be found.
        result = result * PRIME + ($questionSendMessageAnswerList == null ? 43 : $questionSendMessageAnswerList.hashCode());
        final Object $questionJumpPageAnswer = this.getQuestionJumpPageAnswer();
        result = result * PRIME + ($questionJumpPageAnswer == null ? 43 : $questionJumpPageAnswer.hashCode());
        final Object $classificationIdList = this.getClassificationIdList();
        result = result * PRIME + ($classificationIdList == null ? 43 : $classificationIdList.hashCode());
        final Object $sortField = this.getSortField();
        result = result * PRIME + ($sortField == null ? 43 : $sortField.hashCode());
        final Object $sortOrder = this.getSortOrder();
        result = result * PRIME + ($sortOrder == null ? 43 : $sortOrder.hashCode());
        final Object $keyWord = this.getKeyWord();
        result = result * PRIME + ($keyWord == null ? 43 : $keyWord.hashCode());
        final Object $businessPartCode = this.getBusinessPartCode();
        result = result * PRIME + ($businessPartCode == null ? 43 : $businessPartCode.hashCode());
        return result;
    }

    /**
     * Prints only the fields declared in this class, not those of BaseRequest; lists and the
     * nested answer appear through their own toString.
     */
    public String toString() {
        return "ImQuestionPageDTO(questionId=" + this.getQuestionId() + ", questionName=" + this.getQuestionName() + ", questionAnswer=" + this.getQuestionAnswer() + ", questionType=" + this.getQuestionType() + ", classificationId=" + this.getClassificationId() + ", status=" + this.getStatus() + ", questionSendMessageAnswerList=" + this.getQuestionSendMessageAnswerList() + ", questionJumpPageAnswer=" + this.getQuestionJumpPageAnswer() + ", classificationIdList=" + this.getClassificationIdList() + ", sortField=" + this.getSortField() + ", sortOrder=" + this.getSortOrder() + ", beforeQuestionType=" + this.getBeforeQuestionType() + ", keyWord=" + this.getKeyWord() + ", businessPartCode=" + this.getBusinessPartCode() + ")";
    }
}
