/*
 * Declares the service for links between an area group and customer-service groups, extending
 * MyBatis-Plus IService for generic CRUD. saveGroups takes the area group entity and a list of
 * plain group ids, while the read methods return link entities, id lists or maps keyed by Integer
 * ids.
 */
package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.setting.ImAreaGroup;
import com.garneno.im.core.entity.setting.ImAreaGroupKefu;

import java.util.List;
import java.util.Map;

public interface IImAreaGroupKefuService extends IService<ImAreaGroupKefu> {
    void saveGroups(ImAreaGroup areaGroup, List<Integer> groupIds);

    List<ImAreaGroupKefu> getGruopsByAreaGroupId(Integer areaGroupId);

    void deleteByAreaGroupId(Integer areaGroupId);

    Map<Integer, String> getGroupNames(List<Integer> groupIds);

    List<Integer> getGroupIds(Integer areaGroupId);

    List<Integer> getAreaIdByGroupId(Integer businessPartCode);

    List<Integer> singleGroupAreaId(Integer areaGroupId);

    void removeGroup(Integer currentAreaId);

    List<Integer> getKefuIdsByAredId(Integer areaGroupId);

    Map<Integer, ImAreaGroupKefu> getGroupNamesByKefuGroupIds(List<Integer> groupIds);

}
