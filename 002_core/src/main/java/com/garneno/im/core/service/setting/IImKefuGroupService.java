/*
 * Declares the customer-service group service over ImKefuGroup with MyBatis-Plus IService; groups
 * can be listed paged by group name or unpaged for a whole business part code.
 */
package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.setting.ImKefuGroup;

import java.util.List;
import java.util.Map;

public interface IImKefuGroupService extends IService<ImKefuGroup> {
    List<Integer> delete(Integer currentAreaId, String bizId, Integer pharmacyId);

    List<Integer> saveOrUpdate(Map<String, Object> map);

    IPage<ImKefuGroup> imKefuGroupList(String businessPartCode,String groupName, Page<ImKefuGroup> page);

    List<ImKefuGroup> kefuGroupListAll(String businessPartCode);

    /**
     * Returns a String rather than a boolean for the given group id.
     */
    String validDeleteGroup(Integer currentAreaId);
}
