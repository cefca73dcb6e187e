/*
 * Pairs a getter and a setter for a string value keyed by order id.
 */
package com.garneno.im.core.service;

public interface ImPollStopRedisService {

    /**
     * redis存储 key
     */
    String getPollStopRedis(String orderId);
    /**
     * redis存储 value
     */
    void savePollStopRedis(String orderId, String value);
}
