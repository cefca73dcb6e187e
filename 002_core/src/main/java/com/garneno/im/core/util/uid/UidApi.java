package com.garneno.im.core.util.uid;

import org.springframework.stereotype.Component;

/**
 * 唯一ID服务入口. Its users only inject it; no method of it is called yet.
 */
@Component
public class UidApi {
}
