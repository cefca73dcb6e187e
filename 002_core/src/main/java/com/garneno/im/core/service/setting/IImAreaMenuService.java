/*
 * Declares the area menu service over ImAreaMenu, extending MyBatis-Plus IService; info reads a
 * menu as an AreaMenuVo, and saveAreaMenu takes one back and returns the stored entity.
 */
package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.setting.ImAreaMenu;
import com.garneno.im.core.vo.AreaMenuVo;

import java.util.List;

public interface IImAreaMenuService extends IService<ImAreaMenu> {
    AreaMenuVo info(String businessPartCode);

    ImAreaMenu saveAreaMenu(String businessPartCode, AreaMenuVo menuVo);

    List<Integer> getAreaIds(String businessPartCode);

    List<Integer> getKefuGroupIds(Integer areaGroupId);

    List<Integer> getAreaIdByGroupId(Integer groupId);

    List<ImAreaMenu> listValidAreaMenus(String businessPartCode);


    /**
     * Returns the valid menus as one String, where listValidAreaMenus returns them as entities.
     */
    String getValidAreaMenus(String businessPartCode);

    ImAreaMenu haveDialogsInArea(Integer areaGroupId);

    void removeGroupKefu(Integer currentAreaId);
}
