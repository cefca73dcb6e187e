package com.garneno.im.core.manage.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Maps;
import com.garneno.im.core.manage.constants.ManageConstant;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.enums.BelongOrganizationalTypeEnum;
import com.garneno.im.core.manage.enums.OrganizationRelationshipEnum;
import com.garneno.im.core.manage.model.dto.DeptCurOrganizationNameDTO;
import com.garneno.im.core.manage.model.po.SystemDeptOutRelationPO;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.request.DispatchOrganizationListRequest;
import com.garneno.im.core.manage.model.request.OrganizationRangeRequest;
import com.garneno.im.core.manage.model.vo.DeptTreeNodeVo;
import com.garneno.im.core.manage.model.vo.OrganizationalTypeVO;
import com.garneno.im.core.manage.model.vo.UserOrganizationVO;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.service.SystemDeptOutRelationService;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.util.RedisUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Department service that builds organization trees and scopes from department rows, using the
 * level (1, 2 or 3) and whether the code contains the "DEPT1697710559192" marker (called combine
 * here).
 */
@Service
public class SystemDeptServiceImpl extends ServiceImpl<SystemDeptMapper, SystemDeptPO> implements SystemDeptService {

    private static final Logger log = LoggerFactory.getLogger(SystemDeptServiceImpl.class);

    @Resource
    private ManageConvertService manageConvertService;
    @Resource
    private RedisUtils redisUtils;
    @Resource
    private SystemDeptOutRelationService systemDeptOutRelationService;

    /**
     * Returns an OrganizationRelationshipEnum code for the first organization relative to the
     * second, or -1 when either code is blank or has no department row.
     */
    @Override
    public Integer getTwoOrganizationRelationship(String firstBusinessPartCode, String secondBusinessPartCode) {
        if (StringUtils.isAnyBlank(firstBusinessPartCode, secondBusinessPartCode)) {
            return -1;
        }
        // Both codes must be numeric department ids. The blank check above does not catch
        // non-numeric text, and Long.valueOf throws NumberFormatException on it.
        Long firstDeptId = Long.valueOf(firstBusinessPartCode);
        Long secondDeptId = Long.valueOf(secondBusinessPartCode);
        SystemDeptPO firstOrganization = getByDeptId(firstDeptId);
        SystemDeptPO secondOrganization = getByDeptId(secondDeptId);
        if (firstOrganization != null && secondOrganization != null) {
            String firstOrganizationCode = firstOrganization.getDeptCode();
            String secondOrganizationCode = secondOrganization.getDeptCode();
            Integer firstOrganizationLevel = firstOrganization.getDeptLevel();
            Integer secondOrganizationLevel = secondOrganization.getDeptLevel();
            // The combine marker overrides the level comparison. If the second is combine, the
            // result is CURRENT_LEVEL when the first is also combine and UP_LEVEL otherwise. If
            // only the first is combine, the result is DOWN_LEVEL.
            boolean firstIsCombine = firstOrganizationCode.contains("DEPT1697710559192");
            boolean secondIsCombine = secondOrganizationCode.contains("DEPT1697710559192");
            if (secondIsCombine) {
                return firstIsCombine ? OrganizationRelationshipEnum.CURRENT_LEVEL.getCode() : OrganizationRelationshipEnum.UP_LEVEL.getCode();
            }
            if (firstIsCombine) {
                return OrganizationRelationshipEnum.DOWN_LEVEL.getCode();
            }
            // A smaller level number on the first gives DOWN_LEVEL. For example, levels 1 and 2
            // give DOWN_LEVEL, and 3 and 2 give UP_LEVEL. Both levels must be non-null, or
            // unboxing fails.
            if (firstOrganizationLevel < secondOrganizationLevel) {
                return OrganizationRelationshipEnum.DOWN_LEVEL.getCode();
            }
            if (firstOrganizationLevel.equals(secondOrganizationLevel)) {
                return OrganizationRelationshipEnum.CURRENT_LEVEL.getCode();
            }
            if (firstOrganizationLevel > secondOrganizationLevel) {
                return OrganizationRelationshipEnum.UP_LEVEL.getCode();
            }
        }
        return -1;
    }

