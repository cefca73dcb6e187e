/*
 * Maps a row of cs_user_group, a named user group in one organization. The row has status, delete
 * and copy flags as Integer, creator and editor ids as text, and a version code with an end time.
 */
package com.garneno.im.core.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@TableName("cs_user_group")
@ApiModel(value = "用户组", description = "用户组")
public class CsUserGroupPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Integer key generated by the database on insert and written back here by MyBatis-Plus.
     */
    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("用户组名称")
    private String userGroupName;

    @ApiModelProperty("描述")
    private String description;

    @ApiModelProperty("是否复制")
    private Integer duplicate;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("创建人id")
    private String creatorId;

    @ApiModelProperty("创建人")
    private String creatorName;

    @ApiModelProperty("修改人id")
    private String editorId;

    @ApiModelProperty("修改人")
    private String editorName;

    @ApiModelProperty("是否删除")
    private Integer deleted;

    /**
     * Create and modify times are epoch milliseconds in Long, not Date, so callers convert them
     * themselves.
     */
    @ApiModelProperty("创建时间(毫秒)")
    private Long gmtCreate;

    @ApiModelProperty("修改时间(毫秒)")
    private Long gmtModified;

    /**
     * The version is a text code, and its end time is also epoch milliseconds.
     */
    @ApiModelProperty("版本号")
    private String versionCode;

    @ApiModelProperty("版本截止时间(毫秒)")
    private Long versionEndTime;

    @ApiModelProperty("应用组织")
    private String businessPartCode;

}
