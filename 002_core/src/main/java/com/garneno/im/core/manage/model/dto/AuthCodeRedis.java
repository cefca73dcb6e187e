/*
 * Pairs a verification code with its send time in milliseconds; the no-args constructor lets
 * deserializers build it, and the all-args one takes code, then validateTime.
 */
package com.garneno.im.core.manage.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 缓存在redis中的短信验证码及其发送时间
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AuthCodeRedis implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 验证码
     */
    private String code;

    /**
     * 发送时间（毫秒）
     */
    private Long validateTime;
}
