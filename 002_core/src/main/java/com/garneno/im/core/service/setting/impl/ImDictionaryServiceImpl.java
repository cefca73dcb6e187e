/*
 * Keeps per-tenant key/value settings, keyed by business part code, in the ImDictionary table and
 * caches each tenant's settings as one Redis hash. Reads go through imDictionaries, which fill the
 * hash from the database on a miss. Writes change rows and then call clearCache, so the next read
 * reloads the hash. Rows whose business part code is 0 act as platform defaults for the question
 * settings and the reception numbers. Reception-number rules also use CsReceptionKf bind rows and
 * a separate JSON Redis entry, which updateReceptionNumRule writes and getReceptionNumBykefuIds
 * reads or rebuilds.
 */
package com.garneno.im.core.service.setting.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.base.CommonEntity;
import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.convert.CsReceptionKfConvertService;
import com.garneno.im.core.dao.CsReceptionKfMapper;
import com.garneno.im.core.dao.setting.ImDictionaryMapper;
import com.garneno.im.core.dto.ReceptionKfBindDto;
import com.garneno.im.core.dto.ReceptionNumRuleDto;
import com.garneno.im.core.dto.ReceptionNumRuleUpdateDto;
import com.garneno.im.core.entity.request.ReceptionNumRuleQueryReq;
import com.garneno.im.core.entity.setting.ImDictionary;
import com.garneno.im.core.enums.ReceptionNumRuleTypeEnum;
import com.garneno.im.core.enums.StatusEnum;
import com.garneno.im.core.exception.BusinessException;
import com.garneno.im.core.leaveMessage.enums.LeaveMessageTemplateCodeEnum;
import com.garneno.im.core.leaveMessage.service.LeaveMessageTemplateService;
import com.garneno.im.core.manage.constants.ManageConstant;
import com.garneno.im.core.manage.model.vo.SystemUserDeptInfoVo;
import com.garneno.im.core.manage.service.SystemUserDeptService;
import com.garneno.im.core.po.AutoReplyMsgPO;
import com.garneno.im.core.po.CsReceptionKfPO;
import com.garneno.im.core.service.setting.IImAreaGroupService;
import com.garneno.im.core.service.setting.IImDictionaryService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.ConverterUtils;
import com.garneno.im.core.util.RedisUtils;
import com.garneno.im.core.util.StringUtil;
import com.garneno.im.core.vo.DialogAssignRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring service over the MyBatis-Plus ServiceImpl base, so baseMapper, list, saveOrUpdate,
 * saveBatch and updateBatchById all work on the ImDictionary table.
 */
@Service
public class ImDictionaryServiceImpl extends ServiceImpl<ImDictionaryMapper, ImDictionary> implements IImDictionaryService {

    private static final Logger log = LoggerFactory.getLogger(ImDictionaryServiceImpl.class);
    /**
     * Prefix of every tenant's cache hash; getRedisKey appends ":" and the business part code to
     * it.
     */
    private static final String redisKey = "imdictionaries";

    /**
     * Holds the per-tenant hashes: saveCache writes them, getCache reads them and clearCache
     * deletes them.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private IImAreaGroupService iImAreaGroupService;

    @Autowired
    private ImBusinessConfig imBusinessConfig;

    /**
     * Used only by clearCache, so that dependent caches are refreshed whenever dictionary settings
     * change.
     */
    @Resource
    private LeaveMessageTemplateService leaveMessageTemplateService;

    /**
     * Reads and writes the per-agent bind rows that back the KEFU reception-number mode.
     */
    @Autowired
    private CsReceptionKfMapper csReceptionKfMapper;

    @Autowired
    private CsReceptionKfConvertService csReceptionKfConvertService;

    @Autowired
    private SystemUserDeptService systemUserDeptService;

    /**
     * Stores and reads the JSON reception-rule entry kept under
     * RedisKeys.ReceptionNumByBusinessPartCode, which is separate from the dictionary hash.
     */
    @Autowired
    private RedisUtils redisUtils;

    @Autowired
    private IImDictionaryService iImDictionaryService;

    @Override
    public void save(String businessPartCode, String key, String value, String name) {
        // The existing row decides between insert and update. Copying its id makes saveOrUpdate
        // update that row instead of adding a second row for the same key.
        ImDictionary dictionary = getDicBykey(businessPartCode, key);
        ImDictionary dic = new ImDictionary();
        if (dictionary != null) {
            // An unchanged name and value skips both the write and the cache clear, so repeated
            // saves of the same setting cost only this query.
            if (Objects.equal(dictionary.getDicName(), name) && Objects.equal(dictionary.getDicVal(), value)){
                return;
            }
            dic.setId(dictionary.getId());
        }
        dic.setBusinessPartCode(businessPartCode);
        dic.setDicKey(key);
        // Forces the row live, so that a row which was soft-deleted earlier comes back when it is
        // saved again.
        dic.setDeleted(0);
        dic.setDicName(name);
        dic.setDicVal(value);
        this.saveOrUpdate(dic);

        // Drops the tenant's hash so that the next imDictionaries call reloads it with the new
        // value.
        this.clearCache(businessPartCode);
    }

    @Override
    public String getDicValueByDicKey(String businessPartCode, String key) {
        // Served from the Redis hash. Keys with type 1 or 3 are left out when the hash is built in
        // getAll, so they come back as null here even when a row exists.
        Map<String, String> map = this.imDictionaries(businessPartCode);
        if (MapUtils.isEmpty(map)) {
            return null;
        }
        return map.get(key);
    }

    @Override
    public ImDictionary getDicBykey(String businessPartCode, String key) {
        // When businessPartCode is empty, only dic_key is filtered, so the lookup is not limited
        // to one tenant.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("dic_key", key);
        if (!StringUtils.isEmpty(businessPartCode)) {
            queryWrapper.eq("business_part_code", businessPartCode);
        }
        return baseMapper.selectOne(queryWrapper);
    }

    @Override
    public Map<String, String> getValuesByKeys(String businessPartCode, String... keys) {
        return getValuesByKeys(businessPartCode, Arrays.asList(keys));
    }

    @Override
    public String getWelcom(Integer areaId) {
        return null;
    }

