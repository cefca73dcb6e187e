/*
 * Flushes cached click counts into the click-count table and serves per-plan click totals.
 * refreshQuestionClickCount parses each hash key into a question id, business part code, plan id
 * and classification id, and merges entries that compose the same key. It then loads the stored
 * non-deleted rows for those question ids, adds the new counts onto matching rows or builds new
 * ones, batch-saves them and runs the mapper's per-question refresh, all in one transaction.
 * sumQuestionClickCountGroupByPlanId reads per-plan totals from a Redis hash, falling back to the
 * mapper and refilling the cache for ten minutes. refreshQuestionClickCountByPlanId writes the
 * mapper's per-plan totals onto plan rows by id.
 */
package com.garneno.im.core.service.question.impl;

import cn.hutool.core.map.MapUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImQuestionClickCountMapper;
import com.garneno.im.core.dto.question.ClickCountSumResp;
import com.garneno.im.core.po.ImQuestionClickCountPO;
import com.garneno.im.core.po.ImQuestionPlanPO;
import com.garneno.im.core.service.question.ImQuestionClickCountService;
import com.garneno.im.core.service.question.ImQuestionPlanService;
import com.garneno.im.core.service.question.ImQuestionService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * im_question_click_count 服务实现类
 * </p>
 *
 */
@Service
public class ImQuestionClickCountServiceImpl extends ServiceImpl<ImQuestionClickCountMapper, ImQuestionClickCountPO> implements ImQuestionClickCountService {

    private final static Logger log = LoggerFactory.getLogger(ImQuestionClickCountServiceImpl.class);

    @Autowired
    private ImQuestionClickCountMapper imQuestionClickCountMapper;
    @Autowired
    private ImQuestionService imQuestionService;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    private ImQuestionPlanService imQuestionPlanService;

