/*
 * Adds a single lookup to the inherited MyBatis-Plus CRUD over SystemDynamicTemplatePO; it returns
 * a template view object for a template type string.
 */
package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.manage.model.po.SystemDynamicTemplatePO;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateVO;

public interface SystemDynamicTemplateService extends IService<SystemDynamicTemplatePO> {
    /**
     * 查询动态模版
     * @param dynamicTemplateType:动态模版类型
     * @return
     */
    SystemDynamicTemplateVO queryDynamicTemplate(String dynamicTemplateType);
}
