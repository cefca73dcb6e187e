/*
 * Abstract base for dynamic-template handlers that copies values between plain beans and a
 * template's attribute list, matching bean property names to each attribute's fieldKey. dataMatch
 * pushes a stored record's values into the attributes, buildReqParam goes the other way and checks
 * required fields, and the setSpecialTemplateAttributeData overloads fill in option lists,
 * defaults or the dept code by role. All of them change the attribute objects in place. The
 * interface's query, view, save and edit methods are left to concrete subclasses, which reuse
 * these helpers.
 */
package com.garneno.im.core.manage.service;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateAttributeVO;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateVO;
import com.garneno.im.core.util.RedisUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;

public abstract class DynamicTemplateInterfaceAdapter implements DynamicTemplateInterfaceTarget {

    /**
     * Supplies the role option lists for the roleId attribute.
     */
    @Resource
    private SystemRoleService systemRoleService;

    /**
     * Supplies the organization list for the belongDeptId attribute.
     */
    @Resource
    private SystemDeptService systemDeptService;

    /**
     * Supplies the default avatar text; type 1 or 2 is chosen from the department level.
     */
    @Resource
    private GlobalConfigService globalConfigService;

    @Resource
    private RedisUtils redisUtils;

    /**
     * Compares every bean property with every attribute, so the cost is properties times
     * attributes, and each fieldKey must be non-null. A property with a null value leaves its
     * attribute unchanged, and an attribute with no matching property keeps its old value.
     */
    public void dataMatch(SystemDynamicTemplateData systemDynamicTemplateData, List<SystemDynamicTemplateAttributeVO> systemDynamicTemplateAttributeVOList) {
        //使用hutool的BeanUtil对象属性值生成Map对象。
        Map<String, Object> map = BeanUtil.beanToMap(systemDynamicTemplateData);
        map.forEach((key, value) -> systemDynamicTemplateAttributeVOList.forEach(systemDynamicTemplateAttributeVO -> {
            String filedKey = systemDynamicTemplateAttributeVO.getFieldKey();
            //通过values值赋给返回对象
            if (filedKey.equals(key) && Objects.nonNull(value)) {
                // The value is stored as a string, so a numeric property 5 becomes "5".
                systemDynamicTemplateAttributeVO.setFieldValue(value.toString());
            }
        }));
    }

    /**
     * Returns a new bean of t's runtime class built from the merged map, so callers must use the
     * return value. Example: an attribute with fieldKey "name", value "A" and isRequire 1 sets
     * name to "A", but with value " " it throws.
     */
    public <T> T buildReqParam(T t, List<SystemDynamicTemplateAttributeVO> systemDynamicTemplateAttributeVOList){
        Map<String, Object> map = BeanUtil.beanToMap(t);
        map.forEach((key, value) -> systemDynamicTemplateAttributeVOList.forEach(systemDynamicTemplateAttributeVO -> {
            String filedKey = systemDynamicTemplateAttributeVO.getFieldKey();
            //用模板字段值覆盖请求对象中的同名属性
            if (filedKey.equals(key)) {
                String filedValue = systemDynamicTemplateAttributeVO.getFieldValue();
                // isRequire is unboxed here, so it must be non-null. An optional attribute with a
                // blank value still overwrites the property.
                if (systemDynamicTemplateAttributeVO.getIsRequire() == 1 && StringUtils.isBlank(filedValue)) {
                    throw new BusinessException("模板必填字段" + filedKey + "不能为空!");
                }
                // The key already exists because it equals the key being visited, so this only
                // replaces a value. That is not a structural change and does not upset the running
                // forEach.
                map.put(filedKey,filedValue);
            }
        }));
        // Hutool's toBean copies the map onto a fresh instance and converts the string values to
        // the property types where it can.
        t = (T) BeanUtil.toBean(map, t.getClass());
        return t;
    }

