/*
 * Describes one area group for visitor routing, linking staff groups by id with the cities it
 * covers, all under one business part code.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.util.List;

/**
 * 区域组合（访客路由）
 */
@Data
public class AreaGroupVo {

    private Integer id;

    /** 组合名称 */
    private String groupName;

    /** 组合描述 */
    private String groupDes;

    private String businessPartCode;

    /** 员工组id */
    private List<Integer> groups;

    /** 省市 */
    private List<AreaGroupCityVo> citys;
}
