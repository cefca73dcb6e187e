/*
 * MyBatis-Plus row of im_wire_scheme, holding a named scheme with its roll-in business part code,
 * roll-out node settings, transfer display options and enabled status. init fills the audit fields
 * from the current login and gives status a default.
 */
package com.garneno.im.core.dialog.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.manage.util.SaTokenUtil;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * <p>
 * 接线方案表
 * </p>
 */
@Data
@TableName("im_wire_scheme")
public class WireSchemePO implements Serializable {

    /**
     * Database auto-increment id.
     */
    @TableId(type = IdType.AUTO)
    private Long wireSchemeId;

    /**
     * 方案名称
     */
    private String schemeName;

    /**
     * 转入组织
     */
    private String rollInViewBusinessPartCode;

    /**
     * 转出节点 2 自定义时间
     */
    private Integer rollOutNodeFlag;

    /**
     * 自定义时间(秒)
     */
    private Long diyTimes;

    /**
     * 客户端是否展示转接标识
     */
    private Integer showTransferFlag;

    /**
     * 转接标识文案
     */
    private String transferDesc;

    /**
     * 状态 0 禁用 1 启用
     */
    private Integer status;

    private Long isDelete;

    private Long createUser;

    private Date createTime;

    private Long updateUser;

    private Date updateTime;

    private String createUserName;

    private String updateUserName;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 以当前登录用户初始化创建、更新信息; a new scheme starts disabled and not deleted.
     */
    public void init() {
        // One Date serves both timestamps, so they match on a new row.
        Date currentTime = new Date();
        Long userId = SaTokenUtil.getLoginUserId();
        // Each call overwrites the creator and updater with the current login, even on an object
        // loaded from the database.
        String userName = SaTokenUtil.getLoginUserName();
        this.createTime = currentTime;
        this.updateTime = currentTime;
        this.createUser = userId;
        this.createUserName = userName;
        this.updateUser = userId;
        this.updateUserName = userName;
        // 0 marks the scheme as not deleted.
        this.isDelete = 0L;
        // Only a null status is defaulted. A caller that set status 1 before init keeps the scheme
        // enabled, while one that left it unset gets 0, disabled.
        if (this.status == null) {
            this.status = 0;
        }
    }
}
