package com.garneno.im.core.chat.domain.vo.request.msg.system;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 正在输入中消息体 (WSSystemReqTypeEnum.INPUT_ING)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class InputIngMessageReq {
    /**
     * 开始输入
     */
    public static final int INPUT_ING_START = 1;

    /**
     * 结束输入
     */
    public static final int INPUT_ING_STOP = 0;

    /**
     * 输入中起停标识: 1 开始输入, 0 结束输入
     */
    private Integer inputIngFlag;
}
