/*
 * Contract for one dynamic-template handler. getDynamicTemplateEnum names the category it serves
 * and is the registry key, while the other methods query, view, save and edit templates of that
 * category.
 */
package com.garneno.im.core.manage.service;

import com.garneno.im.core.manage.enums.DynamicTemplateEnum;
import com.garneno.im.core.manage.model.request.SystemDynamicTemplateRequest;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateVO;

public interface DynamicTemplateInterfaceTarget {

    DynamicTemplateEnum getDynamicTemplateEnum();

    SystemDynamicTemplateVO queryDynamicTemplate(Integer type);

    SystemDynamicTemplateVO viewDynamicTemplate(String namespaceCode,Long templateId);

    void saveDynamicTemplate(SystemDynamicTemplateRequest systemDynamicTemplateRequest);

    void editDynamicTemplate(SystemDynamicTemplateRequest systemDynamicTemplateRequest);

}
