/*
 * Static helpers around a Spring RestTemplate for JSON calls whose reply carries a business "code"
 * field, plus multipart uploads of in-memory bytes. The GET and POST helpers all route through
 * codeResponse, which builds headers, runs the request and returns the response only when the
 * status is 200 and the body code matches okCode. The header and body variants unwrap that result
 * or pass on null. The template is held in a static field set by the constructor when Spring
 * creates the component, so the static methods depend on that bean having been built.
 */
package com.garneno.im.core.util;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestTemplate;

@Component
public class RestTemplateUtils {
    private static final Logger log = LoggerFactory.getLogger(RestTemplateUtils.class);
    /**
     * Shared by every static method and null until the constructor runs.
     */
    private static RestTemplate restTemplate;

    public static String defaultOkCode = "200";

    /**
     * Spring injects the configured RestTemplate here, and it is copied into the static field so
     * static calls can reach it.
     */
    RestTemplateUtils(@Autowired RestTemplate rt) {
        restTemplate = rt;
    }

    /**
     * Returns null when codeResponse rejects the reply.
     */
    public static HttpHeaders getCodeResponseHeader(String url, Map<String, String> headers, String okCode) {
        ResponseEntity<JSONObject> res = getCodeResponse(url, headers, okCode);
        if (res != null) {
            return res.getHeaders();
        }
        return null;
    }

    public static JSONObject getCodeResponseBody(String url, Map<String, String> headers, String okCode) {
        ResponseEntity<JSONObject> res = getCodeResponse(url, headers, okCode);
        if (res != null) {
            return res.getBody();
        }
        return null;
    }

    /**
     * GET sends no body; an okCode of null accepts any 200 reply.
     */
    public static ResponseEntity<JSONObject> getCodeResponse(String url, Map<String, String> headers, String okCode) {
        return codeResponse(url, HttpMethod.GET, null, headers, okCode);
    }

    public static JSONObject postCodeResponseBody(String url, Map<String, Object> map, Map<String, String> heads, String okCode) {
        ResponseEntity<JSONObject> res = postCodeResponse(url, map, heads, okCode);
        if (res != null) {
            return res.getBody();
        }
        return null;
    }

    public static ResponseEntity<JSONObject> postCodeResponse(String url, Map<String, Object> map, Map<String, String> heads, String okCode) {
        return codeResponse(url, HttpMethod.POST, map, heads, okCode);
    }

    public static ResponseEntity<JSONObject> codeResponse(String url, HttpMethod method, Map<String, Object> body, Map<String, String> heads, String okCode) {
        // Each caller header becomes a single-value list, so each name in the map sends exactly
        // one value.
        LinkedMultiValueMap<String, String> headerMaps = new LinkedMultiValueMap<String, String>();
        if (heads != null) {
            for (Map.Entry<String, String> entry : heads.entrySet()) {
                headerMaps.put(entry.getKey(), Collections.singletonList(entry.getValue()));
            }
        }
        HttpHeaders headers = new HttpHeaders();
        // Only POST gets the JSON Content-Type and Accept headers. The caller's headers are added
        // afterwards with addAll, which appends values rather than replacing these defaults.
        if (method.equals(HttpMethod.POST)) {
            MediaType type = MediaType.parseMediaType("application/json; charset=UTF-8");
            headers.setContentType(type);
            headers.add("Accept", MediaType.APPLICATION_JSON.toString());
        }
        headers.addAll(headerMaps);
        HttpEntity<Map<String, Object>> request = new HttpEntity<Map<String, Object>>(body, headers);

        // execute with an entity callback and a response-entity extractor writes the body through
        // the template's message converters and reads the reply as a JSONObject.
        RequestCallback requestCallback = restTemplate.httpEntityCallback(request, JSONObject.class);
        ResponseExtractor<ResponseEntity<JSONObject>> responseExtractor = restTemplate.responseEntityExtractor(JSONObject.class);
        ResponseEntity<JSONObject> response = restTemplate.execute(url, method, requestCallback, responseExtractor);

        // A reply is accepted only with HTTP 200 and, when okCode is set, a body whose "code" read
        // as a string equals it. With okCode "200", a body of {"code":"500"} or a null body logs a
        // warning and returns null.
        if (response.getStatusCode() == HttpStatus.OK) {
            if (okCode == null || (response.getBody() != null && okCode.equals(response.getBody().getString("code")))) {
                return response;
            } else {
                log.warn("http请求出错，url:" + url + ",method:" + method + ",期待code:" + okCode + ",响应code:" + (response.getBody() == null ? null : response.getBody().get("code")) + ",body:" + response.getBody());
            }
        } else {
            // Any status other than 200 that reaches this point is logged and yields null.
            log.warn("http请求出错，url:" + url + ",method:" + method + ",http code:" + response.getStatusCode().value());
        }
        return null;
    }

    public static class ErrorHttpCodeException extends Exception {
        ErrorHttpCodeException(String message) {
            super(message);
        }
    }

    /**
     * Posts a multipart form with one part, imgFile, built from the bytes and returns the server's
     * reply as a raw string. ByteFileResource gives the part a filename so it is sent as a file.
     */
    public static String uploadFile(String pic_upload_url, byte[] imagebytes) {
        HttpHeaders headers = new HttpHeaders();
        MediaType type = MediaType.parseMediaType("multipart/form-data");
        headers.setContentType(type);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
        form.add("imgFile", new ByteFileResource("imgFile", imagebytes));
        HttpEntity<MultiValueMap<String, Object>> files = new HttpEntity<MultiValueMap<String, Object>>(form, headers);
        return restTemplate.postForObject(pic_upload_url, files, String.class);
    }

    /**
     * Works like the single-part upload but sends two file parts, imagefile and configfile.
     */
    public static String uploadFile(String pic_upload_url, byte[] imagebytes, byte[] config) {
        HttpHeaders headers = new HttpHeaders();
        MediaType type = MediaType.parseMediaType("multipart/form-data");
        headers.setContentType(type);
        new ByteFileResource("imagefile", imagebytes);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
        form.add("imagefile", new ByteFileResource("imagefile", imagebytes));
        form.add("configfile", new ByteFileResource("configfile", config));
        HttpEntity<MultiValueMap<String, Object>> files = new HttpEntity<MultiValueMap<String, Object>>(form, headers);
        return restTemplate.postForObject(pic_upload_url, files, String.class);
    }

    //针对普通的文件上传用这个
    static class ByteFileResource extends FileSystemResource {
        /**
         * Filename reported for the multipart part; callers pass the form field name.
         */
        String filename;
        byte[] bytes;

        public ByteFileResource(String filename, byte[] bytes) {
            // The overrides below do not use the path passed to FileSystemResource; they serve the
            // byte array for the name, length, readability and content.
            super("\\");
            this.filename = filename;
            this.bytes = bytes;
        }

        public String getFilename() {
            return filename;
        }

        /**
         * Taking the length from the array lets the writer size the part without touching the file
         * system.
         */
        public long contentLength() throws IOException {
            return bytes.length;
        }

        public boolean isReadable() {
            return true;
        }

        /**
         * Returns a new stream on each call, so the content can be read more than once.
         */
        public InputStream getInputStream() throws IOException {
            return new ByteArrayInputStream(bytes);
        }

        @Override
        public boolean equals(Object other) {
            return (this == other || (other instanceof ByteFileResource))
                    && Arrays.equals(((ByteFileResource) other).bytes, bytes);
        }

        @Override
        public int hashCode() {
            // The hash is computed from the byte content.
            return Arrays.hashCode(bytes);
        }
    }
}
