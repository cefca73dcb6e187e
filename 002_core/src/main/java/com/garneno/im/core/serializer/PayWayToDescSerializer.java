/*
 * Jackson serializer that turns an integer payment-method code into its Chinese label, which
 * ToStringSerializerBase writes out as a JSON string.
 */
package com.garneno.im.core.serializer;

import com.fasterxml.jackson.databind.ser.std.ToStringSerializerBase;

/**
 * @ClassName PayWayToDescSerializer
 * @Description: 支付方式
 **/
public class PayWayToDescSerializer extends ToStringSerializerBase {
    /**
     * Shared stateless instance whose handled type is Object.
     */
    public static final PayWayToDescSerializer instance = new PayWayToDescSerializer();

    public PayWayToDescSerializer() {
        super(Object.class);
    }

    /**
     * The handled type given here is reported by the serializer only and does not change the
     * mapping.
     */
    public PayWayToDescSerializer(Class<?> handledType) {
        super(handledType);
    }

    @Override
    public final String valueToString(Object value) {
        // Any value that is not an Integer, including a numeric string, yields an empty string.
        if (!(value instanceof Integer)) {
            return "";
        }
        Integer invoiceStatus = (Integer) value;

        // Codes 1 to 5 have labels; code 5 names a combined method, and 6 or any other Integer
        // falls to default and returns an empty string.
        switch (invoiceStatus) {
            case 1:
                return "在线支付";
            case 2:
                return "对公转账";
            case 3:
                return "钱包支付";
            case 4:
                return "账期支付";
            case 5:
                return "在线支付+钱包支付";
            default:
                return "";
        }
    }
}
