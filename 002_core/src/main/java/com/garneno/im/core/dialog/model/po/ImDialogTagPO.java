/*
 * MyBatis-Plus row of table im_dialog_tag, marking a dialog with a message tag type.
 */
package com.garneno.im.core.dialog.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * <p>
 * 会话标签表
 * </p>
 */
@Data
@TableName("im_dialog_tag")
public class ImDialogTagPO implements Serializable {

    /**
     * Filled by database auto-increment, so it stays null until insert.
     */
    @TableId(type = IdType.AUTO)
    private Long imDialogTagId;

    /**
     * 会话id
     */
    private Long dialogId;

    /**
     * 消息标签类型 1.包含问答
     */
    private Integer messageTagType;

    /**
     * 是否删除
     */
    private Integer isDelete;

    private Long createUser;

    private String createUserName;

    private Date createTime;

    private Long updateUser;

    private String updateUserName;

    private Date updateTime;

    /**
     * Marked as not a column so the mapper leaves it out.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
