package com.garneno.im.core.manage.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.config.MessageI9Properties;
import com.garneno.im.core.enums.SendI9MessageEnum;
import com.garneno.im.core.manage.dao.SystemDeptMapper;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.vo.DeptTreeNodeVo;
import com.garneno.im.core.manage.model.vo.UserOrganizationVO;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUserRoleService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.othercenter.service.dto.SendI9MessageRequest;
import com.garneno.im.core.othercenter.service.impl.ExternalServiceImpl;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IImLeaveMessageService;
import com.garneno.im.core.zhichi.service.AuthService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SystemDeptServiceImpl extends ServiceImpl<SystemDeptMapper, SystemDeptPO> implements SystemDeptService {

    private static final Logger log = LoggerFactory.getLogger( SystemDeptServiceImpl.class );

    @Resource
    private SystemUsersService systemUsersService;

    @Resource
    private SystemUserDeptService systemUserDeptService;

    @Resource
    private SystemUserRoleService systemUserRoleService;

    @Resource
    private SystemDynamicTemplateDataService systemDynamicTemplateDataService;

    @Resource
    private ExternalServiceImpl externalService;

    @Resource
    private MessageI9Properties messageI9Properties;

    @Autowired
    private AuthService authService;
    @Autowired
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IImLeaveMessageService imLeaveMessageService;


    /**
     * 获取部门列表
     *
     * @param deptId 部门id
     * @return 部门列表
     */
    private List<SystemDeptPO> findDeptsByDeptId( Long deptId ) {
        List<SystemDeptPO> deptPOList = Lists.newArrayList();
        LambdaQueryWrapper<SystemDeptPO> wrapper = Wrappers.lambdaQuery();
        // isDelete 0 limits the query to rows not flagged as deleted.
        wrapper.eq( SystemDeptPO::getIsDelete, 0 ).eq( SystemDeptPO::getDeptId, deptId );
        List<SystemDeptPO> deptPOS = list( wrapper );
        deptPOList.addAll( deptPOS );
        for ( SystemDeptPO levelDeptPO : deptPOS ) {
            // Lower-level rows are appended after the matching rows, with no de-duplication. Only
            // rows with isDelete 0 and exactly this deptId seed the lookup.
            List<SystemDeptPO> lowerLevelDeptPOs = baseMapper.findLowerLevelDept( levelDeptPO.getDeptId() );
            deptPOList.addAll( lowerLevelDeptPOs );
        }
        return deptPOList;
    }

    public List<DeptTreeNodeVo> buildDeptTree( List<DeptTreeNodeVo> deptTreeNodeVos ) {
        // 1.声明一个新的树
        List<DeptTreeNodeVo> treeNodes = new ArrayList<>();
        // 2.获取所有树根节点
        Integer minLevel = this.getMinLevel( deptTreeNodeVos );
        // Roots are the nodes at the lowest level present, not the nodes with parentId 0. A list
        // holding only a subtree therefore still yields a tree. Nodes whose parent is absent and
        // whose level is above the minimum do not appear in the result. An empty list gives
        // minLevel 0, no roots and an empty tree.
        List<DeptTreeNodeVo> rootNodes = this.getRootNodes( deptTreeNodeVos, minLevel );
        // 3.递归获取子节点并挂载到根节点
        for ( DeptTreeNodeVo treeRootNode : rootNodes ) {
            treeRootNode = buildChildTree( treeRootNode, deptTreeNodeVos );
            treeNodes.add( treeRootNode );
        }
        return treeNodes;
    }

    /**
     * The whole list is scanned for every node, so a list of n nodes costs about n² comparisons.
     * Parent links must not form a cycle, or the recursion never ends. Every node needs a non-null
     * parentId. The node passed in is changed in place and returned, so its old children are
     * replaced.
     */
    public DeptTreeNodeVo buildChildTree( DeptTreeNodeVo pNode, List<DeptTreeNodeVo> deptTreeNodeVos ) {
        List<DeptTreeNodeVo> childTree = new ArrayList<>();
        // 1.遍历获取父节点下所有的子节点
        for ( DeptTreeNodeVo treeNode : deptTreeNodeVos ) {
            if ( treeNode.getParentId().equals( pNode.getDeptId() ) ) {
                // 2.遍历所有的节点，将父节点中的子节点递归转换为树格式
                childTree.add( buildChildTree( treeNode, deptTreeNodeVos ) );
            }
        }
        // 3.把子节点挂载到父节点
        pNode.setChildren( childTree );
        return pNode;
    }

    private Integer getMinLevel( List<DeptTreeNodeVo> deptTreeNodeVos ) {
        // Every node must carry a level, since each one is unboxed to int.
        return deptTreeNodeVos.stream().mapToInt( DeptTreeNodeVo::getDeptLevel ).min().orElse( 0 );
    }

    private List<DeptTreeNodeVo> getRootNodes( List<DeptTreeNodeVo> deptTreeNodeVos, Integer minLevel ) {
        return deptTreeNodeVos.stream().filter( x -> x.getDeptLevel().equals( minLevel ) ).collect( Collectors.toList() );
    }


    /**
     * 机构禁用
     *
     * @param deptId 部门id
     */
    @Transactional( rollbackFor = Exception.class )
    public void deptDisable( Long deptId ) {
        log.info( "SystemDeptServiceImpl deptDisable deptId = {}", deptId );
        //禁用机构用户的相关信息
        this.disableByDeptId( deptId );
        systemUserDeptService.companyDisable( deptId );
        systemUserRoleService.companyDisable( deptId );
        systemDynamicTemplateDataService.companyDisable( deptId );
    }

    /**
     * 机构启用
     *
     * @param deptId 部门id
     */
    @Transactional( rollbackFor = Exception.class )
    public void deptEnable( Long deptId ) {
        log.info( "SystemDeptServiceImpl deptEnable deptId = {}", deptId );
        //启用机构用户的相关信息
        this.enableByDeptId( deptId );
        systemUserDeptService.companyEnable( deptId );
        systemUserRoleService.companyEnable( deptId );
        systemDynamicTemplateDataService.companyEnable( deptId );
    }


    /**
     * 保存第一级机构/部门
     *
     * @param deptName 机构/部门名称
     * @return 保存的机构/部门
     */
    private SystemDeptPO saveFirstDept( String deptName ) {
        Long loginUserId = SaTokenUtil.getLoginUserId();
        String loginUserName = SaTokenUtil.getLoginUserName();
        SystemDeptPO systemDeptPO = new SystemDeptPO();
        if ( deptName.equals( "机构" ) ) {
            // The code is the prefix plus the current millisecond count. It depends only on the
            // clock, not on any existing rows.
            systemDeptPO.setDeptCode( "ORG" + System.currentTimeMillis() );
        } else {
            systemDeptPO.setDeptCode( "DEPT" + System.currentTimeMillis() );
        }
        systemDeptPO.setDeptName( deptName );
        systemDeptPO.setDeptLevel( 1 );
        systemDeptPO.setDeptSource( 1 );
        systemDeptPO.setParentId( 0L );
        systemDeptPO.setSort( 1 );
        systemDeptPO.setCreateUser( loginUserId );
        systemDeptPO.setCreateUserName( loginUserName );
        systemDeptPO.setUpdateUser( loginUserId );
        systemDeptPO.setUpdateUserName( loginUserName );
        save( systemDeptPO );
        // The generated id exists only after the insert, so the root's firstDeptId is set to its
        // own id by a second write. Without updateById the stored row would keep firstDeptId
        // empty.
        systemDeptPO.setFirstDeptId( systemDeptPO.getDeptId() );
        updateById( systemDeptPO );
        return systemDeptPO;
    }


    /**
     * 发送i9机构新增消息
     *
     * @param companyName 机构名称
     * @param ziyCode     ziyCode
     */
    public void sendI9Msg( String companyName, String ziyCode ) {
        SendI9MessageRequest request = new SendI9MessageRequest();
        request.setType( SendI9MessageEnum.COMPANY_ADD.getType() );
        // The message targets exactly one ziyCode.
        request.setZiyCodeList( Collections.singletonList( ziyCode ) );
        request.setCompanyName( companyName );
        request.setKefuManageUrl( messageI9Properties.getStoreAddUrl() );
        externalService.sendI9Message( request );
    }


    /**
     * 查询组织机构列表
     *
     * @param queryDirection 查询方向 1-包含上级，2-仅自身，3-包含下级
     * @param deptIdList     部门id列表
     * @return 组织机构列表
     */
    public List<UserOrganizationVO> buildUserOrganizationListByQueryDirection( Integer queryDirection, List<Long> deptIdList ) {
        // Each id is resolved on its own, with no de-duplication, so passing a parent and its
        // child yields some entries twice. Every id is expected to resolve to a department,
        // because its level and code are read without a null check. Display names join the
        // ancestor names with "-". For example, company "A", department "B" and a level-3 node
        // with party name "C" give "A-B-C".
        List<UserOrganizationVO> userOrganizationVOList = new ArrayList<>();
        deptIdList.forEach( deptId -> {
            SystemDeptPO curDeptPO = this.getByDeptId( deptId );
            Integer curDeptLevel = curDeptPO.getDeptLevel();
            String deptCode = curDeptPO.getDeptCode();
            // Only level-1 roots whose code starts with "DEPT" are listed; saveFirstDept gives
            // that prefix to every first-level node not named "机构", and those named "机构" get
            // "ORG", so they produce no entry here. Direction 1 and 2 both add just this node, and
            // direction 3 also adds its level-2 and level-3 descendants.
            if ( 1 == curDeptLevel && StringUtils.startsWith( deptCode, "DEPT" ) ) {
                String companyDeptName = curDeptPO.getDeptName();
                String companyDeptCode = curDeptPO.getDeptCode();
                Integer companyDeptLevel = curDeptPO.getDeptLevel();
                UserOrganizationVO userOrganizationVO = new UserOrganizationVO();
                userOrganizationVO.setDeptId( String.valueOf( deptId ) );
                userOrganizationVO.setDeptName( companyDeptName );
                userOrganizationVO.setDeptCode( companyDeptCode );
                userOrganizationVO.setDeptLevel( companyDeptLevel );
                userOrganizationVO.setParentId( curDeptPO.getParentId() );
                userOrganizationVO.setDeptNodeName( curDeptPO.getDeptName() );
                userOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                userOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                userOrganizationVOList.add( userOrganizationVO );
                if ( queryDirection == 3 ) {
                    List<SystemDeptPO> deptPOList = this.getByParentIdAndDeptLevel( deptId, 2 );
                    deptPOList.forEach( deptPO -> {
                        Long deptPoId = deptPO.getDeptId();
                        String deptPoName = deptPO.getDeptName();
                        String deptPoCode = deptPO.getDeptCode();
                        Integer deptLevel = deptPO.getDeptLevel();
                        UserOrganizationVO deptOrganizationVO = new UserOrganizationVO();
                        deptOrganizationVO.setDeptId( String.valueOf( deptPoId ) );
                        deptOrganizationVO.setDeptName( companyDeptName + "-" + deptPoName );
                        deptOrganizationVO.setDeptCode( deptPoCode );
                        deptOrganizationVO.setDeptLevel( deptLevel );
                        deptOrganizationVO.setParentId( deptPO.getParentId() );
                        deptOrganizationVO.setDeptNodeName( deptPO.getDeptName() );
                        deptOrganizationVO.setFirstDeptId( deptPO.getFirstDeptId() );
                        deptOrganizationVO.setCreateTime( deptPO.getCreateTime() );
                        userOrganizationVOList.add( deptOrganizationVO );
                        List<SystemDeptPO> storePOList = this.getByParentIdAndDeptLevel( deptPoId, 3 );
                        storePOList.forEach( storePO -> {
                            UserOrganizationVO storeOrganizationVO = new UserOrganizationVO();
                            storeOrganizationVO.setDeptId( String.valueOf( storePO.getDeptId() ) );
                            // Level-3 nodes are labelled by their party name, not their dept name.
                            // The same applies to the node name and to every other level-3 entry
                            // in this method.
                            storeOrganizationVO.setDeptName( companyDeptName + "-" + deptPoName + "-" + storePO.getPartyName() );
                            storeOrganizationVO.setDeptCode( storePO.getDeptCode() );
                            storeOrganizationVO.setDeptLevel( storePO.getDeptLevel() );
                            storeOrganizationVO.setParentId( storePO.getParentId() );
                            storeOrganizationVO.setDeptNodeName( storePO.getPartyName() );
                            storeOrganizationVO.setFirstDeptId( storePO.getFirstDeptId() );
                            storeOrganizationVO.setCreateTime( storePO.getCreateTime() );
                            userOrganizationVOList.add( storeOrganizationVO );
                        } );
                    } );
                }
            } else if ( 2 == curDeptLevel ) {
                SystemDeptPO companyPO = this.getByDeptId( curDeptPO.getParentId() );
                String companyDeptCode = companyPO.getDeptCode();
                Integer companyDeptLevel = companyPO.getDeptLevel();
                // Level-2 and level-3 nodes are kept only when the level-1 root above them has a
                // "DEPT" code. The others add nothing, whatever the direction.
                if ( StringUtils.startsWith( companyDeptCode, "DEPT" ) ) {
                    if ( queryDirection == 1 ) {
                        UserOrganizationVO userOrganizationVO = new UserOrganizationVO();
                        userOrganizationVO.setDeptId( String.valueOf( companyPO.getDeptId() ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() );
                        userOrganizationVO.setDeptCode( companyDeptCode );
                        userOrganizationVO.setDeptLevel( companyDeptLevel );
                        userOrganizationVO.setParentId( companyPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( companyPO.getDeptName() );
                        userOrganizationVO.setFirstDeptId( companyPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( companyPO.getCreateTime() );
                        userOrganizationVOList.add( userOrganizationVO );

                        userOrganizationVO = new UserOrganizationVO();
                        userOrganizationVO.setDeptId( String.valueOf( deptId ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + curDeptPO.getDeptName() );
                        userOrganizationVO.setDeptCode( curDeptPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( curDeptPO.getDeptLevel() );
                        userOrganizationVO.setParentId( curDeptPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( curDeptPO.getDeptName() );
                        userOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                        userOrganizationVOList.add( userOrganizationVO );
                    } else if ( queryDirection == 2 ) {
                        UserOrganizationVO userOrganizationVO = new UserOrganizationVO();
                        userOrganizationVO.setDeptId( String.valueOf( deptId ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + curDeptPO.getDeptName() );
                        userOrganizationVO.setDeptCode( curDeptPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( curDeptPO.getDeptLevel() );
                        userOrganizationVO.setParentId( curDeptPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( curDeptPO.getDeptName() );
                        userOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                        userOrganizationVOList.add( userOrganizationVO );
                    } else if ( queryDirection == 3 ) {
                        String deptName = curDeptPO.getDeptName();
                        UserOrganizationVO deptOrganizationVO = new UserOrganizationVO();
                        deptOrganizationVO.setDeptId( String.valueOf( deptId ) );
                        // 二级部门
                        deptOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + deptName );
                        deptOrganizationVO.setDeptCode( curDeptPO.getDeptCode() );
                        deptOrganizationVO.setDeptLevel( curDeptPO.getDeptLevel() );
                        deptOrganizationVO.setParentId( curDeptPO.getParentId() );
                        deptOrganizationVO.setDeptNodeName( curDeptPO.getDeptName() );
                        deptOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                        deptOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                        userOrganizationVOList.add( deptOrganizationVO );
                        // 二级部门下的所有三级部门
                        List<SystemDeptPO> storePOList = this.getByParentIdAndDeptLevel( deptId, 3 );
                        storePOList.forEach( storePO -> {
                            UserOrganizationVO storeOrganizationVO = new UserOrganizationVO();
                            storeOrganizationVO.setDeptId( String.valueOf( storePO.getDeptId() ) );
                            storeOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + deptName + "-" + storePO.getPartyName() );
                            storeOrganizationVO.setDeptCode( storePO.getDeptCode() );
                            storeOrganizationVO.setDeptLevel( storePO.getDeptLevel() );
                            storeOrganizationVO.setParentId( storePO.getParentId() );
                            storeOrganizationVO.setDeptNodeName( storePO.getPartyName() );
                            storeOrganizationVO.setFirstDeptId( storePO.getFirstDeptId() );
                            storeOrganizationVO.setCreateTime( storePO.getCreateTime() );
                            userOrganizationVOList.add( storeOrganizationVO );
                        } );
                    }
                }
            } else if ( 3 == curDeptLevel ) {
                SystemDeptPO deptPO = this.getByDeptId( curDeptPO.getParentId() );
                // The grandparent is reached in two lookups. This relies on a level-3 node's
                // parent being level 2 and that node's parent being the level-1 root.
                SystemDeptPO companyPO = this.getByDeptId( deptPO.getParentId() );
                String companyDeptCode = companyPO.getDeptCode();
                if ( StringUtils.startsWith( companyDeptCode, "DEPT" ) ) {
                    UserOrganizationVO userOrganizationVO = new UserOrganizationVO();
                    // For direction 1 the same variable is reused for the company, the department
                    // and the node itself. The first two are added inline, and the node itself is
                    // added by the shared add after this if/else. Directions 2 and 3 fall into the
                    // else branch, so a level-3 node never lists children.
                    if ( queryDirection == 1 ) {
                        userOrganizationVO.setDeptId( String.valueOf( companyPO.getDeptId() ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() );
                        userOrganizationVO.setDeptCode( companyPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( companyPO.getDeptLevel() );
                        userOrganizationVO.setParentId( companyPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( companyPO.getDeptName() );
                        userOrganizationVO.setFirstDeptId( companyPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( companyPO.getCreateTime() );
                        userOrganizationVOList.add( userOrganizationVO );

                        userOrganizationVO = new UserOrganizationVO();
                        userOrganizationVO.setDeptId( String.valueOf( deptPO.getDeptId() ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + deptPO.getDeptName() );
                        userOrganizationVO.setDeptCode( deptPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( deptPO.getDeptLevel() );
                        userOrganizationVO.setParentId( deptPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( deptPO.getDeptName() );
                        userOrganizationVO.setFirstDeptId( deptPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( deptPO.getCreateTime() );
                        userOrganizationVOList.add( userOrganizationVO );

                        userOrganizationVO = new UserOrganizationVO();
                        userOrganizationVO.setDeptId( String.valueOf( deptId ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + deptPO.getDeptName() + "-" + curDeptPO.getPartyName() );
                        userOrganizationVO.setDeptCode( curDeptPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( curDeptPO.getDeptLevel() );
                        userOrganizationVO.setParentId( curDeptPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( curDeptPO.getPartyName() );
                        userOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                    } else {
                        userOrganizationVO.setDeptId( String.valueOf( deptId ) );
                        userOrganizationVO.setDeptName( companyPO.getDeptName() + "-" + deptPO.getDeptName() + "-" + curDeptPO.getPartyName() );
                        userOrganizationVO.setDeptCode( curDeptPO.getDeptCode() );
                        userOrganizationVO.setDeptLevel( curDeptPO.getDeptLevel() );
                        userOrganizationVO.setParentId( curDeptPO.getParentId() );
                        userOrganizationVO.setDeptNodeName( curDeptPO.getPartyName() );
                        userOrganizationVO.setFirstDeptId( curDeptPO.getFirstDeptId() );
                        userOrganizationVO.setCreateTime( curDeptPO.getCreateTime() );
                    }
                    // This single add covers both branches. For direction 1 it appends the level-3
                    // entry last, which keeps the top-down order company, department, node.
                    userOrganizationVOList.add( userOrganizationVO );
                }
            }
        } );
        return userOrganizationVOList;
    }

    /**
     * 判断当前用户是否是系统管理员或者系统内置的管理员权限
     *
     * @param userId 用户id
     * @return true是；false否
     */
    private boolean checkUserIsAdmin( Long userId ) {
        // The second query runs only when the first check is false.
        return systemUsersService.checkIsSystemAdmin( userId ) || systemUsersService.findUserByIdForIsAdmin( userId );
    }

    @Override
    public SystemDeptPO findDeptByDeptCodeAndFirstDeptId( String deptCode, Long firstDeptId ) {
        return this.baseMapper.findDeptByDeptCodeAndFirstDeptId( deptCode, firstDeptId );
    }


    /**
     * 用户离职处理
     *
     * @param userId 用户id
     */
    @Override
    @Transactional( rollbackFor = Exception.class )
    public void userDepart( Long userId ) {
        log.info("用户离职处理 SystemDeptServiceImpl#userDepart 入参 userId:{}",userId);
        authService.userDisable(userId);
        imLeaveMessageService.userDisable(userId);
        dialoginfoService.userDepart(userId);
        systemUsersService.userDepart(userId);
        systemUserRoleService.userDisable(userId);
        systemUserDeptService.userDisable(userId);
        systemDynamicTemplateDataService.userDisable(userId);
        log.info("用户离职处理 SystemDeptServiceImpl#userDepart 结束 userId:{}",userId);
    }



}
