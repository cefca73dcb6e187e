/*
 * Jackson serializer that writes an integer SMS send-status code as its Chinese label in a JSON
 * string, building on ToStringSerializerBase.
 */
package com.garneno.im.core.serializer;

import com.fasterxml.jackson.databind.ser.std.ToStringSerializerBase;

/**
 * @ClassName ShortMessageRecordStatusToDescSerializer
 * @Description: 短信发送状态
 **/
public class ShortMessageRecordStatusToDescSerializer extends ToStringSerializerBase {
    /**
     * Shared stateless instance using Object as its handled type.
     */
    public static final ShortMessageRecordStatusToDescSerializer instance = new ShortMessageRecordStatusToDescSerializer();

    public ShortMessageRecordStatusToDescSerializer() {
        super(Object.class);
    }

    /**
     * The handled type given here is only what the serializer reports.
     */
    public ShortMessageRecordStatusToDescSerializer(Class<?> handledType) {
        super(handledType);
    }

    @Override
    public final String valueToString(Object value) {
        // Only Integer values are mapped; any other type gives an empty string.
        if (!(value instanceof Integer)) {
            return "";
        }
        Integer invoiceStatus = (Integer) value;

        // Unlike the other code serializers, 0 has a label here; 0 and 1 are the only mapped
        // codes, so 2 or -1 returns an empty string.
        switch (invoiceStatus) {
            case 0:
                return "发送失败";
            case 1:
                return "发送成功";
            default:
                return "";
        }
    }
}
