/*
 * An area group as listed under an auto-reply template, with its city names and staff group names
 * each held as one string.
 */
package com.garneno.im.core.vo;

import lombok.Data;

/**
 * 自动回复模板关联的区域组合
 */
@Data
public class ImAreaGroupVo {

    private Integer id;

    /** 组合名称 */
    private String groupName;

    /** 组合描述 */
    private String groupDes;

    /** 省市名称 */
    private String cityNames;

    /** 员工组名称 */
    private String groupNames;
}
