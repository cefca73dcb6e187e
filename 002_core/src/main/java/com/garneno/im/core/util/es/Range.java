/*
 * Holds one numeric range condition for ESQueryBuilder; both constructors make the bounds
 * exclusive, and the two-argument form leaves max null so there is no upper bound.
 */
package com.garneno.im.core.util.es;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Range {
    String filed;
    Long min;
    Long max;
    Boolean includeMin;
    Boolean includeMax;

    public Range(String filed, Long min) {
        this(filed, min, null);
    }

    public Range(String filed, Long min, Long max) {
        this.filed = filed;
        this.min = min;
        this.max = max;
        this.includeMin = false;
        this.includeMax = false;
    }
}
