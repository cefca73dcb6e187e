/*
 * One area menu entry with its display order, business part code and the ids of its linked staff
 * groups.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.util.List;

/**
 * 区域菜单项及其关联的员工组
 */
@Data
public class AreaMenuItemVo {

    private Integer id;

    /** 菜单名称 */
    private String menu;

    private Integer sort;

    private String businessPartCode;

    /** 员工组id */
    private List<Integer> groups;
}
