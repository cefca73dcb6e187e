/*
 * Maps one row of im_transfer_organization_record_specific through MyBatis-Plus, recording that a
 * dialog moved under a wiring scheme from a roll-out organization to a roll-in organization, with
 * the transferring kefuid and the roll-out and accept times. init fills the creation and update
 * audit columns from the current login and sets the row as not deleted. It leaves every other
 * field to the caller.
 */
package com.garneno.im.core.dialog.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.manage.util.SaTokenUtil;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 转接组织流转记录表
 * </p>
 *
 */
@Data
@TableName("im_transfer_organization_record_specific")
public class ImTransferOrganizationRecordSpecificPO implements Serializable {

      /**
       * The database assigns this key on insert, so it stays null on a new object until
       * MyBatis-Plus writes back the generated value.
       */
      @TableId(type = IdType.AUTO)
    private Long transferOrganizationRecordSpecificId;

    /**
     * 接线方案id
     */
    private Long wireSchemeId;

    /**
     * 接线方案名称
     */
    private String schemeName;

    /**
     * 转入组织
     */
    private String rollInViewBusinessPartCode;

    /**
     * 转出组织
     */
    private String rollOutViewBusinessPartCode;

    /**
     * 会话id
     */
    private Long dialogId;

    /**
     * 转出客服 kefuid
     */
    private Integer kefuid;

    /**
     * 转出时间
     */
    private Date rollOutTime;

    /**
     * 接入时间
     */
    private Date acceptTime;

    /**
     * 是否删除
     */
    private Long isDelete;

    /**
     * 创建人ID
     */
    private Long createUser;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改人ID
     */
    private Long updateUser;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 创建人姓名
     */
    private String createUserName;

    /**
     * 更新人姓名
     */
    private String updateUserName;

    /**
     * 版本号
     */
    private Integer version;


    /**
     * 以下字段不用存表
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;


    /**
     * 以当前登录用户初始化创建、更新信息
     */
    public void init() {
        // One Date instance feeds both timestamps, so a freshly initialised record has identical
        // creation and update times.
        Date currentTime = new Date();
        // The same login user is recorded as both creator and updater.
        Long userId = SaTokenUtil.getLoginUserId();
        String userName = SaTokenUtil.getLoginUserName();

        this.createTime = currentTime;
        this.updateTime = currentTime;

        this.createUser = userId;
        this.createUserName = userName;

        this.updateUser = userId;
        this.updateUserName = userName;

        // 0 marks the row as live. version is not set here and stays null unless the caller sets
        // it.
        this.isDelete = 0L;
    }
}
