/*
 * Builds the RestHighLevelClient bean named restClient from the hosts and socket timeout in
 * ElasticSearchBusinessConfig. The hosts text is split into HttpHost entries and handed to a
 * RestClient builder with a socket-timeout callback. The high-level client then wraps that
 * builder. An empty hosts value returns null, and any exception while parsing or building becomes
 * an IllegalStateException.
 */
package com.garneno.im.core.config;

import com.garneno.im.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.http.HttpHost;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ElasticsearchConfig {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private ElasticSearchBusinessConfig elasticSearchBusinessConfig;

    @Bean(name = "restClient")
    public RestHighLevelClient restHighLevelClient() {
        logger.info("ElasticSearch初始化开始。。");
        try {
            // hosts 格式：host:port，多个以分号分隔
            if (StringUtil.isEmpty(elasticSearchBusinessConfig.getHosts())) {
                logger.error("ElasticSearch初始化失败：缺少hosts配置");
                // This path returns before the catch, so an empty hosts value is only logged and
                // the method does not throw.
                return null;
            }
            String[] ips = elasticSearchBusinessConfig.getHosts().split("\\;");
            List<HttpHost> httpHosts = new ArrayList<>();
            if (ArrayUtils.isNotEmpty(ips)) {
                for (String ip : ips) {
                    String[] ipArray = ip.split("\\:");
                    // An entry without ":port", an empty middle entry, or a non-numeric port
                    // throws here. The catch below then fails the bean creation.
                    httpHosts.add(new HttpHost(ipArray[0],Integer.parseInt(ipArray[1])));
                }
            }
            HttpHost[] httpHostArr = httpHosts.toArray(HttpHost[]::new);
            RestClientBuilder builder = RestClient.builder(httpHostArr);
            // The configured timeout is applied as the socket timeout of every request's Apache
            // HTTP RequestConfig, which counts it in milliseconds.
            builder.setRequestConfigCallback(requestConfigBuilder -> requestConfigBuilder.setSocketTimeout(elasticSearchBusinessConfig.getSocketTimeout()));
            logger.info("ElasticSearch初始化完成。。");
            return new RestHighLevelClient(builder);
        } catch (Exception e) {
            // Any setup error is logged and fails the bean creation.
            logger.error("ElasticSearch初始化失败:{}", e,e);
            throw new IllegalStateException("ElasticSearch初始化失败", e);
        }
    }
}
