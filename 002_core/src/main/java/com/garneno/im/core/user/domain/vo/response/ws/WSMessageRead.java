/*
 * Lombok data holder reporting how many readers a message has.
 */
package com.garneno.im.core.user.domain.vo.response.ws;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class WSMessageRead {
    @ApiModelProperty("消息")
    private Long msgId;

    /**
     * Boxed Integer, so an unset count is null, distinct from a real 0.
     */
    @ApiModelProperty("阅读人数（可能为0）")
    private Integer readCount;
}
