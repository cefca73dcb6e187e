/*
 * Boots the IM core Spring Boot application, scanning all com.garneno.im components and
 * registering MyBatis mapper interfaces from every dao package under com.garneno.im.core.
 */
package com.garneno.im.core;

import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;

/**
 * IM 核心后端启动类，不启用数据源自动配置。
 */
@SpringBootApplication(scanBasePackages = "com.garneno.im", exclude = {
        DataSourceAutoConfiguration.class
})
@MapperScan("com.garneno.im.core.**.dao")
public class JztImCoreApplication {

    private static final Logger log = LoggerFactory.getLogger(JztImCoreApplication.class);

    // Scanning from com.garneno.im also registers components in packages beside com.garneno.im.core.
    public static void main(String[] args) {
        // Starts the context; with DataSourceAutoConfiguration excluded, Spring Boot builds no
        // DataSource itself, so the dao mappers need one registered by some scanned configuration.
        SpringApplication.run(JztImCoreApplication.class, args);
    }
}
