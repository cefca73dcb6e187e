/*
 * Receives call-platform callbacks, one method per callback type, each taking the raw JSON body.
 */
package com.garneno.im.core.zhichi.service;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.common.ResponseResult;

/**回调 一共6个 1.话单；2.明细；3.振铃；4.拨号；5.媒体接通；6.释放
 */
public interface ZhiChiCallbackService {

    /**
     * Returns a ResponseResult for the caller of the callback.
     */
    ResponseResult callbackForMainCall(JSONObject json);

    ResponseResult callbackForCallDetail(JSONObject json);

    ResponseResult callbackForEventRinging(JSONObject json);

    ResponseResult callbackForEventDialing(JSONObject json);

    ResponseResult callbackForEventEstablished(JSONObject json);

    ResponseResult callbackForEventReleased(JSONObject json);
}
