package com.garneno.im.core.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 摘要.
 */
public class MD5 {

    /**
     * MD5 of the text's UTF-8 bytes as 32 upper-case hex digits.
     */
    public String getMD5ofStr(String str) {
        return DigestUtils.md5Hex(str.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }
}
