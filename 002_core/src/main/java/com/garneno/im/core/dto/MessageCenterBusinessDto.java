package com.garneno.im.core.dto;

import lombok.Data;

/**
 * 消息中心：访客最近一次会话的业务信息
 */
@Data
public class MessageCenterBusinessDto {

}
