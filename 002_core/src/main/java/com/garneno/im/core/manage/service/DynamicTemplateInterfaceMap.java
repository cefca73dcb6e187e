/*
 * Builds a lookup from template category to handler. Spring passes every
 * DynamicTemplateInterfaceTarget bean to the constructor, which files each one under its
 * getDynamicTemplateEnum value. The map is static and shared by the whole process, and it stays
 * empty until this component has been created.
 */
package com.garneno.im.core.manage.service;

import com.garneno.im.core.manage.enums.DynamicTemplateEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class DynamicTemplateInterfaceMap {

    private final static Logger log = LoggerFactory.getLogger(DynamicTemplateInterfaceMap.class);

    /**
     * If two handlers return the same enum, the one registered later replaces the earlier one.
     */
    public static Map<DynamicTemplateEnum, DynamicTemplateInterfaceTarget> dynamicTemplateInterfaceAdapterMap = new HashMap<>();

    public DynamicTemplateInterfaceMap(List<DynamicTemplateInterfaceTarget> adapterList){
        if (!CollectionUtils.isEmpty(adapterList)) {
            for (DynamicTemplateInterfaceTarget adapter : adapterList) {
                // A handler without a category is logged and skipped, so it can never be looked
                // up.
                if (adapter.getDynamicTemplateEnum() == null) {
                    log.error("【dynamicTemplateInterfaceAdapterMap初始化 分类实现类】出错，类：{}，未设置", adapter.getClass());
                    continue;
                }
                dynamicTemplateInterfaceAdapterMap.put(adapter.getDynamicTemplateEnum(), adapter);
            }
        }
    }

}
