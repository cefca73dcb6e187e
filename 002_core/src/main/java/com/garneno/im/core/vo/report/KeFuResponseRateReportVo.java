/*
 * Returned row of the agent response-rate report: the average response duration in seconds, counts
 * of responses within 15, 30 and 60 seconds, and two robot rates carried as text.
 */
package com.garneno.im.core.vo.report;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 响应率报表返回实体
 */
@Data
public class KeFuResponseRateReportVo implements Serializable {
    private static final long serialVersionUID = -8861802968390376951L;

    @ApiModelProperty("平均响应时长(s)")
    private BigDecimal avgResLastTime;

    @ApiModelProperty("15秒响应数量")
    private Long responsesNum15;

    @ApiModelProperty("30秒响应数量")
    private Long responsesNum30;

    @ApiModelProperty("60秒响应数量")
    private Long responsesNum60;

    /**
     * Held as a string rather than a number, so callers receive the value already formatted.
     */
    @ApiModelProperty("机器人解决率")
    private String robotResolutionRate;

    /**
     * Total and share are packed into this one string value.
     */
    @ApiModelProperty("机器人参与会话总量和占比")
    private String robotConversationTotalRate;
}
