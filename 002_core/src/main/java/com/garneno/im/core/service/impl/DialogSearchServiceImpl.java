/*
 * Indexes closed chat dialogs and satisfaction ratings into the Elasticsearch indices "dialog" and
 * "advice", and answers dialog searches, counts, detail lookups and partial updates from them. A
 * dialog document holds the dialog's fields, the agent's code and names from the user service, and
 * a nested "messages" list; an advice document points at its dialog through its "id" field. The
 * paging methods build a bool query with buildByParam or buildParam, run it, and map each hit's
 * source into Dialoginfo or DialogForSearch; searchDialogInfoPage, searchDialogPage and
 * searchHistoryDialogInfoPage also look up ratings in the advice index. LocalDateTime values are
 * written as epoch milliseconds read at UTC+8.
 */
package com.garneno.im.core.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.garneno.im.core.common.BizUtil;
import com.garneno.im.core.dialog.service.WireSchemeService;
import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.entity.DialogForSearch;
import com.garneno.im.core.entity.DialogSearchParam;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.MessageForSave;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.Page;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.service.IDialogSearchService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IMessageSendLogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.type.Estimate;
import com.garneno.im.core.util.ConverterUtils;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.util.StringUtil;
import com.garneno.im.core.vo.SingleMessageVO;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.search.join.ScoreMode;
import org.elasticsearch.action.get.GetRequest;
import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchType;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.action.update.UpdateResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.text.Text;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.NestedQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.reindex.BulkByScrollResponse;
import org.elasticsearch.index.reindex.UpdateByQueryRequest;
import org.elasticsearch.script.Script;
import org.elasticsearch.script.ScriptType;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.fetch.subphase.FetchSourceContext;
import org.elasticsearch.search.fetch.subphase.highlight.HighlightBuilder;
import org.elasticsearch.search.fetch.subphase.highlight.HighlightField;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

@Service
public class DialogSearchServiceImpl implements IDialogSearchService {
    
	private final Logger LOGGER = LoggerFactory.getLogger(DialogSearchServiceImpl.class);
	
	/**
	 * The one client behind every index, get, search and update call in this class; buildByParam
	 * also receives it as its client argument for the satisfaction pre-search.
	 */
	@Resource
	private RestHighLevelClient restClient;

	/**
	 * Used only by createIndex, to copy the agent's code, name, nickname and username into the
	 * dialog document when the dialog has an agent.
	 */
	@Autowired
	private IUserKefuService iUserKefuService;

	/**
	 * createIndex calls it after a successful index write to update the dialog's message logs;
	 * getMsgParam and getMsgListParam delegate their reads to it.
	 */
	@Autowired
	private IMessageSendLogService messageSendLogService;

	@Autowired
	private MongoTemplate mongoTemplate;

	/**
	 * Used only by searchHistoryDialogInfoPage, to add unread counts and last-message data to the
	 * mapped page.
	 */
	@Autowired
	private IDialoginfoService dialoginfoService;

	/**
	 * Used only by buildParam, to expand the caller's businessPartCode into the linked codes whose
	 * dialogs are rolled out to it.
	 */
	@Autowired
	private WireSchemeService wireSchemeService;
	
