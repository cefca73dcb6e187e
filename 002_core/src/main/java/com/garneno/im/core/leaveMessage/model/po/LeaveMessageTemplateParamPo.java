/*
 * Maps one row of leave_message_template_param, a named parameter with a description and audit
 * fields. Lombok generates the builder, accessors and constructors used to build these rows for
 * MyBatis-Plus.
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

@TableName("leave_message_template_param")
@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class LeaveMessageTemplateParamPo {

    /**
     * The database auto-increment fills this id on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long leaveMessageTemplateParamId;

    private String paramName;

    private String paramDes;

    /**
     * User ids are Strings here, whereas the change-log entity stores its user ids as Long.
     */
    private String createUserId;

    private String createUserName;

    private String updateUserId;

    private String updateUserName;

    private Date createTime;

    private Date updateTime;

    private Integer isDelete;

}
