/*
 * Caches a dialog's previous and current leave-message scene codes with their times, plus a scene
 * category; Lombok @Data supplies the accessors.
 */
package com.garneno.im.core.leaveMessage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * @类描述： 留言场景中转对象
 **/
@Data
@ApiModel(value = "留言场景中转对象" , description = "留言场景中转对象")
public class LeaveMessageSceneCacheDTO {

    @ApiModelProperty("对话id")
    private Long dialogId;

    /**
     * Scene codes are boxed Integers and stay null until they are set.
     */
    @ApiModelProperty("最近场景值")
    private Integer lastLeaveMessageScene;

    @ApiModelProperty("当前场景值")
    private Integer currentLeaveMessageScene;

    @ApiModelProperty("最近场景时间")
    private Date lastSceneTime;

    @ApiModelProperty("当前场景时间")
    private Date currentSceneTime;

    /**
     * 1	不在工作时间
     * 一类	2	客服无法处理
     */
    @ApiModelProperty("1 不在工作时间 一类 2 客服无法处理")
    private Integer sceneCategory;

}