	/**
	 * Writes one advice document per call, routed by dialog id so that one dialog's ratings land
	 * on the same shard. No document id is set, so Elasticsearch generates one, and a second call
	 * for the same dialog adds a second document rather than replacing the first.
	 */
	@Override
	public void createAdvice(Advice advice) {
    	try {
    		IndexRequest indexRequest = new IndexRequest("advice").routing(String.valueOf(advice.getDialogid()));
    		Map<String, Object> sourceMap = new HashMap<>();
    		sourceMap.put("estimate", advice.getEstimate());
			sourceMap.put("uid", advice.getUid());
			sourceMap.put("id",advice.getDialogid());
			sourceMap.put("channelId", advice.getChannelId());
			sourceMap.put("inviteType", advice.getInviteType());
			sourceMap.put("dialogChildId", advice.getDialogChildId());
			sourceMap.put("businessPartCode", advice.getBusinessPartCode());
    		// The LocalDateTime is read as UTC+8 wall-clock time, so 08:00 on a day becomes the
    		// epoch millisecond of 00:00 UTC that day; moveAdviceEsToMong and getEsToCount range
    		// over this value. A null create time throws NullPointerException, which the
    		// IOException handler below does not catch.
    		sourceMap.put("advice_create_time",advice.getAdviceCreateTime().toInstant(ZoneOffset.of("+8")).toEpochMilli());
    		sourceMap.put("advice",advice.getAdvice());
    		indexRequest.source(JSON.toJSONString(sourceMap), XContentType.JSON);
    		IndexResponse response = restClient.index(indexRequest, RequestOptions.DEFAULT);
    		LOGGER.info("dialog: {} create advice index result:{}",advice.getDialogid(), response.getResult());
		}catch(IOException exe) {
			LOGGER.error("create advice index error",exe);
		}
	}
	
	
	/**
	 * Builds and indexes the full dialog document, then updates the message logs. A null or empty
	 * message list returns at once, so neither the index write nor the log update happens. The
	 * agent is looked up only for a positive kefuid; otherwise the four agent text fields are
	 * indexed as empty strings.
	 */
	@Override
	public void createIndex(Dialoginfo dialog,List<MessageForSave> messages) {
		if(CollectionUtil.isEmpty(messages)) {
			return;
		}
		UserKefu user = null;
		if(dialog.getKefuid() > 0) {
			user = iUserKefuService.getUserWithRedisById(dialog.getKefuid(),dialog.getBusinessPartCode());
		}

		List<Map<String,Object>> listMap = CollectionUtil.newArrayList();

		Map<String,Object> map ;
		// Messages with empty content are left out of the nested list, while messagenum, kNum and
		// cNum come from the dialog itself, so those counts can be larger than the number of
		// indexed messages.
		for(MessageForSave message:messages) {
			map = MapUtil.newHashMap();
			if (StringUtil.isNotEmpty(message.getContent())) {
				map.put("type", message.getType());
				// getCreatetime is a Date here and is stored as its epoch milliseconds;
				// setDialogMessage and searchDialog later cast this value back to Long.
				map.put("createtime", message.getCreatetime().getTime());
				map.put("content", message.getContent());
				map.put("dialogChildId", message.getDialogChildId());
				map.put("talkId", message.getTalkId());
				// The key is written with its trailing space, the same spelling dialogDetailInfo
				// uses when it sets the value again on read.
				map.put("msgFrom ", BizUtil.getMsgFromByType(message.getType()));
				listMap.add(map);
			}
		}
		try {
       		// The dialog id is also the document id, so indexing the same dialog again replaces
       		// the whole document, messages included, and search hits map back to dialogs through
       		// hit.getId().
       		IndexRequest indexRequest = new IndexRequest("dialog").id(String.valueOf(dialog.getId()));
       		Map<String, Object> sourceMap = new HashMap<>();
			sourceMap.put("id",dialog.getId());
			sourceMap.put("appId",dialog.getAppId());
			sourceMap.put("uid",dialog.getUid());
			sourceMap.put("kefuid",dialog.getKefuid());
			sourceMap.put("kefucode",(user==null?"":user.getCode()));
			sourceMap.put("ip",dialog.getSourceip());
			sourceMap.put("corpid",dialog.getCorpid());
			sourceMap.put("channelId",dialog.getChannelId());
			sourceMap.put("name",(user == null? "" :user.getName()));
			sourceMap.put("nickname",(user==null?"":user.getNickname()));
			sourceMap.put("username",(user==null?"":user.getUsername()));
			sourceMap.put("customNickName",dialog.getCustomNickName());
			sourceMap.put("customname",dialog.getCustomName());
			sourceMap.put("customHeadImg",dialog.getCustomHeadImg());
			// fastjson leaves null map values out when serialising, so without this 0 default the
			// field would be missing from the document; with it the time fields stay numeric for
			// range filters and for the Long parsing in searchDialogInfoPage.
			sourceMap.put("createtime",dialog.getCreatetime() == null ? 0 : dialog.getCreatetime().toInstant(ZoneOffset.of("+8")).toEpochMilli());
			sourceMap.put("privilegegroup",null==dialog.getPrivilegegroup() ? 0 : dialog.getPrivilegegroup());
			sourceMap.put("joinQueueTime",null==dialog.getJoinDialogQueueTime() ? 0 : dialog.getJoinDialogQueueTime().toInstant(ZoneOffset.of("+8")).toEpochMilli());
			sourceMap.put("starttime",dialog.getStarttime() == null ? 0 : dialog.getStarttime().toInstant(ZoneOffset.of("+8")).toEpochMilli());
			sourceMap.put("accepttime",dialog.getAccepttime() == null ? 0 : dialog.getAccepttime().toInstant(ZoneOffset.of("+8")).toEpochMilli());
			sourceMap.put("endtime",dialog.getEndtime() == null ? 0 : dialog.getEndtime().toInstant(ZoneOffset.of("+8")).toEpochMilli());
			sourceMap.put("timeused",dialog.getTimeused());
			sourceMap.put("messagenum",dialog.getMessagenum());
			sourceMap.put("whoclose",dialog.getWhoclose());
			sourceMap.put("kNum",dialog.getKmsgCount());
			sourceMap.put("cNum",dialog.getCmsgCount());
			sourceMap.put("referer",dialog.getReferer());
			sourceMap.put("areaid",dialog.getAreaId());
			sourceMap.put("areaType",dialog.getAreaType());
			sourceMap.put("openId",dialog.getOpenId());
			sourceMap.put("dialogType",dialog.getDialogType());
			sourceMap.put("originalDialogType",dialog.getOriginalDialogType());
			sourceMap.put("ipprovince",dialog.getIpprovince());
			sourceMap.put("ipcity",dialog.getIpcity());
			sourceMap.put("businessPartCode",dialog.getBusinessPartCode());
			sourceMap.put("dialogRemoveState",dialog.getDialogRemoveState());
			sourceMap.put("dialogStartScene",dialog.getDialogStartScene());
			sourceMap.put("dialogEndScene",dialog.getDialogEndScene());
			sourceMap.put("messages",listMap);
			sourceMap.put("companyId",dialog.getCompanyId());
			sourceMap.put("storeId",dialog.getStoreId());
			sourceMap.put("rollOutFlag",dialog.getRollOutFlag());
			sourceMap.put("rollInViewBusinessPartCode",dialog.getRollInViewBusinessPartCode());
			sourceMap.put("portalType",dialog.getPortalType());
			indexRequest.source(JSON.toJSONString(sourceMap), XContentType.JSON);
			// The message-log update runs only after the index call returns; if indexing throws,
			// the catch below skips it. Any exception, including one from the update itself, is
			// only logged.
			IndexResponse response = restClient.index(indexRequest, RequestOptions.DEFAULT);
			LOGGER.info("dialog: {} create index result:{}",dialog.getId(), response.getResult());
			messageSendLogService.dialogCloseUpdateMessageByDialogId(dialog.getId(),dialog.getKefuid(),dialog.getDialogType());
        } catch (Exception e) {
        	LOGGER.error("",e);
        }
	}
	
	
	/**
	 * Builds the shared dialog query from the search parameters; every clause is a must, so all
	 * given criteria have to hold together. The businessPartCode term, the positive messagenum
	 * range and the endtime range are added on each call, so startTime and endTime must be
	 * non-null. Hits are sorted by createtime, newest first. The client serves only the
	 * satisfaction pre-search, which is why this method throws IOException.
	 */
	private SearchSourceBuilder buildByParam(RestHighLevelClient client, DialogSearchParam param) throws IOException {
		SearchSourceBuilder searchBuilder = new SearchSourceBuilder();
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();
		queryBuilder.must(QueryBuilders.termQuery("businessPartCode", param.getBusinessPartCode()));
        if(StringUtils.isNotEmpty(param.getCustomName())) {
        	queryBuilder.must(QueryBuilders.termQuery("customname",param.getCustomName()));
        }
        // Content and type sit in one nested query so that both must hold on the same element of
        // messages; as two separate conditions they could be met by different messages of one
        // dialog. With no msgType given, the search covers the three message types listed from
        // MessageTypeEnum.
        if(StringUtils.isNotEmpty(param.getContentWord())) {
        	BoolQueryBuilder bsunQueryBuilder = QueryBuilders.boolQuery();
    		bsunQueryBuilder.must(QueryBuilders.termQuery("messages.content",param.getContentWord()));
    		if(param.getMsgType() > 0){
    			bsunQueryBuilder.must(QueryBuilders.termQuery("messages.type",param.getMsgType()));
			}else{
				bsunQueryBuilder.must(QueryBuilders.termsQuery("messages.type",String.valueOf(MessageTypeEnum.CUSTOM_NORMAL.getType()),String.valueOf(MessageTypeEnum.CUSTOM_ORDER_CARD.getType()),String.valueOf(MessageTypeEnum.KEFU_NORMAL.getType())));
			}
    		QueryBuilder sunQueryBuilder = new NestedQueryBuilder("messages",bsunQueryBuilder, ScoreMode.Max);
    		queryBuilder.must(sunQueryBuilder);
        }
        // A free keyword runs as a query_string over all fields; every field is highlighted so
        // that searchDialogPage and searchDialog can show the matching fragments, and explain adds
        // scoring details to each hit.
        if(StringUtils.isNotEmpty(param.getKeyword())) {
        	queryBuilder.must(QueryBuilders.queryStringQuery(param.getKeyword()));
        	searchBuilder.highlighter(new HighlightBuilder().field("*"));
        	searchBuilder.explain(true);
        }
        // Dialogs without messages never match a search built here.
        queryBuilder.must(QueryBuilders.rangeQuery("messagenum").gt(0));
        if(StringUtils.isNotEmpty(param.getKefuIds())) {
        	// The ids are passed on untrimmed, so "3,7" yields the terms "3" and "7" while "3, 7"
        	// yields "3" and " 7".
        	String[] kefuIdStrs = param.getKefuIds().split(",");
        	queryBuilder.must(QueryBuilders.termsQuery("kefuid", kefuIdStrs));
        }
        if(param.getEstimate() > 0) {
        	// The satisfaction is stored only in the advice index, whose "id" field holds the
        	// dialog id, so the dialogs rated at this level (at most 10000, the index's default
        	// result window) are read from there first. With none rated so, nothing matches.
        	SearchSourceBuilder adviceBuilder = new SearchSourceBuilder().query(QueryBuilders.termQuery("estimate", param.getEstimate())).fetchSource("id", null).size(10000);
        	SearchHit[] adviceHits = client.search(new SearchRequest("advice").source(adviceBuilder), RequestOptions.DEFAULT).getHits().getHits();
        	queryBuilder.must(QueryBuilders.termsQuery("id", Arrays.stream(adviceHits).map(hit -> hit.getSourceAsMap().get("id")).collect(Collectors.toList())));
        }
        if(StringUtils.isNotEmpty(param.getIp())) {
        	// ip and name use phrase matching on analysed text, whereas nickname, username and uid
        	// below need an exact term.
        	queryBuilder.must(QueryBuilders.matchPhraseQuery("ip", param.getIp()));
        }
        if(StringUtils.isNotEmpty(param.getName())) {
        	queryBuilder.must(QueryBuilders.matchPhraseQuery("name",param.getName()));
        }
        if(StringUtils.isNotEmpty(param.getNickName())) {
        	queryBuilder.must(QueryBuilders.termQuery("nickname",param.getNickName()));
        }
        if(StringUtils.isNotEmpty(param.getUserName())) {
        	queryBuilder.must(QueryBuilders.termQuery("username",param.getUserName()));
        }
        if(StringUtils.isNotEmpty(param.getCid())) {
        	queryBuilder.must(QueryBuilders.termQuery("uid",param.getCid()));
        }
        // The closer parameter filters on dialogEndScene, not on whoclose.
        if(param.getCloser() > 0) {
        	queryBuilder.must(QueryBuilders.termQuery("dialogEndScene", param.getCloser()));
        }
        if (param.getDialogRemoveState() != null) {
            queryBuilder.must(QueryBuilders.termQuery("dialogRemoveState", param.getDialogRemoveState()));
        }
        // Both ends of this range are inclusive. Because createIndex stores a missing endtime as
        // 0, dialogs without an end fall outside any window that starts after the epoch.
        queryBuilder.must(QueryBuilders.rangeQuery("endtime").from(param.getStartTime().getTime()).to(param.getEndTime().getTime()));
        // The duration filter applies only when maxtime is positive, and mintime has no effect
        // without it; mintime 60 and maxtime 300 keep dialogs whose timeused is from 60 to 300
        // inclusive.
        if(param.getMaxtime() > 0) {
        	queryBuilder.must(QueryBuilders.rangeQuery("timeused").gte(param.getMintime()).lte(param.getMaxtime()));
        }
        searchBuilder.query(queryBuilder).sort("createtime", SortOrder.DESC);
		return searchBuilder;
	}

	@Override
	public List<SingleMessageVO> getMsgParam(Dialoginfo dialoginfo, List<Integer> msgTypes) {
		return messageSendLogService.getSingleDialogMessageByDialogId(dialoginfo, msgTypes);
	}

	/**
	 * The list goes through dealNewDialogMessage before it is returned, so the caller receives the
	 * same objects with whatever changes that call makes.
	 */
	@Override
	public List<MessageSendLog> getMsgListParam(List<Long> dialogIds, List<Integer> msgTypes) {
		List<MessageSendLog> messageSendLogList = messageSendLogService.getListDialogMessageByDialogId(dialogIds, msgTypes);
		messageSendLogService.dealNewDialogMessage(messageSendLogList);
		return messageSendLogList;
	}

