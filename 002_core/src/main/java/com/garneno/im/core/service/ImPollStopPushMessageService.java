/*
 * Declares a single void method keyed by a Long business id.
 */
package com.garneno.im.core.service;

public interface ImPollStopPushMessageService {
    void savePollStopToRedis(Long bizId);
}
