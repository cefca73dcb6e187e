/*
 * Keeps per-user, per-department, per-role records in the MongoDB collection
 * "systemDynamicTemplateData" and serves user views built from them. Each record has a soft-delete
 * flag isDelete (0 live, 1 deleted), a deptStatus, and a userDeptStatus whose prior value is kept
 * in userDeptLastStatus so that re-enabling can restore it. Write methods either load documents
 * and save whole objects, or send Mongo Update commands through updateFirst or updateMulti,
 * stamping the operator from SaTokenUtil. Read methods join each record with its relational
 * user-dept row and cache the result in Redis. Single lookups use one string key per user and
 * department; batch lookups use fields of the shared hash "mongo_user_info_map_key". None of the
 * write methods here touch those cache keys.
 */
package com.garneno.im.core.manage.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.manage.model.bean.req.EditCompanyReqVO;
import com.garneno.im.core.manage.model.dto.SystemDynamicTemplateExtDTO;
import com.garneno.im.core.manage.model.mongo.SystemDynamicTemplateData;
import com.garneno.im.core.manage.model.po.SystemDeptPO;
import com.garneno.im.core.manage.model.po.SystemRolePO;
import com.garneno.im.core.manage.model.po.SystemUserDeptPO;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.manage.service.GlobalConfigService;
import com.garneno.im.core.manage.service.ManageConvertService;
import com.garneno.im.core.manage.service.SystemDeptService;
import com.garneno.im.core.manage.service.SystemDynamicTemplateDataService;
import com.garneno.im.core.manage.service.SystemRoleService;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.util.DateUtils;
import com.garneno.im.core.util.RedisUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * @Description 用户每个记录动态表管理(新)
 **/
@Service
public class SystemDynamicTemplateDataServiceImpl implements SystemDynamicTemplateDataService {

    private static final Logger log = LoggerFactory.getLogger(SystemDynamicTemplateDataServiceImpl.class);

    @Resource
    private MongoTemplate mongoTemplate;

    @Resource
    private SystemRoleService systemRoleService;

    @Resource
    private SystemDeptService systemDeptService;

    @Resource
    private SystemUsersService systemUsersService;

    /**
     * Used only by the single-user lookup, which caches under "mongo_user_info_key_" plus user and
     * dept id through its prefix helpers.
     */
    @Resource
    private RedisUtils redisUtils;

    /**
     * Supplies the relational user-dept rows that every user view is joined with; their status
     * decides whether the single lookup returns anything.
     */
    @Resource
    private SystemUserDeptService systemUserDeptService;

    /**
     * Used directly for the batch cache hash, because that path needs multiGet, putAll and expire
     * on one hash key.
     */
    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Resource
    private ManageConvertService manageConvertService;

    @Autowired
    private GlobalConfigService globalConfigService;

    /**
     * Disables every live record of a department by loading each one and saving it back, one write
     * per document. userDeptStatus is moved into userDeptLastStatus before both statuses are
     * zeroed. For example, a record at 1 ends with last=1 and status=0, and a record already at 0
     * ends with last=0 and status=0. That lets companyEnable restore each user's own previous
     * state.
     */
    @Override
    public void companyDisable(Long deptId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deptId").is(deptId));
        query.addCriteria(Criteria.where("isDelete").is(0));
        List<SystemDynamicTemplateData> systemDynamicTemplateDataList = mongoTemplate.find(query, SystemDynamicTemplateData.class, "systemDynamicTemplateData");
        systemDynamicTemplateDataList.forEach(systemDynamicTemplateData -> {
            Integer originStatus = systemDynamicTemplateData.getUserDeptStatus();
            systemDynamicTemplateData.setUserDeptLastStatus(originStatus);
            systemDynamicTemplateData.setUserDeptStatus(0);
            systemDynamicTemplateData.setDeptStatus(0);
            systemDynamicTemplateData.setUpdateTime(DateUtils.now());
            systemDynamicTemplateData.setUpdateUser(SaTokenUtil.getLoginUserId());
            systemDynamicTemplateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
            mongoTemplate.save(systemDynamicTemplateData);
        });
    }

