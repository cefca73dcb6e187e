package com.garneno.im.core.manage.service.impl;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.CsUserGroupMapper;
import com.garneno.im.core.dao.CsUserUserGroupMapper;
import com.garneno.im.core.entity.request.UserDialoginfoListExcludeRequest;
import com.garneno.im.core.enums.ExcludeTypeEnum;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.constants.ManageConstant;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.model.dto.SystemDynamicTemplateExtDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserRolePO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.po.CsUserGroupPO;
import com.garneno.im.core.po.CsUserUserGroupPO;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.UserDialoginfoListExcludeService;
import com.garneno.im.core.util.LocaleDateTimeUtils;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SystemDeptServiceImpl extends ServiceImpl<SystemDeptMapper, SystemDeptPO> implements SystemDeptService {

    private static final Logger log = LoggerFactory.getLogger(SystemDeptServiceImpl.class);

    @Resource
    private SystemUsersService systemUsersService;

    @Resource
    private SystemUserDeptService systemUserDeptService;

    @Resource
    private SystemUserRoleService systemUserRoleService;

    @Resource
    private SystemDynamicTemplateDataService systemDynamicTemplateDataService;

    @Resource
    private PasswordEncoder passwordEncoder;

    @Resource
    private IUserKefuService userKefuService;

    @Resource
    private UserDialoginfoListExcludeService userDialoginfoListExcludeService;

    @Autowired
    private CsUserGroupMapper csUserGroupMapper;

    @Autowired
    private CsUserUserGroupMapper csUserUserGroupMapper;

    /**
     * 删除部门信息
     * <p>
     * 该方法在事务中执行，以确保数据一致性
     *
     * @param deptId 部门ID，用于标识要删除的部门
     */

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteDeptByDeptId(Long deptId) {
        log.info("删除部门,request:{}", deptId);

        // 查找指定部门的下级部门
        List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept(deptId);

        // 获取当前部门信息，并加入下级部门列表
        SystemDeptPO curDeptPO = getByDeptId(deptId);
        if (curDeptPO != null) {
            // The department itself is appended to its descendants so the online check, cache
            // removal, soft delete and exclusion entries below all cover it. If it is not found,
            // only the descendants are processed. The list returned by findLowerLevelDept must be
            // mutable for this add.
            lowerLevelDeptPOs.add(curDeptPO);
        }

        // 检查部门是否可删除
        if (!getCanDelFlag(lowerLevelDeptPOs)) {
            throw new BusinessException("有客服在线时不允许被删除");
        }

        // 删除部门缓存
        deleteStoreCache(lowerLevelDeptPOs);

        // 获取需要批量删除的部门ID列表
        List<Long> deptIdList = Optional.ofNullable(lowerLevelDeptPOs)
                .orElse(Lists.newArrayList())
                .stream()
                .map(SystemDeptPO::getDeptId)
                .collect(Collectors.toList());

        // 获取当前用户ID
        Long currentUserId = SaTokenUtil.getLoginUserId();

        // Rows are soft-deleted by setting is_delete to 1 and stamping the current user, not
        // removed. getParentDept filters on is_delete = 0, so these departments can no longer
        // serve as parents.
        LambdaUpdateWrapper<SystemDeptPO> updateWrapper = Wrappers.lambdaUpdate();
        updateWrapper
                .in(SystemDeptPO::getDeptId, deptIdList)
                .set(SystemDeptPO::getIsDelete, 1)
                .set(SystemDeptPO::getUpdateUserName, SaTokenUtil.getLoginUserName())
                .set(SystemDeptPO::getUpdateTime, new Date())
                .set(SystemDeptPO::getUpdateUser, currentUserId);
        this.update(updateWrapper);

        // 处理与该部门相关的用户关系
        systemUserDeptService.deleteDeptByDeptIdList(deptIdList);

        // 处理与该部门相关的用户角色关系
        systemUserRoleService.deleteDeptByDeptIdList(deptIdList);

        // 处理与该部门相关的动态模板数据
        systemDynamicTemplateDataService.deleteDeptByDeptIdList(deptIdList);

        // One exclusion entry of type dept is added per removed department, keyed by its dept
        // code, including the department itself when it was found.
        for (SystemDeptPO systemDeptPO : lowerLevelDeptPOs) {
            UserDialoginfoListExcludeRequest request = new UserDialoginfoListExcludeRequest();
            request.setStoreId(systemDeptPO.getDeptCode());
            request.setExcludeType(ExcludeTypeEnum.dept.getCode());
            userDialoginfoListExcludeService.add(request);
        }
    }

    /**
     * 检查并处理空参数异常
     *
     * 此方法用于检查传入的参数是否为空，如果参数为空，则抛出一个带有特定错误信息的业务异常
     *
     * @param parameter 需要检查的参数如果该参数为空，则会触发异常
     * @param errorMsg 当参数为空时，用于描述错误的信息
     * @throws BusinessException 如果传入的参数为空，则抛出此异常
     */
    private void checkNullParameter(Object parameter, String errorMsg) {
        if (Objects.isNull(parameter)) {
            throw new BusinessException(errorMsg);
        }
    }

    /**
     * 检查参数是否为空白字符串
     *
     * 此函数用于验证传入的字符串参数是否为null、空或者仅包含空白字符如果参数符合这些条件，
     * 则抛出一个业务异常如果参数有效，则函数正常结束，不返回任何值
     *
     * @param parameter 待检查的字符串参数不能为null、空或仅包含空白字符
     * @param errorMsg 当参数不符合要求时，用于描述错误信息的字符串
     * @throws BusinessException 如果parameter为null、空或仅包含空白字符，则抛出此异常
     */
    private void checkBlankParameter(String parameter, String errorMsg) {
        if (StringUtils.isBlank(parameter)) {
            throw new BusinessException(errorMsg);
        }
    }

    /**
     * 检查用户与部门的关联关系
     * 该方法旨在验证是否存在指定用户与部门的关联关系如果存在，则抛出异常，表示用户在指定部门下已存在
     *
     * @param userId 用户ID，用于查询用户与部门的关联关系
     * @param deptId 部门ID，与用户ID一起用于查询用户与部门的关联关系
     * @throws BusinessException 如果指定的用户在指定的部门下已存在，则抛出此异常
     */
    private void checkUserDept(Long userId, Long deptId) {
        // 根据部门ID和用户ID查询用户部门关联信息
        SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getByDeptIdAndUserId(deptId, userId);
        if (systemUserDeptPO != null) {
            // 如果找到关联信息，记录错误日志并抛出异常
            log.error("SystemDeptServiceImpl checkUserDept systemUserDeptPO exist , deptId = {}  userId = {} ", deptId, userId);
            throw new BusinessException("用户在该店铺下已存在！");
        }
    }

    /**
     * 检查无状态的用户与部门的关联关系
     * 该方法用于确保给定的用户在指定部门中尚未存在无状态的关联关系
     * 如果存在这样的关系，它将抛出一个异常，表明用户在该部门已存在
     *
     * @param userId 用户ID
     * @param deptId 部门ID
     */
    private void checkNostatusUserDept(Long userId, Long deptId) {
        // 根据部门ID和用户ID查询用户部门关联信息
        SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getNostatusByDeptIdAndUserId(deptId, userId);
        // Same rule and message as checkUserDept, but the lookup goes through
        // getNostatusByDeptIdAndUserId.
        if (systemUserDeptPO != null) {
            // 如果找到关联信息，记录错误日志并抛出异常
            log.error("SystemDeptServiceImpl checkUserDept systemUserDeptPO exist , deptId = {}  userId = {} ", deptId, userId);
            throw new BusinessException("用户在该店铺下已存在！");
        }
    }

    /**
     * 根据父部门ID获取父部门信息
     *
     * @param parentId 父部门的ID用于查询父部门的详细信息
     * @return 返回父部门的POJO对象
     * 如果指定的父部门ID不存在，则抛出BusinessException异常
     */
    private SystemDeptPO getParentDept(Long parentId) {
        // 构建查询条件，查询父部门的信息
        LambdaQueryWrapper<SystemDeptPO> queryWrapper = Wrappers.lambdaQuery();
        // Only non-deleted departments qualify as parents. A missing or soft-deleted parent raises
        // BusinessException instead of returning null.
        queryWrapper.eq(SystemDeptPO::getIsDelete, 0);
        queryWrapper.eq(SystemDeptPO::getDeptId, parentId);
        // 执行查询，获取父部门信息
        SystemDeptPO parentDeptPO = this.getOne(queryWrapper);
        if (Objects.isNull(parentDeptPO)) {
            throw new BusinessException("父部门查询不到!");
        }
        return parentDeptPO;
    }

    /**
     * 保存部门信息
     *
     * 此方法负责保存新的部门信息到数据库首先查找给定一级部门ID的最大排序值，
     * 然后创建一个部门持久化对象，填充所有必要的字段，并保存到数据库
     *
     * @param deptCode 部门代码用于唯一标识部门
     * @param deptName 部门名称标识部门的名称
     * @param ancestors 部门的祖先信息用于构建部门层级
     * @param firstDeptId 一级部门ID用于确定部门在组织架构中的位置
     * @param parentId 父部门ID用于确定部门的父部门
     * @param deptSource 部门来源标识部门信息的源
     * @param currentUserId 当前用户ID用于记录创建和更新用户
     * @param loginUserName 登录用户名用于记录创建和更新用户的名称
     * @param status 部门状态标识部门是否有效
     * @return 返回新保存的部门ID
     */
    private Long saveDepartment(String deptCode, String deptName, String ancestors, Long firstDeptId, Long parentId, Integer deptSource,
                                Long currentUserId, String loginUserName, Integer status, String partyName, Integer createSource) {
        // Sort is one past the highest sort under the same first-level department, e.g. a max of 7
        // gives 8. The mapper must return a non-null value, since maxSort is unboxed by the
        // addition.
        Integer maxSort = baseMapper.findMaxSortByFirstDeptId(firstDeptId);

        Date date = new Date();

        SystemDeptPO systemDeptPO = new SystemDeptPO();
        systemDeptPO.setDeptCode(deptCode);
        systemDeptPO.setDeptName(deptName);
        systemDeptPO.setPartyName(partyName);
        // Every department saved here is level 3, whatever the ancestors or parentId passed in.
        systemDeptPO.setDeptLevel(3);
        systemDeptPO.setDeptSource(deptSource);
        systemDeptPO.setAncestors(ancestors);
        systemDeptPO.setFirstDeptId(firstDeptId);
        systemDeptPO.setParentId(parentId);
        systemDeptPO.setStatus(status);
        systemDeptPO.setSort(maxSort + 1);

        systemDeptPO.setCreateTime(date);
        systemDeptPO.setCreateUser(currentUserId);
        systemDeptPO.setCreateUserName(loginUserName);
        systemDeptPO.setUpdateTime(date);
        systemDeptPO.setUpdateUser(currentUserId);
        systemDeptPO.setUpdateUserName(loginUserName);
        systemDeptPO.setCreateSource(createSource);
        this.save(systemDeptPO);

        // The id is read back from the entity after save, so the caller receives the generated
        // key.
        return systemDeptPO.getDeptId();
    }

    /**
     * Returns false as soon as any kf-type user of any listed department reports an online status.
     * Returns true for an empty list or when none is online. Null entries in a user list are
     * skipped.
     */
    private boolean getCanDelFlag(List<SystemDeptPO> lowerLevelDeptPOs) {
        boolean flag = true;
        for (SystemDeptPO systemDeptPO : lowerLevelDeptPOs) {
            Long sysDeptId = systemDeptPO.getDeptId();
            //查询出下级部门有无kf 客服在线
            List<SystemUsersVO> systemUsersVOList = systemUsersService.queryKfTypeUserListByDeptId(sysDeptId);
            for (SystemUsersVO systemUsersVO : systemUsersVOList) {
                if (null != systemUsersVO) {
                    Long userDeptId = systemUsersVO.getUserDeptId();//user_dept表的主键id

                    // The user_dept primary key is narrowed to int, so a key above
                    // Integer.MAX_VALUE wraps, e.g. 2147483648L becomes -2147483648. The key must
                    // not be null, since intValue is called on it.
                    if (userKefuService.isKefuOnlineStatusOk(userDeptId.intValue())) {
                        flag = false;
                        return flag;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 保存自有用户信息
     * <p>
     * 此方法用于根据提供的用户信息保存或更新用户记录当用户信息存在时，更新用户信息；
     * 如果用户信息不存在，则创建新用户并设置默认密码
     *
     * @param userName      用户的姓名
     * @param ziyCode       用户的自有代码
     * @param phone         用户的电话号码
     * @param belongDeptId  用户所属部门的ID
     * @param email         用户的电子邮箱
     * @param currentUserId 当前操作用户的ID
     * @param loginUserName 当前操作用户的登录名称
     * @return 操作成功后用户的ID
     */
    private Long saveOrUpdateOwnUser(String userName, String ziyCode, String phone, String belongDeptId, String email,
                                     Long currentUserId, String loginUserName) {

        // 初始化当前时间
        Date date = new Date();
        // 根据手机号查询用户信息
        SystemUsersPO systemUsersPO = systemUsersService.getByPhone(phone);
        // Phone is the lookup key. An existing user keeps its password and creation fields and has
        // the rest overwritten; only a new user gets the encoded default password.
        if (systemUsersPO == null) {
            // 如果用户不存在，创建新用户并设置默认密码
            systemUsersPO = new SystemUsersPO();
            // 对默认密码进行加密
            systemUsersPO.setPassword(passwordEncoder.encode("kf123456"));
            // 设置用户创建时间和创建者信息
            systemUsersPO.setCreateTime(date);
            systemUsersPO.setCreateUser(currentUserId);
            systemUsersPO.setCreateUserName(loginUserName);
        }

        // 更新或设置用户信息
        systemUsersPO.setEmail(email);
        systemUsersPO.setUserName(userName);
        systemUsersPO.setZiyCode(ziyCode);
        systemUsersPO.setPhone(phone);
        systemUsersPO.setBelongDeptId(belongDeptId);
        systemUsersPO.setPhone(phone);
        systemUsersPO.setUpdateTime(date);
        systemUsersPO.setUpdateUser(currentUserId);
        systemUsersPO.setUpdateUserName(loginUserName);

        // 保存或更新用户信息到数据库
        systemUsersService.saveOrUpdate(systemUsersPO);

        // 返回用户ID
        return systemUsersPO.getUserId();
    }

    /**
     * 验证动态模板数据的存在性，如果存在则抛出异常，如果不存在则保存新的动态模板数据
     *
     * @param deptId       部门ID，用于标识动态模板数据所属的部门
     * @param userId       用户ID，用于标识动态模板数据所属的用户
     * @param roleId       角色ID，用于标识动态模板数据所属的角色
     * @param belongDeptId 所属部门ID，用于确定动态模板数据所属的部门
     */
    private void validateDynamicTemplateData(Long deptId, Long userId, Long roleId, String belongDeptId) {
        SystemDynamicTemplateData systemDynamicTemplateData = systemDynamicTemplateDataService.getByDeptIdAndUserIdRoleId(deptId, userId, roleId);
        // A dept, user and role combination may hold only one template record. A duplicate raises
        // BusinessException before anything is saved.
        if (systemDynamicTemplateData != null) {
            log.error("SystemDeptServiceImpl validateDynamicTemplateData systemDynamicTemplateData exist, deptId = {} userId = {} roleId = {}", deptId, userId, roleId);
            throw new BusinessException("该关联已存在！");
        }
        SystemDynamicTemplateExtDTO templateExtDTO = new SystemDynamicTemplateExtDTO();
        templateExtDTO.setBelongDeptId(belongDeptId);
        // 保存动态模板数据
        systemDynamicTemplateDataService.saveByDeptIdUserIdRoleId(deptId, userId, roleId, templateExtDTO);
    }

    /**
     * 保存用户和部门关系
     * 该方法检查用户与部门的关系是否已存在，如果不存在，则创建新的关系记录
     *
     * @param userId 用户的ID
     * @param deptId 部门的ID
     */
    private void saveUserDept(Long userId, Long deptId) {
        // 检查用户和部门的关系是否已存在
        SystemUserDeptPO systemUserDeptPO = systemUserDeptService.getByDeptIdAndUserId(deptId, userId);
        // Idempotent: an existing link is left as is and no error is raised, unlike checkUserDept.
        if (systemUserDeptPO == null) {
            // 如果关系不存在，则创建新的关系记录
            Date date = new Date();
            Long currentUserId = SaTokenUtil.getLoginUserId();
            String loginUserName = SaTokenUtil.getLoginUserName();

            systemUserDeptPO = new SystemUserDeptPO();
            systemUserDeptPO.setUserId(userId);
            systemUserDeptPO.setDeptId(deptId);

            systemUserDeptPO.setCreateTime(date);
            systemUserDeptPO.setCreateUser(currentUserId);
            systemUserDeptPO.setCreateUserName(loginUserName);
            systemUserDeptPO.setUpdateTime(date);
            systemUserDeptPO.setUpdateUser(currentUserId);
            systemUserDeptPO.setUpdateUserName(loginUserName);
            systemUserDeptService.save(systemUserDeptPO);
        }
    }

    /**
     * 保存用户角色信息
     * 如果用户已存在该角色，则抛出业务异常
     *
     * @param userId 用户ID
     * @param roleId 角色ID
     * @param deptId 部门ID
     */
    private void saveUserRole(Long userId, Long roleId, Long deptId) {
        // 检查用户是否已存在角色
        SystemUserRolePO systemUserRolePO = systemUserRoleService.getByUserIdAndDeptIdRoleId(userId, deptId, roleId);
        // Unlike saveUserDept, an existing user, dept and role combination is an error rather than
        // a no-op.
        if (systemUserRolePO != null) {
            // 记录错误日志
            log.error("SystemDeptServiceImpl saveCompany systemUserRolePO exist , deptId = {}  userId = {} roleId = {}", deptId, userId, roleId);
            // 抛出业务异常
            throw new BusinessException("用户在该店铺下的角色已存在！");
        }

        // 生成当前时间戳
        Date date = new Date();
        // 获取当前登录用户ID
        Long currentUserId = SaTokenUtil.getLoginUserId();
        // 获取当前登录用户名称
        String loginUserName = SaTokenUtil.getLoginUserName();

        // 创建用户角色PO对象
        systemUserRolePO = new SystemUserRolePO();
        // 设置用户ID
        systemUserRolePO.setUserId(userId);
        // 设置角色ID
        systemUserRolePO.setRoleId(roleId);
        // 设置部门ID
        systemUserRolePO.setDeptId(deptId);
        // 设置创建时间和创建者信息
        systemUserRolePO.setCreateTime(date);
        systemUserRolePO.setCreateUser(currentUserId);
        systemUserRolePO.setCreateUserName(loginUserName);
        // 设置更新时间和更新者信息
        systemUserRolePO.setUpdateTime(date);
        systemUserRolePO.setUpdateUser(currentUserId);
        systemUserRolePO.setUpdateUserName(loginUserName);
        // 保存用户角色信息
        systemUserRoleService.save(systemUserRolePO);
    }

    /**
     * 根据指定条件获取用户组信息
     * <p>
     * 此方法首先尝试根据提供的用户组ID查找用户组，如果找不到，则尝试根据业务部门代码查找
     * 这种方法确保即使在没有直接提供用户组ID的情况下，也能通过业务部门代码找到相关用户组信息
     *
     * @param dto 包含用户组ID和业务部门代码的DTO对象
     * @return 找到的用户组对象，如果没有找到则返回null
     */
    private CsUserGroupPO getCsUserGroup(CsUserGroupPO dto) {
        // 初始化用户组对象
        CsUserGroupPO csUserGroupPO = null;
        // 如果用户组ID不为空，则根据用户组ID查询用户组
        if (null != dto.getId()) {
            // The id lookup has no deleted filter, so a soft-deleted group can be returned here,
            // unlike in saveCsUserGroup.
            LambdaQueryWrapper<CsUserGroupPO> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(CsUserGroupPO::getId, dto.getId());
            csUserGroupPO = csUserGroupMapper.selectOne(queryWrapper);
        }

        // 如果根据用户组ID查询不到用户组，则尝试根据业务部门代码查询
        if (null == csUserGroupPO) {
            // Also reached when an id was given but matched nothing. LIMIT 1 picks a single row
            // when several groups share a business part code.
            LambdaQueryWrapper<CsUserGroupPO> queryByDeptWrapper = new LambdaQueryWrapper<>();
            queryByDeptWrapper.eq(CsUserGroupPO::getBusinessPartCode, dto.getBusinessPartCode()).last("LIMIT 1");
            csUserGroupPO = csUserGroupMapper.selectOne(queryByDeptWrapper);
        }

        // 返回找到的用户组对象或null
        return csUserGroupPO;
    }

    /**
     * 保存或更新用户组信息
     * <p>
     * 此方法首先尝试根据提供的用户组ID查询用户组，如果用户组ID不存在或为空，
     * 则尝试根据业务部门代码查询用户组如果找到存在的用户组，则更新该用户组，
     * 否则创建一个新用户组，并保存到数据库
     *
     * @param dto 包含用户组信息的CsUserGroupPO对象
     * @return 新建或更新的用户组的ID
     */
    private Integer saveCsUserGroup(CsUserGroupPO dto) {
        // 初始化存储用户组信息的变量
        CsUserGroupPO csUserGroupPO = null;

        // 如果传入的dto中包含用户组ID，则根据ID查询用户组
        if (null != dto.getId()) {
            LambdaQueryWrapper<CsUserGroupPO> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(CsUserGroupPO::getId, dto.getId());
            // Both lookups consider only groups with deleted = 0, so a match that is soft-deleted
            // leads to a new group being created.
            queryWrapper.eq(CsUserGroupPO::getDeleted, 0);
            csUserGroupPO = csUserGroupMapper.selectOne(queryWrapper);
        }

        // 如果根据传入的ID没有查询到用户组，则尝试根据业务部门代码查询用户组
        if (null == csUserGroupPO) {
            LambdaQueryWrapper<CsUserGroupPO> queryByDeptWrapper = new LambdaQueryWrapper<>();
            queryByDeptWrapper.eq(CsUserGroupPO::getBusinessPartCode, dto.getBusinessPartCode());
            queryByDeptWrapper.eq(CsUserGroupPO::getDeleted, 0).last("LIMIT 1");
            csUserGroupPO = csUserGroupMapper.selectOne(queryByDeptWrapper);
        }

        // 获取当前的时间戳，用于记录创建或更新时间
        Long time = LocaleDateTimeUtils.getNowMillis();

        // 如果根据任何查询未找到用户组，则创建新的用户组
        if (csUserGroupPO == null) {
            csUserGroupPO = new CsUserGroupPO();
            csUserGroupPO.setUserGroupName(dto.getUserGroupName());
            csUserGroupPO.setStatus(dto.getStatus());
            csUserGroupPO.setDescription("系统自动创建");
            csUserGroupPO.setDuplicate(0);
            // Creator and editor are the fixed no-login system values, not the current login user.
            csUserGroupPO.setCreatorId(ManageConstant.noLoginUserId.toString());
            csUserGroupPO.setCreatorName("系统创建");
            csUserGroupPO.setEditorId(ManageConstant.noLoginUserId.toString());
            csUserGroupPO.setEditorName("系统创建");
            // This overrides the status copied from dto a few lines up, so a newly created group
            // is always enabled.
            csUserGroupPO.setStatus(StatusEnum.ENABLE.getKey());
            csUserGroupPO.setDeleted(0);
            csUserGroupPO.setGmtCreate(time);
            csUserGroupPO.setGmtModified(time);
            csUserGroupPO.setVersionCode(dto.getVersionCode());
            csUserGroupPO.setVersionEndTime(dto.getVersionEndTime());
            csUserGroupPO.setBusinessPartCode(dto.getBusinessPartCode());
            // 插入新用户组到数据库
            csUserGroupMapper.insertCsUserGroup(csUserGroupPO);
            // 返回新创建的用户组的ID
            return csUserGroupPO.getId();
        } else {
            // 更新编辑者信息
            csUserGroupPO.setEditorId(ManageConstant.noLoginUserId.toString());
            // An existing group only gets the system editor and a new modified time; the name,
            // status and version fields in dto are not applied to it.
            csUserGroupPO.setEditorName("系统创建");
            // 更新最后更新时间为当前时间
            csUserGroupPO.setGmtModified(time);
            // 更新数据库中的用户组信息
            csUserGroupMapper.updateById(csUserGroupPO);
            // 返回更新的用户组的ID
            return csUserGroupPO.getId();
        }
    }

    /**
     * 更新用户组信息
     * <p>
     * 此方法用于根据提供的用户组数据传输对象（DTO）更新数据库中的用户组信息
     * 更新操作包括设置用户组的状态、修改者信息以及最后编辑时间
     * 如果用户组不存在或不满足更新条件，则忽略更新操作
     *
     * @param dto 包含需要更新的用户组信息的数据传输对象
     */
    private void updateCsUserGroup(CsUserGroupPO dto) {
        // 获取当前的时间戳，用于记录最后编辑时间
        Long time = LocaleDateTimeUtils.getNowMillis();

        // 检查dto对象中是否包含用户组ID
        if (null != dto.getId()) {
            // 构建查询条件，用于查找符合条件的用户组
            LambdaQueryWrapper<CsUserGroupPO> queryWrapper = new LambdaQueryWrapper<>();
            // Nothing happens when dto has no id or the group is missing or deleted; unlike
            // saveCsUserGroup, there is no fallback to the business part code.
            queryWrapper.eq(CsUserGroupPO::getId, dto.getId());
            queryWrapper.eq(CsUserGroupPO::getDeleted, 0);
            // 执行查询操作，获取用户组对象
            CsUserGroupPO csUserGroupPO = csUserGroupMapper.selectOne(queryWrapper);
            // 如果找到符合条件的用户组，则执行更新操作
            if (null != csUserGroupPO) {
                // 设置用户组的新状态
                csUserGroupPO.setStatus(dto.getStatus());
                // 设置编辑者ID和姓名
                csUserGroupPO.setEditorId(ManageConstant.noLoginUserId.toString());
                csUserGroupPO.setEditorName("系统创建");
                // 更新最后编辑时间
                csUserGroupPO.setGmtModified(time);
                // 更新数据库中的用户组信息
                csUserGroupMapper.updateById(csUserGroupPO);
            }
        }
    }

    /**
     * 删除用户与用户组之间的关联关系
     *
     * @param csUserGroupId 用户组ID，用于标识需要删除关联关系的用户组
     * @param oldUserId     用户ID，用于标识需要删除关联关系的用户
     *                      <p>
     *                      注意：此方法查询一条匹配且未删除的关联记录，并将其标记为已删除
     *                      如果找不到匹配的记录，则不做处理
     */
    private void deleteCsUserUserGroup(Integer csUserGroupId, Long oldUserId) {
        // 获取当前时间的长整型表示，用于数据更新时的时间戳
        Long time = LocaleDateTimeUtils.getNowMillis();

        // 构建查询条件，查询指定用户组的用户关联记录
        LambdaQueryWrapper<CsUserUserGroupPO> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(CsUserUserGroupPO::getUserGroupId, csUserGroupId);
        queryWrapper.eq(CsUserUserGroupPO::getUserId, oldUserId);
        // Only one matching live link is marked deleted; any duplicate live links for the same
        // group and user stay active.
        queryWrapper.eq(CsUserUserGroupPO::getDeleted, 0).last("limit 1");

        // 执行查询，获取指定用户组的用户关联记录
        CsUserUserGroupPO csUserUserGroupPO = csUserUserGroupMapper.selectOne(queryWrapper);

        // 如果找到匹配的关联记录，则将其标记为已删除
        if (csUserUserGroupPO != null) {
            csUserUserGroupPO.setDeleted(1);
            csUserUserGroupPO.setEditorId(ManageConstant.noLoginUserId.toString());
            csUserUserGroupPO.setEditorName("系统创建");
            csUserUserGroupPO.setGmtModified(time);

            // 更新用户组用户关联记录
            csUserUserGroupMapper.updateById(csUserUserGroupPO);
        }
    }

}
