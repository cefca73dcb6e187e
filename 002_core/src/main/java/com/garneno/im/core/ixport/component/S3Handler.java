/*
 * Downloads a file from a URL as an InputStream and uploads a local stream through
 * ExternalService. downloadFile first calls downloadFile2, which uses a fresh Apache client with
 * no retries and short timeouts. On any exception, including a non-2xx status, it retries once
 * with a hutool GET. For uploads, the stream is wrapped in a MockMultipartFile that is named after
 * the file.
 */
package com.garneno.im.core.ixport.component;

import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;

import com.garneno.im.core.othercenter.service.ExternalService;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Resource;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class S3Handler {

    private static final Logger log = LoggerFactory.getLogger(S3Handler.class);

    @Resource
    private ExternalService externalService;

    /**
     * The fallback runs for every failure of downloadFile2, so a non-2xx answer is requested a
     * second time before this method gives up.
     */
    public InputStream downloadFile(String url) throws Exception {
        try {
            return downloadFile2(url);
        } catch (Exception ex) {
            HttpResponse httpResponse = HttpUtil.createGet(url).execute();
            int status = httpResponse.getStatus();
            if (status >= 200 && status < 300) {
                return httpResponse.bodyStream();
            } else {
                log.error("文件下载失败,{}", url);
                throw new Exception("文件下载异常");
            }
        }
    }

    /**
     * On a 2xx response the returned stream owns both the response and the client, so the caller
     * must close it. Any other outcome closes them here in the finally block.
     */
    public InputStream downloadFile2(String url) throws Exception {
        CloseableHttpClient httpClient = HttpClients.custom().disableAutomaticRetries().build();
        HttpGet httpGet = new HttpGet(url);
        RequestConfig.Builder builder = RequestConfig.custom();
        // Socket timeout 3000 ms and connect timeout 1000 ms; no connection-request timeout is set
        // because the client has its own default manager.
        builder.setSocketTimeout(3000).setConnectTimeout(1000);
        httpGet.setConfig(builder.build());
        CloseableHttpResponse resp = null;
        boolean handedOff = false;
        try {
            resp = httpClient.execute(httpGet);
            if (resp.getStatusLine().getStatusCode() >= 200 && resp.getStatusLine().getStatusCode() < 300) {
                InputStream in = closingStream(resp.getEntity().getContent(), resp, httpClient);
                // Set only after the wrapper is built, so an exception from getContent still
                // leaves handedOff false and triggers cleanup in the finally block.
                handedOff = true;
                return in;
            }
        } finally {
            if (!handedOff) {
                try {
                    if (resp != null) {
                        resp.close();
                    }
                } finally {
                    httpClient.close();
                }
            }
        }
        throw new Exception("文件下载异常");
    }

    /**
     * Wraps the stream so that close releases, in order, the stream, the response and the client,
     * each still attempted if an earlier close throws.
     */
    private static InputStream closingStream(InputStream in, final CloseableHttpResponse resp,
            final CloseableHttpClient client) {
        return new FilterInputStream(in) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    try {
                        resp.close();
                    } finally {
                        client.close();
                    }
                }
            }
        };
    }

    public String uploadFile(String fileName, FileInputStream inputStream) throws Exception {
        MultipartFile multipartFile = new MockMultipartFile(fileName, fileName,
                ContentType.APPLICATION_OCTET_STREAM.toString(), inputStream);
        return externalService.fileCarryFileName(multipartFile);
    }


}
