package com.garneno.im.core.chat.domain.vo.request.msg;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 语音消息体 (MessageParentReqTypeEnum.SOUND)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SoundMsgReq {
    /**
     * 语音地址
     */
    private String url;
}
