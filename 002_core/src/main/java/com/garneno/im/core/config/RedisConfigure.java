/*
 * Builds the Lettuce connection factory for a Redis cluster from the Spring Boot Redis properties,
 * with a client that keeps its view of the cluster topology current; the bean is only registered
 * when the Lettuce cluster client class is on the classpath.
 */
package com.garneno.im.core.config;

import io.lettuce.core.cluster.ClusterClientOptions;
import io.lettuce.core.cluster.ClusterTopologyRefreshOptions;
import io.lettuce.core.cluster.RedisClusterClient;

import java.time.Duration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.RedisClusterConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceClientConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.stereotype.Component;

/**
 * @descript RedisConfigure
 **/
@Component
@ConditionalOnClass(RedisClusterClient.class)
public class RedisConfigure {

    @Autowired
    RedisProperties redisProperties;

    /**
     * RedisConnectionFactory
     */
    @Bean
    public LettuceConnectionFactory redisConnectionFactory() {
        // Cluster nodes must be configured: getCluster() is null without them and this call then
        // throws at startup.
        RedisClusterConfiguration redisClusterConfiguration = new RedisClusterConfiguration(
                redisProperties.getCluster().getNodes());
        // Topology is re-read every 15 seconds and on redirect or reconnect events, with adaptive
        // refreshes limited to one per 15 seconds; only the configured seed nodes are asked for
        // the topology.
        ClusterTopologyRefreshOptions topologyRefreshOptions = ClusterTopologyRefreshOptions
                .builder()
        .enablePeriodicRefresh(Duration.ofSeconds(15)) // 定时刷新
                .dynamicRefreshSources(false)
                // 开启所有自适应刷新,MOVED,ASK,PERSISTENT都会触发
                .enableAllAdaptiveRefreshTriggers()
                // 自适应刷新超时时间
                .adaptiveRefreshTriggersTimeout(Duration.ofSeconds(15))
                .build();
        // With membership validation off, the client may connect to nodes not yet in its last
        // topology, such as ones added since the previous refresh.
        LettuceClientConfiguration lettuceClientConfiguration = LettuceClientConfiguration.builder()
                .clientOptions(ClusterClientOptions.builder().validateClusterNodeMembership(false)
                        .topologyRefreshOptions(topologyRefreshOptions).build())
                .build();
        return new LettuceConnectionFactory(redisClusterConfiguration, lettuceClientConfiguration);
    }

}
