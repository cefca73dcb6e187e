/*
 * Spring configuration that is loaded only when WebSocketCondition matches. It enables WebSocket
 * support and exposes a ServerEndpointExporter bean, so that @ServerEndpoint classes are
 * registered with the container. registerWebSocketHandlers adds no Spring-style handlers, so
 * endpoints are published only through the exporter.
 */
package com.garneno.im.core.config.websocket;

import com.garneno.im.core.websocket.ImWebSocketServer;
import com.garneno.im.core.websocket.config.WebSocketCondition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.server.standard.ServerEndpointExporter;

@Configuration
@EnableWebSocket
@Conditional(WebSocketCondition.class)
public class WebSocketConfig implements WebSocketConfigurer {

    private static final Logger log = LoggerFactory.getLogger(WebSocketConfig.class);

    @Autowired
    ImWebSocketServer imWebSocketServer;

    @Bean
    public ServerEndpointExporter serverEndpointExporter(){
        return new ServerEndpointExporter();
    }

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
    }

}
