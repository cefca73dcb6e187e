/*
 * Boots the Spring Boot application. It scans components across the im package tree and MyBatis
 * mappers in its dao packages, with default DataSource auto-configuration switched off.
 */
package com.garneno.im.api;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;

/**
 * IM 坐席端接口启动类
 */
@SpringBootApplication(scanBasePackages = "com.garneno.im", exclude = {
        DataSourceAutoConfiguration.class
})
@MapperScan("com.garneno.im.core.**.dao")
public class JztImApiApplication {

    public static void main(String[] args) {
        SpringApplication.run(JztImApiApplication.class, args);
    }
}
