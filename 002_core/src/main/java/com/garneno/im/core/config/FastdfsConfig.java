/*
 * Holds settings bound from properties under the fastdfs prefix, with Lombok generating accessors,
 * equals, hashCode and toString.
 */
package com.garneno.im.core.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "fastdfs")
@Data
public class FastdfsConfig {

    private Integer maxStorageConnection; //最大连接数

    /**
     * Timeouts, the anti-steal flag and the tracker port are kept as raw strings, and nothing in
     * this class converts or checks them.
     */
    private String connectTimeoutInSeconds; // Socket 连接超时时间
    private String  networkTimeoutInSeconds; // Socket 传输超时时间

    private String charset;  // 文件存取编码
    private String  httpAntiStealToken; // http 是否启用防盗链
    private String  httpSecretKey;// http 防盗链密钥
    private String  httpTrackerHttpPort; // tracker http 端口号

   private String trackerServers;
   private String hostname;

    /**
     * 在线咨询报告访问路径
     */
   private String dialogReportVisitUrl;
}
