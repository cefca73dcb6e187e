/*
 * Static factory that wraps a close code and message into a javax.websocket CloseReason.
 */
package com.garneno.im.core.websocket.service.adapter;

import javax.websocket.CloseReason;

public class CloseReasonAdapter {

    public static CloseReason buildCloseReason(CloseReason.CloseCodes closeCodes, String msg) {
        return new CloseReason(closeCodes, msg);
    }
}
