/*
 * Holds one submitted form record linked to a dialog, customer, kefu, staff group and app, with a
 * delete flag and audit fields. MyBatis-Plus maps it to a table, and the Swagger annotations
 * document it. Lombok @Data supplies getters, equals, hashCode and toString. Each hand-written
 * setter below assigns one field and returns this, so calls can be chained, as in new
 * ImFormData().setFormId(3).setDialogId(7L). Because these setters already exist by name, Lombok
 * does not generate its own for those fields.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * <p>
 * 表单数据
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@ApiModel(value = "表单数据", description = "服务小结")
public class ImFormData extends BusinessDataBaseInfoEntity implements Serializable {

    /**
     * Fixed explicitly, so the serialized form does not depend on a computed UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the value to the database's auto-increment column. The field is normally
     * null before insert, and MyBatis-Plus writes the generated key back into it afterwards.
     */
    @TableId(type = IdType.AUTO)
    public Long id;

    /**
     * 表单id
     */
    @ApiModelProperty("表单id")
    private Integer formId;

    /**
     * 表单应用名称
     */
    @ApiModelProperty("表单应用名称")
    private String formName;

    /**
     * 会话ID
     */
    @ApiModelProperty("会话ID")
    private Long dialogId;

    /**
     * 客户ID
     */
    @ApiModelProperty("客户ID")
    private Long customerId;

    /**
     * 客户名称
     */
    @ApiModelProperty("客户名称")
    private String customerName;

    /**
     * 客服id
     */
    @ApiModelProperty("客服id")
    private Integer kefuId;

    /**
     * 客服名称
     */
    @ApiModelProperty("客服名称")
    private String kefuName;

    /**
     * 员工组id
     */
    @ApiModelProperty("员工组id")
    private Integer groupId;

    /**
     * 员工组名称
     */
    @ApiModelProperty("员工组名称")
    private String groupName;

    /**
     * 删除标记 0-未删除 1-已删除
     */
    @ApiModelProperty("删除标记 0-未删除 1-已删除")
    private Integer deleted;

    /**
     * 创建时间
     */
    @ApiModelProperty("创建时间")
    private Date createTime;

    /**
     * 创建人id
     */
    @ApiModelProperty("创建人id")
    private Integer creatorId;

    /**
     * 创建人姓名
     */
    @ApiModelProperty("创建人姓名")
    private String creatorName;

    /**
     * 修改时间
     */
    @ApiModelProperty("修改时间")
    private Date modifyTime;

    /**
     * 修改人id
     */
    @ApiModelProperty("修改人id")
    private Integer modifyId;

    /**
     * 修改人姓名
     */
    @ApiModelProperty("修改人姓名")
    private String modifyName;

    /**
     * 应用id
     */
    @ApiModelProperty("应用id")
    private Integer appId;

    /**
     * Setting id by hand on an AUTO key is mainly useful for updates or lookups of an existing
     * row.
     */
    public ImFormData setId(Long id) {
        this.id = id;
        return this;
    }

    public ImFormData setFormId(Integer formId) {
        this.formId = formId;
        return this;
    }

    public ImFormData setFormName(String formName) {
        this.formName = formName;
        return this;
    }

    public ImFormData setDialogId(Long dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    public ImFormData setCustomerId(Long customerId) {
        this.customerId = customerId;
        return this;
    }

    public ImFormData setCustomerName(String customerName) {
        this.customerName = customerName;
        return this;
    }

    /**
     * kefuId is an Integer here but a Long in ImCaExclusiveKefu, so copying between the two types
     * needs an explicit conversion.
     */
    public ImFormData setKefuId(Integer kefuId) {
        this.kefuId = kefuId;
        return this;
    }

    public ImFormData setKefuName(String kefuName) {
        this.kefuName = kefuName;
        return this;
    }

    public ImFormData setGroupId(Integer groupId) {
        this.groupId = groupId;
        return this;
    }

    public ImFormData setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    /**
     * Any Integer is accepted, including null; nothing here restricts the value to the documented
     * 0 or 1.
     */
    public ImFormData setDeleted(Integer deleted) {
        this.deleted = deleted;
        return this;
    }

    public ImFormData setCreateTime(Date createTime) {
        this.createTime = createTime;
        return this;
    }

    public ImFormData setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
        return this;
    }

    public ImFormData setCreatorName(String creatorName) {
        this.creatorName = creatorName;
        return this;
    }

    public ImFormData setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
        return this;
    }

    public ImFormData setModifyId(Integer modifyId) {
        this.modifyId = modifyId;
        return this;
    }

    public ImFormData setModifyName(String modifyName) {
        this.modifyName = modifyName;
        return this;
    }

    /**
     * Like every setter above, this returns the same instance rather than a copy, so a chained
     * call mutates the object it started from.
     */
    public ImFormData setAppId(Integer appId) {
        this.appId = appId;
        return this;
    }

}