	/**
	 * Only the total hit count is returned; from and size shape the page of hits fetched alongside
	 * it but do not change the total. Without trackTotalHits set, Elasticsearch counts exactly
	 * only up to 10000 hits and reports a lower bound beyond that.
	 */
	@Override
	public Long searchDialogTotal(DialogSearchParam params) throws IOException{
        SearchRequest request = new SearchRequest("dialog");
        // DFS_QUERY_THEN_FETCH first gathers term statistics from all shards so that scores are
        // comparable across shards, at the cost of one extra round trip.
        request.searchType(SearchType.DFS_QUERY_THEN_FETCH);
        SearchSourceBuilder searchBuilder = buildByParam(restClient,params);
        // Pages are 1-based: page 3 with pageSize 20 gives from 40, so hits 41 to 60 are returned.
        int from = (params.getPage() - 1) * params.getPageSize();
        searchBuilder.from(from).size(params.getPageSize());
        LOGGER.info("search:{}",searchBuilder.toString());
        request.source(searchBuilder);
        SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
        LOGGER.info("response:{}",searchResponse.toString());
        SearchHits searchHits = searchResponse.getHits();
        return searchHits.getTotalHits().value;
	}
	
	
	/**
	 * Returns a page of Dialoginfo for buildByParam's query, leaving the nested messages out of
	 * the fetched source. Each hit then costs one more search through getAdviceById, so a page of
	 * 20 dialogs makes 21 requests in all.
	 */
	@Override
	public Page<Dialoginfo> searchDialogInfoPage(DialogSearchParam param)  throws IOException{
		String[] addField = {"id","ip","uid","privilegegroup","name","createtime","accepttime","endtime","timeused","corpid","groupid","messagenum","whoclose","kefuid","kNum","cNum","username","nickname","customname","customNickName","customHeadImg","channelId","referer","ipprovince","ipcity","estimate","advice","dialogRemoveState"};
		String[] excludeField = {"messages"};
        SearchRequest request = new SearchRequest("dialog");
        request.searchType(SearchType.DFS_QUERY_THEN_FETCH);
        SearchSourceBuilder searchBuilder = buildByParam(restClient,param).fetchSource(addField, excludeField);
        int from = (param.getPage() - 1) * param.getPageSize();
        searchBuilder.from(from).size(param.getPageSize());
        LOGGER.info("search:{}",searchBuilder.toString());
        request.source(searchBuilder);
        SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
        LOGGER.info("response:{}",searchResponse.toString());
        SearchHits searchHits = searchResponse.getHits();
        int total = (int)searchHits.getTotalHits().value;
        SearchHit[] hits = searchHits.getHits();
        // An empty page still carries the total, so a request past the last page still reports how
        // many matches exist.
        if(ArrayUtils.isEmpty(hits)) {
        		return new Page<Dialoginfo>(total,param.getPage(),param.getPageSize(),Collections.emptyList());
        }
        List<Dialoginfo> rst = CollectionUtil.newArrayList();
        for(int i=0; i<hits.length; i++) {
        		SearchHit hit = hits[i];
            Map<String, Object> result = hit.getSourceAsMap();
            Dialoginfo dialog = new Dialoginfo();
            dialog.setKefuName((String) result.get("name"));
            // Optional fields are set only when the key is present with a non-null value. uid,
            // whoclose and the three time fields below are read unconditionally, so a document
            // without them fails the whole page with an exception.
            if(result.containsKey("channelId") && null!=result.get("channelId")) {
            		dialog.setChannelId(ConverterUtils.toInt(result.get("channelId").toString()));
            }
            if(result.containsKey("referer") && null!=result.get("referer")) {
		            	dialog.setReferer(result.get("referer").toString());
            }
            if(result.containsKey("customname") && null!=result.get("customname")) {
		            	dialog.setCustomName((String) result.get("customname"));
            }
            if(result.containsKey("customNickName") && null!=result.get("customNickName")) {
		            	dialog.setCustomNickName((String) result.get("customNickName"));
            }
            if(result.containsKey("customHeadImg") && null!=result.get("customHeadImg")) {
		            	dialog.setCustomHeadImg((String) result.get("customHeadImg"));
            }
            if(result.containsKey("lastmsgtime") && null!=result.get("lastmsgtime")) {
	            LocalDateTime ldt_LastMsgTime = Instant.ofEpochMilli(ConverterUtils.toLong(result.get("lastmsgtime").toString())).atZone(ZoneOffset.ofHours(8)).toLocalDateTime();
	            dialog.setLastMsgTime(ldt_LastMsgTime);
            }
            if(result.containsKey("lastmsg") && null!=result.get("lastmsg")) {
            		dialog.setLastMsg(result.get("lastmsg").toString());
            }
            dialog.setUid(result.get("uid").toString());
            dialog.setWhoclose(ConverterUtils.toInt(result.get("whoclose").toString()));
            dialog.setId(ConverterUtils.toLong(hit.getId()));
            dialog.setUid(result.get("uid").toString());
            // JSON numbers come back as Integer when they fit in an int, which holds for kefuid
            // and messagenum; the time fields below go through String instead, which accepts
            // Integer or Long alike.
            dialog.setKefuid((Integer) result.get("kefuid"));
            dialog.setIpprovince((String) result.get("ipprovince"));
            dialog.setMessagenum((Integer) result.get("messagenum"));
            dialog.setSourceip(((String)result.get("ip")));
            //设置时间
            Long entTime = Long.valueOf(String.valueOf(result.get("endtime")));
            Long acceptTime = Long.valueOf(String.valueOf(result.get("accepttime")));
            Long createTime = Long.valueOf(String.valueOf(result.get("createtime")));
            LocalDateTime endTime = new Date(entTime).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
            dialog.setEndtime(endTime);
            LocalDateTime accTime = new Date(acceptTime).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
            dialog.setAccepttime(accTime);
            LocalDateTime creTime = new Date(createTime).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
            dialog.setCreatetime(creTime);
            	// The duration is the difference of two epoch seconds taken at the same offset:
            	// accepttime 1000000 ms and endtime 1090000 ms give 90. Only a positive result is
            	// formatted; equal or reversed times leave timeToLocal unset.
            	long time = dialog.getEndtime().toEpochSecond(ZoneOffset.of("+8")) - dialog.getAccepttime().toEpochSecond(ZoneOffset.of("+8"));
            	if(time > 0){
            		dialog.setTimeToLocal(DateUtil.getTimeByMs(time).toString());
            	}
            dialog.setIpcity((String) result.get("ipcity"));
            // privilegegroup falls back to 0 when the key is missing, its value is null, or it is
            // stored as the text "null".
            if (result.containsKey("privilegegroup") && result.get("privilegegroup")!=null && !result.get("privilegegroup").toString().equals("null")) {
            	dialog.setPrivilegegroup(Integer.valueOf(result.get("privilegegroup").toString()));
	        }else{
	        	dialog.setPrivilegegroup(0);
			}
            // The label comes from Estimate.estimateMap keyed by the stored level; a dialog with
            // no advice document keeps both rating fields unset.
            Advice ad = getAdviceById(new Long(hit.getId()));
            if(ad!=null) {
            	dialog.setEstimateStr(Estimate.estimateMap.get(ad.getEstimate()));
            	dialog.setAdvice(ad.getAdvice());
            }
			rst.add(dialog);
		}
        return new Page<>(total,param.getPage(),param.getPageSize(),rst);
	}
	//得到满意度信息
	 private Advice  getAdviceById(long id)  throws IOException {
		// Returns the first advice hit for the dialog id, or null when there is none. No sort is
		// given, so with several advice documents for one dialog the one returned is whichever the
		// search ranks first. Only estimate and advice are copied into the result.
		Advice advice = null;
		SearchRequest request = new SearchRequest("advice");
        request.searchType(SearchType.DFS_QUERY_THEN_FETCH);
        SearchSourceBuilder searchBuilder = new SearchSourceBuilder();
        searchBuilder.query(QueryBuilders.termQuery("id", id));
        LOGGER.info("search:{}",searchBuilder.toString());
        request.source(searchBuilder);
        SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
        SearchHit[] searchHits = searchResponse.getHits().getHits();
		if (searchHits.length>0){
			//获取了满意度
			SearchHit searchHit = searchHits[0];
			Map<String, Object> resourceMap = searchHit.getSourceAsMap();
			advice = new Advice();
			advice.setEstimate((Integer)resourceMap.get("estimate"));
			advice.setAdvice((String)resourceMap.get("advice"));
		}
		return advice;
	}



