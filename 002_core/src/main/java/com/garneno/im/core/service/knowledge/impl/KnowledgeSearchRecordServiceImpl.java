/*
 * Keeps a per-keyword search count in a database table and caches ranked keyword lists in a Redis
 * hash. recordKeyword increments a keyword's row, creating it with count 0 first when absent.
 * computeHotKeywords reads rows created since a given time, ordered by count, and stores them
 * under a type field of the hash. getHotKeywords returns every field of that hash, with each list
 * cut to MAX_TOP entries.
 */
package com.garneno.im.core.service.knowledge.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.constants.KnowledgeConstant;
import com.garneno.im.core.dao.ImKnowledgeSearchRecordMapper;
import com.garneno.im.core.entity.ImKnowledgeSearchRecord;
import com.garneno.im.core.service.knowledge.KnowledgeSearchRecordService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 知识库搜索 ServiceImpl
 *
 */
@Service
public class KnowledgeSearchRecordServiceImpl extends ServiceImpl<ImKnowledgeSearchRecordMapper, ImKnowledgeSearchRecord> implements KnowledgeSearchRecordService {

	private static final Logger log = LoggerFactory.getLogger(KnowledgeSearchRecordServiceImpl.class);

	/**
	 * 最多返回10个
	 */
	private static final int MAX_TOP = 10;
	/**
	 * Serialises the keyword lists stored in the hot keyword hash.
	 */
	private final RedisTemplate<String, Object> jsonRedisTemplate;

	public KnowledgeSearchRecordServiceImpl(RedisTemplate<String, Object> jsonRedisTemplate) {
		this.jsonRedisTemplate = jsonRedisTemplate;
	}

	/**
	 * synchronized serialises the read-increment-save of a count, but only within this instance.
	 * getOne with true throws when more than one row has the keyword.
	 */
	@Override
	public synchronized void recordKeyword(String keyword, String oaid) {
		LambdaQueryWrapper<ImKnowledgeSearchRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
		lambdaQueryWrapper.eq(ImKnowledgeSearchRecord::getKeyword, keyword);
		ImKnowledgeSearchRecord knowledgeSearchRecord = this.getOne(lambdaQueryWrapper, true);
		if (knowledgeSearchRecord == null) {
			knowledgeSearchRecord = new ImKnowledgeSearchRecord();
			knowledgeSearchRecord.setKeyword(keyword);
			knowledgeSearchRecord.setSearchCount(0);
			knowledgeSearchRecord.setCreateTime(new Date());
		}
		// Each search overwrites oaid, so the row keeps the most recent searcher's value.
		knowledgeSearchRecord.setOaid(oaid);
		knowledgeSearchRecord.setSearchCount(knowledgeSearchRecord.getSearchCount() + 1);
		knowledgeSearchRecord.setUpdateTime(null);
		// Inserts the new record, or updates the loaded one by its id.
		this.saveOrUpdate(knowledgeSearchRecord);
	}

	@Override
	public void computeHotKeywords(String type, String beginTime) {
		LambdaQueryWrapper<ImKnowledgeSearchRecord> queryWrapper = new LambdaQueryWrapper<>();
		queryWrapper.select(ImKnowledgeSearchRecord::getKeyword, ImKnowledgeSearchRecord::getSearchCount);
		queryWrapper.ge(ImKnowledgeSearchRecord::getCreateTime, beginTime);
		queryWrapper.orderByDesc(ImKnowledgeSearchRecord::getSearchCount);

		List<ImKnowledgeSearchRecord> list = this.list(queryWrapper);
		// An empty result leaves the value already stored for this type unchanged.
		if (CollectionUtils.isNotEmpty(list)) {
			jsonRedisTemplate.opsForHash().put(KnowledgeConstant.getHotKeywordKey(), type, list);
			log.info("beginTime计算结果：{}", JSON.toJSONString(list));
		}
	}

	@Override
	public Map<Object, Object> getHotKeywords() {
		Map<Object, Object> entries = jsonRedisTemplate.opsForHash().entries(KnowledgeConstant.getHotKeywordKey());
		if (MapUtils.isNotEmpty(entries)) {
			for (Map.Entry<Object, Object> entry : entries.entrySet()) {
				// For example, a stored list of 15 keywords becomes a view of its first 10. Only
				// the returned map is trimmed; Redis keeps the full list.
				List<Object> list = (List<Object>) entry.getValue();
				if (CollectionUtils.isNotEmpty(list)
						&& list.size() > MAX_TOP) {
					entry.setValue(list.subList(0, MAX_TOP));
				}
			}
		}
		return entries;
	}
}
