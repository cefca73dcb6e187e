/*
 * Maps one cs_form_type_flow_config row: a named, sorted flow with an Integer soft-delete flag and
 * creator and updater audit fields.
 */
package com.garneno.im.core.flow.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * <p>
 * 客服—流程配置表
 * </p>
 */
@Data
@TableName("cs_form_type_flow_config")
public class CsFormTypeFlowConfigPO implements Serializable {

    /**
     * Auto-increment key in column form_type_flow_config_id; CsFormTypeFlowPO.flowConfigId holds
     * this value.
     */
    @TableId(value = "form_type_flow_config_id", type = IdType.AUTO)
    private Long formTypeFlowConfigId;

    /**
     * 流程名称
     */
    private String flowName;

    /**
     * 排序
     */
    private Integer sort;

    /**
     * Soft-delete flag; the mapper's selectAllConfigs is described as returning only rows not
     * marked deleted.
     */
    private Integer isDelete;

    private Long createUser;

    private String createUserName;

    private Date createTime;

    private Long updateUser;

    private String updateUserName;

    private Date updateTime;

    /**
     * Marks the static serial id as not being a table column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
