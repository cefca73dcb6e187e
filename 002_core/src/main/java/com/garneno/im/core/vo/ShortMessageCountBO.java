/*
 * One count row per phone number, for today's sends.
 */
package com.garneno.im.core.vo;

import lombok.Data;

/**
 * 手机号当日已发送的短信数
 */
@Data
public class ShortMessageCountBO {

    private String customerNumber;

    private Integer count;
}
