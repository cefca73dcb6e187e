/*
 * Maps one cs_form_type_flow row, which joins a form type (typeId) to a flow config
 * (flowConfigId). The row also holds its own flow name and sort, a version code and an expiry
 * time, along with soft-delete and audit fields.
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
 * 客服—工单与流程关联表
 * </p>
 */
@Data
@TableName("cs_form_type_flow")
public class CsFormTypeFlowPO implements Serializable {

    /**
     * Auto-increment key. The rows for one form type are read with
     * CsFormTypeFlowMapper.selectByTypeId.
     */
    @TableId(value = "form_type_flow_id", type = IdType.AUTO)
    private Long formTypeFlowId;

    /**
     * 工单类型id
     */
    private Long typeId;

    /**
     * 流程配置表id
     */
    private Long flowConfigId;

    /**
     * 流程名称
     */
    private String flowName;

    /**
     * 排序
     */
    private Integer sort;

    /**
     * 版本code
     */
    private String versionCode;

    /**
     * 版本过期时间
     */
    private Long versionEndTime;

    /**
     * Integer soft-delete flag, as on the flow config table.
     */
    private Integer isDelete;

    private Long createUser;

    private String createUserName;

    private Date createTime;

    private Long updateUser;

    private String updateUserName;

    private Date updateTime;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
