package com.garneno.im.core.manage.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统菜单表
 */
@TableName("system_menu")
@Data
public class SystemMenuPO implements Serializable {

    /**
     * 菜单id
     */
    @TableId(type = IdType.AUTO)
    private Long menuId;

    /**
     * 上级菜单id，顶级为0
     */
    private Long parentId;

    /**
     * 菜单标题
     */
    private String title;

    /**
     * 组件名称
     */
    private String name;

    /**
     * 权限标识
     */
    private String permission;

    /**
     * 类型 0目录 1菜单 2按钮
     */
    private Integer type;

    /**
     * 排序
     */
    private Integer menuSort;

    /**
     * 路由地址
     */
    private String path;

    /**
     * 图标
     */
    private String icon;

    /**
     * 组件路径
     */
    private String component;

    /**
     * 是否隐藏
     */
    private Boolean hidden;

    /**
     * 是否缓存
     */
    private Boolean cache;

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