    @Override
    public Map<String, String> getValuesByKeys(String businessPartCode, List<String> keys) {
        // Every requested key gets an entry, with a null value when the tenant has no such
        // setting. If the tenant has no settings at all, an empty map comes back instead, with no
        // requested keys in it.
        Map<String, String> map = new HashMap<>(keys.size());
        Map<String, String> dictionaries = this.imDictionaries(businessPartCode);
        if (MapUtils.isEmpty(dictionaries)) {
            return new HashMap<>();
        }
        keys.stream().forEach(
                key -> map.put(key, dictionaries.get(key))
        );
        return map;
    }

    @Override
    public List<ImDictionary> getValuesByBusinessPartCodeAndKeys(String businessPartCode, List<String> keys) {
        // Unlike getValuesByKeys, this returns rows and can read only the requested hash fields;
        // see the keyed imDictionaries overload.
        return imDictionaries(businessPartCode, keys);
    }

    @Override
    public List<ImDictionary> listAutoReply(String businessPartCode) {
        QueryWrapper<ImDictionary> qw = new QueryWrapper<>();
        // Matches the tenant's rows whose key is one of the fixed auto-reply keys, or whose key
        // contains "web_welcome_" (MyBatis-Plus like wraps the value in wildcards on both sides).
        // The nested and keeps the or inside the tenant filter.
        qw.and(
                w ->
                        w.eq("business_part_code", businessPartCode)
                                .and(
                                        qw2 ->
                                                qw2
                                                        .in("dic_key",
                                                                "kefu_intr",
                                                                "kefu_sayhi",
                                                                "queue_tip",
                                                                "ke_finish_word",
                                                                "questionSwitch",
                                                                "questionPlanType",
                                                                "questionPlanTypeCode")
                                                        .or()
                                                        .like("dic_key", "web_welcome_")
                                )
        );
        List<ImDictionary> selectList = baseMapper.selectList(qw);
        // Both fill methods append platform defaults to selectList in place, so their return
        // values are not needed here. The switch is filled first, so an empty tenant list can
        // still receive plan-type defaults once a default switch row has been added.
        fillDefaultQuestionSwitch(selectList);
        fillDefaultQuestionPlanType(selectList);
        return selectList;
    }

    /**
     * Adds the platform row (business part code 0) for questionSwitch when the tenant has none. A
     * null argument gets a new local list, which the caller does not see.
     */
    private List<ImDictionary> fillDefaultQuestionSwitch(List<ImDictionary> selectList) {
        if (selectList == null) {
            selectList = new ArrayList<>();
        }

        if (!selectList.isEmpty()) {
            Set<String> dicKeys = selectList.stream().map(ImDictionary::getDicKey).collect(Collectors.toSet());
            if (dicKeys.contains("questionSwitch")) {
                return selectList;
            }
        }

        LambdaQueryWrapper<ImDictionary> questionQW = new LambdaQueryWrapper<>();
        questionQW.eq(ImDictionary::getDicKey, "questionSwitch")
                .eq(BusinessDataBaseInfoEntity::getBusinessPartCode, 0)
                .eq(CommonEntity::getDeleted, 0);
        ImDictionary questionDefaultSwitch = baseMapper.selectOne(questionQW);
        if (questionDefaultSwitch != null) {
            // Clearing the id makes addAutoReply insert a tenant row when this default is saved
            // back, instead of updating the shared platform row by its id.
            questionDefaultSwitch.setId(null);
            selectList.add(questionDefaultSwitch);
        }

        return selectList;
    }

    /**
     * questionPlanType
     * questionPlanTypeCode
     */
    private List<ImDictionary> fillDefaultQuestionPlanType(List<ImDictionary> selectList) {
        // An empty or null list is left alone: the method returns a fresh empty list and the
        // caller's list gets no defaults from here.
        if (CollectionUtils.isEmpty(selectList)) {
            return new ArrayList<>();
        }
        Set<String> dicKeys = selectList.stream().map(ImDictionary::getDicKey).collect(Collectors.toSet());
        if (dicKeys.contains("questionPlanType") && dicKeys.contains("questionPlanTypeCode")) {
            return selectList;
        }

        if (!dicKeys.contains("questionPlanType")) {
            LambdaQueryWrapper<ImDictionary> questionQW = new LambdaQueryWrapper<>();
            questionQW.eq(ImDictionary::getDicKey, "questionPlanType")
                    .eq(BusinessDataBaseInfoEntity::getBusinessPartCode, 0)
                    .eq(CommonEntity::getDeleted, 0);
            ImDictionary questionDefaultPlanTye = baseMapper.selectOne(questionQW);
            if (java.util.Objects.nonNull(questionDefaultPlanTye)) {
                // Id cleared for the same reason as in fillDefaultQuestionSwitch: saving it back
                // creates a tenant row.
                questionDefaultPlanTye.setId(null);
                selectList.add(questionDefaultPlanTye);
            }
        }

        if (!dicKeys.contains("questionPlanTypeCode")) {
            LambdaQueryWrapper<ImDictionary> questionQW = new LambdaQueryWrapper<>();
            questionQW.eq(ImDictionary::getDicKey, "questionPlanTypeCode")
                    .eq(BusinessDataBaseInfoEntity::getBusinessPartCode, 0)
                    .eq(CommonEntity::getDeleted, 0);
            ImDictionary questionDefaultPlanTyeCode = baseMapper.selectOne(questionQW);
            if (java.util.Objects.nonNull(questionDefaultPlanTyeCode)) {
                questionDefaultPlanTyeCode.setId(null);
                selectList.add(questionDefaultPlanTyeCode);
            }
        }

        return selectList;
    }

    @Override
    public List<ImDictionary> getDictionary(String businessPartCode, String dickey) {
        QueryWrapper<ImDictionary> qw = new QueryWrapper<>();
        // Substring match: like adds wildcards on both sides, so a dickey of "welcome" also
        // returns "web_welcome_AB12".
        qw.like("dic_key", dickey);
        qw.eq("business_part_code", businessPartCode);
        return baseMapper.selectList(qw);
    }

