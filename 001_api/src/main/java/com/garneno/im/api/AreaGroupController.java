/*
 * Manages area groups under /areagroup, which tie a set of cities to staff groups: saving,
 * deleting, reading and paging them, plus read-only province and city lookups from the area
 * dictionary. Saving, deleting, paging and listing take the business line code from the logged-in
 * agent rather than from the request, so those calls are limited to the agent's own line. Reading
 * one group goes through convertToVo, which reduces the entity's staff-group links to ids and its
 * cities to id and name pairs.
 */
package com.garneno.im.api;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garneno.im.api.aop.ApiAuth;
import com.garneno.im.api.common.UserInfoUtil;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.setting.ImAreaGroup;
import com.garneno.im.core.entity.setting.ImAreaGroupCity;
import com.garneno.im.core.entity.setting.ImAreaGroupKefu;
import com.garneno.im.core.entity.setting.TbDicArea;
import com.garneno.im.core.service.setting.IImAreaGroupCityService;
import com.garneno.im.core.service.setting.IImAreaGroupService;
import com.garneno.im.core.service.setting.ITbDicAreaService;
import com.garneno.im.core.vo.AreaGroupCityVo;
import com.garneno.im.core.vo.AreaGroupVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/areagroup")
public class AreaGroupController {
    private static final Logger log = LoggerFactory.getLogger(AreaGroupController.class);
    @Autowired
    private IImAreaGroupService areaGroupService;
    @Autowired
    private IImAreaGroupCityService areaGroupCityService;
    @Autowired
    private ITbDicAreaService iTbDicAreaService;

    @PostMapping("/savearea")
    @ApiAuth
    public ResponseResult saveArea(@RequestBody AreaGroupVo groupVo) {
        UserKefu info = UserInfoUtil.getUser();
        // Any business line code sent in the body is replaced with the agent's own before saving,
        // and the service's response is returned unchanged.
        groupVo.setBusinessPartCode(info.getBusinessPartCode());
        return areaGroupService.saveArea(groupVo);
    }

    @DeleteMapping("/{id}")
    public ResponseResult deleteArea(@PathVariable("id") Integer id) {
        UserKefu info = UserInfoUtil.getUser();
        // canDel is checked first; a false result and a failed delete both return the same message
        // about visitor routing in the group.
        boolean canDel = areaGroupService.canDel(info.getBusinessPartCode(), id);
        if (!canDel) {
            return ResponseResult.error("当前组内有访客路由，暂不能删除");
        }
        boolean deleted = areaGroupService.delete(info.getBusinessPartCode(), id);
        if (deleted) {
            return ResponseResult.success();
        }
        return ResponseResult.error("当前组内有访客路由，暂不能删除");
    }

    @GetMapping("/{id}")
    public ResponseResult info(@PathVariable("id") Integer id) {
        // Looks the group up by id alone; a missing group yields an error instead of an empty
        // body.
        ImAreaGroup areaGroup = areaGroupService.getInfo(id);
        if (areaGroup == null) {
            return ResponseResult.error("没有找到此区域设置信息");
        }
        AreaGroupVo areaVo = convertToVo(areaGroup);
        return ResponseResult.success(areaVo);
    }

    private AreaGroupVo convertToVo(ImAreaGroup areaGroup) {
        AreaGroupVo vo = new AreaGroupVo();
        vo.setId(areaGroup.getId());
        vo.setGroupName(areaGroup.getGroupName());
        vo.setGroupDes(areaGroup.getGroupDes());
        // Only the staff-group ids are kept from the link entities, in the order the entity holds
        // them.
        vo.setGroups(areaGroup.getGroups().stream().map(ImAreaGroupKefu::getKefuGroupId).collect(Collectors.toList()));
        vo.setCitys(areaGroup.getCitys().stream().map(item -> {
            AreaGroupCityVo cityVo = new AreaGroupCityVo();
            // Cities are exposed as id and name, taken from the link row's cityId and cityName.
            cityVo.setId(item.getCityId());
            cityVo.setName(item.getCityName());
            return cityVo;
        }).collect(Collectors.toList()));
        return vo;
    }

