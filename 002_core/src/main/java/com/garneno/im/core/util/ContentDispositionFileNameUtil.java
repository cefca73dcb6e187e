package com.garneno.im.core.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Content-Disposition 的文件名部分, 中文名按 UTF-8 百分号编码.
 */
public class ContentDispositionFileNameUtil {

    private ContentDispositionFileNameUtil() {
    }

    /**
     * The filename parameters to put after "attachment;": old Internet Explorer gets the
     * percent-encoded name alone, other browsers also get the RFC 5987 filename*.
     */
    public static String buildFileName(String fileName, String userAgent) {
        String encoded = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
        if (userAgent != null && (userAgent.contains("MSIE") || userAgent.contains("Trident"))) {
            return "filename=\"" + encoded + "\"";
        }
        return "filename=\"" + encoded + "\";filename*=UTF-8''" + encoded;
    }
}
