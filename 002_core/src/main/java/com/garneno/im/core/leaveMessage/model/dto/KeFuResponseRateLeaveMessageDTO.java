/*
 * Holds three Long leave-message counts: with questions, with questions in valid sessions, and
 * without questions. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.garneno.im.core.leaveMessage.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * @类描述： 机器人解决率留言中转对象
 **/
@Data
@ApiModel(value = "机器人解决率留言中转对象" , description = "机器人解决率留言中转对象")
public class KeFuResponseRateLeaveMessageDTO implements Serializable {

    /**
     * Fixed serialization id; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("留言（含问答）数量")
    private Long leaveMessageWithQuestionsNum;

    @ApiModelProperty("留言（含问答）且是有效会话数量")
    private Long leaveMessageWithValidQuestionsNum;

    @ApiModelProperty("留言（无问答）数量")
    private Long leaveMessageWithoutQuestionsNum;

}