    /**
     * Works on the VO's attribute list in place, and every branch keys on fieldKey. Options are
     * written as a JSON array of one-entry maps from id to name, for example [{"3":"Admin"}].
     */
    public void setSpecialTemplateAttributeData(SystemDynamicTemplateVO systemDynamicTemplateVO, String roleCode, Integer deptLevel) {
        List<SystemDynamicTemplateAttributeVO> systemDynamicTemplateAttributeVOList = systemDynamicTemplateVO.getTemplateAttributeVOList();
        systemDynamicTemplateAttributeVOList.forEach(systemDynamicTemplateAttributeVO -> {
            String fileKey = systemDynamicTemplateAttributeVO.getFieldKey();
            if ("roleId".equals(fileKey)) {
                //集团用户无需选择角色
                if(!"enterprise".equals(roleCode)
                        && !"store".equals(roleCode)){
                    // Any role other than enterprise or store may choose from every role of type
                    // 2, with no default selected.
                    List<SystemRolePO> systemRolePOList = systemRoleService.getByRoleType(2);
                    List<Map<String,String>> roleMapList = systemRolePOList.stream().map(systemRolePO -> {
                        Map<String,String> roleMap = new HashMap<>();
                        roleMap.put(String.valueOf(systemRolePO.getRoleId()),systemRolePO.getRoleName());
                        return roleMap;
                    }).collect(Collectors.toList());
                    systemDynamicTemplateAttributeVO.setDynamicTemplateAttributeStyleValue(JSONObject.toJSONString(roleMapList));
                }else {
                    // For enterprise and store the only option is the role whose code equals
                    // roleCode, and it is preselected. If no role is found, the attribute is left
                    // as it was.
                    List<Map<String,String>> roleMapList = new ArrayList<>();
                    SystemRolePO systemRolePO = systemRoleService.getByRoleCode(roleCode);
                    if(systemRolePO!=null){
                        Map<String,String> roleMap = new HashMap<>();
                        roleMap.put(String.valueOf(systemRolePO.getRoleId()),systemRolePO.getRoleName());
                        roleMapList.add(roleMap);
                        systemDynamicTemplateAttributeVO.setDynamicTemplateAttributeStyleValue(JSONObject.toJSONString(roleMapList));
                        systemDynamicTemplateAttributeVO.setFieldDefaultText(String.valueOf(systemRolePO.getRoleId()));
                    }
                }
            }
            // For enterprise, the belongDeptId attribute keeps whatever options it already had.
            if ("belongDeptId".equals(fileKey)) {
                //集团用户无需选择机构
                if(!"enterprise".equals(roleCode)){
                    List<SystemDeptPO> orgDeptList = systemDeptService.getOrganizationList();
                    List<Map<String,String>> deptMapList = orgDeptList.stream().map(systemDeptPO -> {
                        Map<String,String> deptMap = new HashMap<>();
                        deptMap.put(String.valueOf(systemDeptPO.getDeptId()),systemDeptPO.getDeptName());
                        return deptMap;
                    }).collect(Collectors.toList());
                    systemDynamicTemplateAttributeVO.setDynamicTemplateAttributeStyleValue(JSONObject.toJSONString(deptMapList));
                }

            }
            // Only applies to the kefu role. A null level or level 1 or 2 uses avatar type 1,
            // level 3 uses type 2, and any other level leaves the default unchanged.
            if ("avatar".equals(fileKey) && "kefu".equals(roleCode)) {
                if (deptLevel == null) {
                    systemDynamicTemplateAttributeVO.setFieldDefaultText(globalConfigService.queryDefaultAvatar(1));
                }else if (1 == deptLevel) {
                    systemDynamicTemplateAttributeVO.setFieldDefaultText(globalConfigService.queryDefaultAvatar(1));
                }else if (2 == deptLevel) {
                    systemDynamicTemplateAttributeVO.setFieldDefaultText(globalConfigService.queryDefaultAvatar(1));
                }else if (3 == deptLevel) {
                    systemDynamicTemplateAttributeVO.setFieldDefaultText(globalConfigService.queryDefaultAvatar(2));
                }
            }
        });
        systemDynamicTemplateVO.setTemplateAttributeVOList(systemDynamicTemplateAttributeVOList);
    }


    /**
     * Only the store role gets a value, which is the department's code written into the deptCode
     * attribute. For that role deptPO must be non-null, while other roles leave the list
     * untouched.
     */
    public void setSpecialTemplateAttributeData(SystemDynamicTemplateVO systemDynamicTemplateVO, String roleCode, SystemDeptPO deptPO) {
        List<SystemDynamicTemplateAttributeVO> systemDynamicTemplateAttributeVOList = systemDynamicTemplateVO.getTemplateAttributeVOList();
        systemDynamicTemplateAttributeVOList.forEach(systemDynamicTemplateAttributeVO -> {
            String fileKey = systemDynamicTemplateAttributeVO.getFieldKey();
            if ("deptCode".equals(fileKey)) {
                if("store".equals(roleCode)){
                    systemDynamicTemplateAttributeVO.setFieldValue(deptPO.getDeptCode());
                }
            }
        });
        systemDynamicTemplateVO.setTemplateAttributeVOList(systemDynamicTemplateAttributeVOList);
    }

}
