/*
 * Serializable holder for response report figures: an average response time plus counts of
 * responses by time threshold and counts of sessions by how they came in. Lombok @Data generates
 * its getters, setters, equals, hashCode and toString.
 */
package com.garneno.im.core.dialog.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@ApiModel(value="机器人解决率报表中转对象", description="机器人解决率报表中转对象")
public class KeFuResponseRateReportDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("平均响应时长(s)")
    private BigDecimal avgResLastTime;
    /**
     * Boxed Long fields start as null, not zero, so an unset count stays distinguishable from a
     * real count of zero.
     */
    @ApiModelProperty("15秒响应数量")
    private Long responsesNum15;
    @ApiModelProperty("30秒响应数量")
    private Long responsesNum30;
    @ApiModelProperty("60秒响应数量")
    private Long responsesNum60;

    @ApiModelProperty("未进线（问答解决）数量")
    private Long notConnectedQuestionResolvedNum;
    @ApiModelProperty("主动进线（含问答）且是有效会话数量")
    private Long activelyConnectedWithValidQuestionsNum;
    @ApiModelProperty("主动进线（含问答）数量")
    private Long activelyConnectedWithQuestionsNum;
    @ApiModelProperty("主动进线（无问答）数量")
    private Long activelyConnectedWithoutQuestionsNum;
}
