package com.garneno.im.core.chat.domain.vo.request.msg;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 图片消息体 (MessageParentReqTypeEnum.IMG)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ImgMsgReq {
    /**
     * 图片地址
     */
    private String url;
}
