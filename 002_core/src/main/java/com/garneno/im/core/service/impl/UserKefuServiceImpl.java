/*
 * Serves UserKefu records by combining MyBatis-Plus queries on the user_kefu table with live
 * per-kefu values kept in Redis and in kefuStatusService. When the business part code is all
 * digits, profiles are built from SaTokenUtil department users; otherwise lookups fall back to the
 * deprecated getUserWithRedisById(int), which reads the table row and its app relations. Redis
 * holds per-kefu counters for current dialogs and leave messages, the last request time and the
 * dialog page id. Each business part code also has two sorted sets, a dialog-number ratio and a
 * last-dialog time. changeState, updateKefuDialogNumRatioZ and the clear methods add kefus to
 * these sets or remove them as their status changes.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.garneno.im.core.base.BaseEntity;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.UserKefuMapper;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.ImKefuAppRelation;
import com.garneno.im.core.entity.KefuGroup;
import com.garneno.im.core.entity.Message;
import com.garneno.im.core.entity.Statuslog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.UserParam;
import com.garneno.im.core.manage.model.vo.SystemUsersVO;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.po.KefuStatePO;
import com.garneno.im.core.po.KefuStatusPO;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IKefuAppRelationService;
import com.garneno.im.core.service.IKefuGroupService;
import com.garneno.im.core.service.IKefuStatusService;
import com.garneno.im.core.service.IOperationlogService;
import com.garneno.im.core.service.IStatuslogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.remote.CenterRemote;
import com.garneno.im.core.service.setting.IImKefuGroupService;
import com.garneno.im.core.type.UserState;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.JsonUtils;
import com.garneno.im.core.util.MD5;
import com.garneno.im.core.util.RedisAtomOptionUtils;
import com.garneno.im.core.util.RedisKeyUtil;
import com.garneno.im.core.util.RestTemplateUtils;
import com.garneno.im.core.util.StringUtil;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.SessionCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserKefuServiceImpl extends ServiceImpl<UserKefuMapper, UserKefu> implements IUserKefuService {
    private static final Logger log = LoggerFactory.getLogger(UserKefuServiceImpl.class);
    static Logger logger = LoggerFactory.getLogger(UserKefuServiceImpl.class);
    @Autowired
    private RedisTemplate redisTemplate;
    @Autowired
    private IKefuGroupService kefuGroupService;
    @Autowired
    UserKefuMapper userKefuMapper;
    @Autowired
    StringRedisTemplate stringRedisTemplate;
    @Autowired
    IOperationlogService operationlogService;
    @Autowired
    IKefuStatusService kefuStatusService;
    @Autowired
    IStatuslogService statuslogService;

    /**
     * Injected as a lazy Spring proxy, so the real bean is resolved on first use rather than when
     * this service is constructed.
     */
    @Autowired
    @Lazy
    private IImKefuGroupService imKefuGroupService;

    @Autowired
    private IKefuAppRelationService appRelationService;

    @Autowired
    private ImBusinessConfig imBusinessConfig;

    @Autowired
    private CenterRemote centerRemote;

    @Autowired
    private IDialoginfoService dialoginfoService;

    /**
     * Falls back to 10000 when im.default.corpid is not configured. getKefuCorpid returns this
     * value for an empty kefu id, for "0", and for a kefu whose stored corpid is 0.
     */
    @Value("${im.default.corpid:10000}")
    private int defaultCorpId;

    /**
     * 保存修改后的客服信息
     *
     * @param user 修改的客服
     * @return 为null修改成功其他 错误信息
     */
    @Override
    public String updateUser(UserKefu user) {
        // A role of 0 counts as no role. In that case the error text is returned and nothing is
        // written; a null return means updateById was issued.
        if (user.getRole() == 0) {
            return "角色不能为空";
        } else {
            super.updateById(user);
        }
        return null;
    }


    /**
     * 获取下级客服
     *
     * @param kefuid 客服id
     * @return
     */
    @Override
    public List<UserKefu> getSubordinate(String businessPartCode, int kefuid, UserParam param) {
        // Every filter is an exact equality match scoped to the business part code. A null or
        // empty username, name or nickname skips that filter.
        QueryWrapper<UserKefu> qw = new QueryWrapper<>();
        try {
            qw.eq("business_part_code", businessPartCode);
            // 只能看自己的下级
            if (param.getAuth() == 0) {
                qw.eq("superior", kefuid);
            }
            if (StringUtil.isNotEmpty(param.getUsername())) {
                qw.eq("username", param.getUsername());
            }
            if (StringUtil.isNotEmpty(param.getName())) {
                qw.eq("name", param.getName());
            }
            if (StringUtil.isNotEmpty(param.getNickname())) {
                qw.eq("nickname", param.getNickname());
            }
            return userKefuMapper.selectList(qw);
        } catch (Exception e) {
            // Any exception is logged and turned into an empty list, so callers cannot tell a
            // failed query from one with no matches.
            logger.error("", e);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * 根据查询条件过滤客服
     *
     * @param condition 过滤条件
     * @param page      起始位置
     * @param pageSize  分页大小
     * @return
     */
    @Override
    public List<UserKefu> getUser(String businessPartCode, String condition, int page, int pageSize) {
        try {
            QueryWrapper<UserKefu> qw = new QueryWrapper<>();
            qw.eq("username", condition);
            qw.eq("business_part_code", businessPartCode);
            // page is used directly as the row offset of the LIMIT clause, not as a page number.
            // For example, page=20 and pageSize=10 append "limit 20,10" and return rows 21 to 30.
            // condition is matched exactly against username.
            qw.last("limit " + page + "," + pageSize);
            List<UserKefu> users = userKefuMapper.selectList(qw);
            if (users != null) {
                for (UserKefu user : users) {
                    // Each returned row gets one group query. It also gets one extra selectById
                    // when superior is positive, so a page of 10 rows can cost up to 20 further
                    // queries. A failure anywhere returns null rather than an empty list.
                    List<KefuGroup> list = kefuGroupService.getGroupsByKefuid(user.getId());
                    user.setGroups(list);
                    int superior = user.getSuperior();
                    if (superior > 0) {
                        UserKefu boss = getUser(superior);
                        user.setBoss(boss);
                    }
                }
            }
            return users;
        } catch (Exception e) {
            logger.error("mysql dao error", e);
            return null;
        }
    }

    /**
     * 根据查询条件过滤客服
     *
     * @param groupId     组id
     * @return
     */
    @Override
    public List<UserKefu> getAllUser(String businessPartCode, int groupId) {
        try {
            QueryWrapper<UserKefu> qw = new QueryWrapper<>();
            qw.eq("business_part_code", businessPartCode);
            // A groupId of 0 or less applies no group filter and returns every kefu of the
            // business part. Errors are logged at info level and yield an empty list.
            if (groupId > 0) {
                qw.eq("imkefugropuid", groupId);
            }
            return userKefuMapper.selectList(qw);
        } catch (Exception e) {
            logger.info("mysql dao error", e);
            return Collections.EMPTY_LIST;
        }
    }

    @Override
    public UserKefu getUser(int uid) {
        return userKefuMapper.selectById(uid);
    }

    @Override
    public UserKefu getUserWithRedisById(int kefuId, String businessPartCode) {
        // NumberUtils.isDigits is false for null, empty or non-numeric codes, and those take the
        // table-based path. Only purely numeric codes are resolved through SaTokenUtil.
        if (!NumberUtils.isDigits(businessPartCode)) {
            return getUserWithRedisById(kefuId);
        }
        UserKefu userKefu = null;
        // isDigits only checks characters, so a digit string beyond the long range still makes
        // parseLong throw NumberFormatException. When no department user is found, the method
        // returns null.
        SystemUsersVO systemUsersVO = SaTokenUtil.getDeptUserByKefuId((long) kefuId, Long.parseLong(businessPartCode));
        if (Objects.nonNull(systemUsersVO)) {
            log.info("获取客服信息：{}", systemUsersVO);
            userKefu = UserKefu.toUserKefu(systemUsersVO, businessPartCode);
            // 设置 currentdialog
            userKefu.setCurrentdialog(getCurrentDialogCount(userKefu.getId(), businessPartCode));
            // 设置 status
            userKefu.setStatus(kefuStatusService.getKefuStatusInfo(userKefu.getId()).getStatus());
            // 设置 lastRequestTime
            userKefu.setLastRequestTime(getLastRequestTime(userKefu.getId()));
            // 设置 kefuDialogPageId
            userKefu.setKefuDialogPageId(getDialogKefuPageId(userKefu.getId()));
            // 设置 默认渠道id为0
            userKefu.setAppIds(Lists.newArrayList(0));
        }
        return userKefu;
    }

    @Override
    public List<UserKefu> queryUserWithRedisById(List<SystemUsersVO> systemUsersVOList) {
        // This is the batch form of getUserWithRedisById(int, String). Statuses come from one bulk
        // queryKefuStatusInfo call, but counters, the last request time and the page id are still
        // read from Redis once per user. Each user's own deptId serves as its business part code.
        if (CollectionUtil.isEmpty(systemUsersVOList)) {
            return Collections.emptyList();
        }
        List<SystemUsersVO> result = SaTokenUtil.queryDeptUserByKefuId(systemUsersVOList);
        if (CollectionUtil.isEmpty(result)) {
            return Collections.emptyList();
        }
        // Step1： 构建kefuIdList
        List<Integer> kefuIdList = result.stream().map(u -> u.getUserDeptId().intValue()).collect(Collectors.toList());
        // Step2：查询客服状态信息列表
        List<KefuStatusPO> kefuStatusPOS = kefuStatusService.queryKefuStatusInfo(kefuIdList);
        // Step3：构建kefuStatusMap
        Map<Integer, KefuStatusPO> kefuStatusMap = kefuStatusPOS.stream().collect(Collectors.toMap(KefuStatusPO::getKefuId, v -> v, (v1, v2) -> v1));
        log.info("获取客服信息集合：{}", result);
        // Step4: 设置 UserKefu
        return result.stream().map(systemUsersVO -> {
            UserKefu userKefu = UserKefu.toUserKefu(systemUsersVO, systemUsersVO.getDeptId());
            // 设置 currentdialog
            userKefu.setCurrentdialog(getCurrentDialogCount(userKefu.getId(), systemUsersVO.getDeptId()));
            // 设置 status
            KefuStatusPO kefuStatusPO = kefuStatusMap.get(userKefu.getId());
            if (kefuStatusPO != null && kefuStatusPO.getStatus() != null) {
                userKefu.setStatus(kefuStatusPO.getStatus());
            } else {
                userKefu.setStatus(UserStatus.Logout.getStatus());
            }
            // 设置 lastRequestTime
            userKefu.setLastRequestTime(getLastRequestTime(userKefu.getId()));
            // 设置 kefuDialogPageId
            userKefu.setKefuDialogPageId(getDialogKefuPageId(userKefu.getId()));
            // 设置 默认渠道id为0
            userKefu.setAppIds(Lists.newArrayList(0));
            return userKefu;
        }).collect(Collectors.toList());
    }

    @Override
    public List<UserKefu> queryUserBaseInfoWithRedisById(List<SystemUsersVO> systemUsersVOList) {
        if (CollectionUtil.isEmpty(systemUsersVOList)) {
            return Collections.emptyList();
        }
        List<SystemUsersVO> result = SaTokenUtil.queryDeptUserByKefuId(systemUsersVOList);
        if (CollectionUtil.isEmpty(result)) {
            return Collections.emptyList();
        }
        // Resolves the same department users as queryUserWithRedisById but converts them only.
        // Counters, status, request time and page id are left unset, so no Redis or status lookups
        // happen.
        return result.stream().map(systemUsersVO -> UserKefu.toUserKefu(systemUsersVO, systemUsersVO.getDeptId())).collect(Collectors.toList());
    }

    @Override
    @Deprecated
    public UserKefu getUserWithRedisById(int kefuId) {
        // This is the table-backed path used whenever the business part code is not numeric. It
        // returns null when no row has this primary key. Unlike the SaTokenUtil path, app ids come
        // from appRelationService.
        UserKefu userKefu = userKefuMapper.selectById(kefuId);
        if (userKefu != null) {
            userKefu.setCurrentdialog(getCurrentDialogCount(kefuId, userKefu.getBusinessPartCode()));
            userKefu.setStatus(kefuStatusService.getKefuStatusInfo(kefuId).getStatus());
            userKefu.setLastRequestTime(getLastRequestTime(kefuId));
            userKefu.setKefuDialogPageId(getDialogKefuPageId(kefuId));
            userKefu.setAppIds(appRelationService.getByKefuId(kefuId));
        }
        return userKefu;
    }

    @Override
    public UserKefu getUserFromRedisById(int kefuId, String businessPartCode) {
        // Delegates to getUserKefuCache, which rebuilds the object on every call from SaTokenUtil
        // and Redis. It does not read the JSON written by saveUserKefuCache.
        return getUserKefuCache(kefuId, businessPartCode);
    }

    @Override
    public void deleteKefuDialogNumRationZ(int kefuid, String businessPartCode) {
        // Removes the kefu from both sorted sets of the business part, the dialog-number ratio and
        // the last-dialog time, without checking the kefu's status.
        clearDialogNumRatioAndDialogTime(businessPartCode, kefuid, true, true);
    }

    @Override
    public List<Map<String, Object>> toSelect(List<UserKefu> list) {
        // Keeps the input order and projects each kefu to a map with only id and name.
        List<Map<String, Object>> result = new ArrayList<>(list.size());
        for (UserKefu uk : list) {
            Map<String, Object> map = new HashMap<>(4);
            map.put("id", uk.getId());
            map.put("name", uk.getName());
            result.add(map);
        }
        return result;
    }

    @Override
    public List<UserKefu> getKefuNames(List<Integer> ids) {
        // A null or empty id list returns an empty list without calling the mapper.
        if (CollectionUtil.isEmpty(ids)) {
            return new ArrayList<>(0);
        }
        return baseMapper.getKefuNames(ids);
    }

    @Override
    public List<UserKefu> listByGroupId(Integer groupId) {
        // A null or non-positive group id returns an empty list instead of querying the table.
        if (groupId == null || groupId <= 0) {
            return new ArrayList<>(0);
        }
        QueryWrapper queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("imkefugropuid", groupId);
        return list(queryWrapper);
    }

    /**
     * 根据配置组查找客服
     *
     * @param groupid
     * @return
     */
    @Override
    public List<UserKefu> selectByImKefuGroupId(int groupid) {
        return userKefuMapper.selectByImKefuGroupId(groupid);
    }

    /**
     * 判断客服是否在线
     *
     * @param kefuid
     * @return
     */
    @Override
    public boolean isKefuOnlineStatusOk(int kefuid) {
        // Only the Online status passes here. isKefuOnline also accepts training, busy, off-duty,
        // meeting and eating.
        return UserStatus.Online.getStatus() == kefuStatusService.getKefuStatusInfo(kefuid).getStatus().intValue();
    }

    /**
     * 判断客服的状态
     *
     * @param kefuInfo
     * @return
     */
    @Override
    public boolean isKefuInfoStateOk(UserKefu kefuInfo) {
        // A kefu with a null state is never treated as normal.
        if (kefuInfo.getState() != null) {
            return UserState.NORMAL.getType() == kefuInfo.getState().intValue();
        }
        return false;
    }


    @Override
    public UserKefu getUserKefuByUserName(String businessPartCode, String username) {
        return userKefuMapper.getUserKefuByUserName(businessPartCode, username);
    }

    @Override
    public String generateMd5Password(String password) {
        MD5 md5 = new MD5();
        // Appends the literal suffix "password" before hashing and lowercases the hex digest. A
        // stored digest therefore only matches validatePassword if it was saved in lowercase.
        return md5.getMD5ofStr(password + "password").toLowerCase();
    }

    @Override
    public boolean validatePassword(String password, String md5Password) {
        return generateMd5Password(password).equals(md5Password);
    }

    @Override
    public boolean validate(UserKefu user, String password) {
        // A null user or a null password always fails validation without hashing anything.
        if (user != null && password != null) {
            if (validatePassword(password, user.getPassword())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int changeState(KefuStatePO kefuState, String kefuid, String ip) {
        // kefuid must be a decimal integer string, or parseInt throws before any state is touched.
        int uid = Integer.parseInt(kefuid);
        int state = kefuState.getState();// 这是设置的目标变化状态
        int changeReason = kefuState.getChangeReason();
        UserKefu kefu = getUserWithRedisById(uid, kefuState.getBusinessPartCode());
        // The previous status and operate time must be read before editKefuType overwrites them.
        // The log entry records where the kefu came from and how long it stayed there.
        KefuStatusPO kefuStatusPO = kefuStatusService.getKefuStatusInfo(uid);
        kefuStatusService.editKefuType(uid, UserStatus.getUserStatus(state), changeReason);
        Date now = new Date();
        Statuslog statuslog = new Statuslog();
        statuslog.setUid(uid);
        statuslog.setChangeReason(changeReason);
        statuslog.setBusinessPartCode(null == kefu ? "" : kefu.getBusinessPartCode());
        statuslog.setStarttime(kefuStatusPO.getOperateTime());
        statuslog.setEndtime(now);
        statuslog.setUserCode(null == kefu ? "" : kefu.getCode());
        statuslog.setUserName(null == kefu ? "" : kefu.getName());
        // Login and Logout both count as Offline in the status log, on the from side here and on
        // the to side below. Moving from Login to Logout therefore logs Offline to Offline.
        if (kefuStatusPO.getStatus() == UserStatus.Login.getStatus() || kefuStatusPO.getStatus() == UserStatus.Logout.getStatus()) {// 从登录中推出，保存为offline
            statuslog.setType(UserStatus.Offline.getStatus());
        } else {
            statuslog.setType(kefuStatusPO.getStatus());// 从什么状态变化过来的
        }
        if (kefuState.getState() == UserStatus.Login.getStatus() || kefuState.getState() == UserStatus.Logout.getStatus()) {
            statuslog.setChangeStatus(UserStatus.Offline.getStatus());// 保存在了日志
        } else {
            statuslog.setChangeStatus(kefuState.getState());
        }
        statuslog.setKefuGroupId(0L);
        // The interval is in milliseconds since the previous operate time. For example, a previous
        // change at 10:00:00 and now at 10:05:00 give 300000.
        statuslog.setIntervals(now.getTime() - kefuStatusPO.getOperateTime().getTime());
        // 记录系统日志
        if (state != kefuStatusPO.getStatus()) {
            statuslogService.saveKefuStatusLog(statuslog);
            if (state == UserStatus.Logout.getStatus()) {
                statuslogService.delLoginStatus(uid);
            }
        }
        // The operation log is written on every call, even when the state did not change.
        operationlogService.log(uid, ip, state, now, null == kefu ? "" : kefu.getBusinessPartCode());

        // This runs after editKefuType, so the online check inside already sees the new state. It
        // passes nowTime 0, so the last-dialog time is only set there if the kefu had no score
        // yet.
        updateKefuDialogNumRatioZ(Integer.parseInt(kefuid), 0, kefuState.getBusinessPartCode());
        if (state == UserStatus.Online.getStatus()) { // 状态变为在线需要写入工作量zset
            Dialoginfo dialoginfo = dialoginfoService.findLastChattingDialogByKefu(uid);
            // accepttime is read as a UTC+8 local time and converted to epoch milliseconds. A kefu
            // with no chatting dialog gets score 0, which sorts below every real timestamp. This
            // add overwrites any current-time score that updateKefuDialogNumRatioZ just set.
            long time = dialoginfo == null ? 0L : dialoginfo.getAccepttime().toInstant(ZoneOffset.of("+8")).toEpochMilli();
            redisTemplate.opsForZSet().add(RedisKeyUtil.kefuGroupLastDialogTimeKey(kefuState.getBusinessPartCode()), String.valueOf(uid), time);
        } else {
            // 修改成非在线状态时，从工作量集合中删除
            deleteKefuDialogNumRationZ(uid, kefuState.getBusinessPartCode());
        }
        return state;
    }

    @Override
    public int getKefuCorpid(String kefuid) {
        int corpid = defaultCorpId;
        // A kefu id of null, empty or "0" short-circuits to the default. A non-numeric id becomes
        // 0 through toInt and looks up row 0.
        if (StringUtils.isEmpty(kefuid) || "0".equals(kefuid)) {
            return corpid;
        }
        UserKefu userKefu = getUserWithRedisById(NumberUtils.toInt(kefuid));
        if (userKefu != null) {
            corpid = userKefu.getCorpid();
        }
        // A stored corpid of 0 is replaced by the default, so this method never returns 0 unless
        // the default itself is 0.
        corpid = corpid == 0 ? defaultCorpId : corpid;
        return corpid;
    }


    @Override
    public void logout(long id, String ip) {
        // Logs the kefu out with change reason 1. The business part code comes from the table row,
        // so a row with this id must exist. Casting to int drops the high bits of ids beyond the
        // int range.
        KefuStatePO kefuState = new KefuStatePO();
        kefuState.setState(UserStatus.Logout.getStatus());
        kefuState.setChangeReason(1);
        kefuState.setBusinessPartCode(getUser((int) id).getBusinessPartCode());
        changeState(kefuState, String.valueOf(id), ip);
    }

    @Override
    public boolean unique(String data, long kefuId) {

        // Returns true only when a login record exists under "login_info_key:" plus the id and
        // equals data exactly. A missing key returns false.
        String loginData = stringRedisTemplate.opsForValue().get("login_info_key:" + kefuId);
        if (loginData != null && loginData.equals(data)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新redis中客服最后服务时间
     *
     * @param kefuid
     * @param nowTime
     */
    @Override
    public void updateKefuDialogNumRatioZ(int kefuid, long nowTime, String businessPartCode) {
        // A kefu whose status is anything but Online, or whose profile cannot be built, is removed
        // from both sorted sets. This keeps the sets limited to kefus that can take dialogs.
        if (!isKefuOnlineStatusOk(kefuid)) {
            deleteKefuDialogNumRationZ(kefuid, businessPartCode);
            return;
        }
        UserKefu kefuInfo = getUserFromRedisById(kefuid, businessPartCode);
        if (kefuInfo == null) {
            deleteKefuDialogNumRationZ(kefuid, businessPartCode);
            return;
        }
        int maxDialog = kefuInfo.getMaxdialog();
        // When maxdialog is 0 the sets are left untouched, neither updated nor cleared. The ratio
        // score is recomputed from the kefu's current dialog counter key and maxDialog.
        if (maxDialog != 0) {
            RedisAtomOptionUtils.dialogNumRatioZSetScore(stringRedisTemplate, RedisKeys.getKefuCurrentDialogKey(kefuid, businessPartCode),
                    RedisKeyUtil.kefuGroupDialogNumRatioKey(businessPartCode), kefuid, maxDialog);
            Double score = redisTemplate.opsForZSet().score(RedisKeyUtil.kefuGroupLastDialogTimeKey(businessPartCode), String.valueOf(kefuid));
            // nowTime acts only as a flag; its value is never stored. The score becomes the
            // current time when it is absent or when nowTime is positive. With nowTime 0 and an
            // existing score, the old score is kept.
            if (score == null || nowTime > 0) {
                redisTemplate.opsForZSet().add(RedisKeyUtil.kefuGroupLastDialogTimeKey(businessPartCode), "" + kefuid, System.currentTimeMillis());
            }
        }
    }

    /**
     * 清空客服会话工作量及最后服务时间（不判断客服是否在线）
     *
     * @param kefuId 客服id
     * @param delNumRatio
     * @param delDialogTime
     */
    @Override
    public void clearDialogNumRatioAndDialogTime(String businessPartCode, int kefuId, boolean delNumRatio, boolean delDialogTime) {
        // Each set is removed through the same template that writes it elsewhere in this class:
        // stringRedisTemplate for the ratio and redisTemplate for the dialog time. This way the
        // member encoding matches each template's serializer.
        if (delNumRatio) {
            String numRatioKey = RedisKeyUtil.kefuGroupDialogNumRatioKey(businessPartCode);
            stringRedisTemplate.opsForZSet().remove(numRatioKey, String.valueOf(kefuId));
        }
        if (delDialogTime) {
            String dialogTimeKey = RedisKeyUtil.kefuGroupLastDialogTimeKey(businessPartCode);
            redisTemplate.opsForZSet().remove(dialogTimeKey, String.valueOf(kefuId));
        }
    }

    @Override
    public void clearDialogTime(List<MutablePair<Long, Long>> pairList) {
        log.info("批量清空最后服务时间 pairList:{}", pairList);
        // A null or empty list returns before any Redis call.
        if (CollectionUtil.isEmpty(pairList)) {
            return;
        }
        try {
            // All removals go to Redis in one pipeline. The left value of each pair is the
            // business part code and the right value is the kefu id. The callback must return
            // null, as executePipelined requires, and the per-command results are discarded.
            redisTemplate.executePipelined(new SessionCallback<Object>() {
                @Override
                public Object execute(RedisOperations operations) throws DataAccessException {
                    for (MutablePair<Long, Long> pair : pairList) {
                        String businessPartCode = String.valueOf(pair.getLeft());
                        Long kefuId = pair.getRight();
                        String dialogTimeKey = RedisKeyUtil.kefuGroupLastDialogTimeKey(businessPartCode);
                        operations.opsForZSet().remove(dialogTimeKey, String.valueOf(kefuId));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers get no signal if some removals did
            // not happen.
            log.error("clearDialogTime批量清空最后服务时间 异常 pairList:{}", pairList, e);
        }
        log.info("批量清空最后服务时间 结束");
    }

    /**
     * 从中台接口获取用户列表
     */
    @Override
    public List<Map<String, Object>> getOaUser(String username, String tgc, String apiurl, String sysMenuCode) {
        Map<String, String> headers = new HashMap<>(1);
        // The TGC header carries the caller's ticket and sourceSysCode identifies this system. A
        // null or empty username sends no nameOrCode filter.
        headers.put("TGC", tgc);
        headers.put("sourceSysCode", imBusinessConfig.getCenterImSystemCode());
        Map<String, Object> query = new HashMap<>();
        if (StringUtils.isNotEmpty(username)) {
            query.put("nameOrCode", username);
        }
        query.put("systemList", Arrays.asList(sysMenuCode));
        List<Map<String, Object>> list = new ArrayList<>();
        String reqUrl = apiurl + "/api/user/findUserList";
        JSONObject jb = RestTemplateUtils.postCodeResponseBody(reqUrl, query, headers, RestTemplateUtils.defaultOkCode);
        logger.info("中台接口获取用户列表：Url：{}，参数：{} 返回结果：{}", reqUrl, JsonUtils.toJson(query), JsonUtils.toJson(jb));
        // A null response or a missing result object yields an empty list. Entries that wrap the
        // user in sysUser are unwrapped first.
        if (jb != null) {
            JSONObject result = jb.getJSONObject("result");
            if (result == null) {
                return list;
            }
            JSONArray ja = result.getJSONArray("list");
            for (int i = 0; i < ja.size(); i++) {
                JSONObject user = ja.getJSONObject(i);
                if (user.containsKey("sysUser")) {
                    user = user.getJSONObject("sysUser");
                }
                Map<String, Object> map = new HashMap<>();
                map.put("oaId", user.getString("oaId"));
                map.put("account", user.getString("account"));
                map.put("realname", user.getString("realname"));
                map.put("nickname", user.getString("nickname"));
                map.put("staffNum", user.getString("staffNum"));
                map.put("sex", user.getString("sex"));
                // The label joins realname and account, so realname "A" and account "a01" give
                // "A(a01)".
                map.put("label", user.getString("realname") + "(" + user.getString("account") + ")");
                list.add(map);
            }
        }
        return list;
    }

    @Deprecated
    private UserKefu getUserByOaID(String oaid, String businessPartCode) {
        QueryWrapper qw = new QueryWrapper();
        qw.eq("oaId", oaid);
        qw.eq("business_part_code", businessPartCode);
        UserKefuMapper mapper = this.baseMapper;
        return mapper.selectOne(qw);
    }

    @Override
    @Transactional
    public void updateUse(UserKefu kefu) {
        saveOrUpdate(kefu);
        handlerKefuAppRelation(kefu);
    }

    @Override
    public List<UserKefu> getNormalKefu(String businessPartCode) {
        QueryWrapper<UserKefu> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("business_part_code", businessPartCode);
        queryWrapper.eq("state", UserState.NORMAL.getType());
        return this.baseMapper.selectList(queryWrapper);
    }

    @Override
    public Map<Integer, UserKefu> getUserKefuByIds(Set<Integer> kefuIds, String businessPartCode) {
        // Builds each profile separately and drops ids with no profile. The map is keyed by kefu
        // id, and the first object wins on duplicate keys.
        return kefuIds.stream().map(kefuId -> getUserWithRedisById(kefuId, businessPartCode)).filter(Objects::nonNull).collect(Collectors.toMap(BaseEntity::getId, Function.identity(), (x, y) -> x));
    }

    @Override
    @Transactional
    public void insertSelective(UserKefu kefu) {
        userKefuMapper.insertSelective(kefu);
        // 处理客服渠道关系
        handlerKefuAppRelation(kefu);
    }

    @Override
    public List<UserKefu> getUserByOaid(String oaid, String businessPartCode) {
        // Returns the rows with this oaid in every business part except the one given, because the
        // query below uses ne.
        return selcetUserByOaid(oaid, businessPartCode);
    }

    @Deprecated
    private List<UserKefu> selcetUserByOaid(String oaid, String businessPartCode) {
        QueryWrapper qw = new QueryWrapper();
        qw.eq("oaId", oaid);
        qw.ne("business_part_code", businessPartCode);
        UserKefuMapper mapper = this.baseMapper;
        return mapper.selectList(qw);
    }

    private void handlerKefuAppRelation(UserKefu userKefuVo) {
        // A non-empty appIds list saves one relation per app id, all with the same timestamps;
        // this branch issues no delete itself. An empty or null list removes every relation of an
        // existing kefu, and a kefu without an id is left alone.
        if (CollectionUtils.isNotEmpty(userKefuVo.getAppIds())) {
            List<Integer> appIds = userKefuVo.getAppIds();
            List<ImKefuAppRelation> list = Lists.newArrayList();
            if (CollectionUtils.isNotEmpty(appIds)) {
                appIds.stream().forEach(appId -> {
                    ImKefuAppRelation imKefuAppRelation = new ImKefuAppRelation();
                    imKefuAppRelation.setAppId(appId);
                    imKefuAppRelation.setBusinessPartCode(userKefuVo.getBusinessPartCode());
                    imKefuAppRelation.setUpdateTime(LocalDateTime.now());
                    imKefuAppRelation.setCreateTime(LocalDateTime.now());
                    imKefuAppRelation.setKefuId(userKefuVo.getId());
                    list.add(imKefuAppRelation);
                });
            }
            if (CollectionUtils.isNotEmpty(list)) {
                appRelationService.batchSave(list);
            }
        }else if(userKefuVo.getId() != null){
            appRelationService.delKefuAppRelation(userKefuVo.getId());
        }
    }

    @Override
    public List<UserKefu> listKefu(String businessPartCode, String code, String nickName, int groupid) {
        QueryWrapper<UserKefu> qw = new QueryWrapper<>();
        qw.eq("business_part_code", businessPartCode);
        // Any groupid of 0 or more filters on that group, so 0 matches group 0, unlike getAllUser
        // where 0 means all groups. Only negative values skip the filter. code and nickname use a
        // contains match.
        if (groupid >= 0) {
            qw.eq("imkefugropuid", groupid);
        }
        if (StringUtils.isNotEmpty(code)) {
            qw.like("code", code);
        }
        if (StringUtils.isNotEmpty(nickName)) {
            qw.like("nickname", nickName);
        }
        return baseMapper.selectList(qw);
    }

    @Override
    public List<UserKefu> queryAllByParams(String businessPartCode, int orderBy) {
        // Only the business part code and the ordering vary. Every other mapper argument is fixed
        // to an empty string or 0.
        return baseMapper.queryByParams(businessPartCode, "","", "", "", 0, "", orderBy);
    }

    @Override
    public Map<Integer, String> keFuNameCode(List<Integer> kefus) {
        // Maps each id to its name and code joined by a space; for example, name "A" and code
        // "K01" give "A K01". Ids with no row are left out.
        if (CollectionUtil.isEmpty(kefus)) {
            return new HashMap<>(0);
        }
        List<UserKefu> list = baseMapper.getKefuNames(kefus);
        Map map = new HashMap<>(list.size());
        for (UserKefu item : list) {
            map.put(item.getId(), item.getName() + " " + item.getCode());
        }
        return map;
    }

    @Override
    public List<UserKefu> getUserByKefuGroups(List<Integer> kefuGroupIds) {
        QueryWrapper qw = new QueryWrapper<>();
        qw.in("imkefugropuid", kefuGroupIds);
        return list(qw);
    }

    @Override
    public List<UserKefu> getUserWithStateByKefuGroups(List<Integer> kefuGroupIds) {
        // Fetches only the id column for the groups, then builds each kefu through the
        // table-backed getUserWithRedisById(int). App ids therefore come from the relation table.
        List<Integer> kefuIds = getKefuIdByGroupIds(kefuGroupIds);
        if (CollectionUtils.isEmpty(kefuIds)) {
            return Lists.newArrayList();
        }
        return kefuIds.stream().map(this::getUserWithRedisById).collect(Collectors.toList());
    }

    /**
     * 获取用户信息
     *
     * @param oaid
     * @return
     */
    @Override
    public UserKefu getByOaid(String oaid, String businessPartCode) {
        if (log.isDebugEnabled()) {
            log.debug("UserKefuServiceImpl.getByOaid:{},start", oaid);
        }
        // A cache hit loads by id through the table-backed path. A miss queries by oaid, caches
        // the id and fills the same live fields. A miss with no row returns null and caches
        // nothing, so later calls query the table again.
        Integer kefuId = getOathKefuIdCache(oaid, businessPartCode);
        if (kefuId == null) {
            UserKefu userKefu = getUserByOaID(oaid, businessPartCode);
            if (null != userKefu) {
                saveOathKefuIdCache(userKefu);
                // 设置 currentdialog
                userKefu.setCurrentdialog(getCurrentDialogCount(userKefu.getId(), businessPartCode));
                // 设置 status
                userKefu.setStatus(kefuStatusService.getKefuStatusInfo(userKefu.getId()).getStatus());
                // 设置 lastRequestTime
                userKefu.setLastRequestTime(getLastRequestTime(userKefu.getId()));
                // 设置 kefuDialogPageId
                userKefu.setKefuDialogPageId(getDialogKefuPageId(userKefu.getId()));
                userKefu.setAppIds(appRelationService.getByKefuId(userKefu.getId()));

                if (log.isDebugEnabled()) {
                    log.debug("UserKefuServiceImpl.getByOaid:{},userKefu:{},end0", oaid, userKefu);
                }
                return userKefu;
            }
            if (log.isDebugEnabled()) {
                log.debug("UserKefuServiceImpl.getByOaid:{},userKefu:{},end1", oaid, userKefu);
            }
            return userKefu;
        }
        if (log.isDebugEnabled()) {
            log.debug("UserKefuServiceImpl.getByOaid:{},kefuId:{},end2", oaid, kefuId);
        }
        return getUserWithRedisById(kefuId);
    }

    //region 缓存个人资料

    /**
     * 保存客服oa缓存
     *
     * @param userKefu
     */
    private void saveOathKefuIdCache(UserKefu userKefu) {
        String key = RedisKeys.getOathKefuKey(userKefu.getOaid(), userKefu.getBusinessPartCode());
        // Stores only the kefu id as text, expiring after OATH_KEFU_EXPIRE_TIME days. The key
        // combines oaid and business part code.
        stringRedisTemplate.opsForValue().set(key, userKefu.getId().toString(), RedisKeys.OATH_KEFU_EXPIRE_TIME, TimeUnit.DAYS);
    }

    /**
     * 获取客服id缓存
     *
     * @param oaid
     * @param businessPartCode
     * @return
     */
    private Integer getOathKefuIdCache(String oaid, String businessPartCode) {
        String key = RedisKeys.getOathKefuKey(oaid, businessPartCode);
        Object kefuId = stringRedisTemplate.opsForValue().get(key);
        if (kefuId == null) {
            return null;
        }
        // A cached value that is not a valid number makes createInteger throw
        // NumberFormatException.
        return NumberUtils.createInteger(kefuId.toString());
    }

    /**
     * 获取所属组的客服id
     *
     * @param kefuGroupIds
     * @return
     */
    private List<Integer> getKefuIdByGroupIds(List<Integer> kefuGroupIds) {
        QueryWrapper<UserKefu> qw = new QueryWrapper<>();
        // Selects just the id column, since only ids are returned. An empty result gives an empty
        // list.
        qw.select("id");
        qw.in("imkefugropuid", kefuGroupIds);
        List<UserKefu> userKefus = list(qw);
        if (CollectionUtils.isEmpty(userKefus)) {
            return Collections.emptyList();
        }
        return userKefus.stream().map(BaseEntity::getId).collect(Collectors.toList());
    }

    /**
     * 保存客服缓存
     *
     * @param kefu
     */
    private void saveUserKefuCache(UserKefu kefu) {
        String key = RedisKeys.getKefuUserInfoKey(kefu.getId(), kefu.getBusinessPartCode());
        // Serializes the whole kefu with fastjson under a key built from id and business part
        // code, expiring after KEFU_USER_INFO_KEY_EXPIRE_TIME days. clearUserKefuCache deletes the
        // same key.
        stringRedisTemplate.opsForValue().set(key, JSON.toJSONString(kefu), RedisKeys.KEFU_USER_INFO_KEY_EXPIRE_TIME, TimeUnit.DAYS);
    }

    /**
     * 获取客服缓存
     *
     * @param kefuId
     * @return
     */
    private UserKefu getUserKefuCache(int kefuId, String businessPartCode) {
        // Mirrors getUserWithRedisById(int, String), except the department user is converted
        // without a null check. The result counts as absent only when the converted object has a
        // null id.
        if (!NumberUtils.isDigits(businessPartCode)) {
            return getUserWithRedisById(kefuId);
        }
        SystemUsersVO systemUsersVO = SaTokenUtil.getDeptUserByKefuId((long) kefuId, Long.valueOf(businessPartCode));
        UserKefu userKefu = UserKefu.toUserKefu(systemUsersVO, businessPartCode);
        if (Objects.isNull(userKefu.getId())) {
            return null;
        }
        // 设置 currentdialog
        userKefu.setCurrentdialog(getCurrentDialogCount(userKefu.getId(), businessPartCode));
        // 设置 status
        userKefu.setStatus(kefuStatusService.getKefuStatusInfo(kefuId).getStatus());
        // 设置 lastRequestTime
        userKefu.setLastRequestTime(getLastRequestTime(kefuId));
        // 设置 kefuDialogPageId
        userKefu.setKefuDialogPageId(getDialogKefuPageId(kefuId));
        // 设置 默认渠道id为0
        userKefu.setAppIds(Lists.newArrayList(0));
        return userKefu;
    }

    /**
     * 清空客服缓存
     *
     * @param kefuId
     */
    @Override
    public void clearUserKefuCache(int kefuId, String businessPartCode) {
        String key = RedisKeys.getKefuUserInfoKey(kefuId, businessPartCode);
        // Deletes only the serialized profile key; counters and sorted set entries are kept.
        stringRedisTemplate.delete(key);
    }
    //endregion


    /**
     * 增加当前服务会话
     *
     * @param kefuId
     * @param delta
     */
    @Override
    public int incrementCurrentDialogCount(Integer kefuId, long delta, String businessPartCode) {
        String key = RedisKeys.getKefuCurrentDialogKey(kefuId, businessPartCode);
        // INCRBY treats a missing key as 0, so a first call with delta 2 returns 2, and a stored
        // "3" with delta 2 returns 5. The expiry is refreshed on every call in a separate command.
        // A null reply makes the method read the counter back instead.
        Long currentDialog = stringRedisTemplate.opsForValue().increment(key, delta);
        logger.info("incrementCurrentDialogCount kefuId:{},delta:{},currentDialog:{}", kefuId, delta, currentDialog);
        stringRedisTemplate.expire(key, RedisKeys.KEFU_CURRENT_DIALOG_EXPIRE_TIME, TimeUnit.DAYS);
        return currentDialog == null ? getCurrentDialogCount(kefuId, businessPartCode) : currentDialog.intValue();
    }

    /**
     * 减少当前服务会话
     *
     * @param kefuId
     * @param delta
     */
    @Override
    public int decrementCurrentDialogCount(String businessPartCode, Integer kefuId, long delta) {
        // Decrements by delta. If the result goes below zero, delta is added back relatively, so
        // concurrent changes are preserved. For example, a count of 0 with delta 1 returns -1
        // while the key is restored to 0.
        int newCurrentDialogCount = incrementCurrentDialogCount(kefuId, -1 * delta, businessPartCode);
        logger.info("decrementCurrentDialogCount kefuId:{},delta:{},currentDialog:{}", kefuId, delta, newCurrentDialogCount);
        // 如果出现-1的情况
        if (newCurrentDialogCount < 0) {
            incrementCurrentDialogCount(kefuId, delta, businessPartCode);
            log.warn("数据错误，操作失败 decrementCurrentDialogCount kefuId:{},delta:{},currentDialog:{}", kefuId, delta, newCurrentDialogCount);
        }
        return newCurrentDialogCount;
    }

    @Override
    public void updateLastRequest(int kefuid) {
        String key = RedisKeys.getKefuUserLastRequestTimeKey(kefuid);
        // Stores epoch milliseconds as text with a 7-day expiry. The key depends only on the kefu
        // id, not the business part code.
        stringRedisTemplate.opsForValue().set(key, String.valueOf(System.currentTimeMillis()), 7, TimeUnit.DAYS);
    }

    @Override
    public void setDialogKefuPageId(int kefuId, String kefuPageId) {
        String key = RedisKeys.getDialogKefuPageId(kefuId);
        // The page id expires after one day, after which getDialogKefuPageId returns null.
        stringRedisTemplate.opsForValue().set(key, kefuPageId, 1, TimeUnit.DAYS);
    }

    @Override
    public String getDialogKefuPageId(int kefuId) {
        String key = RedisKeys.getDialogKefuPageId(kefuId);
        return stringRedisTemplate.opsForValue().get(key);
    }

    /**
     * 获取上次请求时间
     *
     * @param kefuId
     * @return
     */
    private Long getLastRequestTime(int kefuId) {
        String key = RedisKeys.getKefuUserLastRequestTimeKey(kefuId);
        // createLong returns null when the key is missing, so profiles of kefus with no recorded
        // request carry a null lastRequestTime.
        return NumberUtils.createLong(stringRedisTemplate.opsForValue().get(key));
    }

    /**
     * 保存当前服务会话
     *
     * @param kefuId
     * @param count
     */
    @Override
    public void saveCurrentDialogCount(Integer kefuId, Integer count, String businessPartCode) {
        String key = RedisKeys.getKefuCurrentDialogKey(kefuId, businessPartCode);
        // Overwrites the counter with an absolute value and applies the same expiry as
        // incrementCurrentDialogCount.
        stringRedisTemplate.opsForValue().set(key, count.toString(), RedisKeys.KEFU_CURRENT_DIALOG_EXPIRE_TIME, TimeUnit.DAYS);
    }

    /**
     * 获取当前服务会话
     *
     * @param kefuId
     * @return
     */
    @Override
    public Integer getCurrentDialogCount(Integer kefuId, String businessPartCode) {
        String key = RedisKeys.getKefuCurrentDialogKey(kefuId, businessPartCode);
        String count = stringRedisTemplate.opsForValue().get(key);
        // A missing or non-numeric counter reads as 0.
        return NumberUtils.toInt(count, NumberUtils.INTEGER_ZERO);
    }

    @Override
    public Integer getCurrentLeaveMessageCount(Integer kefuId, String businessPartCode) {
        // 客服留言箱
        String key = RedisKeys.getKefuCurrentLeaveMessageKey(kefuId, businessPartCode);
        String count = stringRedisTemplate.opsForValue().get(key);
        return NumberUtils.toInt(count, NumberUtils.INTEGER_ZERO);
    }

    @Override
    public int incrementCurrentLeaveMessageCount(Integer kefuId, long delta, String businessPartCode) {
        String key = RedisKeys.getKefuCurrentLeaveMessageKey(kefuId, businessPartCode);
        // Works like incrementCurrentDialogCount, but on the leave-message counter and with a
        // fixed 7-day expiry.
        Long currentDialog = stringRedisTemplate.opsForValue().increment(key, delta);
        logger.info("incrementCurrentLeaveMessageCount kefuId:{},delta:{},currentDialog:{}", kefuId, delta, currentDialog);
        stringRedisTemplate.expire(key, 7, TimeUnit.DAYS);
        return currentDialog == null ? getCurrentLeaveMessageCount(kefuId, businessPartCode) : currentDialog.intValue();
    }

    @Override
    public int decrementCurrentLeaveMessageCount(String businessPartCode, Integer kefuId, long delta) {
        // Uses the same negative compensation as decrementCurrentDialogCount: the delta is added
        // back and the negative value is still returned.
        int newCurrentDialogCount = incrementCurrentLeaveMessageCount(kefuId, -1 * delta, businessPartCode);
        logger.info("decrementCurrentLeaveMessageCount kefuId:{},delta:{},currentDialog:{}", kefuId, delta, newCurrentDialogCount);
        // 如果出现-1的情况
        if (newCurrentDialogCount < 0) {
            incrementCurrentLeaveMessageCount(kefuId, delta, businessPartCode);
            log.warn("数据错误，操作失败 decrementCurrentLeaveMessageCount kefuId:{},delta:{},currentDialog:{}", kefuId, delta, newCurrentDialogCount);
        }
        return newCurrentDialogCount;
    }

    @Override
    public List<UserKefu> getUsersByIdList(List<String> idList) {
        QueryWrapper qw = new QueryWrapper<>();
        // Ids are passed as strings into one IN clause.
        qw.in("id", idList);
        return baseMapper.selectList(qw);
    }

    /**
     * 判断客服是否在线（在线、培训中、忙碌中、离岗、开会、用餐）
     *
     * @param kefuId
     * @return
     */
    @Override
    public boolean isKefuOnline(int kefuId) {
        // Working break states count as online here. Only Online keeps a kefu in the dialog sorted
        // sets.
        Integer status = kefuStatusService.getKefuStatusInfo(kefuId).getStatus();
        return status.intValue() == UserStatus.Online.getStatus()
                || status.intValue() == UserStatus.Training.getStatus()
                || status.intValue() == UserStatus.Busy.getStatus()
                || status.intValue() == UserStatus.OFFDUTY.getStatus()
                || status.intValue() == UserStatus.Meeting.getStatus()
                || status.intValue() == UserStatus.Eating.getStatus();
    }

    /**
     * 更新redis中客服最后服务时间（不判断客服是否在线）
     *
     * @param kefuId
     * @param nowTime
     */
    @Override
    public void updateKefuDialogNumRatioZWithNoOnline(String businessPartCode, int kefuId, long nowTime) {
        // Skips the online check and never touches the ratio set; only the last-dialog time can
        // change. Without a profile, the kefu is removed from both sets.
        UserKefu kefuInfo = getUserFromRedisById(kefuId, businessPartCode);
        if (kefuInfo == null) {
            deleteKefuDialogNumRationZ(kefuId, businessPartCode);
            return;
        }
        int maxDialog = kefuInfo.getMaxdialog();
        getUserWithRedisById(kefuId, businessPartCode);
        // maxdialog 0 leaves the last-dialog time unchanged. Otherwise the score is set to now
        // when absent or when nowTime is positive.
        if (maxDialog != 0) {

            Double score = redisTemplate.opsForZSet().score(RedisKeyUtil.kefuGroupLastDialogTimeKey(businessPartCode), String.valueOf(kefuId));
            if (score == null || nowTime > 0) {
                redisTemplate.opsForZSet().add(RedisKeyUtil.kefuGroupLastDialogTimeKey(businessPartCode), "" + kefuId, System.currentTimeMillis());
            }
        }
    }

    /**
     * 直接返回原消息
     *
     * @param message
     * @return
     */
    @Override
    public Message setDefaultAvatarAndKefuName(Message message, String businessPartCode) {
        // Returns the given message unchanged; the business part code is not used.
        return message;
    }

    @Override
    public UserKefu getCaKefu(String businessPartCode, Long userId) {
        // Returns null for a non-numeric business part code or a null or negative userId, while
        // userId 0 is allowed. The result carries no live counters or status.
        if (!NumberUtils.isDigits(businessPartCode) || userId == null || userId < 0) {
            return null;
        }
        SystemUsersVO systemUsersVO = SaTokenUtil.getDeptUserByKefuId(userId, Long.valueOf(businessPartCode));
        if (systemUsersVO == null) {
            return null;
        }
        return UserKefu.toUserKefu(systemUsersVO, businessPartCode);
    }

    /**
     * 根据业务线，获取默认客服头像
     *
     * @param businessPartCode
     * @return
     */
    @Override
    public String getKefuDefaultHeaderByBusinessPartCode(String businessPartCode) {
        log.info("根据业务线，获取默认头像");
        // Both branches return the same configured header, so the business part code only decides
        // whether the result is logged.
        if (StringUtils.isEmpty(businessPartCode)) {
            return imBusinessConfig.getKefuDefaultHeader();
        }
        String result = imBusinessConfig.getKefuDefaultHeader();
        log.info("头像：result:{}",result);
        return result;
    }
}
