package com.garneno.im.core.manage.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 部门与外部公司的关系表
 */
@TableName("system_dept_out_relation")
@Data
public class SystemDeptOutRelationPO implements Serializable {

    /**
     * 主键
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 部门id（一级部门）
     */
    private String deptId;

    /**
     * 外部公司id
     */
    private String outCompanyId;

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

}
