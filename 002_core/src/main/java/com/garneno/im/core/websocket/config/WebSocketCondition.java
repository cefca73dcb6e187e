/*
 * Spring condition that allows the annotated configuration to load only when the servlet context
 * path is /ccapi or /imapi, compared ignoring case.
 */
package com.garneno.im.core.websocket.config;

import com.garneno.im.core.websocket.constant.WSConstant;
import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class WebSocketCondition implements Condition {
    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        String contextPath = context.getEnvironment().getProperty(WSConstant.SERVER_SERVLET_CONTEXT_PATH);
        // A missing context-path property gives null, and equalsIgnoreCase returns false for null,
        // so the condition fails.
        return WSConstant.CCAPI.equalsIgnoreCase(contextPath) ||  WSConstant.IMAPI.equalsIgnoreCase(contextPath);
    }
}
