/*
 * Jackson serializer that writes an integer order-source code as its Chinese label in a JSON
 * string, using ToStringSerializerBase to write whatever valueToString returns.
 */
package com.garneno.im.core.serializer;

import com.fasterxml.jackson.databind.ser.std.ToStringSerializerBase;

/**
 * @ClassName OrderSourceToDescSerializer
 * @Description: 订单来源
 **/
public class OrderSourceToDescSerializer extends ToStringSerializerBase {
    /**
     * Shared stateless instance, built with Object as the handled type.
     */
    public static final OrderSourceToDescSerializer instance = new OrderSourceToDescSerializer();

    public OrderSourceToDescSerializer() {
        super(Object.class);
    }

    /**
     * handledType only sets the type this serializer reports; the code-to-label mapping ignores
     * it.
     */
    public OrderSourceToDescSerializer(Class<?> handledType) {
        super(handledType);
    }

    @Override
    public final String valueToString(Object value) {
        // A Long 1 or the string "1" is not an Integer, so either yields an empty string instead
        // of a label.
        if (!(value instanceof Integer)) {
            return "";
        }
        Integer invoiceStatus = (Integer) value;
        // Codes 1 to 4 each have a label; 0, 5 or any other Integer reach default and give an
        // empty string.
        switch (invoiceStatus) {
            case 1:
                return "线上订单";
            case 2:
                return "客服下单";
            case 3:
                return "业务员下单";
            case 4:
                return "外部平台下单";
            default:
                return "";
        }
    }
}
