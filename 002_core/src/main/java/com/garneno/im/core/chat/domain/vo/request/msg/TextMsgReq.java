package com.garneno.im.core.chat.domain.vo.request.msg;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文本消息体 (MessageParentReqTypeEnum.TEXT)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TextMsgReq {
    /**
     * 消息内容
     */
    private String content;
}
