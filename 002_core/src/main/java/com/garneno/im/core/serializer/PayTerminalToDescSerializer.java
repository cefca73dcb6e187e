/*
 * Jackson serializer that renders an integer payment-terminal code as a label string through
 * ToStringSerializerBase, writing the label as a JSON string.
 */
package com.garneno.im.core.serializer;

import com.fasterxml.jackson.databind.ser.std.ToStringSerializerBase;

/**
 * @ClassName PayTerminalToDescSerializer
 * @Description: 支付终端
 **/
public class PayTerminalToDescSerializer extends ToStringSerializerBase {
    /**
     * Shared stateless instance using Object as its handled type.
     */
    public static final PayTerminalToDescSerializer instance = new PayTerminalToDescSerializer();

    public PayTerminalToDescSerializer() {
        super(Object.class);
    }

    /**
     * handledType only changes the type the serializer reports; labels stay the same.
     */
    public PayTerminalToDescSerializer(Class<?> handledType) {
        super(handledType);
    }

    @Override
    public final String valueToString(Object value) {
        // The check is exact: a Long 2 is rejected and gives an empty string, not "APP".
        if (!(value instanceof Integer)) {
            return "";
        }
        Integer invoiceStatus = (Integer) value;

        // Codes 1 to 4 have labels, so 3 yields 小程序, while 0 or 5 fall to default and yield an
        // empty string.
        switch (invoiceStatus) {
            case 1:
                return "PC";
            case 2:
                return "APP";
            case 3:
                return "小程序";
            case 4:
                return "H5";
            default:
                return "";
        }
    }
}
