/*
 * Declares department and organization operations over SystemDeptPO rows, added to the generic
 * MyBatis-Plus CRUD inherited from IService. The methods cover company add, edit and paging, and
 * lookups by dept id, level, source, code and name. They also cover organization trees and lists,
 * enable, disable and delete operations keyed by dept, user and role ids, store and
 * customer-service staff maintenance, and sync requests that answer with a ResponseVo. Dept ids
 * are mostly Long, but several methods take or return them as String, so callers convert at the
 * boundary.
 */
package com.garneno.im.core.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.manage.model.bean.req.CompanyListQueryReqVO;
import com.garneno.im.core.manage.model.bean.req.EditCompanyReqVO;
import com.garneno.im.core.manage.model.bean.req.SaveCompanyReqVO;
import com.garneno.im.core.manage.model.dto.DeptAddDTO;
import com.garneno.im.core.manage.model.dto.DeptEditDTO;
import com.garneno.im.core.manage.model.dto.OwnCustomerAddDTO;
import com.garneno.im.core.manage.model.dto.OwnCustomerEditDTO;
import com.garneno.im.core.manage.model.dto.OwnStoreAddDTO;
import com.garneno.im.core.manage.model.dto.OwnStoreEditDTO;
import com.garneno.im.core.manage.model.dto.ThirdCustomerAddDTO;
import com.garneno.im.core.manage.model.dto.ThirdCustomerEditDTO;
import com.garneno.im.core.manage.model.dto.ThirdStoreAddDTO;
import com.garneno.im.core.manage.model.dto.ThirdStoreEditDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.request.CompanyUserListRequest;
import com.garneno.im.core.manage.model.request.DispatchOrganizationListRequest;
import com.garneno.im.core.manage.model.request.OrganizationRangeRequest;
import com.garneno.im.core.manage.model.request.SyncStaffInfoRequest;
import com.garneno.im.core.manage.model.request.SyncStaffStatusRequest;
import com.garneno.im.core.manage.model.request.SyncStoreInfoRequest;
import com.garneno.im.core.manage.model.request.SyncStoreStatusRequest;
import com.garneno.im.core.manage.model.request.UserDeptStatusRequest;
import com.garneno.im.core.manage.model.vo.DeptTreeNodeVo;
import com.garneno.im.core.manage.model.vo.OrganizationalTypeVO;
import com.garneno.im.core.manage.model.vo.SystemDynamicTemplateDataVO;
import com.garneno.im.core.manage.model.vo.UserOrganizationVO;
import com.garneno.im.core.othercenter.service.vo.MdmPersonByZiyVo;
import com.garneno.im.core.vo.ResponseVo;

import java.util.List;
import java.util.Map;

public interface SystemDeptService extends IService<SystemDeptPO> {

    void saveCompany(SaveCompanyReqVO reqVO);


    void editCompany(EditCompanyReqVO reqVO);

    /**
     * The company page holds Mongo SystemDynamicTemplateData documents wrapped in a PageHelper
     * PageInfo, not SystemDeptPO rows.
     */
    PageInfo<SystemDynamicTemplateData> getPage(CompanyListQueryReqVO vo);

    List<SystemDeptPO> getByFirstDeptId(Long firstDeptId);

    List<SystemDeptPO> getNoStatusByFirstDeptId(Long firstDeptId);


    List<SystemDeptPO> getByDeptIdList(List<Long> deptIds);

    List<SystemDeptPO> getByDeptIdListAllState(List<Long> deptIds);

    SystemDeptPO getThrowByDeptIdAndDeptLevel(Long deptId, Integer companyLevel);

    List<SystemDeptPO> getByDeptLevel(Integer firsDeptLevel);

    List<SystemDeptPO> getByDeptLevelForValid(Integer firsDeptLevel);

    /**
     * Parameter order follows the method name, with the level first and the dept source second.
     * The parameter names do not show this.
     */
    List<SystemDeptPO> getByDeptLevelAndDeptSource(Integer firsDeptLevel, Integer firstDeptLevel1);

    List<SystemDeptPO> getCodeByLevel(Integer level);

    SystemDeptPO getByDeptName(String com);

    /**
     * Company-level disable and enable take only the dept id. disableByDeptId and enableByDeptId
     * beside them are separate entry points with the same single argument.
     */
    void companyDisableProcess(Long deptId);

    /**
     * 禁用所有该公司的用户
     * @param deptId
     */
    void disableByDeptId(Long deptId);

    void companyEnableProcess(Long deptId);

    /**
     * 启用所有该公司的用户
     * @param deptId
     */
    void enableByDeptId(Long deptId);

    /**
     * 禁用用户的某个角色
     * @param deptId
     * @param userId
     * @param roleId
     */
    void deptUserDisable(Long deptId, Long userId, Long roleId);

    /**
     * 删除用户的某个角色
     * @param deptId
     * @param userId
     * @param roleId
     */
    void deptUserDelete(Long deptId, Long userId, Long roleId);

    /**
     *  启用用户的某个角色
     * @param deptId
     * @param userId
     * @param roleId
     */
    void deptUserEnable(Long deptId, Long userId, Long roleId);

    /**
     *  禁用用户的所有角色
     *
     * @param userId
     */
    void userDisable(Long userId);


    /**
     * userDelete and userEnable share the single user-id shape of userDisable above.
     */
    void userDelete(Long userId);

    void userEnable(Long userId);

    SystemDeptPO getByDeptId(Long deptId);

    List<SystemDeptPO> getByParentIdAndDeptLevel(Long parentId, Integer level);

    SystemDeptPO getThrowByDeptId(Long deptId);

