/*
 * Maps one row of im_leave_message_change_online_log, which links a leave dialog id to a change
 * dialog id with an operate type and audit fields. MyBatis-Plus maps the camelCase fields to
 * columns, and Lombok supplies the builder, accessors and both constructors.
 */
package com.garneno.im.core.leaveMessage.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Date;

@TableName("im_leave_message_change_online_log")
@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class LeaveMessageChangeOnlineLogPo {

    /**
     * The database auto-increment assigns this id, so leave it null when inserting.
     */
    @TableId(type = IdType.AUTO)
    private Long leaveMessageChangeOnlineLogId;

    private Long leaveDialogId;

    private Long changeDialogId;

    private Integer operateType;

    private Long isDelete;

    private Long createUser;

    private Date createTime;

    private Long updateUser;

    private Date updateTime;

    private String createUserName;

    private String updateUserName;

    private Integer version;

}
