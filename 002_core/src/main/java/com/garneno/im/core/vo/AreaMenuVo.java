/*
 * Holds a guide text and the menu items shown for an area.
 */
package com.garneno.im.core.vo;

import lombok.Data;

import java.util.List;

@Data
public class AreaMenuVo {

    private String guide;

    private List<AreaMenuItemVo> menus;



}
