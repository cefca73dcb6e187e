/*
 * Reads and saves the area menu of the logged-in agent's business line and lists its area ids.
 * Save validates the menu before passing it to the service and answers with the stored menu
 * afterwards.
 */
package com.garneno.im.api;

import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.setting.ImAreaMenu;
import com.garneno.im.core.service.setting.IImAreaMenuService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.StringUtil;
import com.garneno.im.core.vo.AreaMenuItemVo;
import com.garneno.im.core.vo.AreaMenuVo;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 地区菜单controller
 * 功能说明： 地区菜单的设置
 */
@RestController
@RequestMapping("/areamenu")
public class AreaMenuController {
    @Autowired
    private IImAreaMenuService areaMenuService;

    @GetMapping("/editinfo")
    public ResponseResult info() {
        UserKefu info = UserInfoUtil.getUser();
        AreaMenuVo vo = areaMenuService.info(info.getBusinessPartCode());
        return ResponseResult.success(vo);
    }

    @PostMapping("/save")
    public ResponseResult save(@RequestBody AreaMenuVo vo) {
        // Checks run in order: a body, at least one menu, a guide text, and staff groups on every
        // menu item; only the first failure is returned.
        if (vo == null) {
            return ResponseResult.error("没有要保存的数据");
        }
        if (CollectionUtils.isEmpty(vo.getMenus())) {
            return ResponseResult.error("菜单个数不能为0");
        }
        if (StringUtil.isEmpty(vo.getGuide())) {
            return ResponseResult.error("请添加引导语");
        }
        for (AreaMenuItemVo itemVo : vo.getMenus()) {
            if (CollectionUtil.isEmpty(itemVo.getGroups())) {
                return ResponseResult.error("菜单下必须有员工组");
            }
        }

        UserKefu info = UserInfoUtil.getUser();

        // A non-null result names a menu that still has dialogs, so the save is reported as
        // refused using that menu's name.
        ImAreaMenu menu = areaMenuService.saveAreaMenu(info.getBusinessPartCode(), vo);
        if (menu != null) {
            return ResponseResult.error(menu.getMenu() + "菜单下有对话，不能删除此排队");
        }
        // On success the menu is read back from the service rather than echoing the request body.
        return ResponseResult.success(areaMenuService.info(info.getBusinessPartCode()));
    }

    /**
     * 获取此业务线下的区域id
     */
    @GetMapping("/ids")
    @ApiAuth
    public ResponseResult getIds() {
        UserKefu info = UserInfoUtil.getUser();
        // Area ids come from the service for the agent's own business line only.
        List<Integer> ids = areaMenuService.getAreaIds(info.getBusinessPartCode());
        return ResponseResult.success(ids);
    }
}
