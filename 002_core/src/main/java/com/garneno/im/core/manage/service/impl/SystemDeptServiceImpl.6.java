package com.garneno.im.core.manage.service.impl;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogTypeEnum;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.model.dto.DeptAddDTO;
import com.garneno.im.core.manage.model.dto.DeptEditDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.model.request.CompanyUserListRequest;
import com.garneno.im.core.manage.model.request.UserDeptStatusRequest;
import com.garneno.im.core.manage.model.vo.DeptTreeNodeVo;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateDataVO;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.zhichi.model.dto.ZhiChiAgentSearchDTO;
import com.garneno.im.core.zhichi.model.vo.ZhiChiAgentSearchSpecificVO;
import com.garneno.im.core.zhichi.model.vo.ZhiChiAgentSearchVO;
import com.garneno.im.core.zhichi.model.vo.ZhiChiTokenVo;
import com.garneno.im.core.zhichi.service.AuthService;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class SystemDeptServiceImpl extends ServiceImpl<SystemDeptMapper, SystemDeptPO> implements SystemDeptService {

    private static final Logger log = LoggerFactory.getLogger(SystemDeptServiceImpl.class);

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private SystemUsersService systemUsersService;

    @Resource
    private ManageConvertService manageConvertService;

    @Resource
    private SystemRoleService systemRoleService;

    @Resource
    private IUserKefuService userKefuService;

    @Autowired
    private AuthService authService;

    @Autowired
    private IDialoginfoService dialoginfoService;

    /**
     * Returns the chain from the top-level department down to deptId, top first. A level-2 id
     * yields [company, dept], and a level-3 id yields [company, dept, store]. Any level other than
     * 1, 2 or 3 yields an empty list.
     */
    @Override
    public List<SystemDeptPO> getParentDeptByDeptId(Long deptId) {
        List<SystemDeptPO> curAndParentDeptList = new ArrayList<>();
        SystemDeptPO curDeptPO = this.getByDeptId(deptId);

        Integer curDeptLevel = curDeptPO.getDeptLevel();
        if (1 == curDeptLevel) {
            curAndParentDeptList.add(curDeptPO);
        } else if (2 == curDeptLevel) {
            SystemDeptPO companyPO = this.getByDeptId(curDeptPO.getParentId());
            curAndParentDeptList.add(companyPO);
            curAndParentDeptList.add(curDeptPO);
        } else if (3 == curDeptLevel) {
            SystemDeptPO deptPO = this.getByDeptId(curDeptPO.getParentId());
            SystemDeptPO companyPO = this.getByDeptId(deptPO.getParentId());
            curAndParentDeptList.add(companyPO);
            curAndParentDeptList.add(deptPO);
            curAndParentDeptList.add(curDeptPO);
        }

        return curAndParentDeptList;
    }

    /**
     * Same ancestor chain and order as getParentDeptByDeptId, but as string ids, so a level-3 id
     * 30 under 20 under 10 yields ["10", "20", "30"].
     */
    @Override
    public List<String> getParentDeptIdListByDeptId(Long deptId) {
        List<SystemDeptPO> curAndParentDeptPOList = this.getParentDeptByDeptId(deptId);
        List<String> businessPartCodeList = curAndParentDeptPOList.stream().map(SystemDeptPO::getDeptId).collect(Collectors.toList())
                .stream().map(String::valueOf).collect(Collectors.toList());

        return businessPartCodeList;
    }

    /**
     * Expands each id to the level-3 ids beneath it and returns them as strings. A level-1 id adds
     * its level-2 and level-3 descendants, and a level-2 id adds only its level-3 children.
     * Neither of these adds itself; only a level-3 id adds its own id.
     */
    @Override
    public List<String> getChildDeptIdListByDeptId(List<String> deptIdList) {
        // 子部门id集合
        List<String> curAndChildDeptList = new ArrayList<>();
        deptIdList.forEach(deptId -> {
            SystemDeptPO curDeptPO = this.getByDeptId(Long.valueOf(deptId));
            Integer curDeptLevel = curDeptPO.getDeptLevel();
            if (1 == curDeptLevel) {
                List<SystemDeptPO> deptPOList = this.getByParentIdAndDeptLevel(Long.valueOf(deptId), 2);
                List<String> deptPOIdList = deptPOList.stream().map(systemDeptPO -> String.valueOf(systemDeptPO.getDeptId())).collect(Collectors.toList());
                curAndChildDeptList.addAll(deptPOIdList);

                deptPOList.forEach(deptPO -> {
                    List<SystemDeptPO> storePOList1 = this.getByParentIdAndDeptLevel(deptPO.getDeptId(), 3);
                    List<String> storePOIdList1 = storePOList1.stream().map(systemDeptPO -> String.valueOf(systemDeptPO.getDeptId())).collect(Collectors.toList());
                    curAndChildDeptList.addAll(storePOIdList1);
                });
            } else if (2 == curDeptLevel) {
                List<SystemDeptPO> storePOList = this.getByParentIdAndDeptLevel(Long.valueOf(deptId), 3);
                List<String> storePOIdList = storePOList.stream().map(systemDeptPO -> String.valueOf(systemDeptPO.getDeptId())).collect(Collectors.toList());
                curAndChildDeptList.addAll(storePOIdList);
            } else if (3 == curDeptLevel) {
                curAndChildDeptList.add(String.valueOf(curDeptPO.getDeptId()));
            }
        });

        // Overlapping inputs, such as a company together with one of its departments, add the same
        // store ids twice. distinct drops the repeats and keeps first-seen order.
        return curAndChildDeptList.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 部门树查询
     *
     * @param deptId
     * @return
     */
    @Override
    public List<DeptTreeNodeVo> organizationTree(Long deptId) {
        log.info("组织树查询,request:{}", deptId);

        Long currentUserId = SaTokenUtil.getLoginUserId();

        boolean isAdmin = systemUsersService.findUserByIdForIsAdmin(currentUserId);

        List<SystemDeptPO> deptPOList = new ArrayList<>();
        // The super-manage lookup runs only when the user is not admin. Either flag lifts the
        // restriction to the user's own and lower departments.
        if (isAdmin || systemUsersService.findUserByIdForIsSuperManage(currentUserId)) { // 判断用户是否是超级管理员
            // 如果是超级管理员，按部门id查询
            deptPOList = this.findDeptsByDeptId(deptId);
        } else {
            // 如果不是超级管理员，按部门id及当前用户查询
            deptPOList = this.findSelfAndLowerLevelDepts(deptId, currentUserId);
        }

        List<DeptTreeNodeVo> deptTreeNodeVos = manageConvertService.convertDeptTreeNodeVoBySystemDeptPO(deptPOList);

        return this.buildDeptTree(deptTreeNodeVos);
    }

    /**
     * 查询组织下用户
     *
     * @param reqVO
     * @return
     */
    @Override
    public PageInfo<SystemDynamicTemplateDataVO> companyUserList(CompanyUserListRequest reqVO) {
        log.info("查询组织下用户,request:{}", reqVO);
        Long deptId = reqVO.getDeptId();
        String name = reqVO.getComposeName();
        Long roleId = reqVO.getRoleId();
        Integer userDeptStatus = reqVO.getUserDeptStatus();

        Query query = this.buildQuery(deptId, name, roleId, userDeptStatus);
        // Counts before skip and limit are applied, so the total covers every match and not just
        // this page.
        long total = mongoTemplate.count(query, SystemDynamicTemplateData.class);

        Integer pageNum = reqVO.getPageNum();
        Integer pageSize = reqVO.getPageSize();
        // pageNum starts at 1, and both values must be non-null to unbox. The 1L keeps the offset
        // in long arithmetic. For example, page 3 with size 20 skips 40 documents. Sorting by id
        // descending keeps page boundaries stable.
        query.skip((pageNum - 1L) * pageSize).limit(pageSize).with(Sort.by(Sort.Direction.DESC, "id"));
        log.info("SystemDeptServiceImpl companyUserList mongo query: {}", query);
        List<SystemDynamicTemplateData> dataList = mongoTemplate.find(query, SystemDynamicTemplateData.class);

        List<SystemDynamicTemplateDataVO> list = manageConvertService.convertSystemDynamicTemplateDataVOBySystemDynamicTemplateData(dataList);

        //获取角色类型
        if (CollectionUtils.isNotEmpty(list)) {
            List<Long> roleIdList = list.stream().map(SystemDynamicTemplateDataVO::getRoleId).distinct().collect(Collectors.toList());
            LambdaQueryWrapper<SystemRolePO> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(SystemRolePO::getIsDelete, 0).in(SystemRolePO::getRoleId, roleIdList);
            List<SystemRolePO> rolePOList = systemRoleService.list(queryWrapper);
            // Only non-deleted roles are loaded. A user whose role is deleted or missing gets a
            // null roleType rather than an error.
            Map<Long, Integer> roleIdMap = Optional.ofNullable(rolePOList).orElse(Lists.newArrayList()).stream()
                    .collect(Collectors.toMap(SystemRolePO::getRoleId, SystemRolePO::getRoleType));
            list.forEach(x -> x.setRoleType(roleIdMap.get(x.getRoleId())));
        }

        // The list is a plain result rather than a PageHelper page, so total, pageNum and pageSize
        // are set here by hand. Otherwise PageInfo would report only this page's size.
        PageInfo<SystemDynamicTemplateDataVO> pageList = new PageInfo<>(list);
        pageList.setTotal(total);
        pageList.setPageNum(pageNum);
        pageList.setPageSize(pageSize);
        return pageList;
    }

    /**
     * 新增
     *
     * @param deptAddDTO
     */
    @Override
    public void saveDept(DeptAddDTO deptAddDTO) {
        log.info("新增部门,requst:{}", deptAddDTO);

        Long firstDeptId = deptAddDTO.getFirstDeptId();
        Long parentId = deptAddDTO.getParentId();
        String deptName = deptAddDTO.getDeptName();

        if (Objects.isNull(firstDeptId)) {
            throw new BusinessException("一级部门ID不能为空");
        }
        if (Objects.isNull(parentId)) {
            throw new BusinessException("父部门ID不能为空");
        }
        if (StringUtils.isBlank(deptName)) {
            throw new BusinessException("部门名称不能为空");
        }
        // The length is counted in Java chars, so each Chinese character counts as one of the 20.
        if (deptName.length() > 20) {
            throw new BusinessException("部门名称最大长度20个字符");
        }

        // 获取展示顺序的最大值
        Integer maxSort = this.baseMapper.findMaxSortByFirstDeptId(firstDeptId);

        // 通过父部门id获取父部门信息
        LambdaQueryWrapper<SystemDeptPO> queryWrapper = Wrappers.lambdaQuery();
        // Only a non-deleted department can be a parent. A deleted parent id fails as not found.
        queryWrapper.eq(SystemDeptPO::getIsDelete, 0);
        queryWrapper.eq(SystemDeptPO::getDeptId, parentId);
        SystemDeptPO parentDeptPO = this.getOne(queryWrapper);
        if (Objects.isNull(parentDeptPO)) {
            throw new BusinessException("父部门查询不到!");
        }
        // 组装祖级列表关系
        String ancestors = this.buildAncestors(parentDeptPO);

        Long currentUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        Date date = new Date();

        // The new department is always level 2, whatever the parent's level. Ancestors come from
        // the parent, and firstDeptId comes from the request as given. Sort is one past the
        // current maximum within that first-level department, which places the new department
        // last.
        SystemDeptPO systemDeptPO = new SystemDeptPO();
        systemDeptPO.setDeptCode("DEPT" + Instant.now().toEpochMilli());
        systemDeptPO.setDeptName(deptName);
        // 部门层级:2
        systemDeptPO.setDeptLevel(2);
        systemDeptPO.setDeptSource(1);
        systemDeptPO.setAncestors(ancestors);
        systemDeptPO.setFirstDeptId(firstDeptId);
        systemDeptPO.setParentId(parentId);
        // 展示顺序
        systemDeptPO.setSort(maxSort + 1);
        systemDeptPO.setCreateTime(date);
        systemDeptPO.setCreateUser(currentUserId);
        systemDeptPO.setCreateUserName(loginUserName);
        systemDeptPO.setUpdateTime(date);
        systemDeptPO.setUpdateUser(currentUserId);
        systemDeptPO.setUpdateUserName(loginUserName);

        this.save(systemDeptPO);
    }

    /**
     * 编辑部门
     *
     * @param deptEditDTO
     */
    @Override
    public void editDept(DeptEditDTO deptEditDTO) {
        log.info("编辑部门,request:{}", deptEditDTO);
        Long deptId = deptEditDTO.getDeptId();
        String deptName = deptEditDTO.getDeptName();

        if (Objects.isNull(deptId)) {
            throw new BusinessException("部门ID不能为空");
        }
        if (StringUtils.isBlank(deptName)) {
            throw new BusinessException("部门名称不能为空");
        }
        if (deptName.length() > 20) {
            throw new BusinessException("部门名称最大长度20个字符");
        }
        Long currentUserId = SaTokenUtil.getLoginUserId();
        Date date = new Date();

        SystemDeptPO systemDeptPO = new SystemDeptPO();
        systemDeptPO.setDeptId(deptId);
        systemDeptPO.setUpdateTime(date);
        systemDeptPO.setUpdateUser(currentUserId);
        systemDeptPO.setUpdateUserName(SaTokenUtil.getLoginUserName());
        
        LambdaUpdateWrapper<SystemDeptPO> updateWrapper = Wrappers.lambdaUpdate();
        // Only non-deleted rows match. An unknown or deleted id updates nothing and raises no
        // error.
        updateWrapper.eq(SystemDeptPO::getIsDelete, 0)
                .eq(SystemDeptPO::getDeptId, deptId)
                .set(SystemDeptPO::getDeptName, deptName)
                .set(SystemDeptPO::getUpdateTime, new Date())
                .set(SystemDeptPO::getUpdateUser, currentUserId);
        this.update(updateWrapper);
    }

    /**
     * 启用、停用
     *
     * @param request
     */
    @Override
    public void operateUserDeptStatus(UserDeptStatusRequest request) {
        log.info("组织下账号状态启/禁用,request:{}", request);
        Integer operateType = request.getOperateType();
        // The id refers to the Mongo user-department record, not to a user id.
        SystemDynamicTemplateData templateData = mongoTemplate.findById(request.getId(), SystemDynamicTemplateData.class);
        if (Objects.isNull(templateData)) {
            throw new BusinessException("数据不存在!");
        }
        Integer status = request.getStatus();
        Long deptId = templateData.getDeptId();
        Long userId = templateData.getUserId();
        Long roleId = templateData.getRoleId();
        String email = templateData.getEmail();

        SystemUsersPO usersPO = systemUsersService.getByUserId(userId);
        if (usersPO == null) {
            throw new BusinessException("用户已离职，不能进行操作!");
        }

        // Checks run in order: the record exists, the user exists, the user is not disabled, and
        // the target is not the caller. The first failure throws, and nothing is changed.
        if (StatusEnum.DISABLE.getKey() == usersPO.getStatus().intValue()) {
            throw new BusinessException("用户已被禁用，不能进行操作!");
        }

        Long currentUserId = SaTokenUtil.getLoginUserId();
        if (currentUserId.equals(userId)) {
            throw new BusinessException("不能对本人进行操作!");
        }

        // Operate types 1, 2 and 3 are handled identically. Any other type returns without
        // changing anything.
        switch (operateType) {
            case 1:
            case 2:
            case 3:
                // A status that is neither ENABLE nor DISABLE falls through and changes nothing.
                if (StatusEnum.ENABLE.getKey() == status.intValue()) {
                    // 启用
                    this.deptUserEnable(userId, deptId, roleId);
                } else if (StatusEnum.DISABLE.getKey() == status.intValue()) {
                    // 停用
                    SystemRolePO systemRolePO = systemRoleService.getById(roleId);
                    // Only role type 2 goes through the online and open-dialog checks. Every other
                    // role, or a missing role, is disabled directly.
                    if (null != systemRolePO && 2 == systemRolePO.getRoleType()) {
                        SystemUsersVO systemUsersVO = SaTokenUtil.getDeptUserByLoginUserId(userId, deptId);
                        Long userDeptId = 0L;
                        // If no department user is found for this user and dept, all checks are
                        // skipped and the disable still happens.
                        if (null != systemUsersVO) {
                            userDeptId = systemUsersVO.getUserDeptId();
                            // 1、查询是否在线
                            boolean kefuOnlineStatusOk = userKefuService.isKefuOnlineStatusOk(userDeptId.intValue());
                            if (kefuOnlineStatusOk) {
                                throw new BusinessException("客服在线时不允许禁用!");
                            }

                            // 2、查询是否还有未完成的会话
                            LambdaQueryWrapper<Dialoginfo> queryWrapper = Wrappers.lambdaQuery();
                            queryWrapper.eq(Dialoginfo::getKefuid, NumberUtil.getInteger(userDeptId));
                            queryWrapper.eq(Dialoginfo::getDialogRemoveState, DialogEndSceneEnum.NONE_CLOSE.getScene());
                            queryWrapper.eq(Dialoginfo::getDialogEndScene, DialogEndSceneEnum.NONE_CLOSE.getScene());
                            // 只查询 ING、MESSAGE、ACTIVE 类型的会话
                            queryWrapper.in(Dialoginfo::getDialogType, com.google.common.collect.Lists.newArrayList(DialogTypeEnum.ING.getType(),
                                    DialogTypeEnum.MESSAGE.getType(), DialogTypeEnum.ACTIVE.getType()));
                            // LIMIT 1 turns the count into an existence check, so count is 0 or 1.
                            queryWrapper.orderByDesc(Dialoginfo::getCreatetime).last("LIMIT 1");
                            int count = dialoginfoService.count(queryWrapper);
                            if (count > 0) {
                                throw new BusinessException("客服有未完成的会话时不允许禁用!");
                            }

                            // 电话客服账号相关
                            if (StringUtils.isNotBlank(email)) {
                                // 3、查询客服登录状态
                                ZhiChiTokenVo zhiChiTokenVo = null;
                                // A token lookup failure is logged and swallowed. The phone check
                                // is then skipped, and the disable goes ahead.
                                try {
                                    zhiChiTokenVo = authService.queryTokenForAgent(userId);
                                } catch (Exception e) {
                                    log.error("operateUserDeptStatus queryTokenForAgent error,params userId:{}", userId, e);
                                }

                                if (zhiChiTokenVo != null && zhiChiTokenVo.getAgentId() != null) {
                                    // 调用查询接口
                                    ZhiChiAgentSearchDTO agentSearchDTO = new ZhiChiAgentSearchDTO();
                                    agentSearchDTO.setAgentType(1);
                                    agentSearchDTO.setAgent(zhiChiTokenVo.getAgentId());

                                    ZhiChiAgentSearchVO agentSearchVO = authService.queryAgentsStateSearch(agentSearchDTO, zhiChiTokenVo.getAccessToken());
                                    if (agentSearchVO != null && agentSearchVO.getList() != null) {
                                        List<ZhiChiAgentSearchSpecificVO> list = agentSearchVO.getList();
                                        for (ZhiChiAgentSearchSpecificVO zhiChiAgentSearchSpecificVO : list) {
                                            // The agent is matched by comparing its UUID to
                                            // userDeptId. Any matching agent that is logged in
                                            // blocks the disable.
                                            if (zhiChiAgentSearchSpecificVO.getAgentUUID().equals(userDeptId) && Objects.equals(zhiChiAgentSearchSpecificVO.getLoginStatus(), 1)) {
                                                // 登录状态 1-在线
                                                throw new BusinessException("电话客服的状态为在线时不允许禁用!");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 停用
                    this.deptUserDisable(userId, deptId, roleId);
                }
                break;
            default:
                break;
        }
    }
}