	/**
	 * Fetches one dialog with a get request, which reads the stored document by id instead of
	 * searching and so sees it without waiting for a refresh, then looks up its satisfaction label
	 * in the advice index. The field mapping is the same one setDialogInfoByEsDataMap applies.
	 */
	@Override
	public DialogForSearch searchDialogByDialogId(String dialogId) throws IOException{
		String[] addField = {"id","ip","uid","privilegegroup","createtime","accepttime","endtime","timeused","corpid","groupid","messagenum","whoclose","kefuid","kNum","cNum","username","nickname","name","channelId","referer","ipprovince","ipcity"};
		String[] excludeField = {"messages"};
        GetRequest request = new GetRequest("dialog",dialogId);
        FetchSourceContext fetchSourceContext =
                new FetchSourceContext(true, addField, excludeField);
        request.fetchSourceContext(fetchSourceContext);

        GetResponse response = restClient.get(request, RequestOptions.DEFAULT);

        Map<String,Object>  map = response.getSourceAsMap();

        DialogForSearch dialog = new DialogForSearch();
        dialog.setId(dialogId);
        dialog.setUid((String)map.get("uid"));
        dialog.setKefuid((Integer)map.get("kefuid"));
        dialog.setIp((String)map.get("ip"));
        dialog.setUserName((String)map.get("username"));
        dialog.setNickName((String)map.get("nickname"));
        dialog.setName((String)map.get("name"));
        dialog.setIp((String)map.get("ip"));
		dialog.setCloser(Integer.valueOf(map.get("whoclose").toString()));
		// The (Long) casts hold because epoch milliseconds are too large for an int, so the parser
		// returns Long; a time stored as 0 would come back as Integer and fail the cast.
		dialog.setCreatetime(new Date((Long)map.get("createtime")));
		// timeused is taken as whole seconds and formatted by getTimeStrBySec; a missing value
		// fails when it is unboxed.
		dialog.setTimeused(getTimeStrBySec((Integer)map.get("timeused")));
		if(map.get("endtime")!=null){
			long endtime = (Long)map.get("endtime");
			dialog.setEndtime(new Date(endtime));
		}

		int estimate = 0;
		SearchRequest adviceRequest = new SearchRequest("advice");
		adviceRequest.searchType(SearchType.DFS_QUERY_THEN_FETCH);
		SearchSourceBuilder searchBuilder =  new SearchSourceBuilder();
		// Here, as in getAdviceById, the advice index is matched on the "id" field.
		searchBuilder.query(QueryBuilders.termQuery("id", dialogId));
		LOGGER.info("search:{}",searchBuilder.toString());
		adviceRequest.source(searchBuilder);
		SearchResponse searchResponse = restClient.search(adviceRequest, RequestOptions.DEFAULT);
		SearchHit[] hits = searchResponse.getHits().getHits();
		// If several advice documents match, the last hit's level is kept; with none, estimate
		// stays 0 and, as no case handles 0, estimedata is left unset.
		for(int i=0; i<hits.length; i++) {
			SearchHit hit = hits[i];
			Map<String, Object> source = hit.getSourceAsMap();
			estimate = Integer.valueOf(source.get("estimate").toString());
		}
		// Levels 1 to 5 map to fixed Chinese labels running from very dissatisfied to very
		// satisfied; any other level leaves the label unset.
		switch (estimate) {
			case 1:
				dialog.setEstimedata("非常不满意");
				break;
			case 2:
				dialog.setEstimedata("不满意");
				break;
			case 3:
				dialog.setEstimedata("一般");
				break;
			case 4:
				dialog.setEstimedata("满意");
				break;
			case 5:
				dialog.setEstimedata("非常满意");
				break;
		}
		return dialog;
	}
	
	/**
	 * Wraps the single dialog from searchDialogByDialogId in a Page, passing 0L as total, 1 as
	 * page and 10 as page size whatever the result.
	 */
	@Override
	public Page<DialogForSearch> searchDialogById(String dialogId) throws IOException {
		List<DialogForSearch> rst = CollectionUtil.newArrayList();

		DialogForSearch dialog = searchDialogByDialogId(dialogId);
		rst.add(dialog);
		return new Page<DialogForSearch>(0L, 1, 10, rst);
	}

	/**
	 * Copies the dialog's scalar fields from a source map into the DialogForSearch. whoclose,
	 * createtime and timeused are required: an empty map, which dialogDetailInfo returns for an
	 * unknown id, fails at whoclose.
	 */
	private void setDialogInfoByEsDataMap(String dialogId,Map<String, Object> map,DialogForSearch dialog) {
		dialog.setId(dialogId);
		dialog.setUid((String)map.get("uid"));
		dialog.setKefuid((Integer)map.get("kefuid"));
		dialog.setIp((String)map.get("ip"));
		dialog.setUserName((String)map.get("username"));
		dialog.setNickName((String)map.get("nickname"));
		dialog.setName((String)map.get("name"));
		dialog.setIp((String)map.get("ip"));
		dialog.setCloser(Integer.valueOf(map.get("whoclose").toString()));
		dialog.setCreatetime(new Date((Long)map.get("createtime")));
		dialog.setTimeused(getTimeStrBySec((Integer)map.get("timeused")));
		if(map.get("endtime")!=null){
			long endtime = (Long)map.get("endtime");
			dialog.setEndtime(new Date(endtime));
		}
	}

	/**
	 * Scalar fields are set before the messages, and both read the same source map.
	 */
	private void setDialogInfoWithMessageByEsDataMap(String dialogId,Map<String, Object> map,DialogForSearch dialog) {
		setDialogInfoByEsDataMap(dialogId,map, dialog);
		setDialogMessage(dialogId,map, dialog);
	}

	/**
	 * Accepts messages either as a flat list of maps or wrapped one level deeper, with the real
	 * list as the first element; in the wrapped case any further elements are ignored. A missing
	 * or empty list gives an empty one.
	 */
	private void setDialogMessage(String dialogId, Map<String, Object> map, DialogForSearch dialog) {
		List messages = (List)map.get("messages");

		List<Map<String, Object>> lstmap = null;
		if(CollectionUtil.isEmpty(messages)){
			lstmap = new ArrayList<>(0);
		}else {
			if(messages.get(0) instanceof List){
				lstmap = (List)messages.get(0);
			}else {
				lstmap = messages;
			}
		}

		// Each message map is changed in place, its epoch createtime replaced by a Date, so the
		// same map cannot pass through here twice: the second (Long) cast would meet a Date.
		for (Map<String, Object> message : lstmap) {
			message.put("createtime", new Date((Long) message.get("createtime")));
		}
		dialog.setMessages(lstmap);
	}

