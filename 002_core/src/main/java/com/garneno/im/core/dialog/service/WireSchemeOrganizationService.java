package com.garneno.im.core.dialog.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.dialog.model.po.WireSchemeOrganizationPO;

/**
    接线方案与组织架构中间表	服务类
 *
 */
public interface WireSchemeOrganizationService extends IService<WireSchemeOrganizationPO> {

}
