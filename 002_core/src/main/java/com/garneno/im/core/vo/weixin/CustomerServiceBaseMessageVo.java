/*
 * Extends the account holder with recipient and message type; equality also compares the inherited
 * account.
 */
package com.garneno.im.core.vo.weixin;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CustomerServiceBaseMessageVo extends CustomServiceVo{
    /** 普通用户（openid） */
    private String touser;
    /** 消息类型，text */
    private String msgtype;
}
