/*
 * Holds the configuration of one field in a form template, with its label, type, options, display
 * flags and audit data. MyBatis-Plus annotations map it to a table row, and Swagger annotations
 * describe it in API docs. Identity rests only on fieldKey: equals and hashCode ignore every other
 * property, so hash-based collections treat two fields with the same key as one. Setters return
 * the instance so calls can be chained. Both fastjson and Jackson write fieldKey as a string.
 */
package com.garneno.im.core.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.baomidou.mybatisplus.annotation.TableField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.garneno.im.core.base.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel(value = "模板配置", description = "服务小结")
public class ImFormField extends BaseEntity implements Serializable {

    /**
     * The version UID is pinned at 1, so Java-serialized instances stay readable across edits to
     * the class until someone changes this number.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("表单ID")
    private Integer formId;
    @ApiModelProperty("字段文本")
    private String fieldLable;
    @ApiModelProperty("字段对应的Key")
    @JSONField(serializeUsing = ToStringSerializer.class)
    @JsonSerialize(using = com.fasterxml.jackson.databind.ser.std.ToStringSerializer.class)
    private Long fieldKey;
    @ApiModelProperty("选项设置")
    private String optionSettings;
    @ApiModelProperty("字段类型,0:单行输入,1:多行输入,2:下拉,3:单选,4:多选,5:日期,6:级联,7:省市区,8:电话,9:邮箱,10:附件")
    private Integer fieldType;
    @ApiModelProperty("字段的说明")
    private String fieldDescribe;
    @ApiModelProperty("提示信息")
    private String placeholder;
    @ApiModelProperty("默认值")
    private String defaultValue;
    @ApiModelProperty("行数")
    @TableField("`row_number`")
    private String rowNumber;
    /**
     * This flag and the other Integer flags below use 1 and 0 as the annotations describe. Because
     * they are wrapper types they can also be null, for example when a partial update leaves them
     * unset.
     */
    @ApiModelProperty("是否必填")
    private Integer required;
    @ApiModelProperty("字段排序")
    private Integer sort;
    @ApiModelProperty("日期格式")
    private String gmtFormat;
    @ApiModelProperty("字段当前状态,''1''：启用,''0'':禁用")
    private Integer currentState;
    @ApiModelProperty("是否允许对该字段进行操作,''1'':‘是’,''0'':‘否’")
    private Integer editable;
    @ApiModelProperty("是否是系统字段,''1'':''是'',''0'':''否''")
    private Integer fieldLocked;
    @ApiModelProperty("是否已删除,''0'':’否‘,''1'':''是''")
    private Integer deleted;
    @ApiModelProperty("创建时间")
    private Date createTime;
    @ApiModelProperty("创建人ID")
    private Integer creatorId;
    @ApiModelProperty("创建人")
    private String creatorName;
    @ApiModelProperty("更新时间")
    private Date modifyTime;
    @ApiModelProperty("更新人ID")
    private Integer modifyId;
    @ApiModelProperty("更新人")
    private String modifyName;
    @ApiModelProperty("是否可查询,''0'':’否‘,''1'':''是''")
    private Integer bequeried;
    @ApiModelProperty("是否列表中显示,'0':’否‘,'1':'是'")
    private Integer showInlist;
    @ApiModelProperty("应用id")
    private Integer appId;

