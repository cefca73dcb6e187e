package com.garneno.im.core.dto;

import lombok.Data;

/**
 * 客服未读消息数量
 */
@Data
public class UnreadMessagesNumberDto {

}