    @Override
    public void companyEnable(Long deptId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deptId").is(deptId));
        query.addCriteria(Criteria.where("isDelete").is(0));
        List<SystemDynamicTemplateData> systemDynamicTemplateDataList = mongoTemplate.find(query, SystemDynamicTemplateData.class, "systemDynamicTemplateData");
        // Users returned by queryByDepart keep their current userDeptStatus on enable; only their
        // deptStatus is set back to 1.
        List<SystemUsersPO> systemUsersPOS = systemUsersService.queryByDepart();
        List<Long> excludeUserIdList = systemUsersPOS.stream().map(SystemUsersPO::getUserId).collect(Collectors.toList());

        systemDynamicTemplateDataList.stream().forEach(systemDynamicTemplateData -> {
            Integer originStatus = systemDynamicTemplateData.getUserDeptStatus();
            // For every other user, status and last status are swapped. After companyDisable
            // (status=0, last=1) this gives status=1, last=0. List.contains scans the whole id
            // list for each document.
            if (!excludeUserIdList.contains(systemDynamicTemplateData.getUserId())) {
                systemDynamicTemplateData.setUserDeptStatus(systemDynamicTemplateData.getUserDeptLastStatus());
                systemDynamicTemplateData.setUserDeptLastStatus(originStatus);
            }
            systemDynamicTemplateData.setDeptStatus(1);
            systemDynamicTemplateData.setUpdateTime(DateUtils.now());
            systemDynamicTemplateData.setUpdateUser(SaTokenUtil.getLoginUserId());
            systemDynamicTemplateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
            mongoTemplate.save(systemDynamicTemplateData);
        });
    }

    /**
     * Does not filter on userDeptStatus, so disabled records are found too; editCompany relies on
     * this to reactivate a user's earlier record. Returns null when nothing matches.
     */
    @Override
    public SystemDynamicTemplateData getByDeptIdAndUserIdRoleId(Long deptId, Long userId, Long roleId){
        Query query = new Query();
        query.addCriteria(Criteria.where("deptId").is(deptId));
        query.addCriteria(Criteria.where("userId").is(userId));
        query.addCriteria(Criteria.where("roleId").is(roleId));
        query.addCriteria(Criteria.where("isDelete").is(0));
        return mongoTemplate.findOne(query, SystemDynamicTemplateData.class, "systemDynamicTemplateData");
    }

