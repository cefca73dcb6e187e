/*
 * Maps an im_auto_reply_question row: one question and answer pair under an auto-reply config,
 * with a selection flag and creator fields. Unlike the config, it has no modifier columns.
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
@TableName("im_auto_reply_question")
@ApiModel(value = "自动回复问题", description = "自动回复问题")
public class ImAutoReplyQuestion extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Holds the Long id of ImAutoReplayConfig; several questions may share one config.
     */
    @ApiModelProperty("自动回复配置id")
    private Long autoReplyConfigId;

    @ApiModelProperty("问题")
    private String questionDesc;

    @ApiModelProperty("答案")
    private String questionAnswer;

    /**
     * A boxed Integer flag, so it may be null when unset.
     */
    @ApiModelProperty("选中状态")
    private Integer selectStatus;

    @ApiModelProperty("创建人id")
    private Long creatorId;

    @ApiModelProperty("创建人名称")
    private String creatorName;

    @ApiModelProperty("创建时间")
    private Date createTime;

}