    /**
     * hashmap 中存的数据以“-”为分割符，依次是questionId、businessPartCode、questionPlanId、questionClassificationId，
     * 将统计缓存刷到数据库中，
     * 并按questionId汇总点击数；
     * @param clickCountMap 缓存中需要更新的数据；hashmap的key形如105-S-12-23
     * @return 处理的有效记录数
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public int refreshQuestionClickCount(Map<String, Integer> clickCountMap) {
        // A null or empty map returns 0 before any query or write.
        if (MapUtil.isEmpty(clickCountMap)) {
            return 0;
        }
        // count is the number of accepted map entries, not of distinct rows: two entries that
        // merge into one row still count twice.
        int count = 0;
        // Collects question ids for the IN query over stored rows; the same id can be added more
        // than once, which leaves the query result unchanged.
        List<Long> questionIds = new ArrayList<>();
        Map<String, ImQuestionClickCountPO> questionClickCountMap = MapUtil.newHashMap(clickCountMap.size());
        for (Map.Entry<String, Integer> clickCountEntry : clickCountMap.entrySet()) {
            Integer clickCount = clickCountEntry.getValue();
            // Entries with a null, zero or negative count are skipped, and are neither parsed nor
            // counted.
            if (clickCount != null && clickCount > 0) {
                String hashKey = clickCountEntry.getKey();
                if (StringUtil.isEmpty(hashKey)) {
                    continue;
                }
                // Missing trailing segments fall back to defaults below: for example, the key
                // 105-S gives question id 105, business part code S, plan id 0 and classification
                // id 0.
                String[] hashKeyArr = hashKey.split("-");
                // Keys whose first segment yields a question id of zero or less are skipped.
                long questionId = NumberUtil.getLong(hashKeyArr[0], 0L);
                if (questionId <= 0) {
                    continue;
                }
                String businessPartCode = hashKeyArr.length > 1 ? hashKeyArr[1] : "0";
                // Plan and classification segments go through Long.parseLong, so a non-numeric
                // segment throws NumberFormatException and, with rollbackFor = Exception, rolls
                // back the whole refresh.
                Long questionPlanId = (hashKeyArr.length > 2 && StringUtils.isNotBlank(hashKeyArr[2])) ? Long.parseLong(hashKeyArr[2]) : 0L;
                Long questionClassificationId = (hashKeyArr.length > 3 && StringUtils.isNotBlank(hashKeyArr[3])) ? Long.parseLong(hashKeyArr[3]) : 0L;
                questionIds.add(questionId);
                ImQuestionClickCountPO questionClickCount = new ImQuestionClickCountPO();
                questionClickCount.setQuestionId(questionId);
                questionClickCount.setBusinessPartCode(businessPartCode);
                questionClickCount.setClickCount(clickCount.longValue());
                questionClickCount.setQuestionPlanId(questionPlanId);
                questionClickCount.setQuestionClassificationId(questionClassificationId);
                // Stored under the composed questionId-businessPartCode-planId-classificationId
                // string, so the later lookup finds the matching stored row.
                String composedKey = questionId + "-" + businessPartCode + "-" + questionPlanId + "-" + questionClassificationId;
                // Different raw keys can compose the same key and are summed here: 105-S-12 with 3
                // and 105-S-12-0 with 2 both become 105-S-12-0 with a click count of 5, and the
                // first object is kept.
                questionClickCountMap.merge(composedKey, questionClickCount, (o, n) -> {
                    o.setClickCount(o.getClickCount() + n.getClickCount());
                    return o;
                });
                count++;
            }
        }
        // The query, the save and the per-question refresh run only when at least one entry was
        // accepted.
        if (count > 0) {
            List<ImQuestionClickCountPO> questionClickCountList = queryQuestionClickCount(questionIds);
            insertOrUpdateQuestionClickCount(questionClickCountList, questionClickCountMap);
            // Runs after the batch save and within the same transaction.
            sumQuestionClickCountGroupByQuestionId();
        }
        return count;
    }

    //   根据问题ID,获取该问题所有的已经保存过的点击记录
    private List<ImQuestionClickCountPO> queryQuestionClickCount(List<Long> questionIds) {
        // Only rows with isDelete 0 are loaded, so a soft-deleted row is not matched and a new row
        // is built for that key instead.
        LambdaQueryWrapper<ImQuestionClickCountPO> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.in(ImQuestionClickCountPO::getQuestionId, questionIds)
                .eq(ImQuestionClickCountPO::getIsDelete, 0);
        return list(lambdaQueryWrapper);
    }

    //   插入或者更新 问题点击数表的记录
    private void insertOrUpdateQuestionClickCount(List<ImQuestionClickCountPO> questionClickCountList,
                                                  Map<String, ImQuestionClickCountPO> questionClickCountMap) {
        Map<String, ImQuestionClickCountPO> clickCountMap;
        if (!CollectionUtil.isEmpty(questionClickCountList)) {
            // Stored rows are keyed the same way as the incoming map. This toMap has no merge
            // function, so two loaded rows composing the same key throw IllegalStateException and
            // roll back the transaction.
            clickCountMap = questionClickCountList.stream().collect(Collectors.toMap(questionClickCountPO ->
                    questionClickCountPO.getQuestionId() + "-" + questionClickCountPO.getBusinessPartCode()
                            +"-" + questionClickCountPO.getQuestionPlanId()
                            +"-" + questionClickCountPO.getQuestionClassificationId()
                    , questionClickCountPO -> questionClickCountPO));
        } else {
            clickCountMap = new HashMap<>();
        }
        List<ImQuestionClickCountPO> questionClickCountPOList = new ArrayList<>();
        // One timestamp is shared by every row written in this call.
        Date currentDate = new Date();
        questionClickCountMap.forEach((questionIdBusinessPartCode, clickCountObject) -> {
            // The key is matched as a plain string, composed the same way from the parsed ids as
            // the keys of the stored rows.
            ImQuestionClickCountPO questionClickCountPO = clickCountMap.get(questionIdBusinessPartCode);
            // New rows get isDelete 0, version 0, and creator and updater 0. They carry no primary
            // key set here, so saveOrUpdateBatch inserts them.
            if (questionClickCountPO == null) {
//                是一个新记录，直接添加进入结果集合中
                clickCountObject.setCreateTime(currentDate);
                clickCountObject.setIsDelete((byte) 0);
                clickCountObject.setUpdateTime(currentDate);
                clickCountObject.setVersion(0);
                clickCountObject.setUpdateUser(0L);
                clickCountObject.setCreateUser(0L);
                questionClickCountPOList.add(clickCountObject);
            } else {
// 数据库存在这个记录，那么在数据库的值上，加clickCountObject 的值
                questionClickCountPO.setClickCount(questionClickCountPO.getClickCount() + clickCountObject.getClickCount());
                questionClickCountPO.setUpdateTime(currentDate);
                questionClickCountPOList.add(questionClickCountPO);
            }
        });
        // New and updated rows go out together in one batch call.
        if (CollectionUtils.isNotEmpty(questionClickCountPOList)) {
            saveOrUpdateBatch(questionClickCountPOList);
        }
    }

    // 根据questionId分组，将点击数汇总到问题表中
    private void sumQuestionClickCountGroupByQuestionId() {
        // Delegates to the mapper's refreshQuestionClickCount statement, which takes no arguments
        // and so is not given this call's question ids.
        imQuestionClickCountMapper.refreshQuestionClickCount();
    }

    /**
     * 按计划ID汇总点击数，优先读取redis缓存
     */
    @Override
    public Map<Long, Integer> sumQuestionClickCountGroupByPlanId() {
        // Redis hash mapping plan id to total click count, both stored as strings.
        String questionClickSumKey = "question:click:sum";
//        从redis获取总点击数的集合数据
        Map<Object, Object> entries = stringRedisTemplate.opsForHash().entries(questionClickSumKey);
//        如果从redis获取的总点击数据不为空，那么添加到返回值map中，直接返回；
        if (MapUtil.isNotEmpty(entries)) {
            Map<Long, Integer> returnMap = new HashMap<>(entries.size());
            // Fields and values are parsed back with Long.valueOf and Integer.valueOf; for
            // example, field 12 with value 45 becomes 12L mapped to 45.
            entries.forEach((key, value) -> returnMap.put(Long.valueOf(key.toString()), Integer.valueOf(value.toString())));
            return returnMap;
        }

//        如果从redis获取的总点击数据为空的，那么从数据库获取，最后获取到后，将数据保存到redis中，并返回集合
        List<ClickCountSumResp> sumRespList = imQuestionClickCountMapper.sumQuestionClickCountGroupByPlanId();
        Map<Long, Integer> sumMap = new HashMap<>();
        // When the query returns nothing, the empty map is returned and nothing is cached, so the
        // next call queries again. Duplicate plan ids keep the first click count.
        if (CollectionUtils.isNotEmpty(sumRespList)) {
//            将计划ID与总的点击量数据添加到返回值中
            sumMap = sumRespList.stream().collect(Collectors.toMap(ClickCountSumResp::getQuestionPlanId,
                    ClickCountSumResp::getClickCount, (o, n) -> o));
//方便存入到redis中
            Map<String, String> cacheMap = new HashMap<>();
            sumMap.forEach((key, value) -> cacheMap.put(key.toString(), value.toString()));
            // putAll and the expire below are two separate Redis calls; the hash gets its
            // 600-second lifetime only once expire runs.
            stringRedisTemplate.opsForHash().putAll(questionClickSumKey, cacheMap);
            stringRedisTemplate.expire(questionClickSumKey, 10*60 , TimeUnit.SECONDS);
        }
        return sumMap;
    }

