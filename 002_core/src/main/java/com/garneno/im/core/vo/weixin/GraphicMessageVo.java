/*
 * Holds message header fields: recipient, sender, creation time and type.
 */
package com.garneno.im.core.vo.weixin;

import lombok.Data;

@Data
public class GraphicMessageVo {
    private String ToUserName;

    private String FromUserName;

    private long CreateTime;

    private String MsgType;
}
