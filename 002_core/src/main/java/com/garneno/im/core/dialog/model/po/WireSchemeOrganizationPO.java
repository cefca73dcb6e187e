/*
 * MyBatis-Plus row of im_wire_scheme_organization, tying one wire scheme to one roll-out business
 * part code. init stamps the audit fields and delete flag from the current login.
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
 * 接线方案转出组织表
 * </p>
 */
@Data
@TableName("im_wire_scheme_organization")
public class WireSchemeOrganizationPO implements Serializable {

    /**
     * Database auto-increment id.
     */
    @TableId(type = IdType.AUTO)
    private Long imWireSchemeOrganizationId;

    /**
     * 接线方案id
     */
    private Long wireSchemeId;

    /**
     * 转出组织
     */
    private String rollOutViewBusinessPartCode;

    /**
     * Long, unlike the Integer flag of ImDialogTagPO; init sets it to 0.
     */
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
     * 以当前登录用户初始化创建、更新信息
     */
    public void init() {
        // A single Date feeds both timestamps, so createTime and updateTime are equal on a freshly
        // initialised row.
        Date currentTime = new Date();
        // init reads the current login through SaTokenUtil and overwrites any audit values already
        // set, on every call.
        Long userId = SaTokenUtil.getLoginUserId();
        String userName = SaTokenUtil.getLoginUserName();
        this.createTime = currentTime;
        this.updateTime = currentTime;
        this.createUser = userId;
        this.createUserName = userName;
        this.updateUser = userId;
        this.updateUserName = userName;
        // 0 marks the row as not deleted.
        this.isDelete = 0L;
    }
}
