/*
 * Writes a BigDecimal field as a JSON number rounded to two decimal places, or as JSON null when
 * the value is absent.
 */
package com.garneno.im.core.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额保留两位小数（四舍五入）输出，例如 1.005 输出为 1.01、3 输出为 3.00；null 输出为 null。
 */
public class BigDecimalSerializeToTwo extends JsonSerializer<BigDecimal> {

    @Override
    public void serialize(BigDecimal value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        if (value == null) {
            gen.writeNull();
            return;
        }
        // setScale returns a new value and leaves the caller's number unchanged; HALF_UP rounds
        // away from zero, so -2.345 becomes -2.35.
        gen.writeNumber(value.setScale(2, RoundingMode.HALF_UP));
    }
}
