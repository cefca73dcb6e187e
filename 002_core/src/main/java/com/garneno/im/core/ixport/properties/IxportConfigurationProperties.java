/*
 * Binds settings under the ixport prefix into a Spring bean, and RefreshScope lets the bean be
 * rebuilt with new values when configuration is refreshed. It holds row limits, the export page
 * size, a local temporary path, a status callback address, two separate HTTP client settings and
 * node addresses.
 */
package com.garneno.im.core.ixport.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

@Data
@ConfigurationProperties(prefix = "ixport")
@Component
@RefreshScope
public class IxportConfigurationProperties {

    //全局最大导入条数
    private int globalImportRowsLimit = 100000;
    //全局最大导出条数
    private int globalExportRowsLimit = 100000;
    //导出接口分页大小
    private int dataFetchPageSize = 500;

    //本地临时下载excel路径
    private String localTmpPath = "";

    //任务状态回调地址
    private String notifyUrl;

    //普通http连接超时
    private int httpConnectionTimeout = 1000;
    private int httpReadTimeout = 1000;
    private int httpTransferTimeout = 60000;

    /**
     * Second HTTP setting for slow calls, with a longer connect timeout (10000 against 1000) and a
     * pool of 2 instead of 20.
     */
    private int slowHttpConnectionTimeout = 10000;
    private int slowHttpReadTimeout = 60000;
    private int slowHttpTransferTimeout = 50000;
    private int slowHttpPoolSize = 2;
    private int slowConnectionRequestTimeout = 1000;
    private int slowConnectionIdleTimeout = 30000;

    //consumer并发线程数
    private int concurrencyPerConsumer = 1;

    //普通http连接池大小
    private int httpPoolSize = 20;
    //http 获取连接超时时间
    private int connectionRequestTimeout = 1000;
    //http 连接空闲存活时间
    private int connectionIdleTimeout = 30000;


    //服务器节点公网IP
    private String publicAddress;

    //服务器节点内网IP
    private String inetAddress;

    //handle接口最大请求体大小
    private int requestBodyMaxSize = 5000;

}
