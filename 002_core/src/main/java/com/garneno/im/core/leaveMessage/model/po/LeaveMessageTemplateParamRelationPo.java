/*
 * Maps one row of leave_message_template_param_relation, which ties a parameter to a template by
 * id and carries the parameter's name, description, a sort value and audit fields. Lombok
 * generates the builder, accessors and constructors.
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

@TableName("leave_message_template_param_relation")
@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class LeaveMessageTemplateParamRelationPo {

    /**
     * The database auto-increment sets this id on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long leaveMessageTemplateParamRelationId;

    private Long leaveMessageTemplateId;

    /**
     * This is a String, while the id in LeaveMessageTemplateParamPo is a Long, so values must be
     * converted when the two are matched.
     */
    private String leaveMessageTemplateParamId;

    private String paramName;

    private String paramDes;

    private Integer sort;

    private String createUserId;

    private String createUserName;

    private String updateUserId;

    private String updateUserName;

    private Date createTime;

    private Date updateTime;

    private Integer isDelete;

}
