/*
 * Holds SMS verification code limits bound from sms.* properties: seconds between sends, code
 * lifetime in seconds and the daily send cap.
 */
package com.garneno.im.core.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 短信验证码发送配置
 */
@Configuration
@ConfigurationProperties(prefix = "sms")
public class RedisMsgConfiguration {

    /**
     * 发送间隔
     */
    private Long sendSeconds;

    /**
     * 验证码TTL时间
     */
    private Long codeTTLSeconds;

    /**
     * 一天内可发送次数
     */
    private Long dayCount;

    /**
     * The fields have no defaults, so each getter returns null when its property is unset.
     */
    public Long getSendSeconds() {
        return sendSeconds;
    }

    public Long getCodeTTLSeconds() {
        return codeTTLSeconds;
    }

    public Long getDayCount() {
        return dayCount;
    }

    public void setSendSeconds(Long sendSeconds) {
        this.sendSeconds = sendSeconds;
    }

    public void setCodeTTLSeconds(Long codeTTLSeconds) {
        this.codeTTLSeconds = codeTTLSeconds;
    }

    public void setDayCount(Long dayCount) {
        this.dayCount = dayCount;
    }
}
