/*
 * Copies rsa.private_key into a static field through the setter, so it reads null until Spring
 * creates this bean.
 */
package com.garneno.im.core.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * RSA私钥配置读取类
 */

@Component
@Data
public class RsaKeFuProperties {

    public static String privateKey;

    @Value("${rsa.private_key}")
    public void setPrivateKey(String privateKey) {
        RsaKeFuProperties.privateKey = privateKey;
    }
}
