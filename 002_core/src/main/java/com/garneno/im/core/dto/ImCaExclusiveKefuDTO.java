package com.garneno.im.core.dto;

import lombok.Data;

/**
 * CA专属客服商户信息查询条件
 */
@Data
public class ImCaExclusiveKefuDTO {

}