	/**
	 * Works like searchDialogInfoPage but returns DialogForSearch rows and fetches ratings for the
	 * whole page in one advice search instead of one per hit. The closer comes from dialogEndScene
	 * here, and keyword hits carry their highlight.
	 */
	@Override
	public Page<DialogForSearch> searchDialogPage(DialogSearchParam param) throws IOException {
		String[] addField = {"id","ip","uid","privilegegroup","createtime","accepttime","endtime","timeused","corpid","groupid","messagenum","dialogEndScene","kefuid","kNum","cNum","username","nickname","name","referer","ipprovince","ipcity"};
		String[] excludeField = {"messages"};
        SearchRequest request = new SearchRequest("dialog");
        request.searchType(SearchType.DFS_QUERY_THEN_FETCH);
        SearchSourceBuilder searchBuilder = buildByParam(restClient,param).fetchSource(addField, excludeField);
        int from = (param.getPage() - 1) * param.getPageSize();
        searchBuilder.from(from).size(param.getPageSize());
        request.source(searchBuilder);
        LOGGER.info("search:{}",searchBuilder.toString());
        SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
        LOGGER.info("response:{}",searchResponse.toString());
        SearchHits searchHits = searchResponse.getHits();
        int total = (int) searchHits.getTotalHits().value;
        SearchHit[] hits = searchHits.getHits();
        if(ArrayUtils.isEmpty(hits)) {
        		// Unlike searchDialogInfoPage, an empty page reports a total of 0 even when
        		// earlier pages had matches.
        		return new Page<DialogForSearch>(0L,param.getPage(),param.getPageSize(),Collections.emptyList());
        }
        List<DialogForSearch> rst = CollectionUtil.newArrayList();

		//获取满意度
		Map<String,Integer> estimates = new HashMap<>();
		// When the caller filtered by a level, buildByParam has already limited the hits to
		// dialogs rated at that level, so this lookup is skipped and the requested level labels
		// each row.
		if(param.getEstimate() == 0){
			String[] ids = new String[hits.length];
			for(int i=0; i<hits.length; i++) {
                SearchHit hit = hits[i];
                ids[i] = hit.getId();
            }
			SearchRequest adviceRequest = new SearchRequest("advice");
			adviceRequest.searchType(SearchType.DFS_QUERY_THEN_FETCH);
			// size is set to the number of ids because the default of 10 hits would drop ratings
			// on larger pages.
			SearchSourceBuilder searchBuilder2 =  new SearchSourceBuilder().query(QueryBuilders.termsQuery("id", ids)).size(ids.length);
			adviceRequest.source(searchBuilder2);
			SearchResponse searchResponse2 = restClient.search(adviceRequest, RequestOptions.DEFAULT);
			SearchHit[] hits2 = searchResponse2.getHits().getHits();
			for(int i=0; i<hits2.length; i++) {
				SearchHit hit = hits2[i];
				Map<String, Object> source = hit.getSourceAsMap();
				// Keys are the advice's id field as text, which equals hit.getId() because
				// createIndex uses the dialog id as document id; if one dialog has several advice
				// documents, the last one read wins.
				estimates.put(source.get("id").toString(),Integer.valueOf(source.get("estimate").toString()));
			}
		}

        for(int i=0; i<hits.length; i++) {
        		SearchHit hit = hits[i];
            Map<String, Object> result = hit.getSourceAsMap();
            DialogForSearch dialog = new DialogForSearch();
            dialog.setId(hit.getId());
            dialog.setUid(result.get("uid").toString());
            dialog.setKefuid((Integer)result.get("kefuid"));
            dialog.setIp((String)result.get("ip"));
            dialog.setUserName((String)result.get("username"));
            dialog.setNickName((String)result.get("nickname"));
            dialog.setName((String)result.get("name"));
            dialog.setIp((String)result.get("ip"));
			dialog.setCloser(Integer.valueOf(result.get("dialogEndScene").toString()));
			dialog.setCreatetime(new Date((Long)result.get("createtime")));
			// A missing timeused counts as 0 seconds and is shown as 0分0秒.
			dialog.setTimeused(getTimeStrBySec(Optional.ofNullable((Integer)result.get("timeused")).orElse(0)));

			if(result.get("endtime")!=null){
				long endtime = (Long)result.get("endtime");
				dialog.setEndtime(new Date(endtime));
			}
			
			int estimate = param.getEstimate();//如果有传满意度参数，就用该参数，如果没有就map中获取
			if(estimate == 0){
				// A dialog with no advice document gets level 0 and so no label.
				Integer ts = estimates.get(hit.getId());
				if(ts == null){
					estimate = 0;
				}else{
					estimate = ts.intValue();
				}
			}
			
			// Same five labels as in searchDialogByDialogId.
			switch (estimate) {
				case 1:
					dialog.setEstimedata("非常不满意");
					break;
				case 2:
					dialog.setEstimedata("不满意");
					break;
				case 3:
					dialog.setEstimedata("一般");
					break;
				case 4:
					dialog.setEstimedata("满意");
					break;
				case 5:
					dialog.setEstimedata("非常满意");
					break;
			}
			// Only the first highlighted field is used, and which one comes first follows the
			// map's iteration order; its fragments are joined each behind a <br/>, so fragments a
			// and b give <br/>a<br/>b.
			if(StringUtil.isNotEmpty(param.getKeyword())) {
			// 获取关键字
			HighlightField hfield = hit.getHighlightFields().values().stream().findFirst().orElse(null);
				if(hfield != null){
					Text[] htexts = hfield.getFragments();
					if(htexts != null){
						int hlen = htexts.length;
						StringBuilder highlights = new StringBuilder("");
						for(int j=0; j<hlen; j++){
							highlights.append("<br/>").append(htexts[j].toString());
						}
						dialog.setHighlight(highlights.toString());
					}
				}
			}
            rst.add(dialog);
		}
        Page<DialogForSearch> dialogForSearchPage = new Page<DialogForSearch>(param.getPage(), param.getPageSize(), rst);
        dialogForSearchPage.setTotal(total);
        return dialogForSearchPage;
    }

	/**
	 * Formats whole seconds as hours, minutes and seconds with Chinese unit characters: 3725 gives
	 * 1时2分5秒, while 125, being under an hour, drops the hour part and gives 2分5秒. Negative input
	 * yields negative parts.
	 */
	private String getTimeStrBySec(int timeSec) {
		StringBuilder sb = new StringBuilder();
		int hh = timeSec/3600;
		timeSec = timeSec%3600;
		int mm = timeSec/60;
		timeSec = timeSec%60;
		int ss = timeSec;
		if(hh > 0){
			sb.append(hh).append("时").append(mm).append("分").append(ss).append("秒");
		}else{
			sb.append(mm).append("分").append(ss).append("秒");
		}
		return sb.toString();
	}
	
	/**
	 * Returns full documents, nested messages included, for one page of buildByParam's query, with
	 * no total and no rating lookup. Each row carries the custom profile fields when present, the
	 * keyword highlight, and its messages with createtime turned into Date.
	 */
	@Override
	public List<DialogForSearch> searchDialog(DialogSearchParam param) throws IOException{
        SearchRequest request = new SearchRequest("dialog");
        request.searchType(SearchType.DFS_QUERY_THEN_FETCH);
        SearchSourceBuilder searchBuilder = buildByParam(restClient,param);
        int from = (param.getPage() - 1) * param.getPageSize();
        searchBuilder.from(from).size(param.getPageSize());
        LOGGER.info("search:{}",searchBuilder.toString());
        request.source(searchBuilder);
        SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
        SearchHits searchHits = searchResponse.getHits();
        SearchHit[] hits = searchHits.getHits();
        List<DialogForSearch> rst = CollectionUtil.newArrayList();
        for(int i=0; i<hits.length; i++) {
        		SearchHit hit = hits[i];
            Map<String, Object> result = hit.getSourceAsMap();
            DialogForSearch dialog = new DialogForSearch();
            dialog.setId(hit.getId());
            dialog.setUid(result.get("uid").toString());
            dialog.setKefuid((Integer)result.get("kefuid"));
            dialog.setIp((String)result.get("ip"));
            dialog.setUserName((String)result.get("username"));
            dialog.setNickName((String)result.get("nickname"));
            dialog.setName((String)result.get("name"));
            dialog.setIp((String)result.get("ip"));
            dialog.setCreatetime(new Date((Long)result.get("createtime")));
            
            
            if(result.containsKey("customname") && null!=result.get("customname")){
        		dialog.setCustomName(result.get("customname").toString());
            }
            if(result.containsKey("customNickName") && null!=result.get("customNickName")){
        		dialog.setCustomNickName(result.get("customNickName").toString());
            }
            if(result.containsKey("customHeadImg") && null!=result.get("customHeadImg")){
            	dialog.setCustomHeadImg(result.get("customHeadImg").toString());
            }
            
            
            if(StringUtil.isNotEmpty(param.getKeyword())) {
            // 获取关键字
            HighlightField hfield = hit.getHighlightFields().values().stream().findFirst().orElse(null);
            if(hfield != null){
            Text[] htexts = hfield.getFragments();
            if(htexts != null){
            int hlen = htexts.length;
            StringBuilder highlights = new StringBuilder("");
            for(int j=0; j<hlen; j++){
            highlights.append("<br/>").append(htexts[j].toString());
            }
            dialog.setHighlight(highlights.toString());
            }
            }
            }
            // Same flattening and in-place Date conversion as setDialogMessage.
            List<Map<String,Object>> lstmap = null;
       		List messages = (List)result.get("messages");
    		if(CollectionUtil.isEmpty(messages)){
    			lstmap = new ArrayList<>(0);
    		}else {
    			if(messages.get(0) instanceof List){
    				lstmap = (List)messages.get(0);
    			}else {
    				lstmap = messages;
    			}
    		}
    		for(Map<String,Object> message:lstmap) {
    			message.put("createtime", new Date((Long)message.get("createtime")));
                }
       		dialog.setMessages(lstmap);
            rst.add(dialog);
		}
		return rst;
	}

