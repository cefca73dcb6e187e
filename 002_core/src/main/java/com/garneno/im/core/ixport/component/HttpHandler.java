/*
 * Sends JSON POST requests and returns the response body as text, running each call on a shared
 * fixed thread pool so that a per-call transfer timeout can be enforced on top of the connection,
 * request and socket timeouts. afterPropertiesSet must run first: it builds the static
 * executorService and two pooled HTTP clients, a normal one and a slow one, from the configuration
 * properties. Each request method wraps its work in a Callable and passes it to invokeTimeout,
 * which waits on the Future and cancels it with interruption on timeout or error.
 * readInputStreamAsString turns a response entity into a string and checks for that interruption
 * while reading. preDestroy closes both clients and shuts the pool down.
 */
package com.garneno.im.core.ixport.component;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.thread.NamedThreadFactory;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.garneno.im.core.exception.SkipException;
import com.garneno.im.core.ixport.properties.IxportConfigurationProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.PreDestroy;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.Args;
import org.apache.http.util.CharArrayBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HttpHandler implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(HttpHandler.class);


    private static final String SLOW_CENTER = "slow";
    @Autowired
    private IxportConfigurationProperties ixportConfigurationProperties;

    private static final String IMPORT_DATA_SUCCESS = "success";

    private static final String ASYNC_EXECUTE_THREAD_FACTORY_NAME = "ixport-async-datacall";

    /**
     * Static and assigned only in afterPropertiesSet, so invokeTimeout asserts it is non-null
     * before submitting work.
     */
    public static ExecutorService executorService;


    private CloseableHttpClient httpClient;

    private CloseableHttpClient slowHttpClient;


    @Override
    public void afterPropertiesSet() {
        // Pool size equals the configured concurrency per consumer, which caps how many timed HTTP
        // calls run at once; later submissions queue behind them. The false flag makes the worker
        // threads non-daemon.
        executorService = Executors
                .newFixedThreadPool(ixportConfigurationProperties.getConcurrencyPerConsumer(),
                        new NamedThreadFactory(ASYNC_EXECUTE_THREAD_FACTORY_NAME, false));
        initHttpClient();
    }


    /**
     * Returns the body of a 2xx response, or null for any other status; exceptions from the
     * request propagate through invokeTimeout.
     */
    public String getDataWithPost(String url, String body, String kftoken) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
        httpPost.setHeader("My-User-Agent", "ixport-scheduler");
        httpPost.setHeader("kftoken", kftoken);
        httpPost.setEntity(new StringEntity(body, "UTF-8"));
        // isSlow is fixed to true, so every call through this method uses slowHttpClient and its
        // slow pool and timeouts.
        boolean isSlow = Boolean.TRUE;
        final CloseableHttpClient realHttpClient = isSlow ? slowHttpClient : httpClient;
        return invokeTimeout(url, () -> {
            String data = null;
            try (CloseableHttpResponse responseObj = realHttpClient.execute(httpPost)) {
                log.info("[请求]url:{},body:{}", url, body);
                log.info("[响应]:url->{},{}", url, responseObj.getStatusLine());
                if (responseObj != null) {
                    if (responseObj.getStatusLine().getStatusCode() >= 200 && responseObj.getStatusLine()
                            .getStatusCode() < 300) {
                        data = readInputStreamAsString(responseObj.getEntity(), "utf-8");
                    }
                }
                return data;
            } catch (Exception ex) {
                throw ex;
            }
        });

    }

    public Boolean postData(String url, Object jsonBody) throws Exception {
        return true;
    }


    /**
     * Unlike getDataWithPost, exceptions inside the callable are logged and swallowed, so a failed
     * request yields null; only a transfer timeout or an executor failure reaches the caller.
     */
    public Object postPlainData(String url, Object jsonBody) throws Exception {
        String json = JSONObject.toJSONString(jsonBody);
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
        httpPost.setEntity(new StringEntity(json, "UTF-8"));
        return invokeTimeout(url, () -> {
            String data = null;
            try (CloseableHttpResponse responseObj = httpClient.execute(httpPost)) {
                log.info("[请求]:url->{},{}", url, json);
                log.info("[响应]:url->{},{}", url, responseObj.getStatusLine());
                if (responseObj != null) {
                    if (responseObj.getStatusLine().getStatusCode() >= 200 && responseObj.getStatusLine()
                            .getStatusCode() < 300) {
                        data = readInputStreamAsString(responseObj.getEntity(), "utf-8");
                        log.info("[响应]:url->{},responsebody->{}", url, data);
                    }
                }
            } catch (Exception ex) {
                log.error("调用接口异常:{}", ex);
            }
            return data;
        });
    }


    /**
     * Returns null when the entity or its content stream is null, and also when the thread is
     * interrupted mid-read, because data is never assigned. Any other failure is logged and
     * rethrown.
     */
    public String readInputStreamAsString(HttpEntity entity, String charset) throws Exception {
        String data = null;
        if (entity == null) {
            return null;
        }
        try (
                final InputStream inStream = entity.getContent()
        ) {
            if (inStream == null) {
                return null;
            }
            // An entity longer than Integer.MAX_VALUE fails here with IllegalArgumentException
            // before any read, so the int cast below cannot overflow.
            Args.check(entity.getContentLength() <= Integer.MAX_VALUE,
                    "HTTP entity too large to be buffered in memory");
            int capacity = (int) entity.getContentLength();
            // An unknown length is reported as -1, in which case the buffer starts at 4096 chars
            // and grows as needed.
            if (capacity < 0) {
                capacity = 4096;
            }
            Reader reader = new InputStreamReader(inStream, charset);
            CharArrayBuffer buffer = new CharArrayBuffer(capacity);
            char[] tmp = new char[1024];
            int l;
            while ((l = reader.read(tmp)) != -1) {
                //中断直接退出
                if (Thread.currentThread().isInterrupted()) {
                    log.info("读取HTTP流被中断,退出..");
                    return data;
                }
                // The size is checked before appending, so the buffer can end up to one 1024-char
                // chunk past 10 MB; the first read that finds it already over the limit throws
                // SkipException.
                if (buffer.length() > 1024 * 1024 * 10) {
                    throw new SkipException("Http响应体过大，超过10MB");
                }
                buffer.append(tmp, 0, l);
            }
            return buffer.toString();
        } catch (Exception ex) {
            log.error("读取Http响应异常：{}", ex);
            throw ex;
        }
    }


    /**
     * Convenience overload that passes a null center; the three-argument version does not read
     * center.
     */
    private <T> T invokeTimeout(
            final String url,
            final Callable<T> c) throws Exception {
        return invokeTimeout(null, url, c);
    }

    /**
     * 可以指定超时，超时后能快速返回的future调用
     */
    private <T> T invokeTimeout(final String center,
                                final String url,
                                final Callable<T> c) throws Exception {
        T data = null;
        Future<T> future = null;
        try {
            Assert.notNull(executorService, "线程池未初始化");
            future = executorService.submit(c);
            int transferTimeOut = ixportConfigurationProperties.getHttpTransferTimeout();
            // The wait is in milliseconds from the configured transfer timeout, e.g. 5000 means
            // the caller waits at most five seconds whatever the socket timeouts allow. An
            // exception thrown inside the callable arrives here wrapped in ExecutionException.
            data = future.get(transferTimeOut, TimeUnit.MILLISECONDS);
            return data;
        } catch (TimeoutException ex) {
            log.error("调用接口传输超时:{}", url);
            if (future != null) {
                // cancel(true) interrupts the worker thread, which readInputStreamAsString
                // observes, so the pool thread is freed rather than left blocked.
                future.cancel(true);
            }
            throw ex;
        } catch (Exception e) {
            log.error("执行future异常:{}", e);
            if (future != null) {
                future.cancel(true);
            }
            throw e;
        }
    }


    /**
     * Builds a pooled client with its own connection manager and starts a daemon Timer that evicts
     * expired connections, and connections idle longer than connectionIdleTimeout milliseconds,
     * every second starting at once.
     */
    private CloseableHttpClient buildHttpClient(int poolSize, int httpConnectionTimeout, int httpRequestTimeout,
            int httpReadTimeout, int connectionIdleTimeout) {
        PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();
        // The total limit uses the raw poolSize, while the per-route limit uses the value after
        // clamping: poolSize 1 gives total 1 and per-route 1, poolSize 10 gives total 10 and
        // per-route 5, and poolSize 3 gives per-route 1.
        connectionManager.setMaxTotal(poolSize);
        poolSize = poolSize <= 1 ? 2 : poolSize;
        connectionManager.setDefaultMaxPerRoute(poolSize / 2);
        RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(httpConnectionTimeout)
                .setConnectionRequestTimeout(httpRequestTimeout).setSocketTimeout(httpReadTimeout)
                .build();
        CloseableHttpClient tmpHttpClient = HttpClients.custom().setConnectionManager(connectionManager)
                .setDefaultRequestConfig(requestConfig).build();
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    connectionManager.closeExpiredConnections();
                    connectionManager.closeIdleConnections(connectionIdleTimeout, TimeUnit.MILLISECONDS);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, 0, 1000L);
        return tmpHttpClient;
    }


    /**
     * Both clients take their settings from the same properties object, one set for the normal
     * client and a separate slow-prefixed set for the slow client.
     */
    private void initHttpClient() {
        httpClient = buildHttpClient(ixportConfigurationProperties.getHttpPoolSize(),
                ixportConfigurationProperties.getHttpConnectionTimeout(),
                ixportConfigurationProperties.getConnectionRequestTimeout(),
                ixportConfigurationProperties.getHttpReadTimeout(),
                ixportConfigurationProperties.getConnectionIdleTimeout()
        );
        slowHttpClient = buildHttpClient(ixportConfigurationProperties.getSlowHttpPoolSize(),
                ixportConfigurationProperties.getSlowHttpConnectionTimeout(),
                ixportConfigurationProperties.getSlowConnectionRequestTimeout(),
                ixportConfigurationProperties.getSlowHttpReadTimeout(),
                ixportConfigurationProperties.getSlowConnectionIdleTimeout()
        );
    }

    @PreDestroy
    public void preDestroy() {
        log.info("##关闭http连接池");
        IOUtils.close(httpClient);
        IOUtils.close(slowHttpClient);
        // shutdown stops new submissions but does not wait for running calls or interrupt them.
        executorService.shutdown();
    }

    /**
     * Standalone utility that reads a tab-separated file of id, latitude and longitude into a map,
     * then, for each id in a second file, writes the template with the storeId, LAT and LON
     * placeholders replaced, followed by a blank line.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> storeLatLonMaps = new HashMap<>();
        BufferedReader bufferedReader = new BufferedReader(
                new FileReader("/home/user/Downloads/所有店铺仓库信息.txt"));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            String[] s = line.split("\t");
            // Each line needs at least three tab-separated columns, otherwise indexing s[2] throws
            // ArrayIndexOutOfBoundsException.
            storeLatLonMaps.put(s[0], s[1] + "," + s[2]);
        }
        bufferedReader.close();

        String template = "curl --connect-timeout $ctime -m $mtime -XPOST '10.161.1.81:9200/item-store-search/item/_update_by_query' \\\n"
                + "--header 'Content-Type: application/json' \\\n"
                + "-d '{\n"
                + "  \"query\": {\n"
                + "    \"bool\": {\n"
                + "      \"filter\": {\n"
                + "        \"bool\": {\n"
                + "         \"must\": [\n"
                + "        {\"term\": {\n"
                + "      \"store_id\": {\n"
                + "        \"value\": storeId\n"
                + "      }\n"
                + "    }},\n"
                + "    {\"bool\": {\n"
                + "      \"must_not\": [\n"
                + "        {\"exists\":{\n"
                + "        \"field\":\"warehouse_location\"\n"
                + "      }}\n"
                + "      ]\n"
                + "    }}\n"
                + "      ] \n"
                + "        }\n"
                + "          \n"
                + "      }\n"
                + "    \n"
                + "    }\n"
                + "    \n"
                + "  },\n"
                + "  \"script\":{\n"
                + "    \"lang\":\"painless\",\n"
                + "     \"inline\": \"ctx._source.warehouse_lat=LAT;ctx._source.warehouse_lon=LON;ctx._source.warehouse_location='\\''LAT,LON'\\''\"\n"
                + "  }\n"
                + "}'\n"
                + "sleep $timed";

        bufferedReader = new BufferedReader(new FileReader("/home/user/Downloads/遗漏店铺ID.txt"));
        BufferedWriter bufferedWriter = new BufferedWriter(
                new FileWriter("/home/user/Downloads/遗漏的店铺ES.txt"));
        String storeId;
        String[] latlon;
        line = null;
        while ((line = bufferedReader.readLine()) != null) {
            storeId = line;
            // An id that is missing from the first file makes get return null, so split throws
            // NullPointerException and stops the run.
            latlon = storeLatLonMaps.get(storeId).split(",");
            bufferedWriter.write(
                    template.replaceAll("storeId", storeId).replaceAll("LAT", latlon[0]).replaceAll("LON", latlon[1]));
            bufferedWriter.newLine();
            bufferedWriter.newLine();
        }
        bufferedWriter.flush();
        bufferedWriter.close();
        bufferedReader.close();

    }


}
