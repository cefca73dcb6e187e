/*
 * Jackson serializer that writes an integer order-type code as its Chinese label inside a JSON
 * string, with ToStringSerializerBase doing the writing.
 */
package com.garneno.im.core.serializer;

import com.fasterxml.jackson.databind.ser.std.ToStringSerializerBase;

/**
 * @ClassName OrderTypeToDescSerializer
 * @Description: 订单类型
 **/
public class OrderTypeToDescSerializer extends ToStringSerializerBase {
    /**
     * Shared stateless instance whose handled type is Object.
     */
    public static final OrderTypeToDescSerializer instance = new OrderTypeToDescSerializer();

    public OrderTypeToDescSerializer() {
        super(Object.class);
    }

    /**
     * The handled type passed here is reported by the serializer but does not affect the mapping.
     */
    public OrderTypeToDescSerializer(Class<?> handledType) {
        super(handledType);
    }

    @Override
    public final String valueToString(Object value) {
        // Non-Integer values, such as a Short 2, produce an empty string.
        if (!(value instanceof Integer)) {
            return "";
        }
        Integer invoiceStatus = (Integer) value;
        // Only 1, 2 and 3 have labels; for example, 4 falls to default and returns an empty
        // string.
        switch (invoiceStatus) {
            case 1:
                return "合营订单";
            case 2:
                return "自营订单";
            case 3:
                return "三方订单";
            default:
                return "";
        }
    }
}