    @Override
    public List<ImDictionary> getAllAutoReplyMsg(String businessPartCode) {
        AutoReplyMsgPO autoReplyMsgPO = new AutoReplyMsgPO();
        // The key list is whatever ConverterUtils.getFiledName returns for an AutoReplyMsgPO, so
        // adding a field to that class widens this query.
        List<String> keys = ConverterUtils.getFiledName(autoReplyMsgPO);
        QueryWrapper<ImDictionary> qw = new QueryWrapper<>();
        qw.in("dic_key", keys);
        qw.eq("business_part_code", businessPartCode);
        return baseMapper.selectList(qw);
    }

    @Override
    public ResponseResult<Object> checkAndAddAutoReply(String businessPartCode, List<ImDictionary> list) {
        // Reports success whenever addAutoReply returns; any exception from it propagates to the
        // caller instead of turning into a failure result.
        addAutoReply(businessPartCode, list);
        return ResponseResult.success();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void addAutoReply(String businessPartCode, List<ImDictionary> list) {
        //判断是是否需要新增参数
        for (ImDictionary imDictionary : list) {
            // getType() is unboxed by ==, so every item must carry a non-null type. Types 1 to 8
            // overwrite dicKey with a fixed key; any other type keeps the dicKey the caller sent.
            if (imDictionary.getType() == 1) {
                // Each type-1 item gets a new four-character suffix on every call, for example
                // "web_welcome_Q7K2". This also happens when the item has an id, so an updated
                // welcome row receives a new key.
                imDictionary.setDicKey("web_welcome_" + fourRandomGen());
            } else if (imDictionary.getType() == 2) {
                imDictionary.setDicKey("kefu_intr");
            } else if (imDictionary.getType() == 3) {
                imDictionary.setDicKey("kefu_sayhi");
            } else if (imDictionary.getType() == 4) {
                imDictionary.setDicKey("queue_tip");
            } else if (imDictionary.getType() == 5) {
                imDictionary.setDicKey("ke_finish_word");
            } else if (imDictionary.getType() == 6) {
                imDictionary.setDicKey("questionSwitch");
            } else if (imDictionary.getType() == 7) {
                imDictionary.setDicKey("questionPlanType");
            } else if (imDictionary.getType() == 8) {
                imDictionary.setDicKey("questionPlanTypeCode");
            }
            imDictionary.setBusinessPartCode(businessPartCode);
            // No id means insert; an id means update of that exact row. Items are not looked up by
            // key first, unlike in addAssignRule.
            if (imDictionary.getId() == null) {
                baseMapper.insert(imDictionary);
            } else {
                UpdateWrapper<ImDictionary> uwid = new UpdateWrapper<>();
                uwid.eq("id", imDictionary.getId());
                baseMapper.update(imDictionary, uwid);
            }
        }

        // Runs once after the whole loop. Any exception thrown earlier in the loop leaves the
        // cache untouched and rolls back the rows written so far.
        this.clearCache(businessPartCode);
    }

    /**
     * 生成4位随机码(由大写字母和数字组成)
     */
    private String fourRandomGen() {
        // 26 letters plus 10 digits gives 36 symbols.
        char[] chars = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
                'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1',
                '2', '3', '4', '5', '6', '7', '8', '9'};
        int count = 0;
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        while (true) {
            char c = chars[random.nextInt(chars.length)];
            // A symbol that is already in the code is skipped, so the four characters are always
            // distinct. That gives 36*35*34*33 = 1,413,720 possible codes. The loop ends once four
            // distinct symbols have been drawn.
            if (sb.indexOf(c + "") == -1) {
                sb.append(c);
                count++;
                if (count == 4)
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    @Transactional
    public void autoMsgReplyAdd(String businessPartCode, Map<String, String> dicMap) {
        // The keys of dicMap are both the query filter and the set of rows to write. Each key ends
        // up either updated or inserted for the tenant.
        Set<String> dicKeys = dicMap.keySet();


        QueryWrapper<ImDictionary> qw = new QueryWrapper<>();
        qw.in("dic_key", dicKeys);
        qw.eq("business_part_code", businessPartCode);
        List<ImDictionary> ims = baseMapper.selectList(qw);
        List<ImDictionary> inserts = new ArrayList<>();
        List<ImDictionary> updates = new ArrayList<>();

        // Maps each existing key to its row. If the tenant has duplicate rows for a key, the last
        // one returned wins and only that row is updated.
        Map<String, ImDictionary> map = new HashMap<>();
        if (ims != null) {
            if (!CollectionUtil.isEmpty(ims)) {
                ims.forEach(
                        e -> map.put(e.getDicKey(), e)
                );
            }
        }

        dicMap.forEach(
                (key, value) -> {
                    if (map.containsKey(key)) {
                        ImDictionary dic = map.get(key);
                        dic.setDicVal(value);
                        updates.add(dic);
                    } else {
                        // New rows get only key, value and tenant; name and deleted are left as
                        // the entity defaults.
                        ImDictionary dic = new ImDictionary();
                        dic.setDicKey(key);
                        dic.setDicVal(value);
                        dic.setBusinessPartCode(businessPartCode);
                        inserts.add(dic);
                    }
                }
        );

        // Inserts run before updates, and both run inside this method's transaction, so a failure
        // in updateBatchById also undoes the inserts.
        if (!CollectionUtils.isEmpty(inserts)) {
            this.saveBatch(inserts);
        }
        if (!CollectionUtils.isEmpty(updates)) {
            this.updateBatchById(updates);
        }
        this.clearCache(businessPartCode);
    }

    @Override
    public DialogAssignRule getDialogAssignRule(String businessPartCode) {
        // Reads straight from the database rather than from the Redis hash, so it always sees the
        // current rows.
        QueryWrapper<ImDictionary> qw = new QueryWrapper<>();
        qw.eq("business_part_code", businessPartCode);
        qw.in("dic_key", "assign_strategy", "memory_assign", "memory_assign_time", "kefuWorkStartTime", "kefuWorkEndTime");

        List<ImDictionary> dataList = baseMapper.selectList(qw);

        DialogAssignRule rule = new DialogAssignRule();

        if (org.apache.commons.collections.CollectionUtils.isNotEmpty(dataList)) {
            for (ImDictionary im : dataList) {
                if ("assign_strategy".equals(im.getDicKey())) {
                    rule.setAssignStrategy(im.getDicVal());
                }
                if ("memory_assign".equals(im.getDicKey())) {
                    rule.setMemoryAssign(im.getDicVal());
                }
                if ("memory_assign_time".equals(im.getDicKey())) {
                    // memory_assign_time must hold an integer string; a blank or non-numeric value
                    // makes parseInt throw NumberFormatException.
                    rule.setMemoryAssignTime(Integer.parseInt(im.getDicVal()));
                }
                if ("kefuWorkStartTime".equals(im.getDicKey())) {
                    rule.setKefuWorkStartTime(im.getDicVal());
                }
                if ("kefuWorkEndTime".equals(im.getDicKey())) {
                    rule.setKefuWorkEndTime(im.getDicVal());
                }
            }
        }
        // Working hours that are missing or empty in the dictionary fall back to ImBusinessConfig,
        // so the returned rule always carries the configured values. For example, with no
        // kefuWorkEndTime row, getKefuWorkEndTime() from the config is used.
        if (StringUtils.isEmpty(rule.getKefuWorkStartTime())) {
            rule.setKefuWorkStartTime(imBusinessConfig.getKefuWorkStartTime());
        }
        if (StringUtils.isEmpty(rule.getKefuWorkEndTime())) {
            rule.setKefuWorkEndTime(imBusinessConfig.getKefuWorkEndTime());
        }
        return rule;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addAssignRule(String businessPartCode, List<ImDictionary> list) {
        Map<String, String> map = new HashMap<>(list.size());
        //判断是是否需要新增参数
        for (ImDictionary imDictionary : list) {
            // Each item is matched to an existing row by key and tenant. The first match's id
            // replaces any id the caller sent; when nothing matches, the caller's id, if any, is
            // kept and used for the update.
            QueryWrapper<ImDictionary> qw = new QueryWrapper<>();
            qw.eq("dic_key", imDictionary.getDicKey());
            qw.eq("business_part_code", businessPartCode);
            List<ImDictionary> ims = baseMapper.selectList(qw);
            if (ims != null && ims.size() > 0) {
                imDictionary.setId(ims.get(0).getId());
            }
            if (imDictionary.getId() == null) {
                imDictionary.setBusinessPartCode(businessPartCode);
                baseMapper.insert(imDictionary);
            } else {
                UpdateWrapper<ImDictionary> uwid = new UpdateWrapper<>();
                uwid.eq("id", imDictionary.getId());
                baseMapper.update(imDictionary, uwid);
            }
            // Collects key to value, with a null or empty value stored as "", but the map is not
            // read after the loop.
            map.put(imDictionary.getDicKey(), StringUtil.isEmpty(imDictionary.getDicVal()) ? "" : imDictionary.getDicVal());
        }
        // One cache clear after all rows are written, as in addAutoReply.
        this.clearCache(businessPartCode);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addAssignRuleAndReceptionNumRule(String businessPartCode, List<ImDictionary> list, ReceptionNumRuleUpdateDto dto) {
        // Both calls go through the proxy and join this transaction, so a validation error in
        // updateReceptionNumRule also rolls back the assign-rule rows. Redis writes made along the
        // way are not undone.
        iImDictionaryService.addAssignRule(businessPartCode,list);
        iImDictionaryService.updateReceptionNumRule(dto);
    }

    @Override
    public int getWeixinBind(String businessPartCode) {
        // Read from the cached hash, so a missing weixin_bind setting reaches ConverterUtils.toInt
        // as null.
        String dicVal = this.getDicValueByDicKey(businessPartCode, "weixin_bind");
        return ConverterUtils.toInt(dicVal);
    }

    @Override
    public void saveWeixinBind(String businessPartCode, int status) {
        // The status is stored as its decimal string, for example 1 becomes "1", and goes through
        // save, so an unchanged value causes no write.
        this.save(businessPartCode, "weixin_bind", String.valueOf(status), "微信绑定客户信息功能开关");
    }

    @Override
    public void saveLeaveMsgTip(String businessPartCode, String tip) {
        this.save(businessPartCode, "leave_message_tip", tip, "分配不到客服提示留言");
    }

    /**
     * 获取某个商户所有的配置
     */
    private Map<String, String> imDictionaries(String businessPartCode) {
        // A cache miss loads every live row of the tenant (types 1 and 3 excluded) and writes the
        // hash before returning. The result is then read back from Redis, so the caller gets
        // exactly what was cached.
        Map<String, String> map = this.getCache(businessPartCode);
        if (MapUtils.isEmpty(map)) {
            List<ImDictionary> imDictionaries = this.getAll(businessPartCode);
            this.saveCache(businessPartCode, imDictionaries);
            // Even with no rows, saveCache has stored the dictionaryNotFound marker, so later
            // calls skip the database until that hash expires or is cleared.
            if (CollectionUtils.isEmpty(imDictionaries)) {
                return new HashMap<>();
            }
            return this.getCache(businessPartCode);
        }
        // The marker hash means "tenant has no settings" and is reported as an empty map, so
        // callers never see the marker key.
        if (map.containsKey("dictionaryNotFound")) {
            return new HashMap<>();
        }
        return map;
    }

    /**
     * 获取某个商户的指定配置
     */
    private List<ImDictionary> imDictionaries(String businessPartCode, List<String> keys) {
        // multiGet returns one entry per key, in the same order, with null for fields missing from
        // the hash. That is why index i of both lists refers to the same key.
        List<String> cacheValueList = this.getCache(businessPartCode, keys);
        List<ImDictionary> result = new ArrayList<>();
        List<String> noCacheKey = new ArrayList<>();
        for (int i=0; i<keys.size(); i++) {
            String cacheValue = cacheValueList.get(i);
            String key = keys.get(i);
            if (cacheValue == null) {
                noCacheKey.add(key);
            } else {
                // Cache hits give partial entities holding only key and value, without id, name or
                // type.
                ImDictionary imDictionary = new ImDictionary(key,cacheValue);
                result.add(imDictionary);
            }
        }
        // 没有未缓存的直接返回缓存数据
        if (noCacheKey.isEmpty()){
            return result;
        }
        // 获取所有的数据并写入缓存
        List<ImDictionary> imDictionaries = this.getAll(businessPartCode);
        this.saveCache(businessPartCode, imDictionaries);
        imDictionaries.stream().filter(imDictionary -> noCacheKey.contains(imDictionary.getDicKey())).forEach(result::add);
        return result;
    }

    /**
     * 将配置放入缓存
     */
    private void saveCache(String businessPartCode, List<ImDictionary> imDictionaries) {
        // Collectors.toMap rejects null values, so every row passed in needs a non-null dic_val.
        // Duplicate keys keep the later row's value.
        Map<String, String> map = Optional.ofNullable(imDictionaries)
                .orElse(Collections.emptyList())
                .stream()
                .collect(Collectors
                        .toMap(
                                ImDictionary::getDicKey,
                                ImDictionary::getDicVal,
                                (o1, n) -> n
                        )
                );
        // An empty result is stored as a one-field marker hash, because Redis cannot keep an empty
        // hash and an absent key would count as a miss on every read.
        if (MapUtils.isEmpty(map)) {
            map.put("dictionaryNotFound", "1");
        }

        // putAll adds or overwrites fields and never removes fields already in the hash. Dropping
        // stale keys therefore relies on clearCache deleting the whole hash.
        this.redisTemplate.opsForHash().putAll(getRedisKey(businessPartCode), map);

        // The TTL is a random value from 86400 to 88200 seconds, that is 24 to 24.5 hours, so
        // hashes written together do not all expire at the same moment.
        int randomSeconds = ThreadLocalRandom.current().nextInt(86400, 88200 + 1);
        this.redisTemplate.expire(getRedisKey(businessPartCode), randomSeconds, TimeUnit.SECONDS);
    }

    /**
     * 清理某个商户的配置缓存
     */
    @Override
    public void clearCache(String businessPartCode) {
        this.redisTemplate.delete(getRedisKey(businessPartCode));

        // Besides deleting the hash, asks leaveMessageTemplateService to update its cache for the
        // NON_WORKING_TIME template code of this tenant, on every dictionary write.
        leaveMessageTemplateService.updateLeaveMessageTemplateCache(LeaveMessageTemplateCodeEnum.NON_WORKING_TIME.getCode(), businessPartCode);
    }

    /**
     * 获取某个商户的所有配置缓存
     */
    private Map<String, String> getCache(String businessPartCode) {
        // A missing key and an empty hash both produce null here. Callers test the result with
        // MapUtils.isEmpty, which treats null as empty.
        final Map<Object, Object> map = this.redisTemplate.opsForHash().entries(getRedisKey(businessPartCode));
        if (MapUtils.isNotEmpty(map)) {
            Map<String, String> stringMap = new HashMap<>(map.size());
            map.forEach(
                    (key, value) -> {
                        stringMap.put(key.toString(), value.toString());
                    }
            );
            return stringMap;
        }
        return null;
    }

    /**
     * 获取某个商户的指定配置缓存
     */
    private List<String> getCache(String businessPartCode, List<String> keys) {
        HashOperations<String, String, String> hashOps = redisTemplate.opsForHash();
        // Does not check for the dictionaryNotFound marker: for a tenant holding only the marker,
        // every requested key comes back null.
        return hashOps.multiGet(getRedisKey(businessPartCode), keys);
    }

    /**
     * 获取某个商户所有配置
     */
    private List<ImDictionary> getAll(String businessPartCode) {
        // Source for every cache fill: only live rows of the tenant, with types 1 and 3 left out,
        // so those rows are reachable only through direct queries such as listAutoReply.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("deleted", 0);
        queryWrapper.eq("business_part_code", businessPartCode);
        queryWrapper.notIn("type", Lists.newArrayList(1, 3));
        return this.list(queryWrapper);
    }

    private static String getRedisKey(String businessPartCode) {
        // For example, code "42" gives "imdictionaries:42". A null code gives
        // "imdictionaries:null".
        return redisKey + ":" + businessPartCode;
    }

    @Override
    public DialogAssignRule getKefuWorkTime(String businessPartCode) {
        // Uses the cached map, and unlike getDialogAssignRule it returns null when the tenant has
        // no settings at all, rather than the configured hours.
        Map<String, String> imDictionaries = imDictionaries(businessPartCode);
        if (MapUtils.isEmpty(imDictionaries)) {
            return null;
        }
        DialogAssignRule dialogAssignRule = new DialogAssignRule();
        String kefuWorkStartTime = imDictionaries.get("kefuWorkStartTime");
        if (StringUtils.isEmpty(kefuWorkStartTime)) {
            kefuWorkStartTime = imBusinessConfig.getKefuWorkStartTime();
        }
        String kefuWorkEndTime = imDictionaries.get("kefuWorkEndTime");
        if (StringUtils.isEmpty(kefuWorkEndTime)) {
            kefuWorkEndTime = imBusinessConfig.getKefuWorkEndTime();
        }
        dialogAssignRule.setKefuWorkStartTime(kefuWorkStartTime);
        dialogAssignRule.setKefuWorkEndTime(kefuWorkEndTime);

        return dialogAssignRule;
    }

    @Override
    public ReceptionNumRuleDto getReceptionNumRule(String businessPartCode) {
        QueryWrapper<ImDictionary> qw = new QueryWrapper<>();
        // Loads the tenant's rows together with the platform rows (business part code 0) in one
        // query, so the platform default number and the tenant's own choice can be picked apart
        // below.
        qw.in("business_part_code", Arrays.asList(businessPartCode, 0));
        qw.in("dic_key", "receptionSetup", "receptionBusinessPartCodeNumber");
        qw.eq("deleted", 0);
        List<ImDictionary> dataList = baseMapper.selectList(qw);
        // The platform receptionBusinessPartCodeNumber row is a precondition: without it,
        // defaultImDictionary is null and the next-but-three line throws.
        ImDictionary defaultImDictionary = dataList.stream().filter(imDictionary -> "receptionBusinessPartCodeNumber".equals(imDictionary.getDicKey()) && Objects.equal("0",imDictionary.getBusinessPartCode())).findFirst().orElse(null);
        ReceptionNumRuleDto receptionNumRuleDto = new ReceptionNumRuleDto();
        receptionNumRuleDto.setBusinessPartCode(businessPartCode);
        // Defaults before tenant rows are applied: per-organisation mode with the platform number.
        // Example: platform "10" and no tenant rows gives configureNumber 10.
        receptionNumRuleDto.setReceptionNumRuleType(ReceptionNumRuleTypeEnum.BUSINESS_PART_CODE.getCode());
        receptionNumRuleDto.setConfigureNumber(Integer.valueOf(defaultImDictionary.getDicVal()));
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(dataList)) {
            // Keeps only the tenant's own rows, keyed by dic_key. Without a tenant receptionSetup
            // row the defaults set above are returned unchanged.
            Map<String,ImDictionary> dicMap = dataList.stream().filter(imDictionary -> Objects.equal(businessPartCode,imDictionary.getBusinessPartCode())).collect(Collectors.toMap(ImDictionary::getDicKey,Function.identity(),(o5,n)->n));
            if(dicMap.containsKey("receptionSetup")){
                ImDictionary im = dicMap.get("receptionSetup");
                receptionNumRuleDto.setReceptionNumRuleType(Integer.valueOf(im.getDicVal()));
                if(java.util.Objects.equals(ReceptionNumRuleTypeEnum.BUSINESS_PART_CODE.getCode(),receptionNumRuleDto.getReceptionNumRuleType())){
                    // In per-organisation mode the tenant's number replaces the platform one. With
                    // platform "10" and tenant "5", the result is 5; without a tenant number row
                    // it stays 10.
                    if (dicMap.containsKey("receptionBusinessPartCodeNumber")) {
                        ImDictionary bIm = dicMap.get("receptionBusinessPartCodeNumber");
                        receptionNumRuleDto.setConfigureNumber(Integer.valueOf(bIm.getDicVal()));
                    }
                }else if(java.util.Objects.equals(ReceptionNumRuleTypeEnum.KEFU.getCode(),receptionNumRuleDto.getReceptionNumRuleType())){
                    // In per-agent mode the live bind rows supply the per-agent numbers, and names
                    // are looked up through SystemUserDeptService with no status filter.
                    LambdaQueryWrapper<CsReceptionKfPO> queryWrapper = new LambdaQueryWrapper<>();
                    queryWrapper.eq(CsReceptionKfPO::getBusinessPartCode,businessPartCode);
                    queryWrapper.eq(CsReceptionKfPO::getIsDelete,0);
                    List<CsReceptionKfPO> csReceptionKfPOS = csReceptionKfMapper.selectList(queryWrapper);
                    if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(csReceptionKfPOS)){
                        List<ReceptionKfBindDto> bindDtos = csReceptionKfConvertService.toList(csReceptionKfPOS);
                        List<String> kefuIds = bindDtos.stream().map(ReceptionKfBindDto::getKefuId).collect(Collectors.toList());
                        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(kefuIds)){
                            List<SystemUserDeptInfoVo> systemUserDeptInfoVos = systemUserDeptService.getKefuByDeptIdAndUserIds(kefuIds, null);
                            // Collectors.toMap throws IllegalStateException if the lookup returns
                            // the same kefuId twice, and NullPointerException for a null user
                            // name.
                            Map<String,String> kefuMap = systemUserDeptInfoVos.stream().collect(Collectors.toMap(SystemUserDeptInfoVo::getKefuId, SystemUserDeptInfoVo::getUserName));
                            bindDtos.forEach(receptionKfBindDto -> {
                                receptionKfBindDto.setUserName(kefuMap.get(receptionKfBindDto.getKefuId()));
                            });
                        }
                        receptionNumRuleDto.setReceptionKfBindDtos(bindDtos);
                    }
                }
            }
        }
        return receptionNumRuleDto;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateReceptionNumRule(ReceptionNumRuleUpdateDto dto) {
        String businessPartCode = dto.getBusinessPartCode();
        // The rule type picks the storage. Per organisation writes two dictionary keys; per agent
        // writes the setup key and replaces the tenant's bind rows. Any other type writes nothing
        // here but is still cached below.
        if(java.util.Objects.equals(ReceptionNumRuleTypeEnum.BUSINESS_PART_CODE.getCode(),dto.getReceptionNumRuleType())){
            // Validation runs before any write, so a bad number leaves both keys unchanged.
            checkConfigureNumber(dto.getConfigureNumber());
            save(businessPartCode, "receptionSetup", dto.getReceptionNumRuleType().toString(), "客服接待设置");
            save(businessPartCode, "receptionBusinessPartCodeNumber", dto.getConfigureNumber().toString(), "按照组织默认接待客服人数");
        }else if(java.util.Objects.equals(ReceptionNumRuleTypeEnum.KEFU.getCode(),dto.getReceptionNumRuleType())){
            List<ReceptionKfBindDto> receptionKfBindDtos = dto.getReceptionKfBindDtos();
            if(CollectionUtils.isEmpty(receptionKfBindDtos)){
                throw new BusinessException("按客服设置最少选择一个客服");
            }
            // Also fills each dto's userName as a side effect and throws BizException if any
            // chosen agent is not enabled, before anything is saved.
            checkKefuEnable(receptionKfBindDtos);
            save(businessPartCode, "receptionSetup", dto.getReceptionNumRuleType().toString(), "客服接待设置");
            // Soft-deletes every existing bind row of the tenant before inserting the new set, so
            // only the submitted agents stay live. The per-item number checks below run after this
            // step and rely on the transaction rollback if one fails.
            UpdateWrapper<CsReceptionKfPO> update = new UpdateWrapper<>();
            update.eq("business_part_code", businessPartCode);
            CsReceptionKfPO updatePo = new CsReceptionKfPO();
            updatePo.setIsDelete(1);
            updatePo.setUpdateTime(dto.getUpdateTime());
            updatePo.setUpdateUser(dto.getUpdateUser());
            updatePo.setUpdateUserName(dto.getUpdateUserName());
            csReceptionKfMapper.update(updatePo,update);
            List<CsReceptionKfPO> csReceptionKfPOList = new ArrayList<>();
            for (ReceptionKfBindDto receptionKfBindDto : receptionKfBindDtos) {
                checkConfigureNumber(receptionKfBindDto.getConfigureNumber());
                CsReceptionKfPO csReceptionKfPO = csReceptionKfConvertService.toPO(receptionKfBindDto);
                csReceptionKfPO.setCreateUser(dto.getCreateUser());
                csReceptionKfPO.setCreateUserName(dto.getCreateUserName());
                csReceptionKfPO.setCreateTime(new Date());
                csReceptionKfPO.setBusinessPartCode(businessPartCode);
                csReceptionKfPO.setIsDelete(0);
                csReceptionKfPOList.add(csReceptionKfPO);
            }
            csReceptionKfMapper.insertBatch(csReceptionKfPOList);
        }
        // The submitted dto itself becomes the cached rule that getReceptionNumBykefuIds reads, so
        // its fields must match what that method expects. The entry lives 3600 time units, as
        // interpreted by setByPrefix.
        String redisKey = RedisKeys.ReceptionNumByBusinessPartCode(businessPartCode);
        redisUtils.setByPrefix(redisKey,JSONObject.toJSONString(dto),3600L);
    }

    private void checkConfigureNumber(Integer configureNumber) {
        if(configureNumber == null){
            throw new BusinessException("客服接待人数不能为空");
        }
        // Accepts 1 through 100 inclusive; for example 0 and 101 are rejected, 100 is accepted.
        if(configureNumber < 1 || configureNumber > 100){
            throw new BusinessException("客服接待人数只能1-99范围之间");
        }
    }

    @Override
    public List<SystemUserDeptInfoVo> getKefuListByBusinessPartCode(ReceptionNumRuleQueryReq req) {
        // The business part code is parsed as a Long department id, so a non-numeric code throws
        // NumberFormatException.
        return systemUserDeptService.getByDeptIdForOnline(Long.valueOf(req.getBusinessPartCode()), req.getUserName());
    }

    @Override
    public void checkKefuEnable(List<ReceptionKfBindDto> receptionKfBindDtos) {
        // Two lookups of the same ids: the first, with no status filter, gets display names for
        // the error message; the second, filtered by StatusEnum.ENABLE, decides which agents can
        // be used.
        List<String> kefuIds = receptionKfBindDtos.stream().map(ReceptionKfBindDto::getKefuId).collect(Collectors.toList());
        List<SystemUserDeptInfoVo> systemUserDeptInfoVosName = systemUserDeptService.getKefuByDeptIdAndUserIds(kefuIds, null);
        Map<String,String> kefuNameMap = systemUserDeptInfoVosName.stream().collect(Collectors.toMap(SystemUserDeptInfoVo::getKefuId, SystemUserDeptInfoVo::getUserName));
        // Writes names back into the caller's dtos, which updateReceptionNumRule then stores; an
        // agent missing from the lookup gets a null name.
        receptionKfBindDtos.forEach(receptionKfBindDto -> {
            receptionKfBindDto.setUserName(kefuNameMap.get(receptionKfBindDto.getKefuId()));
        });
        List<SystemUserDeptInfoVo> systemUserDeptInfoVos = systemUserDeptService.getKefuByDeptIdAndUserIds(kefuIds, StatusEnum.ENABLE.getKey());
        if(CollectionUtils.isEmpty(systemUserDeptInfoVos)){
            // 没有可用的客服时，所有选择的客服都不可用
            StringBuilder sb = new StringBuilder();
            // No enabled agent at all: every selected name is listed, comma separated. Example: A
            // and B selected, none enabled, gives "A,B" in the message.
            for(int i =0;i<receptionKfBindDtos.size();i++){
                if(i == receptionKfBindDtos.size()-1){
                    sb.append(receptionKfBindDtos.get(i).getUserName());
                }else{
                    sb.append(receptionKfBindDtos.get(i).getUserName()).append(",");
                }
            }
            throw new BizException( sb +  "账号不可用，请重新选择");
        }else{
            StringBuilder sb = new StringBuilder();
            Map<String,String> kefuMap = systemUserDeptInfoVos.stream().collect(Collectors.toMap(SystemUserDeptInfoVo::getKefuId,SystemUserDeptInfoVo::getUserName));
            // Lists only the agents absent from the enabled set. Example: A, B and C selected with
            // only B enabled gives "A,C" once the trailing comma is removed.
            for(ReceptionKfBindDto r:receptionKfBindDtos){
                if(!kefuMap.containsKey(r.getKefuId())){
                    sb.append(r.getUserName()).append(",");
                }
            }
            if(sb.length()>0){
                sb.deleteCharAt(sb.length()-1);
                throw new BizException( sb +  "账号不可用，请重新选择");
            }
        }
    }

    @Override
    public Map<String, Integer> getReceptionNumBykefuIds(String businessPartCode, List<String> kefuIds) {
        log.info("获取当前组织缓存的客服接待人数策略 deptId:{},json:{}",businessPartCode,kefuIds);
        List<String> keys = new ArrayList<>();
        keys.add("receptionSetup");
        keys.add("receptionBusinessPartCodeNumber");
        keys.add("receptionKefuNumber");
        // Platform fallbacks are read from business part code "0" through the cached path. A key
        // missing there falls back to ManageConstant.DEFAULT_DIALOG_NUM.
        List<ImDictionary> imDictionaries = getValuesByBusinessPartCodeAndKeys(String.valueOf(0),keys);
        Map<String,String> imMap = imDictionaries.stream().collect(Collectors.toMap(ImDictionary::getDicKey,ImDictionary::getDicVal,(v1,v2)->v1));
        int receptionBusinessPartCodeNumber = Integer.parseInt(imMap.getOrDefault("receptionBusinessPartCodeNumber", String.valueOf(ManageConstant.DEFAULT_DIALOG_NUM)));
        int receptionKfuNumber = Integer.parseInt(imMap.getOrDefault("receptionKefuNumber", String.valueOf(ManageConstant.DEFAULT_DIALOG_NUM)));
        Map<String, Integer> returnMap = new HashMap<>();
        // Every agent starts with the platform per-organisation number. Duplicate ids collapse
        // into one entry.
        for (String kefuId : kefuIds) {
            returnMap.put(kefuId, receptionBusinessPartCodeNumber);
        }
        String redisKey = RedisKeys.ReceptionNumByBusinessPartCode(businessPartCode);
        String json = redisUtils.getByPrefix(redisKey);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(json)) {
            log.info("获取当前组织缓存的客服接待人数策略 deptId:{},json:{}",businessPartCode,json);
            // A cached rule wins over the database. It is the JSON written by
            // updateReceptionNumRule or by the miss path below.
            ReceptionNumRuleUpdateDto receptionNumRuleUpdateDto = JSONObject.parseObject(json, ReceptionNumRuleUpdateDto.class);
            if (java.util.Objects.equals(ReceptionNumRuleTypeEnum.BUSINESS_PART_CODE.getCode(), receptionNumRuleUpdateDto.getReceptionNumRuleType())) {
                for (String kefuId : kefuIds) {
                    returnMap.put(kefuId, receptionNumRuleUpdateDto.getConfigureNumber());
                }
                return returnMap;
            } else if (java.util.Objects.equals(ReceptionNumRuleTypeEnum.KEFU.getCode(), receptionNumRuleUpdateDto.getReceptionNumRuleType())) {
                List<ReceptionKfBindDto> receptionKfBindDtos = receptionNumRuleUpdateDto.getReceptionKfBindDtos();
                Map<String,Integer> map;
                if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(receptionKfBindDtos)){
                    // When two bind entries name the same agent, the first one wins.
                    map = receptionKfBindDtos.stream().collect(Collectors.toMap(ReceptionKfBindDto::getKefuId,ReceptionKfBindDto::getConfigureNumber, (v1,v2)->v1));
                }else{
                    return returnMap;
                }
                // Only values of existing keys are replaced, which is not a structural change to
                // the HashMap, so this does not throw ConcurrentModificationException. Example:
                // agents k1 and k2, binding k1 to 3, platform receptionKefuNumber "8" gives {k1=3,
                // k2=8}.
                returnMap.forEach((k,v)->{
                    if(map.containsKey(k)){
                        returnMap.put(k,map.get(k));
                    }else{
                        returnMap.put(k,receptionKfuNumber);
                    }
                });
                return returnMap;
            }
            // A cached rule of any other type leaves every agent at the platform per-organisation
            // number.
            log.info("获取当前组织不存在的客服接待人数策略 返回兜底数量 businessPartCode,eturnMap:{}",businessPartCode);
            return returnMap;
        }
        List<String> nocacheKeys = new ArrayList<>();
        nocacheKeys.add("receptionSetup");
        nocacheKeys.add("receptionBusinessPartCodeNumber");
        nocacheKeys.add("receptionKefuNumber");
        // Cache miss: the tenant's own keys are read through the dictionary cache and used to
        // rebuild the JSON rule.
        List<ImDictionary> nocacheKImDictionaries = getValuesByBusinessPartCodeAndKeys(businessPartCode,nocacheKeys);
        Map<String,String> nocacheKMap = nocacheKImDictionaries.stream().collect(Collectors.toMap(ImDictionary::getDicKey,ImDictionary::getDicVal,(v1,v2)->v1));
        ReceptionNumRuleUpdateDto cacheDto = new ReceptionNumRuleUpdateDto();
        // A tenant without receptionSetup keeps the platform numbers, and nothing is cached, so
        // each call repeats these lookups.
        if(!nocacheKMap.containsKey("receptionSetup")){
            return returnMap;
        }
        Integer receptionNumRuleType = Integer.parseInt(nocacheKMap.getOrDefault("receptionSetup", String.valueOf(ReceptionNumRuleTypeEnum.BUSINESS_PART_CODE.getCode())));
        cacheDto.setReceptionNumRuleType(receptionNumRuleType);
        cacheDto.setBusinessPartCode(businessPartCode);
        if(java.util.Objects.equals(ReceptionNumRuleTypeEnum.BUSINESS_PART_CODE.getCode(),receptionNumRuleType)){
            //按组织
            int nocacheReceptionBusinessPartCodeNumber = Integer.parseInt(nocacheKMap.getOrDefault("receptionBusinessPartCodeNumber", String.valueOf(ManageConstant.DEFAULT_DIALOG_NUM)));
            cacheDto.setConfigureNumber(nocacheReceptionBusinessPartCodeNumber);
            for (String kefuId : kefuIds) {
                returnMap.put(kefuId, Integer.valueOf(nocacheReceptionBusinessPartCodeNumber));
            }
        }else if(java.util.Objects.equals(ReceptionNumRuleTypeEnum.KEFU.getCode(),receptionNumRuleType)){
            LambdaQueryWrapper<CsReceptionKfPO> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(CsReceptionKfPO::getBusinessPartCode,businessPartCode);
            queryWrapper.eq(CsReceptionKfPO::getIsDelete,0);
            List<CsReceptionKfPO> csReceptionKfPOS = csReceptionKfMapper.selectList(queryWrapper);
            // With no live bind rows, every agent keeps the platform per-organisation number. The
            // cached rule then has no bind list, and the cached branch above gives the same
            // result.
            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(csReceptionKfPOS)){
                List<ReceptionKfBindDto> bindDtos = csReceptionKfConvertService.toList(csReceptionKfPOS);
                cacheDto.setReceptionKfBindDtos(bindDtos);
                Map<String,Integer> map = bindDtos.stream().collect(Collectors.toMap(ReceptionKfBindDto::getKefuId,ReceptionKfBindDto::getConfigureNumber,(v1,v2)->v1));
                returnMap.forEach((k,v)->{
                    if(map.containsKey(k)){
                        returnMap.put(k,map.get(k));
                    }else{
                        returnMap.put(k,receptionKfuNumber);
                    }
                });
            }
        }
        // Caches the rebuilt rule even for an unrecognised type, so later calls take the cached
        // branch for the next 3600 units.
        redisUtils.setByPrefix(redisKey, JSONObject.toJSONString(cacheDto), 3600L);
        return returnMap;
    }
}
