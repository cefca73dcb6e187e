/*
 * Deserialises JSON into a WSBaseResp whose generic payload type is supplied at runtime.
 */
package com.garneno.im.core.websocket.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.garneno.im.core.user.domain.vo.response.ws.WSBaseResp;
import com.garneno.im.core.util.MyObjectMapper;

public class WSJsonHelper {
    private static final MyObjectMapper MAPPER = new MyObjectMapper();

    public static <T> WSBaseResp<T> fromJsonWithGeneric(String json,                                           Class<WSBaseResp> baseClass, Class<T> dataClass) throws JsonProcessingException {

        // constructParametricType builds WSBaseResp<dataClass>, so the nested data binds to
        // dataClass instead of a map. Malformed JSON throws JsonProcessingException.
        return MAPPER.readValue(json,MAPPER.getTypeFactory().constructParametricType(baseClass, dataClass));
    }
}
