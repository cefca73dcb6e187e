package com.garneno.im.core.chat.domain.vo.request.msg;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 视频消息体 (MessageParentReqTypeEnum.VIDEO)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class VideoMsgReq {
    /**
     * 视频地址
     */
    private String url;
}
