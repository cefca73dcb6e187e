package com.garneno.im.core.chat.domain.vo.request.msg;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 表情消息体 (MessageParentReqTypeEnum.EMOJI)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class EmojisMsgReq {
    /**
     * 表情地址
     */
    private String url;
}
