/*
 * Holds one text message's recipient, sender, type, content and creation time, all set through a
 * single constructor.
 */
package com.garneno.im.core.vo.weixin;

import lombok.Data;

@Data
public class XmlMessageVo {

    /**
     * Lombok adds no no-arg constructor because this one exists.
     */
    public XmlMessageVo(String toUserName,String fromUserName,String msgType,String content,long createTime) {
        this.ToUserName = toUserName;
        this.FromUserName = fromUserName;
        this.MsgType = msgType;
        this.Content = content;
        this.CreateTime = createTime;
    }

    // 开发者微信号
    private String ToUserName;
    // 发送方帐号
    private String FromUserName;
    // 消息类型
    private String MsgType;
    // 文本消息内容
    private String Content;
    // 消息创建时间 （整型）
    private long CreateTime;
}
