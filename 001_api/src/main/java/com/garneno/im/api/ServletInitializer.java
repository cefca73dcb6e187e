/*
 * Lets the application start as a WAR in an external servlet container by registering
 * JztImApiApplication as the Spring Boot source.
 */
package com.garneno.im.api;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        return application.sources(JztImApiApplication.class);
    }

}
