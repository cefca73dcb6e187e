/*
 * Carries one city of an area group by its code, name and business part code.
 */
package com.garneno.im.core.vo;

import lombok.Data;

/**
 * 区域组合中的城市
 */
@Data
public class AreaGroupCityVo {

    /** 城市编码 */
    private Integer id;

    /** 城市名称 */
    private String name;

    private String businessPartCode;
}
