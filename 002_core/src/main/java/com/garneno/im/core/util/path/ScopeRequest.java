/*
 * Holds one point as a longitude and latitude pair, with Lombok accessors, an empty constructor
 * and one taking both values in that order.
 */
package com.garneno.im.core.util.path;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 一个经纬度点: 经度为 x, 纬度为 y.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ScopeRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 经度
     */
    private Double longitude;

    /**
     * 纬度
     */
    private Double latitude;
}
