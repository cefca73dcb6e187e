package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.manage.model.bean.req.EditUserPasswordReqVO;
import com.garneno.im.core.manage.model.bean.req.EditUserPhoneReqVO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.model.request.ComparisonBeforeJumpRequest;
import com.garneno.im.core.manage.model.request.KeFuResponseRateRequest;
import com.garneno.im.core.manage.model.request.NotNeedLoginPortalRequest;
import com.garneno.im.core.manage.model.request.PlatformBeforeJumpRequest;
import com.garneno.im.core.manage.model.vo.NotNeedLoginPortalVO;
import com.garneno.im.core.manage.model.vo.ResponseRateUsersVo;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.vo.ResponseVo;

import java.util.List;

/**
 * <p>
 * 用户信息表 服务类
 * </p>
 */
public interface SystemUsersService extends IService<SystemUsersPO> {


    /**
     * 查找用户权限
     *
     * @param userId userId
     * @return
     */
    List<String> findPermissionListByUserId(Long userId);

    /**
     * 根据 userId 查询角色列表
     *
     * @param userId userId
     * @return
     */
    List<String> findRoleListByUserId(Long userId);

    /**
     * 根据用户id查询是否超级管理员
     *
     * @param userId
     * @return
     */
    boolean findUserByIdForIsAdmin(Long userId);

    /**
     * 根据用户id查询是否管理员
     *
     * @param userId
     * @return
     */
    boolean findUserByIdForIsSuperManage(Long userId);

    /**
     * getByZiyCode
     *
     * @param ziyCode
     * @return
     */
    SystemUsersPO getByZiyCode(String ziyCode);

    /**
     * 根据手机号获取人的信息
     *
     * @param phone
     * @return
     */
    SystemUsersPO getByPhone(String phone);

    /**
     * userDisable
     *
     * @param userId
     */
    void userDisable(Long userId);

    /**
     * userDelete
     *
     * @param userId
     */
    void userDelete(Long userId);

    /**
     * Resets the password of the user with this userId to the given value and returns a String
     * result.
     */
    String resetPassword(Long userId, String password) ;

    /**
     * Declared to throw a checked Exception, so every caller must catch it or declare it. Failures
     * here are not limited to BusinessException.
     */
    void updatePassword(EditUserPasswordReqVO editUserPasswordReqVO) throws Exception;

    /**
     * 更新电话号码
     *
     * @param editUserPhoneReqVO
     */
    void updatePhone(EditUserPhoneReqVO editUserPhoneReqVO);

    /**
     * 判断当前用户是否为系统管理员
     *
     * @param userId
     * @return
     */
    boolean checkIsSystemAdmin(Long userId);


    /**
     * 传递一个角色id和权限code，判断两个是否为同一个角色，如果是同一个角色，返回true，否则返回false
     *
     * @param roleId
     * @param jurisdictionCode
     * @return
     */
    boolean roleIdIsCorrespondenceRoleCode(Long roleId, String jurisdictionCode);

    /**
     * 根据用户id查询用户
     *
     * @param userId userId
     * @return
     */
    SystemUsersPO getByUserId(Long userId);

    /**
     * 根据多个userId获取用户
     *
     * @param userIdList 用户id
     * @return
     */
    List<SystemUsersPO> getByUserIdList(List<Long> userIdList);

    /**
     * 根据多个userId获取用户
     *
     * @param userIdList 用户id
     * @return
     */
    List<SystemUsersPO> getNostatusByUserIdList(List<Long> userIdList);

    /**
     * getEnableUserByUserIdList
     *
     * @param userIdList 用户id
     * @return
     */
    List<SystemUsersPO> getEnableUserByUserIdList(List<Long> userIdList);


    /**
     * 根据部门id获取所有的员工
     *
     * @param deptId 部门id
     * @return
     */
    List<SystemUsersPO> getKfTypeUserListByDeptId(Long deptId);

    /**
     * 根据部门id获取对应主账号的所有有效账号
     *
     * @param deptId
     * @return
     */
    List<SystemUsersVO> queryKfTypeUserListByDeptId(Long deptId);

    /**
     * 根据邮箱查询用户
     *
     * @param email
     * @return
     */
    List<SystemUsersPO> queryByEmail(String email);

    /**
     * queryAllUserForZiy 查询所有终端id有值的账号
     *
     * @return
     */
    List<SystemUsersPO> queryAllUserForZiy();

    /**
     * 发送拉部门消息
     *
     * @param departList 部门id
     */
    void sendDepartI9Message(Long departList);

    /**
     * userInfo
     *
     * @return
     */
    SystemUsersVO userInfo();

    /**
     * 根据用户的id查询名字 后台登陆
     *
     * @param userId
     * @return
     */
    String getLoginUserName(Long userId);

    /**
     * 查找门店一级管理员用户(主账号)
     *
     * @param storeId 门店id
     * @return 管理员用户(主账号)信息
     */
    SystemUsersPO findManageUserByStoreId(Long storeId);

    /**
     * 查找没有状态限制门店一级管理员用户(主账号)
     *
     * @param storeId 门店id
     * @return 管理员用户(主账号)信息
     */
    SystemUsersPO findNoStatusManageUserByStoreId(Long storeId);

    /**
     * <li>查询当前登录用户是否有客户管理权限</li>
     * <p>依据：权限标识包含org</p>
     * <p>用途：可查看IM的部门和人的权限</p>
     *
     * @param userId
     * @return
     */
    boolean findHasOrganizationByUserId(Long userId);

    /**
     * <li>区分客服身份</li>
     * <li>依据：deptType为客服</li>
     *
     * @param userId
     * @return
     */
    boolean findCustomerServiceTypeByUserId(Long userId);

    /**
     * 区分母账号身份获取他下面的系统用户
     *
     * @param userId
     * @return
     */
    boolean findCustomerServiceTypeByStoreUserId(Long userId);

    /**
     * user部门有效性判定
     *
     * @param userId
     */
    void userDepart(Long userId);

    /**
     * queryByDepart 查询所有部门有值的账号
     *
     * @return
     */
    List<SystemUsersPO> queryByDepart();

    /**
     * 穿云箭跳转
     *
     * @param comparisonBeforeJumpRequest
     * @return
     */
    ResponseVo comparisonBeforeJump(ComparisonBeforeJumpRequest comparisonBeforeJumpRequest);

    /**
     * h5免登跳转公共方法
     *
     * @param request
     * @return
     */
    ResponseVo platFormBeforeJump(PlatformBeforeJumpRequest request);

    /**
     * 学习小程序跳转
     *
     * @param comparisonBeforeJumpRequest
     * @return
     */
    ResponseVo jumpDirectionForSale(ComparisonBeforeJumpRequest comparisonBeforeJumpRequest);

    /**
     * 获取特定界面特殊登录
     *
     * @param notNeedLoginPortalRequest
     * @return
     */
    ResponseVo<NotNeedLoginPortalVO> specialLogin(NotNeedLoginPortalRequest notNeedLoginPortalRequest);

    /**
     * 响应率查询
     *
     * @param responseRateRequest 响应率查询条件
     * @return
     */
   IPage<ResponseRateUsersVo> getUsersByDeptIds(KeFuResponseRateRequest responseRateRequest);

    /**
     * 查找没有状态限制门店一级管理员用户(主账号)  穿云箭匹配
     *
     * @param storeId 门店id
     * @return 管理员用户(主账号)信息
     */
    SystemUsersPO findManageUserByStoreIdNoStatus(Long storeId);

    /**
     * userId是否是管理员或者母账号
     * @param userId
     * @return
     */
    Boolean isAdminOrSuperManage(Long userId);
}
