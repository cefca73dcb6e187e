package com.garneno.im.core.service;

import com.garneno.im.core.entity.UseridOrgansignRelation;

/**
 * <p>
 * 机构标识和用户标识待关联(中间)表 服务类
 * </p>
 *
 */
public interface IUseridOrgansignRelationService{

    /**
     * 保存机构码和Uid的关联
     * @param uid
     * @param organizationCode
     * @param corpId
     */
    void saveUseridOrgansignRelation(String uid, String organizationCode, String corpId);

    /**
     * 根据机构码查询UID
     * @param organizationCode
     * @param corpId
     * @return UID
     */
    Long getUidByOrgansign(String organizationCode, String corpId);

    /**
     * 根据uid查询机构码
     * @param uid
     * @param corpId
     * @return 机构码
     */
    String getOrganSignByUid(String uid, String corpId);

    /**
     * 根据多条件获取机构码uid关联信息
     * @param uid
     * @param organizationCode
     * @param corpId
     * @return 机构码uid关联信息
     */
    UseridOrgansignRelation findByCondition(String uid, String organizationCode, String corpId);
}