    @Override
    public List<DeptTreeNodeVo> queryDispatchOrganization(DispatchOrganizationListRequest request) {
        // The request deptId must be a numeric string.
        Long organizationId = Long.valueOf(request.getDeptId());
        SystemDeptPO startOrganizationPo = getByDeptId(organizationId);
        if (startOrganizationPo == null) {
            return Collections.emptyList();
        }
        List<SystemDeptPO> organizatioPOList = new ArrayList<>();
        // Only levels 1 to 3 collect rows. Any other level leaves the list empty, so the tree is
        // built from no nodes.
        switch (startOrganizationPo.getDeptLevel()) {
            case 1:
                handleCompanyLevel(startOrganizationPo, organizatioPOList);
                break;
            case 2:
                handleDeptLevel(startOrganizationPo, organizatioPOList);
                break;
            case 3:
                handleStoreLevel(startOrganizationPo, organizatioPOList);
                break;
            default:
                break;
        }
        List<DeptTreeNodeVo> deptTreeNodeVos = manageConvertService.convertDeptTreeNodeVoBySystemDeptPO(organizatioPOList);
        return buildDeptTree(deptTreeNodeVos);
    }


    @Override
    public List<SystemDeptPO> getDeletedListByDeptLevel(Integer deptLevel) {
        QueryWrapper<SystemDeptPO> queryWrapper = new QueryWrapper<>();
        // Only rows flagged isDelete = 1 at the given level are returned.
        queryWrapper.lambda().eq(SystemDeptPO::getDeptLevel, deptLevel).eq(SystemDeptPO::getIsDelete, 1);
        return list(queryWrapper);
    }

    @Override
    public OrganizationalTypeVO queryBelongOrganizationalType() {
        OrganizationalTypeVO typeVO = new OrganizationalTypeVO();
        Long userId = SaTokenUtil.getLoginUserId();
        typeVO.setUserId(userId);
        // The argument 1 is passed as the query direction to getUserOrganizationList.
        List<UserOrganizationVO> userOrganizationList =  getUserOrganizationList(1);
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(ManageConstant.PLATFORM_ID.toString());
        // Without the platform relation row, the result carries only the userId, and the
        // organizational type stays unset.
        if (Objects.isNull(systemDeptOutRelationPO)) {
            log.error("查询不到关联企业外部 userId:{}", userId);
            return typeVO;
        }
        boolean hasCombine = userOrganizationList.stream().anyMatch(x -> x.getDeptCode().contains("DEPT1697710559192"));
        boolean hasPlatform = userOrganizationList.stream().anyMatch(x -> x.getDeptId().contains(systemDeptOutRelationPO.getDeptId()));
        // If the user has neither a combine nor a platform organization, the organizational type
        // is left null.
        if (hasCombine && hasPlatform) {
            typeVO.setOrganizationalType(BelongOrganizationalTypeEnum.ALL.getCode());
        } else if (hasCombine) {
            typeVO.setOrganizationalType(BelongOrganizationalTypeEnum.COMBINE.getCode());
        } else if (hasPlatform) {
            typeVO.setOrganizationalType(BelongOrganizationalTypeEnum.YJJ.getCode());
        }
        return typeVO;
    }

    @Override
    public List<DeptTreeNodeVo> queryOrganizationRange(OrganizationRangeRequest request) {
        log.info("获取组织范围 request:{}", request);
        Integer organizationalType = request.getOrganizationalType();
        // Type 4 is handled before the enum lookup and returns the full tree, with no restriction
        // to the user.
        if (Objects.equals(organizationalType, 4)) {
            return queryAllOrganizationTree();
        }
        List<SystemDeptPO> organizatioPOList = new ArrayList<>();
        BelongOrganizationalTypeEnum organizationalTypeEnum = BelongOrganizationalTypeEnum.queryByCode(organizationalType);
        switch (organizationalTypeEnum) {
            case COMBINE:
                handleCombineCase(organizatioPOList);
                break;
            case YJJ:
                handleYJJCase(organizatioPOList);
                break;
            default:
                log.warn("获取组织范围 Unknown organizational type: {}", organizationalType);
                break;
        }
        List<DeptTreeNodeVo> deptTreeNodeVos = manageConvertService.convertDeptTreeNodeVoBySystemDeptPO(organizatioPOList);
        return buildDeptTree(deptTreeNodeVos);
    }

    @Override
    public List<DeptTreeNodeVo> queryAllOrganizationTree() {
        List<SystemDeptPO> organizatioPOList = new ArrayList<>();
        // The roots are valid level-1 rows whose code starts with "DEPT". Their lower departments
        // are fetched in one batched query over the distinct root ids.
        List<SystemDeptPO> companyPOList = getByDeptLevelForValid(1);
        companyPOList = companyPOList.stream()
                .filter(x -> {
                    String deptCode = x.getDeptCode();
                    return StringUtils.startsWith(deptCode, "DEPT");
                })
                .collect(Collectors.toList());
        organizatioPOList.addAll(companyPOList);
        List<Long> companyDeptList = companyPOList.stream().map(SystemDeptPO::getDeptId).distinct().collect(Collectors.toList());
        List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDeptByList(companyDeptList);
        organizatioPOList.addAll(lowerLevelDeptPOs);
        List<DeptTreeNodeVo> deptTreeNodeVos = manageConvertService.convertDeptTreeNodeVoBySystemDeptPO(organizatioPOList);
        return buildDeptTree(deptTreeNodeVos);
    }

