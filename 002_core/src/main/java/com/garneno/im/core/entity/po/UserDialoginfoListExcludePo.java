/*
 * Maps one row of user_dialoginfo_list_exclude, which marks a user and store pair as excluded from
 * a dialog list by type. It has its own soft-delete flag and creator and updater fields, since it
 * does not extend the shared base entity.
 */
package com.garneno.im.core.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("user_dialoginfo_list_exclude")
@ApiModel(value = "用户会话列表排除", description = "用户会话列表排除")
public class UserDialoginfoListExcludePo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key column name is given explicitly because the field is not called id; the database
     * fills it on insert.
     */
    @ApiModelProperty("id")
    @TableId(value = "user_dialoginfo_list_exclude_id", type = IdType.AUTO)
    private Long userDialoginfoListExcludeId;

    @ApiModelProperty("进线用户id")
    private String uid;

    @ApiModelProperty("店铺id")
    private String storeId;

    @ApiModelProperty("排除类型")
    private Integer excludeType;

    /**
     * Rows are soft-deleted through this flag instead of being removed.
     */
    @ApiModelProperty("是否删除")
    private Integer isDelete;

    @ApiModelProperty("创建人id")
    private Long createUser;

    @ApiModelProperty("创建人")
    private String createUserName;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新人id")
    private Long updateUser;

    @ApiModelProperty("更新人")
    private String updateUserName;

    @ApiModelProperty("更新时间")
    private Date updateTime;

}
