/*
 * Saves and looks up links between a user id and an organ sign, each scoped by a business part
 * code, by handing every call straight to UseridOrgansignRelationMapper. Nothing is cached or
 * validated here, so results and exceptions come from the mapper as they are.
 */
package com.garneno.im.core.service.impl;

import com.garneno.im.core.dao.UseridOrgansignRelationMapper;
import com.garneno.im.core.entity.UseridOrgansignRelation;
import com.garneno.im.core.service.IUseridOrgansignRelationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UseridOrgansignRelationServiceImpl  implements  IUseridOrgansignRelationService {

    private static final Logger log = LoggerFactory.getLogger(UseridOrgansignRelationServiceImpl.class);

    @Autowired
    private UseridOrgansignRelationMapper useridOrgansignRelationMapper;

    @Override
    public void saveUseridOrgansignRelation(String uid, String organSign, String businessPartCode) {
        // Builds the row from the three arguments only. No existence check comes before the
        // insert, so how duplicates are handled rests with the mapper and the table.
        UseridOrgansignRelation useridOrgansignRelation = new UseridOrgansignRelation();
        useridOrgansignRelation.setUid(uid);
        useridOrgansignRelation.setOrganSign(organSign);
        useridOrgansignRelation.setBusinessPartCode(businessPartCode);
        useridOrgansignRelationMapper.insertSelective(useridOrgansignRelation);
    }

    @Override
    public Long getUidByOrgansign(String organSign, String businessPartCode) {
        return useridOrgansignRelationMapper.selectUidByOrganSign(organSign, businessPartCode);
    }

    @Override
    public String getOrganSignByUid(String uid, String businessPartCode) {
        return useridOrgansignRelationMapper.selectOrganSignByUid(uid, businessPartCode);
    }

    @Override
    public UseridOrgansignRelation findByCondition(String userid, String organSign,String businessPartCode) {
        // The three arguments fill a probe entity that selectByCondition matches against, and the
        // mapper's single result is returned.
        UseridOrgansignRelation useridOrgansignRelation = new UseridOrgansignRelation();
        useridOrgansignRelation.setUid(userid);
        useridOrgansignRelation.setOrganSign(organSign);
        useridOrgansignRelation.setBusinessPartCode(businessPartCode);
        return useridOrgansignRelationMapper.selectByCondition(useridOrgansignRelation);
    }
}