    //刷新点击数至计划的点击数字段
    @Override
    @Transactional
    public void refreshQuestionClickCountByPlanId() {
        // When the per-plan sum is empty, the method only logs a warning and returns without
        // writing.
        List<ClickCountSumResp> sumRespList = imQuestionClickCountMapper.sumQuestionClickCountGroupByPlanId();
//       如果返回值为空，则返回
        if (CollectionUtils.isEmpty(sumRespList)){
            log.warn("refreshQuestionClickCountByPlanId.sumRespList is empty!");
            return;
        }
        // Each plan object carries only the plan id and the click count. updateBatchById receives
        // the list size as its batch size, so all updates go in one batch, and the returned flag
        // is logged.
        List<ImQuestionPlanPO> updatePlans = sumRespList.stream().map(vv -> {
            ImQuestionPlanPO imQuestionPlanPO = new ImQuestionPlanPO();
            imQuestionPlanPO.setQuestionPlanId(vv.getQuestionPlanId());
            imQuestionPlanPO.setQuestionClickCount(vv.getClickCount());
            return imQuestionPlanPO;
        }).collect(Collectors.toList());
//     根据主键来进行更新；
        boolean bool = imQuestionPlanService.updateBatchById(updatePlans, updatePlans.size());
        log.info("bool={},refreshQuestionClickCountByPlanId.updatePlans.size()={}",bool,updatePlans.size());
    }


}