    /**
     * Returns only live and enabled (userDeptStatus 1) records. An empty userIdList makes the $in
     * clause match nothing.
     */
    @Override
    public List<SystemDynamicTemplateData> getByUserIdListAndDeptId(Long deptId, List<Long> userIdList) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deptId").is(deptId));
        query.addCriteria(Criteria.where("userId").in(userIdList));
        query.addCriteria(Criteria.where("userDeptStatus").is(1));
        query.addCriteria(Criteria.where("isDelete").is(0));
        return mongoTemplate.find(query, SystemDynamicTemplateData.class, "systemDynamicTemplateData");
    }

    /**
     * Edits the record identified by its Mongo id. If the same user still holds it, the record is
     * updated in place. Otherwise the old holder's record is disabled, and the new user's record
     * for the same department and the requested role is either reactivated or created.
     */
    @Override
    public void editCompany(EditCompanyReqVO reqVO, Long newUserId) {
        String mongoId = reqVO.getId();
        Long roleId = reqVO.getRoleId();
        String deptName = reqVO.getDeptName();
        String phone = reqVO.getPhone();
        String name = reqVO.getUserName();

        SystemDynamicTemplateData originUserTemplateData = getById(mongoId);
        if (originUserTemplateData == null) {
            log.error("SystemDynamicTemplateDataServiceImpl editCompany originUserTemplateData is null , mongoId = {}", mongoId);
            throw new BusinessException("要编辑的企业不存在！");
        }
        Long oldUserId = originUserTemplateData.getUserId();
        Long deptId = originUserTemplateData.getDeptId();
        // Boxed Long ids are compared with equals, because == on Long compares object identity.
        if (oldUserId.equals(newUserId)) {
            // 仍是原来的用户，直接修改该记录
            originUserTemplateData.setDeptName(deptName);
            originUserTemplateData.setPhone(phone);
            originUserTemplateData.setUserName(name);
            originUserTemplateData.setZiyCode(reqVO.getZiyCode());
            originUserTemplateData.setUserDeptStatus(1);
            originUserTemplateData.setUpdateUser(SaTokenUtil.getLoginUserId());
            originUserTemplateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
            mongoTemplate.save(originUserTemplateData);
        } else {
            // 之前的用户调到其他角色了，将其原来的记录置为无效
            originUserTemplateData.setUserDeptStatus(0);
            originUserTemplateData.setUpdateTime(DateUtils.now());
            originUserTemplateData.setUpdateUser(SaTokenUtil.getLoginUserId());
            originUserTemplateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
            // The old holder's record is saved as disabled before the new user's record is looked
            // up or created.
            mongoTemplate.save(originUserTemplateData);
            //该公司之前在该角色下有过用户
            SystemDynamicTemplateData newUserTemplateData = getByDeptIdAndUserIdRoleId(deptId, newUserId, roleId);
            if (newUserTemplateData == null) {
                //该公司之前从未再该角色下有过用户
                saveByDeptIdUserIdRoleId(deptId, newUserId, roleId, null);
            } else {
                //该公司之前在这个角色下有过用户，但是不是顶岗，而是先调走了，现在又调回来了，所以需要更新原数据，状态从0变为1
                newUserTemplateData.setDeptName(deptName);
                newUserTemplateData.setPhone(phone);
                newUserTemplateData.setUserName(name);
                newUserTemplateData.setZiyCode(reqVO.getZiyCode());
                newUserTemplateData.setUserDeptStatus(1);
                // This path records the operator and time in the update fields.
                newUserTemplateData.setUpdateUser(SaTokenUtil.getLoginUserId());
                newUserTemplateData.setUpdateUserName(SaTokenUtil.getLoginUserName());
                newUserTemplateData.setUpdateTime(DateUtils.now());
                mongoTemplate.save(newUserTemplateData);
            }
        }
    }

    /**
     * Changes only the first matching live record. userDeptLastStatus is set to 1 unconditionally
     * instead of copying the current status, unlike companyDisable.
     */
    @Override
    public void deptUserDisable(Long deptId, Long userId, Long roleId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("userId").is(userId));
        query.addCriteria(Criteria.where("deptId").is(deptId));
        query.addCriteria(Criteria.where("roleId").is(roleId));
        query.addCriteria(Criteria.where("isDelete").is(0));

        Update update = new Update();
        update.set("userDeptStatus", 0);
        update.set("userDeptLastStatus", 1);
        update.set("updateUser", SaTokenUtil.getLoginUserId());
        update.set("updateUserName", SaTokenUtil.getLoginUserName());
        update.set("updateTime", DateUtils.now());
        // The collection is resolved from the entity class mapping here, while the find calls name
        // "systemDynamicTemplateData" explicitly; both must resolve to the same collection.
        mongoTemplate.updateFirst(query, update, SystemDynamicTemplateData.class);
    }

    /**
     * Soft delete: the record stays in the collection with isDelete=1 and is then skipped by every
     * query that filters on isDelete=0.
     */
    @Override
    public void deptUserDelete(Long deptId, Long userId, Long roleId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deptId").is(deptId));
        query.addCriteria(Criteria.where("userId").is(userId));
        query.addCriteria(Criteria.where("isDelete").is(0));
        query.addCriteria(Criteria.where("roleId").is(roleId));

        Update update = new Update();
        update.set("isDelete", 1);
        update.set("updateUser", SaTokenUtil.getLoginUserId());
        update.set("updateUserName", SaTokenUtil.getLoginUserName());
        update.set("updateTime", DateUtils.now());
        mongoTemplate.updateFirst(query, update, SystemDynamicTemplateData.class);
    }

    /**
     * Mirror of deptUserDisable: the status becomes 1 and the last status 0, again on the first
     * match only.
     */
    @Override
    public void deptUserEnable(Long deptId, Long userId, Long roleId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("roleId").is(roleId));
        query.addCriteria(Criteria.where("userId").is(userId));
        query.addCriteria(Criteria.where("deptId").is(deptId));
        query.addCriteria(Criteria.where("isDelete").is(0));

        Update update = new Update();
        update.set("userDeptStatus", 1);
        update.set("userDeptLastStatus", 0);
        update.set("updateUserName", SaTokenUtil.getLoginUserName());
        update.set("updateUser", SaTokenUtil.getLoginUserId());
        update.set("updateTime", DateUtils.now());
        mongoTemplate.updateFirst(query, update, SystemDynamicTemplateData.class);
    }

    /**
     * Disables every live record of the user across all departments and roles. Unlike the
     * dept-level variants, it does not set updateTime.
     */
    @Override
    public void userDisable(Long userId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("userId").is(userId));
        query.addCriteria(Criteria.where("isDelete").is(0));

        Update update = new Update();
        update.set("userDeptStatus", 0);
        update.set("userDeptLastStatus", 1);
        update.set("updateUserName", SaTokenUtil.getLoginUserName());
        update.set("updateUser", SaTokenUtil.getLoginUserId());
        mongoTemplate.updateMulti(query, update, SystemDynamicTemplateData.class);
    }

    /**
     * Enables every live record of the user with fixed values (status 1, last 0), whatever each
     * record held before. updateTime is not set.
     */
    @Override
    public void userEnable(Long userId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("userId").is(userId));
        query.addCriteria(Criteria.where("isDelete").is(0));

        Update update = new Update();
        update.set("updateUserName", SaTokenUtil.getLoginUserName());
        update.set("updateUser", SaTokenUtil.getLoginUserId());
        update.set("userDeptStatus", 1);
        update.set("userDeptLastStatus", 0);
        mongoTemplate.updateMulti(query, update, SystemDynamicTemplateData.class);
    }

    /**
     * Soft-deletes all of the user's live records in every department and role.
     */
    @Override
    public void userDelete(Long userId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("userId").is(userId));
        query.addCriteria(Criteria.where("isDelete").is(0));

        Update update = new Update();
        update.set("isDelete", 1);
        update.set("updateUserName", SaTokenUtil.getLoginUserName());
        update.set("updateUser", SaTokenUtil.getLoginUserId());
        update.set("updateTime", DateUtils.now());
        mongoTemplate.updateMulti(query, update, SystemDynamicTemplateData.class);
    }

    /**
     * Copies the new phone into every live record of the user so the denormalized copies stay
     * consistent; updateTime is not set.
     */
    @Override
    public void updatePhoneByUserId(Long userId, String phone) {
        Query query = new Query();
        query.addCriteria(Criteria.where("userId").is(userId));
        query.addCriteria(Criteria.where("isDelete").is(0));

        Update update = new Update();
        update.set("phone", phone);
        update.set("updateUserName", SaTokenUtil.getLoginUserName());
        update.set("updateUser", SaTokenUtil.getLoginUserId());
        mongoTemplate.updateMulti(query, update, SystemDynamicTemplateData.class);
    }

    /**
     * Inserts a new record from the current dept, user and role rows. A null ext DTO is replaced
     * by an empty one, so nickName, belongDeptId, avatar and email are then stored as null. If any
     * of the three lookups returns null, the getter calls below throw and nothing is saved.
     */
    @Override
    public void saveByDeptIdUserIdRoleId(Long deptId, Long userId, Long roleId, SystemDynamicTemplateExtDTO templateExtDTO) {
        if (Objects.isNull(templateExtDTO)) {
            templateExtDTO = new SystemDynamicTemplateExtDTO();
        }

        SystemDeptPO systemDeptPO = systemDeptService.getById(deptId);
        SystemUsersPO systemUsersPO = systemUsersService.getById(userId);
        SystemRolePO systemRolePO = systemRoleService.getById(roleId);

        SystemDynamicTemplateData systemDynamicTemplateData = new SystemDynamicTemplateData();

        systemDynamicTemplateData.setDeptId(systemDeptPO.getDeptId());
        systemDynamicTemplateData.setDeptCode(systemDeptPO.getDeptCode());
        systemDynamicTemplateData.setDeptName(systemDeptPO.getDeptName());
        systemDynamicTemplateData.setDeptLevel(systemDeptPO.getDeptLevel());
        systemDynamicTemplateData.setDeptSource(systemDeptPO.getDeptSource());

        systemDynamicTemplateData.setRoleId(systemRolePO.getRoleId());
        systemDynamicTemplateData.setRoleName(systemRolePO.getRoleName());

        systemDynamicTemplateData.setPhone(systemUsersPO.getPhone());
        systemDynamicTemplateData.setUserName(systemUsersPO.getUserName());
        systemDynamicTemplateData.setUserId(systemUsersPO.getUserId());
        systemDynamicTemplateData.setZiyCode(systemUsersPO.getZiyCode());

        systemDynamicTemplateData.setNickName(templateExtDTO.getNickName());
        systemDynamicTemplateData.setBelongDeptId(templateExtDTO.getBelongDeptId());
        systemDynamicTemplateData.setAvatar(templateExtDTO.getAvatar());
        systemDynamicTemplateData.setEmail(templateExtDTO.getEmail());
        // All three status fields start at 1, so a later deptUserEnable or companyEnable finds
        // consistent values.
        systemDynamicTemplateData.setDeptStatus(1);
        systemDynamicTemplateData.setUserDeptStatus(1);
        systemDynamicTemplateData.setUserDeptLastStatus(1);
        systemDynamicTemplateData.setIsDelete(0);
        systemDynamicTemplateData.setCreateTime(DateUtils.now());
        systemDynamicTemplateData.setCreateUser(SaTokenUtil.getLoginUserId());
        systemDynamicTemplateData.setCreateUserName(SaTokenUtil.getLoginUserName());
        // The object has no id, so the save inserts a new document with a generated id.
        mongoTemplate.save(systemDynamicTemplateData, "systemDynamicTemplateData");
    }

    /**
     * Note the parameter order (userId, deptId). roleId is not filtered, so when the user holds
     * several roles in the department, one matching record is returned.
     */
    @Override
    public SystemDynamicTemplateData querybyDeptIdAndUserId(Long userId, Long deptId) {
        log.info("mongo查询,,deptId:{},userId:{}", deptId, userId);
        Query query = new Query();
        query.addCriteria(Criteria.where("deptId").is(deptId));
        query.addCriteria(Criteria.where("userId").is(userId));
        query.addCriteria(Criteria.where("isDelete").is(0));
        return mongoTemplate.findOne(query, SystemDynamicTemplateData.class, "systemDynamicTemplateData");
    }

    /**
     * Among live disabled records for a dept and role, sorting by updateTime descending makes
     * findOne return the most recently updated one. Records without updateTime sort last in
     * descending order.
     */
    @Override
    public SystemDynamicTemplateData queryLatestDisableUserByDeptIdAndRoleId(Long deptId, Long roleId) {
        log.info("mongo查询,,deptId:{},userId:{}", deptId, roleId);
        Query query = new Query();
        query.addCriteria(Criteria.where("deptId").is(deptId));
        query.addCriteria(Criteria.where("roleId").is(roleId));
        query.addCriteria(Criteria.where("userDeptStatus").is(0));
        query.with(Sort.by(Sort.Direction.DESC, "updateTime"));
        query.addCriteria(Criteria.where("isDelete").is(0));
        return mongoTemplate.findOne(query, SystemDynamicTemplateData.class, "systemDynamicTemplateData");
    }

    /**
     * On a cache hit, the user-dept row is still read every time, so a disabled or missing row
     * returns null even while the cached JSON is alive. userDeptId is also taken fresh from that
     * row.
     */
    @Override
    public SystemUsersVO queryUserByDeptIdAndUserId(Long userId, Long deptId) {
        SystemUsersVO systemUsersVO = new SystemUsersVO();
        String json = redisUtils.getByPrefix("mongo_user_info_key_" + userId + "_" + deptId);
        if (StringUtils.isNotBlank(json)) {
            // The cached string is parsed to a generic JSON value and then re-parsed into
            // SystemUsersVO.
            Object jsonObj = JSONObject.parse(json);
            SystemUsersVO usersVO = JSONObject.parseObject(jsonObj.toString(), SystemUsersVO.class);
            SystemUserDeptPO userDeptPO = systemUserDeptService.getByDeptIdAndUserId(deptId, userId);
            if (!isUserDeptValid(userDeptPO)) {
                return null;
            }
            usersVO.setUserDeptId(userDeptPO.getUserDeptId());
            return usersVO;
        }
        log.info("mongo查询,,deptId:{},userId:{}", deptId, userId);
        Query query = new Query();
        query.addCriteria(Criteria.where("deptId").is(deptId));
        query.addCriteria(Criteria.where("userId").is(userId));
        query.addCriteria(Criteria.where("isDelete").is(0));
        SystemDynamicTemplateData mongoTemplateOne = mongoTemplate.findOne(query, SystemDynamicTemplateData.class, "systemDynamicTemplateData");
        log.info("queryUserByDeptIdAndUserId mongoTemplateOne:{}", JSON.toJSONString(mongoTemplateOne));
        // No live Mongo record means null, and nothing is cached, so repeated lookups of an absent
        // user keep hitting Mongo.
        if (mongoTemplateOne == null) {
            return null;
        }
        SystemUserDeptPO userDeptPO = systemUserDeptService.getByDeptIdAndUserId(deptId, userId);
        if (!isUserDeptValid(userDeptPO)) {
            return null;
        }
        // Copies same-named properties from the Mongo record into the view. userDeptId is then set
        // from the relational row.
        BeanUtil.copyProperties(mongoTemplateOne, systemUsersVO);
        systemUsersVO.setUserDeptId(userDeptPO.getUserDeptId());
        json = JSON.toJSONString(systemUsersVO);
        // Caching happens only after the validity check passes, so invalid combinations are never
        // stored. The 300 is passed as is to RedisUtils, whose time unit applies.
        redisUtils.setByPrefix("mongo_user_info_key_" + userId + "_" + deptId,json, 300L);
        return systemUsersVO;
    }

    /**
     * Batch lookup keyed by "userId_deptId" fields of one Redis hash. Cached entries are used
     * first; only the misses go to Mongo and the relational table, and those results are written
     * back to the hash.
     */
    @Override
    public List<SystemUsersVO> queryUserByDeptIdAndUserId(List<SystemUserDeptPO> systemUserDeptPOList) {
        if (CollectionUtils.isEmpty(systemUserDeptPOList)) {
            return Collections.emptyList();
        }
        final Map<String, SystemUsersVO> cacheMap = new HashMap<>();
        final HashOperations<String, String, String> hashOps = stringRedisTemplate.opsForHash();
        // multiGet returns one value per requested field, in request order, with null for missing
        // fields. Blank or unparsable values are dropped.
        List<SystemUsersVO> result = hashOps.multiGet("mongo_user_info_map_key", systemUserDeptPOList.stream().map(userDeptPO ->
                userDeptPO.getUserId() + "_" + userDeptPO.getDeptId()).collect(Collectors.toList()))
                .stream().map(json -> {
            if (StringUtils.isNoneBlank(json)) {
                try {
                    SystemUsersVO usersVO = JSONObject.parseObject(json, SystemUsersVO.class);
                    // Cache hits are keyed by the ids inside the stored JSON, which are used below
                    // to decide which pairs still need loading.
                    cacheMap.put(usersVO.getUserId() + "_" + usersVO.getDeptId(), usersVO);
                    return usersVO;
                } catch (Exception e) {
                    log.error("queryUserByDeptIdAndUserId Error parsing JSON for user info", e);
                    return null;
                }
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());

        // If every requested pair was a hit, the hits are returned in request order without
        // touching Mongo.
        if (result.size() == systemUserDeptPOList.size()) {
            return result;
        }

        // 只查询缓存中没有的记录
        List<SystemUserDeptPO> deptPOList = systemUserDeptPOList.stream().filter(userDeptPO ->
                !cacheMap.containsKey(userDeptPO.getUserId() + "_" + userDeptPO.getDeptId())).collect(Collectors.toList());

        if (CollectionUtils.isEmpty(deptPOList)) {
            return result;
        }

        // One $or query with one (deptId, userId) branch per missing pair. isDelete is not
        // filtered here, so soft-deleted records are fetched too and resolved below.
        Query query = new Query();
        query.addCriteria(new Criteria().orOperator(deptPOList.stream()
                .map(po -> Criteria.where("deptId").is(po.getDeptId()).and("userId").is(po.getUserId()))
                .toArray(Criteria[]::new)));
        List<SystemDynamicTemplateData> mongoTemplateList = mongoTemplate.find(query, SystemDynamicTemplateData.class, "systemDynamicTemplateData");
        if (CollectionUtils.isEmpty(mongoTemplateList)) {
            return result;
        }
        // Live records per pair; the first one wins when a pair has several live records.
        Map<String, SystemDynamicTemplateData> noDelTemplateMap = mongoTemplateList.stream()
                .filter(mongoTemplateOne -> mongoTemplateOne.getIsDelete().equals(0))
                .collect(Collectors.toMap(po -> po.getUserId() + "_" + po.getDeptId(), po -> po, (po1, po2) -> po1));
        List<SystemDynamicTemplateData> systemDynamicTemplateDataList = new ArrayList<>(systemUserDeptPOList.size());
        // Keeps all live records, and deleted ones only for pairs with no live record. Example: if
        // (u1,d1) has a live role-5 record and a deleted role-6 record, only role 5 is kept. If
        // (u2,d2) has only a deleted record, that record is used. A pair with several live roles
        // contributes several records.
        mongoTemplateList.forEach(po -> {
            if (po.getIsDelete().equals(1)) {
                if (!noDelTemplateMap.containsKey(po.getUserId() + "_" + po.getDeptId())) {
                    systemDynamicTemplateDataList.add(po);
                }
            } else {
                systemDynamicTemplateDataList.add(po);
            }
        });

        List<SystemUserDeptPO> params = new ArrayList<>(systemDynamicTemplateDataList.size());
        systemDynamicTemplateDataList.forEach(po -> {
            SystemUserDeptPO systemUserDeptPO = new SystemUserDeptPO();
            systemUserDeptPO.setUserId(po.getUserId());
            systemUserDeptPO.setDeptId(po.getDeptId());
            params.add(systemUserDeptPO);
        });

        // Loads the relational rows for the pairs found. Unlike the single lookup, their status is
        // not checked here.
        List<SystemUserDeptPO> userDeptPOList = systemUserDeptService.getByDeptIdAndUserId(params);
        Map<String, SystemUserDeptPO> userDeptMap = userDeptPOList.stream()
                .collect(Collectors.toMap(po -> po.getUserId() + "_" + po.getDeptId(), po -> po, (po1, po2) -> po1));

        List<SystemUsersVO> needCacheSystemUsersVOList = systemDynamicTemplateDataList.stream()
                .map(po -> {
                    SystemUsersVO systemUsersVO = manageConvertService.convertSystemUsersVOBySystemDynamicTemplateData(po);
                    // Requires a user-dept row for every pair found in Mongo; if none exists, get
                    // returns null and getUserDeptId throws.
                    systemUsersVO.setUserDeptId(userDeptMap.get(po.getUserId() + "_" + po.getDeptId()).getUserDeptId());
                    return systemUsersVO;
                }).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(needCacheSystemUsersVOList)) {
            result.addAll(needCacheSystemUsersVOList);
            // The merge keeps the last view when one pair has several records, so the hash holds
            // one view per pair while result may hold several.
            hashOps.putAll("mongo_user_info_map_key", needCacheSystemUsersVOList.stream()
                    .collect(Collectors.toMap(
                                    vo -> vo.getUserId() + "_" + vo.getDeptId(),
                                    vo-> JSON.toJSONString(vo),
                                    (v1, v2) -> v2
                            )
                    )
            );
            // The expiry applies to the whole hash, so all cached pairs share one 300-second
            // lifetime, which is reset each time misses are written back.
            stringRedisTemplate.expire("mongo_user_info_map_key", 300L, TimeUnit.SECONDS);
        }

        return result;
    }

    /**
     * A row is valid when it exists and its status equals the ENABLE key. A row with a null status
     * makes intValue throw.
     */
    public boolean isUserDeptValid(SystemUserDeptPO userDeptPO) {
        return userDeptPO != null && StatusEnum.ENABLE.getKey() == userDeptPO.getStatus().intValue();
    }

    /**
     * Looks up by the Mongo document id, including soft-deleted records. Returns null if there is
     * no such document.
     */
    @Override
    public SystemDynamicTemplateData getById(String id) {
        return mongoTemplate.findById(id, SystemDynamicTemplateData.class, "systemDynamicTemplateData");
    }

    /**
     * kefuId is the primary key of a user-dept row. That row is used only to get the userId, while
     * deptId comes from the caller, and the cached single lookup does the rest.
     */
    @Override
    public SystemUsersVO getDeptUserByKefuId(Long kefuId, Long deptId) {
        log.info("根据KefuId查询组织线用户信息,kefuId:{},deptId:{}", kefuId, deptId);
        SystemUserDeptPO userDeptPO = systemUserDeptService.getById(kefuId);
        if (null == userDeptPO) {
            return null;
        }
        if (userDeptPO.getIsDelete() == 1) {
            return null;
        }
        Long userId = userDeptPO.getUserId();
        return queryUserByDeptIdAndUserId(userId, deptId);
    }

    /**
     * Only the userDeptId of each input view is used. Those ids load the user-dept rows, and the
     * batch lookup builds fresh views from them.
     */
    @Override
    public List<SystemUsersVO> queryDeptUserByKefuId(List<SystemUsersVO> systemUsersVOList) {
        if (CollectionUtils.isEmpty(systemUsersVOList)) {
            return Collections.emptyList();
        }

        List<Long> kefuIdList = systemUsersVOList.stream().map(SystemUsersVO::getUserDeptId).collect(Collectors.toList());
        LambdaQueryWrapper<SystemUserDeptPO> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(SystemUserDeptPO::getUserDeptId, kefuIdList);
        List<SystemUserDeptPO> userDeptPOList = systemUserDeptService.list(queryWrapper);
        if (CollectionUtils.isEmpty(userDeptPOList)) {
            return Collections.emptyList();
        }

        return queryUserByDeptIdAndUserId(userDeptPOList);
    }

    /**
     * Like saveByDeptIdUserIdRoleId, but newDeptStatus is copied from the dept row's status and
     * userDeptLastStatus from the dept row's lastStatus instead of 1. partyName, createSource and
     * userGroupId are also stored. A missing dept, user or role row makes the getters throw before
     * the insert.
     */
    @Override
    public void saveDeptInfoByDeptIdUserIdRoleId(Long deptId, Long userId, Long roleId, Integer userGroupId, SystemDynamicTemplateExtDTO templateExtDTO) {
        if (Objects.isNull(templateExtDTO)) {
            templateExtDTO = new SystemDynamicTemplateExtDTO();
        }

        SystemDeptPO systemDeptPO = systemDeptService.getById(deptId);
        SystemUsersPO systemUsersPO = systemUsersService.getById(userId);
        SystemRolePO systemRolePO = systemRoleService.getById(roleId);

        SystemDynamicTemplateData systemDynamicTemplateData = new SystemDynamicTemplateData();

        systemDynamicTemplateData.setDeptId(systemDeptPO.getDeptId());
        systemDynamicTemplateData.setDeptCode(systemDeptPO.getDeptCode());
        systemDynamicTemplateData.setDeptName(systemDeptPO.getDeptName());
        systemDynamicTemplateData.setDeptLevel(systemDeptPO.getDeptLevel());
        systemDynamicTemplateData.setDeptSource(systemDeptPO.getDeptSource());
        // 企业表最新的数据
        systemDynamicTemplateData.setNewDeptStatus(systemDeptPO.getStatus());

        systemDynamicTemplateData.setRoleId(systemRolePO.getRoleId());
        systemDynamicTemplateData.setRoleName(systemRolePO.getRoleName());

        systemDynamicTemplateData.setPhone(systemUsersPO.getPhone());
        systemDynamicTemplateData.setUserName(systemUsersPO.getUserName());
        systemDynamicTemplateData.setUserId(systemUsersPO.getUserId());
        systemDynamicTemplateData.setZiyCode(systemUsersPO.getZiyCode());

        systemDynamicTemplateData.setNickName(templateExtDTO.getNickName());
        systemDynamicTemplateData.setBelongDeptId(templateExtDTO.getBelongDeptId());
        systemDynamicTemplateData.setAvatar(templateExtDTO.getAvatar());
        systemDynamicTemplateData.setEmail(templateExtDTO.getEmail());
        systemDynamicTemplateData.setDeptStatus(1);
        systemDynamicTemplateData.setUserDeptStatus(1);
        systemDynamicTemplateData.setUserDeptLastStatus(systemDeptPO.getLastStatus());
        systemDynamicTemplateData.setIsDelete(0);
        systemDynamicTemplateData.setCreateTime(DateUtils.now());
        systemDynamicTemplateData.setCreateUser(SaTokenUtil.getLoginUserId());
        systemDynamicTemplateData.setCreateUserName(SaTokenUtil.getLoginUserName());
        systemDynamicTemplateData.setPartyName(systemDeptPO.getPartyName());
        systemDynamicTemplateData.setCreateSource(systemDeptPO.getCreateSource());
        systemDynamicTemplateData.setUserGroupId(userGroupId);
        systemDynamicTemplateData.setAvatar(templateExtDTO.getAvatar());
        mongoTemplate.save(systemDynamicTemplateData, "systemDynamicTemplateData");
    }

    /**
     * No isDelete filter, so records that are already deleted also get their updater and
     * updateTime rewritten. An empty id list matches nothing.
     */
    @Override
    public void deleteDeptByDeptIdList(List<Long> deptIdList) {
        log.info("mongo内根据部门idList删除,request:{}", deptIdList);
        Query query = new Query();
        query.addCriteria(Criteria.where("deptId").in(deptIdList));
        Update update = new Update();
        update.set("isDelete", 1);
        update.set("updateUserName", SaTokenUtil.getLoginUserName());
        update.set("updateUser", SaTokenUtil.getLoginUserId());
        update.set("updateTime", DateUtils.now());
        mongoTemplate.updateMulti(query, update, SystemDynamicTemplateData.class);
    }

    /**
     * Matches live documents on dept and user only, and marks just the first
     * match.
     */
    @Override
    public void deleteDeptUser(Long deptId, Long userId) {
        log.info("mongo内删除,,deptId:{},userId:{}", deptId, userId);
        Query query = new Query();
        // roleId is not part of the filter, so when the user holds several roles in the
        // department, whichever record matches first is the one deleted.
        query.addCriteria(Criteria.where("deptId").is(deptId));
        query.addCriteria(Criteria.where("userId").is(userId));
        query.addCriteria(Criteria.where("isDelete").is(0));
        // isDelete作为逻辑删除字段
        Update update = new Update();
        update.set("isDelete", 1);
        update.set("updateUserName", SaTokenUtil.getLoginUserName());
        update.set("updateUser", SaTokenUtil.getLoginUserId());
        update.set("updateTime", DateUtils.now());
        mongoTemplate.updateFirst(query, update, SystemDynamicTemplateData.class);
    }

    /**
     * Overwrites belongDeptId, userName and email on every live record of the user. $set with a
     * null value stores null, so null fields in templateData clear the stored values.
     */
    @Override
    public void updateUserInfo(SystemDynamicTemplateData templateData) {
        log.info("更新用户的基本信息,request:{}", templateData);
        Query query = new Query();
        query.addCriteria(Criteria.where("userId").is(templateData.getUserId()));
        query.addCriteria(Criteria.where("isDelete").is(0));
        Update update = new Update();
        update.set("belongDeptId", templateData.getBelongDeptId());
        update.set("userName", templateData.getUserName());
        update.set("email", templateData.getEmail());
        update.set("updateUserName", SaTokenUtil.getLoginUserName());
        update.set("updateUser", SaTokenUtil.getLoginUserId());
        mongoTemplate.updateMulti(query, update, SystemDynamicTemplateData.class);
    }

    /**
     * Picks an avatar in this order: the record's own non-blank avatar, then storeDefaultAvatar
     * when deptLevel is 3, then enterpriseDefaultAvatar. A null record goes straight to the
     * enterprise default. Example: a level-3 record with a blank avatar gets the store default.
     */
    @Override
    public String getAvatar(SystemDynamicTemplateData systemDynamicTemplate, String enterpriseDefaultAvatar, String storeDefaultAvatar) {
        if (Objects.isNull(systemDynamicTemplate)) {
            return enterpriseDefaultAvatar;
        }
        if (StringUtils.isNotBlank(systemDynamicTemplate.getAvatar())) {
            return systemDynamicTemplate.getAvatar();
        }
        if (Objects.equals(systemDynamicTemplate.getDeptLevel(), 3)) {
            return storeDefaultAvatar;
        }
        return enterpriseDefaultAvatar;
    }


    /**
     * Each Pair holds (userId, deptId). One $or branch is built per pair and ANDed with
     * isDelete=0, so the lookup is a single query. When several live records share a pair, the
     * merge keeps the later one in result order.
     */
    @Override
    public Map<Pair<Long, Long>, SystemDynamicTemplateData> getSystemDynamicTemplateMap(Set<Pair<Long, Long>> userId2BusinessCodeGroup) {
        List<Criteria> subCriterias = userId2BusinessCodeGroup.stream()
                .map(e -> Criteria.where("userId").is(e.getKey()).and("deptId").is(e.getValue()))
                .collect(Collectors.toList());
        Criteria criteria = new Criteria().orOperator(subCriterias.toArray(new Criteria[0]))
                .and("isDelete").is(0);
        // The collection is resolved from the entity class mapping rather than named explicitly.
        List<SystemDynamicTemplateData> systemDynamicTemplateData = mongoTemplate.find(Query.query(criteria), SystemDynamicTemplateData.class);
        return systemDynamicTemplateData.stream()
                .collect(Collectors.toMap(e -> new Pair<Long,Long>(e.getUserId(), e.getDeptId()), e->e, (o, n)->n));
    }
}
