package com.garneno.im.core.manage.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统用户角色关联表（按部门）
 */
@TableName("system_user_role")
@Data
public class SystemUserRolePO implements Serializable {

    /**
     * 用户角色id
     */
    @TableId(type = IdType.AUTO)
    private Long userRoleId;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 角色id
     */
    private Long roleId;

    /**
     * 部门id
     */
    private Long deptId;

    /**
     * 状态 0禁用 1启用
     */
    private Integer status;

    /**
     * 上一次的状态
     */
    private Integer lastStatus;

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
