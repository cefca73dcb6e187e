package com.garneno.im.core.manage.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Date;

/**
 * <p>
 * 系统角色菜单关联表
 * </p>
 *
 */
@TableName("system_role_menu")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class SystemRoleMenuPo {

    /**
     * 角色菜单ID
     */
    @TableId(type = IdType.AUTO)
    private Long roleMenuId;
    /**
     * 角色ID
     */
    private Long roleId;
    /**
     * 菜单ID
     */
    private Long menuId;

    /**
     * 是否删除 (0-未删除，1-已删除)
     */
    private Integer isDelete;
    /**
     * 创建人
     */
    private Long createUser;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 修改人
     */
    private Long updateUser;
    /**
     * 修改时间
     */
    private Date updateTime;
    /**
     * 创建人
     */
    private String createUserName;
    /**
     * 修改人
     */
    private String updateUserName;
}
