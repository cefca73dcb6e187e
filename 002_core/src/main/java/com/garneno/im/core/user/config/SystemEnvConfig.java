/*
 * Holds the servlet context path as a Spring bean property, falling back to /ccapi when
 * server.servlet.context-path is unset.
 */
package com.garneno.im.core.user.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
@Data
public class SystemEnvConfig {
    @Value("${server.servlet.context-path:/ccapi}")
    private String envUrl;
}
