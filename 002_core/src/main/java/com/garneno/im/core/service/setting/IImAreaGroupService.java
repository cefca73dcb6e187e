/*
 * Declares the main area group service, extending MyBatis-Plus IService for generic CRUD over
 * ImAreaGroup. Saving goes through an AreaGroupVo and returns a ResponseResult, paging uses
 * MyBatis-Plus Page and IPage, and most lookups are scoped by a business part code string.
 */
package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.setting.ImAreaGroup;
import com.garneno.im.core.vo.AreaGroupVo;

import java.util.List;
import java.util.Map;

public interface IImAreaGroupService extends IService<ImAreaGroup> {
    ResponseResult saveArea(AreaGroupVo areaGroupVo);

    boolean delete(String businessPartCode, Integer id);

    /**
     * The raw IPage return type carries no element type, so callers must cast its records.
     */
    IPage areaPage(String businessPartCode, String areaGroupName, String userId, Page<ImAreaGroup> tPage);

    ImAreaGroup getInfo(Integer id);

    List<Integer> getGroupIdsByAreaId(Integer areaGroupId);

    List<Integer> getAreaIds(String businessPartCode);

    List<Integer> selectByImDictionaruId(String businessPartCode, Integer systemUserId);

    List<Integer> getAreaIdByGroupId(Integer groupId);

    ImAreaGroup getBaseInfo(Integer areaGroupId);

    ImAreaGroup haveDialogsInArea(Integer id);

    void removeGroupKefu(Integer currentAreaId);

    List<Map<String, Number>> countAreaKeFu(String businessPartCode);

    void reSetDictionaruId(String businessPartCode);

    /**
     * Takes the same business part code and id as delete and answers with a boolean.
     */
    boolean canDel(String businessPartCode, Integer id);

    List<ImAreaGroup> selectImAreaGroup(List<Integer> areaIds);
}
