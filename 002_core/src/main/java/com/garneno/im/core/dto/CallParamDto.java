package com.garneno.im.core.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查询来电客户名称的参数：中继号码与客户号码
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CallParamDto {

    /** 中继（网关）号码 */
    private String relayNumber;

    /** 客户号码 */
    private String phoneNumber;
}
