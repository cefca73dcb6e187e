/*
 * Maps one row of dialog_forbidden_log, tying a dialog id to a customer id string with a creation
 * Date. Lombok @Data supplies the accessors that MyBatis-Plus uses to read and fill it.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("dialog_forbidden_log")
@ApiModel(value = "对话禁言日志", description = "对话禁言日志")
public class DialogForbiddenLog extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Leave this null before insert: with IdType.AUTO the database assigns the key and
     * MyBatis-Plus writes it back onto the entity.
     */
    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("会话id")
    private Long dialogId;

    @ApiModelProperty("客户id")
    private String userId;

    @ApiModelProperty("创建时间")
    private Date createTime;

}
