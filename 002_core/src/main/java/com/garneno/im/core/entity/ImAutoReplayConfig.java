/*
 * Maps an im_auto_replay_config row: a named auto-reply template with two reply texts, each paired
 * with its own switch, plus an overall state, a delete mark and creator and modifier columns.
 * ImAutoReplyAppRelation, ImAutoReplyAreaGroupRelation and ImAutoReplyQuestion each hold this id
 * in their autoReplyConfigId.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("im_auto_replay_config")
@ApiModel(value = "自动回复配置", description = "自动回复配置")
public class ImAutoReplayConfig extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("模板名称")
    private String name;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("首条消息回复")
    private String firstMessageReply;

    /**
     * The switch is a separate Integer, so a reply text can be kept while switched off, and null
     * is distinct from 0.
     */
    @ApiModelProperty("首条消息回复开关")
    private Integer firstMessageReplyState;

    @ApiModelProperty("客服下班回复")
    private String customOfflineReply;

    @ApiModelProperty("客服下班回复开关")
    private Integer customOfflineReplyState;

    @ApiModelProperty("启用状态")
    private Integer state;

    /**
     * A delete mark stored on the row, so a marked template still exists in the table.
     */
    @ApiModelProperty("删除标记")
    private Integer deleted;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("创建人id")
    private Long creatorId;

    @ApiModelProperty("创建人名称")
    private String creatorName;

    @ApiModelProperty("修改时间")
    private Date modifyTime;

    @ApiModelProperty("修改人id")
    private Long modifyId;

    @ApiModelProperty("修改人名称")
    private String modifyName;

    @ApiModelProperty("应用组织名称")
    @TableField(exist = false)
    private String organizationName;

}
