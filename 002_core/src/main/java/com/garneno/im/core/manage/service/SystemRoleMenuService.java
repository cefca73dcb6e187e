/*
 * Exposes only the inherited MyBatis-Plus IService CRUD methods for SystemRoleMenuPo rows.
 */
package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.manage.model.po.SystemRoleMenuPo;

public interface SystemRoleMenuService extends IService<SystemRoleMenuPo> {
}
