/*
 * Sends each error message with its exception to one SLF4J logger named after this class, stack
 * trace included.
 */
package com.garneno.im.core.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 统一的异常日志.
 */
public class LogHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogHelper.class);

    private LogHelper() {
    }

    public static void error(String message, Exception e) {
        LOGGER.error(message, e);
    }
}