	/**
	 * Lists the most recently ended dialogs, at most limit of them, with its own query instead of
	 * buildByParam: appId is always required, while uid and corpid filter only when given. Only
	 * seven fields are fetched, and createtime on each result is filled from accepttime.
	 */
	@Override
	public List<DialogForSearch> queryLatestDialog(DialogSearchParam param,int limit) throws IOException {
		List<DialogForSearch> dialogs = CollectionUtil.newArrayList();
		String[] addField = {"id", "uid","accepttime","kefuid","kefucode","name","customname"};
        SearchRequest request = new SearchRequest("dialog");
        request.searchType(SearchType.DFS_QUERY_THEN_FETCH);
        SearchSourceBuilder searchBuilder = new SearchSourceBuilder();
        searchBuilder.fetchSource(addField, null).size(limit).sort( "endtime",SortOrder.DESC);
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();
        if(StringUtils.isNotEmpty(param.getCid())) {
        	// A terms query with one value matches the same documents as a term query on uid.
        	queryBuilder.must(QueryBuilders.termsQuery("uid",param.getCid()));
        }
        if(param.getCorpid() > 0) {
        		queryBuilder.must(QueryBuilders.termQuery("corpid",param.getCorpid()));
        }

		queryBuilder.must( QueryBuilders.termQuery("appId",param.getAppId()));
        request.source(searchBuilder.query(queryBuilder));
        SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
        SearchHits searchHits = searchResponse.getHits();
        SearchHit[] hits = searchHits.getHits();
        for(int i=0; i<hits.length; i++) {
    		SearchHit hit = hits[i];
    		Map<String, Object> result = hit.getSourceAsMap();
    		DialogForSearch info = new  DialogForSearch();
    		info.setUid(result.get("uid").toString());
    		// The string concatenation lets Long.valueOf accept the value whether it was parsed as
    		// Integer or Long; a missing accepttime becomes "null" and throws
    		// NumberFormatException.
    		info.setCreatetime(new Date(Long.valueOf(""+result.get("accepttime"))));
    		info.setKefuid((Integer)result.get("kefuid"));
    		info.setCustomName(result.get("customname")==null?"":result.get("customname").toString());
			info.setId(hit.getId());
			if(result.containsKey("kefucode") && null!=result.get("kefucode")) {
				info.setKefuCode(result.get("kefucode").toString());
			}
			// name is read unconditionally, so a dialog indexed without it fails the whole call.
			info.setName(result.get("name").toString());
    		dialogs.add(info);
		}
		return dialogs;
	}
	
	
	/**
	 * Finds the dialog by searching its "id" field and returns the full source, messages included,
	 * enriched for display. The condition is a post_filter over a match-all query, which yields
	 * the same hits a plain filter would. Exactly one hit is required: zero or several give an
	 * empty map, and, being a search, it sees a new document only after the index refresh.
	 */
	@Override
	public Map<String, Object> dialogDetailInfo(String dialogid) throws IOException {
		SearchRequest request = new SearchRequest("dialog").searchType(SearchType.DFS_QUERY_THEN_FETCH);
        SearchSourceBuilder searchBuilder =  new SearchSourceBuilder().postFilter(QueryBuilders.termQuery("id",dialogid));
        LOGGER.info("search:{}",searchBuilder.toString());
        request.source(searchBuilder);
        SearchResponse response = restClient.search(request, RequestOptions.DEFAULT);
        SearchHit[] hits = response.getHits().getHits();
        if(hits.length == 1) {
        		SearchHit hit = hits[0];
            Map<String, Object> result = hit.getSourceAsMap();
            // The string argument replaces the stored numeric id in the returned map.
            result.put("id", dialogid);
			// The customer's display name is taken from customNickName; a missing key gives an
			// empty string.
			String customname =  (result.containsKey("customNickName")? result.get("customNickName").toString() : "");
			String kfnickname = (result.containsKey("nickname")? result.get("nickname").toString() : "");
			String kefucode = (result.containsKey("kefucode")? result.get("kefucode").toString() : "");
			if (result.containsKey("messages")) {
				List<Map<String, Object>> messages = (List<Map<String, Object>>) result.get("messages");
				for (Map<String, Object> message : messages) {
					Object time = message.get("createtime");
					if (time instanceof Long) {
						message.put("createTimeStr", DateUtil.formatDatetime(DateUtil.getDate((Long) time)));
					}
					// A positive talkId marks an agent message and fills the agent's nickname and
					// code; otherwise only the customer name is filled.
					int talkId = ConverterUtils.toInt(message.get("talkId"));
					message.put("kefuName", talkId > 0 ? kfnickname : "");
					message.put("kefuCode", talkId > 0 ? kefucode : "");
					message.put("customName", talkId > 0 ? "" : customname);
					int msgType = ConverterUtils.toInt(message.get("type"));
					message.put("msgFrom ", BizUtil.getMsgFromByType(msgType));
					int type = NumberUtil.getInteger(message.get("type"));
					// Types 101 to 199 are labelled with the customer name and 201 to 299 with the
					// agent nickname and code joined by a space, so 150 gives the customer name
					// and 250 "nick code"; 100, 200 and other types get no talkName.
					if (type > 100 && type < 200) {
						message.put("talkName", customname);
					} else if (type > 200 && type < 300) {
						message.put("talkName", kfnickname + " " + kefucode);
					}
				}
			}
			// The map then holds customName beside the stored customname key.
			result.put("customName", result.get("customname"));
            return result;
        }
        return new HashMap<String, Object>(0);
	}
	
	/**
	 * True when an advice document exists with this dialog id in its "id" field. This is a
	 * search, so a document indexed within the last refresh interval may not be seen yet.
	 */
	@Override
	public boolean haveAdviced(long dialogId) throws IOException {
		// QUERY_THEN_FETCH skips the statistics round trip of DFS; scores play no part in a count.
		SearchRequest request = new SearchRequest("advice").searchType(SearchType.QUERY_THEN_FETCH);
        SearchSourceBuilder searchBuilder =  new SearchSourceBuilder().postFilter(QueryBuilders.termQuery("id", dialogId));
        LOGGER.info("search:{}",searchBuilder.toString());
        request.source(searchBuilder);
        SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
        LOGGER.info("response:{}",searchResponse.toString());
        long total = searchResponse.getHits().getTotalHits().value;
		return total>0;
	}
	
	/**
	 * Needs the dialog to exist: for an unknown id dialogDetailInfo returns an empty map and
	 * setDialogInfoByEsDataMap fails at whoclose. The messages keep the display keys
	 * dialogDetailInfo added.
	 */
	@Override
	public DialogForSearch searchDialogWithMessageByDialogId(Long dialogId) throws IOException{
		Map<String, Object> dialogWithMessageMap = dialogDetailInfo(String.valueOf(dialogId));
        DialogForSearch dialog = new DialogForSearch();
		setDialogInfoWithMessageByEsDataMap(String.valueOf(dialogId),dialogWithMessageMap, dialog);
		return dialog;
	}
	/**
	 * An unknown id yields an empty list, since the empty map has no messages. Each message map,
	 * after its createtime becomes a Date, is turned into MessageForSave by a JSON round trip, so
	 * keys are matched to properties by name.
	 */
	@Override
	public List<MessageForSave> searchMessageByDialogId(String dialogId) throws IOException {
		Map<String, Object> dialogWithMessageMap = dialogDetailInfo(String.valueOf(dialogId));
		DialogForSearch dialog = new DialogForSearch();
		setDialogMessage(String.valueOf(dialogId),dialogWithMessageMap, dialog);
		return dialog.getMessages().stream().map(messageMap->JSON.parseObject(JSON.toJSONString(messageMap),MessageForSave.class)).collect(Collectors.toList());
	}

	/**
	 * Moves a guest's dialogs within one app and business part code to a new user id, overwriting
	 * uid, customname and customNickName through a painless script. Conflicts are set to proceed,
	 * so documents changed during the run are counted as conflicts and skipped instead of aborting
	 * it. Failures are only logged.
	 */
	@Override
	public void updateUserIdByUserId(String businessPartCode, String guestId, String newUserId, String customName, Integer appId) {
		try {
			Map<String, Object> params = new HashMap<>();
			params.put("userId",newUserId);
			params.put("customName",customName);
			params.put("customNickName",customName);
			UpdateByQueryRequest updateRequest = new UpdateByQueryRequest("dialog");
			updateRequest.setConflicts("proceed");
			// 只更新businessPartCode内的
			updateRequest.setQuery(QueryBuilders.boolQuery().must(QueryBuilders.termQuery("uid",guestId)).must(QueryBuilders.termQuery("appId",appId)).must(QueryBuilders.termQuery("businessPartCode", businessPartCode)));
			updateRequest.setScript(new Script(ScriptType.INLINE,"painless","ctx._source.uid=params.userId;ctx._source.customname=params.customName;ctx._source.customNickName=params.customNickName",params));
			BulkByScrollResponse bulkResponse = restClient.updateByQuery(updateRequest,RequestOptions.DEFAULT);
			LOGGER.info("updateUserIdByUserId tookTime:{} ,status:{}",bulkResponse.getTook().nanos(),bulkResponse.getUpdated());
		}catch (Exception e){
			LOGGER.error("updateUserIdByUserId",e);
		}
	}

	/**
	 * Partial update of one document's dialogRemoveState; other fields keep their values. Updating
	 * a dialog that was never indexed makes Elasticsearch reject the request, and that error, like
	 * any other, is only logged.
	 */
	@Override
	public void updateRemoveStateByDialogId(Long dialogId, Integer removeState) {
		try {
			Map<String, Object> params = new HashMap<>();
			params.put("dialogRemoveState",removeState);
			UpdateRequest request = new UpdateRequest("dialog",dialogId.toString());
			request.doc(params);
			UpdateResponse response = restClient.update(request,RequestOptions.DEFAULT);
			LOGGER.info("updateRemoveStateByDialogId dialogId:{},status:{}",dialogId,response.status().getStatus());
		}catch (Exception e){
			LOGGER.error("updateRemoveStateByDialogId",e);
		}
	}

