package com.garneno.im.core.manage.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统部门（组织机构）表：1级企业、2级部门、3级门店
 */
@TableName("system_dept")
@Data
public class SystemDeptPO implements Serializable {

    /**
     * 部门id
     */
    @TableId(type = IdType.AUTO)
    private Long deptId;

    /**
     * 部门编码
     */
    private String deptCode;

    /**
     * 部门名称
     */
    private String deptName;

    /**
     * 门店对外名称
     */
    private String partyName;

    /**
     * 部门层级 1企业 2部门 3门店
     */
    private Integer deptLevel;

    /**
     * 部门来源
     */
    private Integer deptSource;

    /**
     * 祖级列表，逗号分隔
     */
    private String ancestors;

    /**
     * 一级部门id
     */
    private Long firstDeptId;

    /**
     * 上级部门id
     */
    private Long parentId;

    /**
     * 排序
     */
    private Integer sort;

    /**
     * 状态 0禁用 1启用
     */
    private Integer status;

    /**
     * 上一次的状态
     */
    private Integer lastStatus;

    /**
     * 创建来源
     */
    private Integer createSource;

    /**
     * 删除标记
     */
    private Integer isDelete;

    /**
     * 创建者
     */
    private Long createUser;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改者
     */
    private Long updateUser;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 创建者名称
     */
    private String createUserName;

    /**
     * 修改者名称
     */
    private String updateUserName;

    /**
     * 所属最高层组织名称，查询后填充
     */
    @TableField(exist = false)
    private String organizationName;

}
