/*
 * Adds one query to the inherited MyBatis-Plus IService CRUD on SystemDynamicTemplateAttributePO;
 * it returns a template's attributes as view objects for a given template id.
 */
package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.manage.model.po.SystemDynamicTemplateAttributePO;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateAttributeVO;

import java.util.List;

public interface SystemDynamicTemplateAttributeService extends IService<SystemDynamicTemplateAttributePO> {
    /**
     * 根据模版id查询模版属性
     * @param dynamicTemplateId:模版id
     * @return
     */
    List<SystemDynamicTemplateAttributeVO> queryTemplateAttributeListByDynamicTemplateId(Long dynamicTemplateId);
}
