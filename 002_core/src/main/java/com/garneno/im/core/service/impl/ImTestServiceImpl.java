/*
 * Works with two stores: a MyBatis-Plus mapper for ImTest rows and an Elasticsearch high-level
 * REST client on the fixed index "my_index". The read runs a bool query with no clauses and
 * returns each hit's source map. The writes index one document, partially update another, and
 * bulk-index three, all with hard-coded ids and field values. Each Elasticsearch IOException is
 * rethrown unchecked as a RuntimeException.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.ImTestMapper;
import com.garneno.im.core.entity.ImTest;
import com.garneno.im.core.service.ImTestService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.ArrayUtils;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchType;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ImTestServiceImpl extends ServiceImpl<ImTestMapper, ImTest> implements ImTestService {
    private static final Logger log = LoggerFactory.getLogger(ImTestServiceImpl.class);
	@Resource
	private ImTestMapper imTestMapper;
	@Resource
	private RestHighLevelClient restClient;

	@Override
	public List<ImTest> selectList(QueryWrapper<ImTest> wrapper) {
		// Delegates directly to the injected mapper with the caller's wrapper.
		return imTestMapper.selectList(wrapper);
	}

	@Override
	public List<Map<String, Object>> getAll() {
		List<Map<String, Object>> resultList = new ArrayList<>();
		SearchRequest request = new SearchRequest("my_index");
		// DFS_QUERY_THEN_FETCH collects term statistics from all shards before scoring, which
		// keeps scores consistent across shards at the cost of an extra round trip.
		request.searchType(SearchType.DFS_QUERY_THEN_FETCH);
		SearchSourceBuilder searchBuilder = new SearchSourceBuilder();

		// A bool query with no clauses matches every document in the index.
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		searchBuilder.query(boolQueryBuilder);
		request.source(searchBuilder);
		log.info("request:{}",JSON.toJSONString(request));
		SearchResponse searchResponse = null;
		try {
			searchResponse = restClient.search(request, RequestOptions.DEFAULT);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Only hits in the returned page are read; no size is set, so Elasticsearch's default of
		// 10 hits applies.
		SearchHit[] hits = searchResponse.getHits().getHits();
		// An empty result yields null rather than an empty list, so callers must check for null.
		if (ArrayUtils.isEmpty(hits)) {
			return null;
		}
		for (SearchHit hit : hits) {
			// Each map is the stored document's JSON source parsed into field names and values.
			Map<String, Object> map = hit.getSourceAsMap();
			resultList.add(map);
		}
		return resultList;
	}

	@Override
	public void saveEsData() {
		// Routing picks the shard, so later reads of this document must use the same routing;
		// indexing an existing id replaces that document.
		IndexRequest indexRequest = new IndexRequest("my_index").routing("2").id("2");
		Map<String, Object> sourceMap = new HashMap<>();
		sourceMap.put("id",2);
		sourceMap.put("name","李四");
		sourceMap.put("age",19);
		// fastjson serializes the map to a JSON string, which is sent with the JSON content type.
		indexRequest.source(JSON.toJSONString(sourceMap),XContentType.JSON);
		try {
			restClient.index(indexRequest,RequestOptions.DEFAULT);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void updateEsData() {
		Map<String, Object> params = new HashMap<>();
		params.put("age", 188);
		// Merges the given fields into document "1", here setting age to 188; if the document does
		// not exist, Elasticsearch answers with an error instead of creating it.
		UpdateRequest request = new UpdateRequest("my_index", "1");
		request.doc(params);
		try {
			restClient.update(request,RequestOptions.DEFAULT);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void bulkSaveEsData() {
		// Three index operations travel in one request; each document's routing equals its id.
		BulkRequest bulkRequest = new BulkRequest();
		JSONObject paramJson1 = new JSONObject();
		paramJson1.put("id","1");
		paramJson1.put("name","王五");
		paramJson1.put("age",33);
		// 创建并添加 IndexRequest
		bulkRequest.add(new IndexRequest("my_index").id("1").routing("1").source(paramJson1.toJSONString(),XContentType.JSON));
		// 创建一个包含一个文档的请求
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("id","2");
		paramMap.put("name","李六");
		paramMap.put("age",34);
		// Here the Map is passed directly and the client serializes it, instead of a pre-built
		// JSON string as above.
		bulkRequest.add(new IndexRequest("my_index").id("2").routing("2").source(paramMap,XContentType.JSON));
		Map<String, Object> paramMap2 = new HashMap<>();
		paramMap2.put("id","3");
		paramMap2.put("name","周六");
		paramMap2.put("age",35);
		bulkRequest.add(new IndexRequest("my_index").id("3").routing("3").source(paramMap2,XContentType.JSON));
		try {
			// One round trip sends all three operations; the per-item results in the returned
			// BulkResponse are not examined.
			restClient.bulk(bulkRequest,RequestOptions.DEFAULT);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