	/**
	 * Sets sortTime on dialogs matching both uid and the "id" field. Filter context means no
	 * scoring is done. With the default conflict setting, a version conflict aborts the update,
	 * and failures are only logged.
	 */
	@Override
	public void updateMessageLogByUserId(Long sortTime, String uid, Long dialogId) {
		try {
			Map<String, Object> params = new HashMap<>();
			params.put("sortTime",sortTime);
			UpdateByQueryRequest updateRequest = new UpdateByQueryRequest("dialog");
			updateRequest.setQuery(QueryBuilders.boolQuery().filter(QueryBuilders.termQuery("uid", uid)).filter(QueryBuilders.termQuery("id", dialogId)));
			// createIndex writes no sortTime, and indexing a dialog again replaces its whole
			// source, dropping a value set here.
			updateRequest.setScript(new Script(ScriptType.INLINE,"painless","ctx._source.sortTime=params.sortTime",params));
			BulkByScrollResponse bulkResponse = restClient.updateByQuery(updateRequest,RequestOptions.DEFAULT);
			LOGGER.info("updateMessageLogByUserId tookTime:{} ,status:{}",bulkResponse.getTook().nanos(),bulkResponse.getUpdated());
		}catch (Exception e){
			LOGGER.error("updateMessageLogByUserId",e);
		}
	}

	/**
	 * History variant of searchDialogInfoPage: the query comes from buildParam, so dialogs rolled
	 * out from linked business part codes are included and hits are sorted by endtime. It also
	 * maps appId, dialogEndScene, businessPartCode, company and store ids, the roll-out fields and
	 * portalType, and then adds unread and last-message data for the first agent id given.
	 */
	@Override
	public Page<Dialoginfo> searchHistoryDialogInfoPage(DialogSearchParam param)  throws IOException{
		String[] addField = {"id","ip","appId","uid","privilegegroup","name","createtime","accepttime","endtime","timeused","corpid","groupid","messagenum","whoclose","kefuid","kNum","cNum","username","nickname","customname","customNickName","customHeadImg","channelId","referer","ipprovince","ipcity","estimate","advice","dialogRemoveState","dialogEndScene","businessPartCode","companyId","storeId","rollOutFlag","rollInViewBusinessPartCode","portalType"};
		String[] excludeField = {"messages"};
		SearchRequest request = new SearchRequest("dialog");
		request.searchType(SearchType.DFS_QUERY_THEN_FETCH);
		SearchSourceBuilder searchBuilder = buildParam(restClient,param).fetchSource(addField, excludeField);
		int from = (param.getPage() - 1) * param.getPageSize();
		searchBuilder.from(from).size(param.getPageSize());
		request.source(searchBuilder);
		LOGGER.info("search:{}",searchBuilder.toString());
		SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
		LOGGER.info("response:{}",searchResponse.toString());
		SearchHits searchHits = searchResponse.getHits();
		Long total = searchHits.getTotalHits().value;
		SearchHit[] hits = searchHits.getHits();
		if(ArrayUtils.isEmpty(hits)) {
			return new Page<Dialoginfo>(total.longValue(),param.getPage(),param.getPageSize(),Collections.emptyList());
		}
		List<Dialoginfo> rst = CollectionUtil.newArrayList();
		for(int i=0; i<hits.length; i++) {
			SearchHit hit = hits[i];
			Map<String, Object> result = hit.getSourceAsMap();
			Dialoginfo dialog = new Dialoginfo();
			if(result.containsKey("companyId") && null!=result.get("companyId")){
				dialog.setCompanyId((String)result.get("companyId"));
			}
			if(result.containsKey("storeId") && null!=result.get("storeId")){
				dialog.setStoreId((String)result.get("storeId"));
			}
			dialog.setKefuName((String) result.get("name"));
			// A document without businessPartCode takes the caller's code.
			dialog.setBusinessPartCode((String) result.getOrDefault("businessPartCode", param.getBusinessPartCode()));
			if(result.containsKey("channelId") && null!=result.get("channelId")) {
				dialog.setChannelId(ConverterUtils.toInt(result.get("channelId").toString()));
			}
			if(result.containsKey("referer") && null!=result.get("referer")) {
				dialog.setReferer(result.get("referer").toString());
			}
			if(result.containsKey("customname") && null!=result.get("customname")) {
				dialog.setCustomName((String) result.get("customname"));
			}
			if(result.containsKey("customNickName") && null!=result.get("customNickName")) {
				dialog.setCustomNickName((String) result.get("customNickName"));
			}
			if(result.containsKey("customHeadImg") && null!=result.get("customHeadImg")) {
				dialog.setCustomHeadImg((String) result.get("customHeadImg"));
			}
			if(result.containsKey("lastmsgtime") && null!=result.get("lastmsgtime")) {
				LocalDateTime ldt_LastMsgTime = Instant.ofEpochMilli(ConverterUtils.toLong(result.get("lastmsgtime").toString())).atZone(ZoneOffset.ofHours(8)).toLocalDateTime();
				dialog.setLastMsgTime(ldt_LastMsgTime);
			}
			if(result.containsKey("lastmsg") && null!=result.get("lastmsg")) {
				dialog.setLastMsg(result.get("lastmsg").toString());
			}
			dialog.setUid(result.get("uid").toString());
			dialog.setWhoclose(ConverterUtils.toInt(result.get("whoclose").toString()));
			dialog.setId(ConverterUtils.toLong(hit.getId()));
			dialog.setUid(result.get("uid").toString());
			dialog.setKefuid((Integer) result.get("kefuid"));
			dialog.setAppId((Integer) result.get("appId"));
			dialog.setIpprovince((String) result.get("ipprovince"));
			dialog.setMessagenum((Integer) result.get("messagenum"));
			dialog.setSourceip(((String)result.get("ip")));
			dialog.setDialogEndScene((Integer)result.get("dialogEndScene"));
			//设置时间
			Long entTime = Long.valueOf(String.valueOf(result.get("endtime")));
			Long acceptTime = Long.valueOf(String.valueOf(result.get("accepttime")));
			Long createTime = Long.valueOf(String.valueOf(result.get("createtime")));
			LocalDateTime endTime = new Date(entTime).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
			if(entTime!=null) dialog.setEndtime(endTime);
			LocalDateTime accTime = new Date(acceptTime).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
			if(acceptTime!=null) dialog.setAccepttime(accTime);
			LocalDateTime creTime = new Date(createTime).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
			if(createTime!=null) dialog.setCreatetime(creTime);
			if(null != entTime && null != acceptTime){
				long time = dialog.getEndtime().toEpochSecond(ZoneOffset.of("+8")) - dialog.getAccepttime().toEpochSecond(ZoneOffset.of("+8"));
				if(time > 0){
					dialog.setTimeToLocal(DateUtil.getTimeByMs(time));
				}
			}
			dialog.setIpcity((String) result.get("ipcity"));
			if (result.containsKey("privilegegroup") && result.get("privilegegroup")!=null && !result.get("privilegegroup").toString().equals("null")) {
				dialog.setPrivilegegroup(Integer.valueOf(result.get("privilegegroup").toString()));
			}else{
				dialog.setPrivilegegroup(0);
			}
			// One advice search per hit, as in searchDialogInfoPage.
			Advice ad = getAdviceById(new Long(hit.getId()));
			if(ad!=null) {
				dialog.setEstimateStr(Estimate.estimateMap.get(ad.getEstimate()));
				dialog.setAdvice(ad.getAdvice());
			}
            dialog.setRollOutFlag((Integer)result.get("rollOutFlag"));
			dialog.setRollInViewBusinessPartCode((String)result.get("rollInViewBusinessPartCode"));
            // portalType falls back to 0 only when the key is absent.
            dialog.setPortalType((Integer)result.getOrDefault("portalType",0));
			rst.add(dialog);
		}
		// 直接查询ES的时候，手动设置未读数和会话最后一条消息内容和消息时间
		String kefuIds = param.getKefuIds();
		if (StringUtils.isNotEmpty(kefuIds)) {
			try {
				// Only the first agent id is used: "12,15" gives 12. A failure here is logged and
				// the page is still returned without that data.
				String kefuIdStr = kefuIds.split(",")[0];
				dialoginfoService.setUnReadAndLastMsg(rst, Integer.valueOf(kefuIdStr));
			} catch (Exception e) {
				LOGGER.error("历史会话，设置会话未读数和最后消息时间和最后消息内容 异常，kefuIds：{}", kefuIds, e);
			}
		}
		return new Page<>(total.longValue(),param.getPage(),param.getPageSize(),rst);
	}