    // Fields are identified by their field key
    @Override
    public int hashCode() {
        // fieldKey must be set before the entity is put in a HashSet or used as a HashMap key,
        // because a null key makes this line throw NullPointerException. Two fields with key 42
        // but different labels hash alike and compare equal, so a set keeps only the first one
        // added.
        return (this.fieldKey).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImFormField) {
            ImFormField imFormField = (ImFormField) obj;
            // The other object's label, type or formId play no part in the result. A null key on
            // this side throws NullPointerException; a null key only on the other side gives
            // false.
            return fieldKey.equals(imFormField.fieldKey);
        }
        // Any other type, including null, is passed to the superclass equals, so the result for
        // those cases depends on BaseEntity.
        return super.equals(obj);
    }

    public Integer getFormId() {
        return formId;
    }

    public String getFieldLable() {
        return fieldLable;
    }

    public Long getFieldKey() {
        return fieldKey;
    }

    public String getOptionSettings() {
        return optionSettings;
    }

    public Integer getFieldType() {
        return fieldType;
    }

    public String getFieldDescribe() {
        return fieldDescribe;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getRowNumber() {
        return rowNumber;
    }

    public Integer getRequired() {
        return required;
    }

    public Integer getSort() {
        return sort;
    }

    public String getGmtFormat() {
        return gmtFormat;
    }

    public Integer getCurrentState() {
        return currentState;
    }

    public Integer getEditable() {
        return editable;
    }

    public Integer getFieldLocked() {
        return fieldLocked;
    }

    public Integer getDeleted() {
        return deleted;
    }

    /**
     * The stored Date object itself is returned, so a caller that mutates it also changes this
     * entity's createTime; getModifyTime behaves the same way.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public Integer getModifyId() {
        return modifyId;
    }

    public String getModifyName() {
        return modifyName;
    }

    public Integer getBequeried() {
        return bequeried;
    }

    public Integer getShowInlist() {
        return showInlist;
    }

    public Integer getAppId() {
        return appId;
    }

    /**
     * Each setter returns this, so a field can be built in one expression, for example new
     * ImFormField().setFormId(3).setFieldKey(42L).setSort(1).
     */
    public ImFormField setFormId(Integer formId) {
        this.formId = formId;
        return this;
    }

    public ImFormField setFieldLable(String fieldLable) {
        this.fieldLable = fieldLable;
        return this;
    }

    /**
     * Changing the key changes the hash code. An entity already stored in a hash-based collection
     * becomes unreachable there if it is re-keyed.
     */
    public ImFormField setFieldKey(Long fieldKey) {
        this.fieldKey = fieldKey;
        return this;
    }

    public ImFormField setOptionSettings(String optionSettings) {
        this.optionSettings = optionSettings;
        return this;
    }

    public ImFormField setFieldType(Integer fieldType) {
        this.fieldType = fieldType;
        return this;
    }

    public ImFormField setFieldDescribe(String fieldDescribe) {
        this.fieldDescribe = fieldDescribe;
        return this;
    }

    public ImFormField setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImFormField setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ImFormField setRowNumber(String rowNumber) {
        this.rowNumber = rowNumber;
        return this;
    }

    public ImFormField setRequired(Integer required) {
        this.required = required;
        return this;
    }

    public ImFormField setSort(Integer sort) {
        this.sort = sort;
        return this;
    }

    public ImFormField setGmtFormat(String gmtFormat) {
        this.gmtFormat = gmtFormat;
        return this;
    }

    public ImFormField setCurrentState(Integer currentState) {
        this.currentState = currentState;
        return this;
    }

    public ImFormField setEditable(Integer editable) {
        this.editable = editable;
        return this;
    }

    public ImFormField setFieldLocked(Integer fieldLocked) {
        this.fieldLocked = fieldLocked;
        return this;
    }

    public ImFormField setDeleted(Integer deleted) {
        this.deleted = deleted;
        return this;
    }

    public ImFormField setCreateTime(Date createTime) {
        this.createTime = createTime;
        return this;
    }

    public ImFormField setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
        return this;
    }

    public ImFormField setCreatorName(String creatorName) {
        this.creatorName = creatorName;
        return this;
    }

    public ImFormField setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
        return this;
    }

    public ImFormField setModifyId(Integer modifyId) {
        this.modifyId = modifyId;
        return this;
    }

    public ImFormField setModifyName(String modifyName) {
        this.modifyName = modifyName;
        return this;
    }

    public ImFormField setBequeried(Integer bequeried) {
        this.bequeried = bequeried;
        return this;
    }

    public ImFormField setShowInlist(Integer showInlist) {
        this.showInlist = showInlist;
        return this;
    }

    public ImFormField setAppId(Integer appId) {
        this.appId = appId;
        return this;
    }

    @Override
    public String toString() {
        // Values are read through the getters, so a subclass that overrides a getter changes this
        // output. State held in BaseEntity is not included, because super.toString is never
        // called.
        return "ImFormField(formId=" + this.getFormId() + ", fieldLable=" + this.getFieldLable() + ", fieldKey=" + this.getFieldKey() + ", optionSettings=" + this.getOptionSettings() + ", fieldType=" + this.getFieldType() + ", fieldDescribe=" + this.getFieldDescribe() + ", placeholder=" + this.getPlaceholder() + ", defaultValue=" + this.getDefaultValue() + ", rowNumber=" + this.getRowNumber() + ", required=" + this.getRequired() + ", sort=" + this.getSort() + ", gmtFormat=" + this.getGmtFormat() + ", currentState=" + this.getCurrentState() + ", editable=" + this.getEditable() + ", fieldLocked=" + this.getFieldLocked() + ", deleted=" + this.getDeleted() + ", createTime=" + this.getCreateTime() + ", creatorId=" + this.getCreatorId() + ", creatorName=" + this.getCreatorName() + ", modifyTime=" + this.getModifyTime() + ", modifyId=" + this.getModifyId() + ", modifyName=" + this.getModifyName() + ", bequeried=" + this.getBequeried() + ", showInlist=" + this.getShowInlist() + ", appId=" + this.getAppId() + ")";
    }
}