    /**
     * 组名 + 地址查询 带分页
     */
    @GetMapping("/page")
    @ApiAuth
    public ResponseResult areaPage(@RequestParam(defaultValue = "10") int size, @RequestParam(defaultValue = "1") int page,
                                   @RequestParam(required = false) String groupName, @RequestParam(required = false) String cityName) {
        UserKefu info = UserInfoUtil.getUser();
        // Page takes the current page first and then the size, so the defaults ask for page 1 with
        // 10 rows.
        return ResponseResult.success(areaGroupService.areaPage(info.getBusinessPartCode(), groupName, cityName, new Page<>(page, size)));
    }

    /**
     * 查询
     */
    @GetMapping("/select")
    @ApiAuth
    public ResponseResult select() {
        UserKefu info = UserInfoUtil.getUser();
        // The business line's group ids are collected first; when there are none, an empty list is
        // returned and the second query is skipped.
        List<Integer> areaIds = areaGroupService.getAreaIds(info.getBusinessPartCode());
        if (CollectionUtils.isEmpty(areaIds)) {
            return ResponseResult.success(new ArrayList<>(0));
        }
        return ResponseResult.success(areaGroupService.selectImAreaGroup(areaIds));
    }

    /**
     * 获取当前业务线所有被配置的城市
     *
     * @param areaId 区域组id，传入时不包括此区域组自身的城市
     */
    @GetMapping("/selected-citys")
    public ResponseResult selectedCitys(@RequestParam(required = false) String areaId) {
        List<ImAreaGroupCity> list = null;
        UserKefu info = UserInfoUtil.getUser();
        // 如果当前areaId为空则，取出当前业务线所有被选中的城市
        if (StringUtils.isEmpty(areaId)) {
            list = areaGroupCityService.getCities(info.getBusinessPartCode(), null);
        } else {
            // 否则取出当前业务线下除此areaId外的所有被选中的城市,以方便在城市多选时以及设置中的回显
            list = areaGroupCityService.getCities(info.getBusinessPartCode(), NumberUtils.toInt(areaId));
        }

        if (CollectionUtils.isEmpty(list)) {
            return ResponseResult.success(new ArrayList<>(0));
        }
        // Each city becomes a map holding only id and name, sized for those two entries.
        List result = list.stream().map(item -> {
            Map<String, Object> map = new HashMap<>(2);
            map.put("id", item.getCityId());
            map.put("name", item.getCityName());
            return map;
        }).collect(Collectors.toList());
        return ResponseResult.success(result);
    }

    @GetMapping("/list-province")
    public Object listProvince() {
        ResponseResult<Object> responseResult = null;
        // Service failures are logged and turned into an error response instead of propagating;
        // the declared Object return carries either outcome.
        try {
            List<TbDicArea> listProvince = iTbDicAreaService.listProvince();
            responseResult = ResponseResult.success(listProvince);
        } catch (Exception e) {
            log.error("查询所有省份 异常", e);
            responseResult = ResponseResult.error("查询所有省份 异常");
        }

        return responseResult;
    }

    @GetMapping("/list-province-with-city")
    public ResponseResult listProvinceWithCity() {
        // Unlike the neighbouring lookups, this one does not catch exceptions, so they propagate
        // out of the handler.
        List<TbDicArea> listProvince = iTbDicAreaService.listProvinceWithCity();
        return ResponseResult.success(listProvince);
    }

    @GetMapping("/select-city-by-provinceid")
    public Object selectCityByProvinceId(@RequestParam(required = true) Integer provinceId) {
        ResponseResult<Object> responseResult = null;
        try {
            // provinceId is required, so Spring rejects a request without it before this call;
            // service errors are logged and returned as an error.
            List<TbDicArea> listCity = iTbDicAreaService.selectCityByProvinceId(provinceId);
            responseResult = ResponseResult.success(listCity);
        } catch (Exception e) {
            log.error("根据省份ID查询城市 异常", e);
            responseResult = ResponseResult.error("根据省份ID查询城市 异常");
        }

        return responseResult;
    }
}
