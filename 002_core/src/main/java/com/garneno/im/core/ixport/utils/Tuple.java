package com.garneno.im.core.ixport.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Base of the fixed-size tuples: keeps the values given at creation, in order.
 */
public abstract class Tuple {

    private final List<Object> values;

    protected Tuple(Object... values) {
        this.values = Collections.unmodifiableList(Arrays.asList(values));
    }

    /**
     * 元组元素个数
     */
    public abstract int getSize();

    @Override
    public String toString() {
        return values.toString();
    }
}
