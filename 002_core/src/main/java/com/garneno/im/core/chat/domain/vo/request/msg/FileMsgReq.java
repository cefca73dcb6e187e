package com.garneno.im.core.chat.domain.vo.request.msg;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文件消息体 (MessageParentReqTypeEnum.FILE)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FileMsgReq {
    /**
     * 文件地址
     */
    private String url;

    /**
     * 文件名
     */
    private String fileName;
}