    @Override
    public List<UserOrganizationVO> getUserTopOrganizationList() {
        Long userId = SaTokenUtil.getLoginUserId();
        // The result is cached per user under this key. Only a non-empty result is written, so a
        // user with no organizations reaches the database on every call.
        String json = redisUtils.getByPrefix("queryUserTopOrganization_" + userId);
        if (StringUtils.isBlank(json)) {
            List<UserOrganizationVO> userOrganizationList = getUserOrganizationListUp();
            List<SystemDeptPO> organizatioPOList = new ArrayList<>();
            boolean hasCombine = userOrganizationList.stream().anyMatch(x -> x.getDeptCode().contains("DEPT1697710559192"));
            // When the user has a combine organization, the scope is the combine company tree.
            // Otherwise it is built from the user's own level-1 entries.
            if (hasCombine) {
                handleCombineCase(organizatioPOList);
            } else {
                List<UserOrganizationVO> companyList = userOrganizationList.stream().filter(x -> x.getDeptLevel() == 1).collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(companyList)) {
                    // User deptIds are strings here and must parse as longs. Duplicates are
                    // removed before both queries.
                    List<Long> companyDeptList = companyList.stream().map(UserOrganizationVO::getDeptId).map(Long::parseLong).distinct().collect(Collectors.toList());
                    organizatioPOList.addAll(getByDeptIdList(companyDeptList));
                    List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDeptByList(companyDeptList);
                    organizatioPOList.addAll(lowerLevelDeptPOs);
                }
            }
            if (CollectionUtils.isEmpty(organizatioPOList)) {
                return Collections.emptyList();
            }
            List<UserOrganizationVO> userOrganizationVOList = manageConvertService.convertUserOrganizationVOListBySystemDeptPOList(organizatioPOList);
            List<Long> deptIdList = organizatioPOList.stream().map(SystemDeptPO::getDeptId).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(deptIdList)) {
                Map<Long, String> curOrganizationNameMap = getDeptCurOrganizationName(deptIdList);
                // Each name is replaced by its current organization name where one exists. A
                // deptId that does not parse maps to 0 and keeps its existing name.
                userOrganizationVOList.forEach(x -> {
                    x.setDeptName(curOrganizationNameMap.getOrDefault(NumberUtils.toLong(x.getDeptId()), x.getDeptName()));
                });
            }
            json = JSON.toJSONString(userOrganizationVOList);
            // The last argument is the expiry, 5 * 60 = 300.
            redisUtils.setByPrefix("queryUserTopOrganization_" + userId, json, 5 * 60L);
        }
        if (log.isInfoEnabled()) {
            log.info("getUserTopOrganizationList: userId:{}, json :{}", userId,json);
        }
        // Fresh and cached results both go through the same JSON round trip, so callers get the
        // same shape either way.
        List<UserOrganizationVO> list = JSON.parseArray(json, UserOrganizationVO.class);
        return sortByDeptLevel(list);
    }

    private void handleCombineCase(List<SystemDeptPO> organizatioPOList) {
        List<UserOrganizationVO> userOrganizationVOList = getUserOrganizationListUp();
        // Only the first combine entry in the user's list is used as the starting company.
        UserOrganizationVO companyVO = userOrganizationVOList.stream().filter(x -> x.getDeptCode().contains("DEPT1697710559192")).findFirst().orElse(null);
        if (companyVO == null) {
            log.error("handleCombineCase 无集团范围");
            return;
        }
        SystemDeptPO startOrganizationPo = getByDeptId(Long.valueOf(companyVO.getDeptId()));
        if (startOrganizationPo == null) {
            return;
        }
        handleCompanyLevel(startOrganizationPo, organizatioPOList);
    }

    private void handleYJJCase(List<SystemDeptPO> organizatioPOList) {
        SystemDeptOutRelationPO systemDeptOutRelationPO = systemDeptOutRelationService.getByOutCompanyId(ManageConstant.PLATFORM_ID.toString());
        if (systemDeptOutRelationPO == null) {
            log.error("查询不到关联企业外部 platformDeptId:{}", ManageConstant.PLATFORM_ID);
            return;
        }
        // The relation deptId must be a numeric string.
        Long platformDeptId = Long.valueOf(systemDeptOutRelationPO.getDeptId());
        SystemDeptPO platformDeptPo = getByDeptId(platformDeptId);
        if (platformDeptPo == null) {
            return;
        }
        organizatioPOList.add(platformDeptPo);
        List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(platformDeptId);
        organizatioPOList.addAll(lowerLevelDeptPOs);
    }


    @Override
    public List<UserOrganizationVO> getCurrentDeptTree(Integer queryDirection) {
        List<UserOrganizationVO> userOrganizationList = getUserOrganizationList(queryDirection);
        return userOrganizationList;
    }

    /**
     * The collected rows are appended to the caller's list. A combine start takes every valid
     * "DEPT" company plus each company's lower departments, with one query per company. A
     * non-combine start takes the same companies minus combine ones, but only its own lower
     * departments.
     */
    private void handleCompanyLevel(SystemDeptPO startOrganizationPo, List<SystemDeptPO> organizatioPOList) {
        String organizationCode = startOrganizationPo.getDeptCode();
        boolean isCombine = organizationCode.contains("DEPT1697710559192");
        List<SystemDeptPO> companyPOList = getByDeptLevelForValid(1);
        if (isCombine) {
            companyPOList = companyPOList.stream()
                    .filter(x -> {
                        String deptCode = x.getDeptCode();
                        return StringUtils.startsWith(deptCode, "DEPT");
                    })
                    .collect(Collectors.toList());
            organizatioPOList.addAll(companyPOList);
            companyPOList.forEach(companyPo -> {
                List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(companyPo.getDeptId());
                organizatioPOList.addAll(lowerLevelDeptPOs);
            });
        } else {
            companyPOList = companyPOList.stream().filter(x -> !x.getDeptCode().contains("DEPT1697710559192"))
                    .filter(x -> {
                        String deptCode = x.getDeptCode();
                        return StringUtils.startsWith(deptCode, "DEPT");
                    })
                    .collect(Collectors.toList());
            organizatioPOList.addAll(companyPOList);
            List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(startOrganizationPo.getDeptId());
            organizatioPOList.addAll(lowerLevelDeptPOs);
        }
    }

    private void handleDeptLevel(SystemDeptPO startOrganizationPo, List<SystemDeptPO> organizatioPOList) {
        // The parent of a level-2 department must resolve to a row, or the next line fails on a
        // null company.
        SystemDeptPO companyPO = getByDeptId(startOrganizationPo.getParentId());
        // All level-2 siblings under the same company are included, but lower departments only for
        // the starting department.
        List<SystemDeptPO> deptPOList = getByParentIdAndDeptLevel(companyPO.getDeptId(), 2);
        List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(startOrganizationPo.getDeptId());
        organizatioPOList.add(companyPO);
        organizatioPOList.addAll(deptPOList);
        organizatioPOList.addAll(lowerLevelDeptPOs);
    }

    private void handleStoreLevel(SystemDeptPO startOrganizationPo, List<SystemDeptPO> organizatioPOList) {
        SystemDeptPO company = getByDeptId(startOrganizationPo.getFirstDeptId());
        SystemDeptPO deptPO = getByDeptId(startOrganizationPo.getParentId());
        // deptSource must be non-null, or unboxing fails. Source 1 adds every level-3 sibling
        // under the same parent. Source 2 adds only the start row. Any other value adds no store
        // row.
        Integer deptSource = startOrganizationPo.getDeptSource();
        if (deptSource == 1) {
            List<SystemDeptPO> storeList = getByParentIdAndDeptLevel(startOrganizationPo.getParentId(), 3);
            organizatioPOList.addAll(storeList);
        } else if (deptSource == 2) {
            organizatioPOList.add(startOrganizationPo);
        }
        // Company and parent are added unchecked, so a missing row adds null to the list.
        organizatioPOList.add(company);
        organizatioPOList.add(deptPO);
    }

    @Override
    public Map<Long, String> getDeptCurOrganizationName(List<Long> deptIdList) {
        // Empty or null input returns an empty map without querying.
        if (CollectionUtils.isEmpty(deptIdList)) {
            return Maps.newHashMap();
        }
        List<DeptCurOrganizationNameDTO> deptCurOrganizationNameDTOList = baseMapper.queryDeptCurOrganizationName(deptIdList.stream().distinct().collect(Collectors.toList()));
        // If the query returns a deptId more than once, the last name wins instead of throwing.
        return deptCurOrganizationNameDTOList.stream().collect(Collectors.toMap(DeptCurOrganizationNameDTO::getDeptId, DeptCurOrganizationNameDTO::getOrganizationName, (o,n)->n));
    }


}
