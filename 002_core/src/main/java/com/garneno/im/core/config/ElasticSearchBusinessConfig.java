package com.garneno.im.core.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Elasticsearch 连接配置 (elasticsearch.*), read by ElasticsearchConfig.
 */
@Configuration
@ConfigurationProperties(prefix = "elasticsearch")
@Data
public class ElasticSearchBusinessConfig {

    /**
     * host:port，多个以分号分隔, e.g. "es1:9200;es2:9200"
     */
    private String hosts;

    /**
     * Socket 读超时，毫秒
     */
    private int socketTimeout = 30000;
}
