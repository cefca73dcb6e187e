package com.garneno.im.core.chat.domain.vo.request.msg;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 系统消息体 (MessageParentReqTypeEnum.SYSTEM)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SystemMsgReq {
    /**
     * 系统消息子类型
     *
     * @see com.garneno.im.core.user.domain.enums.WSSystemReqTypeEnum
     */
    private Integer subType;

    /**
     * 子类型的消息体, 由对应的 ISystemMessageStrategy 解析
     */
    private Object content;
}
