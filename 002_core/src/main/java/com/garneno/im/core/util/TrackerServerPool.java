/*
 * Sets up a pool of FastDFS tracker server connections once Spring has injected the configuration,
 * then hands connections out and takes them back through static methods. init copies the FastDFS
 * settings into ClientGlobal and, only if that succeeds, builds a GenericObjectPool whose objects
 * come from TrackerServerFactory. The pool lives in a static field shared by every instance, so
 * borrowObject and returnObject work only after init has created it.
 */
package com.garneno.im.core.util;

import com.alibaba.fastjson.JSON;
import com.garneno.im.core.config.FastdfsConfig;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.TrackerServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * FastDFS 连接池
 */
@Component
public class TrackerServerPool {

    private static Logger logger = LoggerFactory.getLogger(TrackerServerPool.class);

    /**
     * Because the field is static, the first successful init fixes the pool for all callers, and
     * later init calls see it is non-null and do nothing.
     */
    private static GenericObjectPool<TrackerServer> trackerServerPool;
    @Autowired
    private FastdfsConfig fastdfsConfig;

    private TrackerServerPool() {
    }

    @PostConstruct
    public void init() {
        // 判断是否已经实例化过trackerServerPool
        if (null == trackerServerPool && StringUtil.isNotEmpty(fastdfsConfig.getTrackerServers())) {
            try {
                Properties clientProperties = new Properties();
                clientProperties.setProperty("fastdfs.connect_timeout_in_seconds", fastdfsConfig.getConnectTimeoutInSeconds());
                clientProperties.setProperty("fastdfs.network_timeout_in_seconds", fastdfsConfig.getNetworkTimeoutInSeconds());
                clientProperties.setProperty("fastdfs.charset", fastdfsConfig.getCharset());
                clientProperties.setProperty("fastdfs.http_anti_steal_token", fastdfsConfig.getHttpAntiStealToken());
                clientProperties.setProperty("fastdfs.http_secret_key", fastdfsConfig.getHttpSecretKey());
                clientProperties.setProperty("fastdfs.http_tracker_http_port", fastdfsConfig.getHttpTrackerHttpPort());
                clientProperties.setProperty("fastdfs.tracker_servers", fastdfsConfig.getTrackerServers());
                ClientGlobal.initByProperties(clientProperties);
            } catch (Exception e) {
                // A failed ClientGlobal setup is logged and the pool is not created.
                logger.error("ClientGlobal init failed", e);
                return;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("ClientGlobal configInfo: {}", ClientGlobal.configInfo());
            }
            GenericObjectPoolConfig config = new GenericObjectPoolConfig();
            // The pool keeps at least two idle connections. The total cap is set only when the
            // configured maximum is positive; otherwise the commons-pool default applies.
            config.setMinIdle(2);
            if (fastdfsConfig.getMaxStorageConnection() > 0) {
                config.setMaxTotal(fastdfsConfig.getMaxStorageConnection());
            }
            trackerServerPool = new GenericObjectPool<>(new TrackerServerFactory(), config);
            logger.info("trackerServerPool连接池:{}",JSON.toJSONString(trackerServerPool));
        }
    }

    /**
     * 从连接池中获取一个连接
     */
    public static TrackerServer borrowObject() throws Exception {
        TrackerServer trackerServer = null;
        try {
            trackerServer = trackerServerPool.borrowObject();
        } catch (Exception e) {
            // Borrow failures are logged and rethrown to the caller.
            logger.error("borrow trackerServer failed", e);
            throw e;
        }
        return trackerServer;
    }

    /**
     * 向连接池中放回连接
     */
    public static void returnObject(TrackerServer trackerServer) {
        // Hand back each connection obtained from borrowObject here so the pool can reuse it.
        trackerServerPool.returnObject(trackerServer);
    }

}