	/**
	 * Parses both bounds with the pattern yyyy-MM-dd HH:mm:ss in the JVM's default zone, counts
	 * advice documents with advice_create_time from the start inclusive to the end exclusive, then
	 * requests them in pages of 1000. The returned text reports the range, the total and the last
	 * page index reached.
	 */
	@Override
	public String moveAdviceEsToMong(String  starTime, String endTime) throws ParseException,IOException {
		LOGGER.info("saveEsToMong starTime: {} endTime: {}",starTime,endTime);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long lstarTime = sdf2.parse(starTime).getTime();
		Long estarTime = sdf2.parse(endTime).getTime();
        SearchRequest request = new SearchRequest("advice");
        SearchSourceBuilder searchBuilder =  new SearchSourceBuilder();
        searchBuilder.query(QueryBuilders.rangeQuery("advice_create_time").gte(lstarTime).lt(estarTime));
        LOGGER.info("search:{}",searchBuilder.toString());
        request.source(searchBuilder);
		//第一次运行
        SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
        Long totalHits = searchResponse.getHits().getTotalHits().value;
        //每页1000条 进行分页查询es
		int pageDocument = 1000;
		// The loop runs totalPage + 1 times: 2500 hits give totalPage 2 and requests from 0, 1000
		// and 2000, while exactly 2000 hits also give three requests, the last one empty. page
		// ends as the last zero-based index, 2 in both cases.
		long totalPage = totalHits/pageDocument;
        String exId = "";
        int page = 0;
		for(int i = 0;i <= totalPage;i++){
			page = i;
			LOGGER.info("=====================ES总页数:" + totalHits + ",当前打印的是第 ："+(i+1)+" 页==============");
			//分页查询
			searchBuilder.from(i*pageDocument).size(pageDocument);
			request.source(searchBuilder);
			searchResponse = restClient.search(request, RequestOptions.DEFAULT);
		}

		return "本次日期范围:"+starTime+"~"+endTime +",查询总数量："+totalHits+"条,每页"+pageDocument+"条,共执行"+page+"页，执行最后id"+exId;
	}

	/**
	 * Counts documents whose time field lies in [start, end), in the advice index for "advice" and
	 * the dialog index otherwise. type also selects the field:
	 * "advice" uses advice_create_time and "messageLog" uses createTime. type must be non-null.
	 */
	@Override
	public Long getEsToCount(String  starTime, String endTime, String type) throws ParseException,IOException {
		LOGGER.info("getEsToCount starTime: {} endTime: {} type: {}",starTime,endTime, type);
		// The bounds are parsed in the JVM's default zone into epoch milliseconds.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long lstarTime = sdf2.parse(starTime).getTime();
		Long eendTime = sdf2.parse(endTime).getTime();
		String time ="";
		if(type.equals("advice")){
			type = "advice";
			time = "advice_create_time";
		}
		if(type.equals("messageLog")){
			type = "messageLog";
			time = "createTime";
		}

		SearchRequest request = new SearchRequest("advice".equals(type) ? "advice" : "dialog");
		SearchSourceBuilder searchBuilder =  new SearchSourceBuilder();
		searchBuilder.query(QueryBuilders.rangeQuery(time).gte(lstarTime).lt(eendTime));
		LOGGER.info("search:{}",searchBuilder.toString());
		request.source(searchBuilder);
		SearchResponse searchResponse = restClient.search(request, RequestOptions.DEFAULT);
		return searchResponse.getHits().getTotalHits().value;
	}

	/**
	 * History counterpart of buildByParam. It widens the business part code to the linked roll-out
	 * codes, matches a keyword against customer name or message content instead of all fields,
	 * adds no highlighter, and sorts by endtime, newest first. It runs no pre-search, so it throws
	 * no IOException.
	 */
	private SearchSourceBuilder buildParam(RestHighLevelClient client, DialogSearchParam param) {
		SearchSourceBuilder searchBuilder = new SearchSourceBuilder();
		BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();

		// 集合存放关联的绑单出去的businessPartCode
		Set<String> rollInViewBusinessPartCodes = new HashSet<>();
		// 先存放当前BusinessPartCode
		rollInViewBusinessPartCodes.add(param.getBusinessPartCode());
		// 递归获取绑到此businessPartCode的所有绑单出去的businessPartCode的数据
		Set<String> rollOutSet = wireSchemeService.getRecursiveAllRollOutViewBusinessPartCodesBy(rollInViewBusinessPartCodes);

		// When linked codes exist, the caller's own code is added to the returned set itself
		// before querying: own code A with linked {B, C} gives terms A, B and C. With no linked
		// codes, or a null result, only the own code is matched.
		if (null != rollOutSet && !rollOutSet.isEmpty()) {
			// 将会话查询添加
			rollOutSet.add(param.getBusinessPartCode());
			queryBuilder.must(QueryBuilders.termsQuery("businessPartCode", rollOutSet));
		} else {
			queryBuilder.must(QueryBuilders.termQuery("businessPartCode", param.getBusinessPartCode()));
		}


		if(StringUtils.isNotEmpty(param.getCustomName())) {
			queryBuilder.must(QueryBuilders.termQuery("customname",param.getCustomName()));
		}
		if(StringUtils.isNotEmpty(param.getContentWord())) {
			BoolQueryBuilder bsunQueryBuilder = QueryBuilders.boolQuery();
			bsunQueryBuilder.must(QueryBuilders.termQuery("messages.content",param.getContentWord()));
			if(param.getMsgType() > 0){
				bsunQueryBuilder.must(QueryBuilders.termQuery("messages.type",param.getMsgType()));
			}else{
				bsunQueryBuilder.must(QueryBuilders.termsQuery("messages.type",String.valueOf(MessageTypeEnum.CUSTOM_NORMAL.getType()),String.valueOf(MessageTypeEnum.CUSTOM_ORDER_CARD.getType()),String.valueOf(MessageTypeEnum.KEFU_NORMAL.getType())));
			}
			QueryBuilder sunQueryBuilder = new NestedQueryBuilder("messages",bsunQueryBuilder, ScoreMode.Max);
			queryBuilder.must(sunQueryBuilder);
		}
		if(StringUtils.isNotEmpty(param.getKeyword())) {
			BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
			// The two should clauses stand alone in their bool, so at least one must match: a
			// customer name containing the keyword, as in *ab* for ab, or a message whose content
			// holds it as a term.
			boolQueryBuilder.should(QueryBuilders.wildcardQuery("customname", "*" + param.getKeyword() + "*"));
			BoolQueryBuilder query = QueryBuilders.boolQuery();
			query.must(QueryBuilders.termQuery("messages.content",param.getKeyword()));
			QueryBuilder sunQueryBuilder = new NestedQueryBuilder("messages",query,ScoreMode.Max);
			boolQueryBuilder.should(sunQueryBuilder);
			queryBuilder.must(boolQueryBuilder);
			searchBuilder.explain(true);
		}
		queryBuilder.must(QueryBuilders.rangeQuery("messagenum").gt(0));
		if(StringUtils.isNotEmpty(param.getKefuIds())) {
			String[] kefuIdStrs = param.getKefuIds().split(",");
			queryBuilder.must(QueryBuilders.termsQuery("kefuid", kefuIdStrs));
		}
		if(param.getEstimate() > 0) {
		}
		if(StringUtils.isNotEmpty(param.getIp())) {
			queryBuilder.must(QueryBuilders.matchPhraseQuery("ip", param.getIp()));
		}
		if(StringUtils.isNotEmpty(param.getName())) {
			queryBuilder.must(QueryBuilders.matchPhraseQuery("name",param.getName()));
		}
		if(StringUtils.isNotEmpty(param.getNickName())) {
			queryBuilder.must(QueryBuilders.termQuery("nickname",param.getNickName()));
		}
		if(StringUtils.isNotEmpty(param.getUserName())) {
			queryBuilder.must(QueryBuilders.termQuery("username",param.getUserName()));
		}
		if(StringUtils.isNotEmpty(param.getCid())) {
			queryBuilder.must(QueryBuilders.termQuery("uid",param.getCid()));
		}
		if(param.getCloser() > 0) {
			queryBuilder.must(QueryBuilders.termQuery("dialogEndScene", param.getCloser()));
		}
		if (param.getDialogRemoveState() != null) {
			queryBuilder.must(QueryBuilders.termQuery("dialogRemoveState", param.getDialogRemoveState()));
		}
		queryBuilder.must(QueryBuilders.rangeQuery("endtime").from(param.getStartTime().getTime()).to(param.getEndTime().getTime()));
		if(param.getMaxtime() > 0) {
			queryBuilder.must(QueryBuilders.rangeQuery("timeused").gte(param.getMintime()).lte(param.getMaxtime()));
		}
		searchBuilder.query(queryBuilder).sort( "endtime",SortOrder.DESC);
		return searchBuilder;
	}
}