    List<UserOrganizationVO> getUserOrganizationList(Integer companyLevel);

    List<UserOrganizationVO> getKfTypeOrganizationList();

    void clearUserOrganizationListCache(Long userId);

    /**
     * setBusinessPartCodeList repeats these three filter arguments. Its generic T is unbounded, so
     * any target object compiles against it. The work-template variant keeps only the regex
     * filter.
     */
    List<String> getBusinessPartCodeList(Integer type, Integer desensitization, String regex);

    <T> void setBusinessPartCodeList(Integer type, Integer desensitization, String regex, T businessPartCodeList);
    <T> void setBusinessPartCodeListForWorkTemplate(String regex, T businessPartCodeList);

    <T> void setOrganizationNameList(List<T> organizationNameList);

    /**
     * This single-id form returns one name. A List<Long> overload further down returns a Map from
     * dept id to name.
     */
    String getDeptCurOrganizationName(Long deptId);

    List<SystemDeptPO> getOrganizationList();

    List<SystemDeptPO> getParentDeptByDeptId(Long deptId);

    /**
     * Parent ids come back as Strings for a Long id. The child form below takes and returns String
     * ids.
     */
    List<String> getParentDeptIdListByDeptId(Long deptId);

    List<String> getChildDeptIdListByDeptId(List<String> deptIdList);

    /**
     * Returns DeptTreeNodeVo nodes, whose dept, first-dept and parent ids are Strings when built
     * through ManageConvertService.
     */
    List<DeptTreeNodeVo> organizationTree(Long deptId);

    PageInfo<SystemDynamicTemplateDataVO> companyUserList(CompanyUserListRequest request);

    void saveDept(DeptAddDTO deptAddDTO);

    void editDept(DeptEditDTO deptEditDTO);

    void operateUserDeptStatus(UserDeptStatusRequest request);

    void deleteDeptByDeptId(Long deptId);

    void saveOwnStore(OwnStoreAddDTO ownStoreAddDTO);

    void editOwnStore(OwnStoreEditDTO ownStoreEditDTO);

    void saveThirdStore(ThirdStoreAddDTO thirdStoreAddDTO);

    void editThirdStore(ThirdStoreEditDTO thirdStoreEditDTO);

    void deleteStoreByDeptId(Long deptId);

    void addOwnCustomer(OwnCustomerAddDTO ownCustomerAddDTO);

    void editOwnCustomer(OwnCustomerEditDTO ownCustomerEditDTO);

    void addThirdCustomer(ThirdCustomerAddDTO thirdCustomerAddDTO);

    void editThirdCustomer(ThirdCustomerEditDTO thirdCustomerEditDTO);

    /**
     * Customer-service staff ids are Strings here and in queryEhrPersonByZIY, unlike the Long user
     * ids of the role methods.
     */
    void deleteKefuById(String kefuId);

    MdmPersonByZiyVo queryEhrPersonByZIY(String kefuId);

    /**
     * Two-argument overload of deptUserDelete. The three-argument form above also takes a role id,
     * so the argument count selects the method.
     */
    void deptUserDelete(Long deptId, Long userId);

    SystemDeptPO findDeptByDeptCodeAndFirstDeptId(String deptCode, Long firstDeptId);

    void userDepart(Long userId);

    /**
     * Takes two dept ids as Strings and returns an Integer code whose meaning the implementation
     * defines.
     */
    Integer getTwoOrganizationRelationship(String firstDeptId, String secondDeptId);

    List<DeptTreeNodeVo> queryDispatchOrganization(DispatchOrganizationListRequest request);

    List<SystemDeptPO> getDeletedListByDeptLevel(Integer level);

    OrganizationalTypeVO queryBelongOrganizationalType();

    List<DeptTreeNodeVo> queryOrganizationRange(OrganizationRangeRequest request);

    List<DeptTreeNodeVo> queryAllOrganizationTree();
    List<UserOrganizationVO> getUserTopOrganizationList();

    /**
     * 获取当前部门树
     * @param type
     * @return
     */
    List<UserOrganizationVO> getCurrentDeptTree(Integer type);

    /**
     * 查询未被启用的部门
     * @param deptIdList
     * @return
     */
    List<SystemDeptPO> getForEnableByDeptIdList(List<Long> deptIdList);


    /**
     * 用户普通角色组织结构树
     * @return
     */
    List<UserOrganizationVO> getUserOrganizationListUp();

    /**
     * dept name 集合
     * @param deptIdList
     * @return
     */
    Map<Long, String> getDeptCurOrganizationName(List<Long> deptIdList);

    /**
     * 是否合并
     * @return
     */
    boolean hasCombine();

    /**
     * The four sync operations return a ResponseVo, unlike the save and edit methods above, which
     * are void.
     */
    ResponseVo saveOrUpdateStoreInfo(SyncStoreInfoRequest request);

    ResponseVo updateStoreStatus(SyncStoreStatusRequest request);

    ResponseVo saveOrUpdateStaffInfo(SyncStaffInfoRequest request);

    ResponseVo updateStaffStatus(SyncStaffStatusRequest request);


    /**
     * Returns user-dept link rows for a user id rather than SystemDeptPO rows.
     */
    List<SystemUserDeptPO> getKfTypeOrganizationListByUserId(Long id);

    List<SystemDeptPO> getDisableByFirstDeptId(Long deptId);

    /**
     * The input ids are Long, while both the map keys and the values are Strings.
     */
    Map<String, String> getBusinessPartCode2NameMap(List<Long> deptIdList);

    /**
     * Takes one dept id but returns a list.
     */
    List<SystemDeptPO> getDeptByDeptIdAndDeptSource(Long deptId);
}
