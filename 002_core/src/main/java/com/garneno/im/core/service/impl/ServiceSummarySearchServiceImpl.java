/*
 * Maps service-summary form records into documents of the Elasticsearch index "servicesummary" and
 * back. buildSource flattens a form bean plus its extension rows into one map, with each dynamic
 * field stored under "summary_" plus its field key; save indexes it whole, update merges it as a
 * partial document, and batchSave bulk-indexes prebuilt maps. getTableTitle, buildResult and
 * queryBuild share the static DEFAULT_RETURN_FIELD map. They turn the configured dynamic fields
 * into column headers, hit sources into display rows, and request parameters into a bool query.
 * Write failures are logged and never rethrown.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.base.CaseFormat;
import com.garneno.im.core.entity.ImFormData;
import com.garneno.im.core.entity.ImFormDataExtend;
import com.garneno.im.core.entity.ImFormField;
import com.garneno.im.core.enums.ImSummaryFormFieldTypeEnum;
import com.garneno.im.core.service.IServiceSummarySearchService;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.ImBeanUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.action.update.UpdateResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ServiceSummarySearchServiceImpl implements IServiceSummarySearchService {

    private static final Logger log = LoggerFactory.getLogger(ServiceSummarySearchServiceImpl.class);
    /**
     * Keys are the fixed columns returned with every row; a blank label keeps a column in results
     * but out of the table headers.
     */
    private static Map<String, String> DEFAULT_RETURN_FIELD = new HashMap<>();
    private static final String DEFAULT_DYNAMIC_PREFIX = "summary_";
    static {
        // id and kefuId carry empty labels, so getTableTitle skips them while buildResult still
        // returns them.
        DEFAULT_RETURN_FIELD.put("id", "");
        DEFAULT_RETURN_FIELD.put("kefuId", "");
        DEFAULT_RETURN_FIELD.put("create_time", "创建时间");
        DEFAULT_RETURN_FIELD.put("creator_name", "创建人");
    }
    @Resource
    private RestHighLevelClient restClient;


    @Override
    public void save(ImFormData imFormData, List<ImFormDataExtend> imFormDataExtends) {
        try {
            Map<String, Object> sourceMap = buildSource(imFormData, imFormDataExtends);
            long startTime = System.currentTimeMillis();
            // Using the form id as document id makes a repeated save overwrite the same document
            // instead of adding a copy.
            IndexRequest indexRequest = new IndexRequest("servicesummary").id(imFormData.getId().toString());
            indexRequest.source(JSON.toJSONString(sourceMap), XContentType.JSON);
            IndexResponse response = restClient.index(indexRequest, RequestOptions.DEFAULT);
            long endTime = System.currentTimeMillis();
            log.info("saveServiceSummarySearchTime summaryId:{},task_time:{}", imFormData.getId(), endTime - startTime);
            log.info("saveServiceSummarySearch result:{},message:{}", JSON.toJSON(response.getResult()), JSON.toJSON(sourceMap));
        } catch (Exception e) {
            log.warn("saveServiceSummarySearch", e);
        }
    }

    @Override
    public void update(ImFormData imFormData, List<ImFormDataExtend> imFormDataExtends) {
        try {
            Map<String, Object> sourceMap = buildSource(imFormData, imFormDataExtends);
            long startTime = System.currentTimeMillis();
            UpdateRequest request = new UpdateRequest("servicesummary", imFormData.getId().toString());
            // doc merges only the supplied fields into the existing document.
            request.doc(sourceMap);
            UpdateResponse response = restClient.update(request, RequestOptions.DEFAULT);
            long endTime = System.currentTimeMillis();
            log.info("updateServiceSummarySearchTime summaryId:{},task_time:{}", imFormData.getId(),endTime - startTime);
            log.info("updateServiceSummarySearch result:{},message:{}", JSON.toJSON(response.getResult()), JSON.toJSON(sourceMap));
        } catch (Exception e) {
            // Failures, including the server's error for an unknown id, are logged here and never
            // reach the caller.
            log.warn("updateServiceSummarySearch", e);
        }
    }

    @Override
    public void batchSave(List<Map<String, Object>> sourceMaps) {
        try {
            BulkRequest bulkRequest = new BulkRequest();
            sourceMaps.forEach((stringObjectMap) -> {
                try {
                    // Each map must contain "id". A map that fails to build, such as one missing
                    // id and so throwing NullPointerException, is logged and left out while the
                    // rest are still sent.
                    bulkRequest.add(new IndexRequest("servicesummary").id(stringObjectMap.get("id").toString()).source(stringObjectMap, XContentType.JSON));
                } catch (Exception e) {
                    log.error("batchSave",e);
                }
            });
            BulkResponse responses = restClient.bulk(bulkRequest, RequestOptions.DEFAULT);
            log.info("batchSaveServiceSummarySearch tookTime:{}", responses.getIngestTookInMillis());
            // Bulk items fail independently, so a response can hold both successes and failures;
            // only the failures are logged.
            if (responses.hasFailures()) {
                log.info("batchSaveServiceSummarySearch saveFail:{}", responses.buildFailureMessage());
            }
        } catch (Exception e) {
            log.warn("batchSaveServiceSummarySearch", e);
        }

    }

    @Override
    public List<Map<String, String>> getTableTitle(List<ImFormField> dynamicShowFields) {
        List<Map<String, String>> titleMaps = new ArrayList<>();
        // The serial-number column always comes first, followed by the dynamic fields in list
        // order.
        Map<String, String> serialNumber = new HashMap<>();
        serialNumber.put("name", "序号");
        serialNumber.put("index", "serialNumber");
        titleMaps.add(serialNumber);
        List<Map<String, String>>  dynamicTitleMaps = dynamicShowFields.stream().map((imFormField) -> {
            Map<String, String> titleMap = new HashMap<>();
            titleMap.put("name", imFormField.getFieldLable());
            titleMap.put("index", imFormField.getFieldKey().toString());
            return titleMap;
        }).collect(Collectors.toList());
        titleMaps.addAll(dynamicTitleMaps);
        // HashMap iteration order is unspecified, so the order of the trailing default columns is
        // not fixed.
        DEFAULT_RETURN_FIELD.forEach((key,value) -> {
            if (StringUtils.isNotBlank(value)) {
                Map<String, String> titleMap = new HashMap<>();
                titleMap.put("name", value);
                titleMap.put("index", key);
                titleMaps.add(titleMap);
            }
        });
        return titleMaps;
    }
    private Map<String, Object> buildResult(Map<String, Object> sourceMap, List<ImFormField> dynamicShowFields) {
        Map<String, Object> resultMap = new HashMap<>();
        // toMap throws IllegalStateException if two fields share a field key.
        Map<String, ImFormField> formFieldMap = dynamicShowFields.stream().collect(Collectors.toMap((imFormField) -> imFormField.getFieldKey().toString(), Function.identity()));

        sourceMap.forEach((key, value) -> {
            // Strips the dynamic prefix, so "summary_12" is looked up as field key "12".
            key = StringUtils.replace(key, ServiceSummarySearchServiceImpl.DEFAULT_DYNAMIC_PREFIX, "");
            ImFormField imFormField = formFieldMap.get(key);
            if (imFormField != null) {
                // A dynamic field whose type maps to no enum constant is dropped from the row.
                ImSummaryFormFieldTypeEnum formFieldTypeEnum = ImSummaryFormFieldTypeEnum.getByType(imFormField.getFieldType());
                if (formFieldTypeEnum != null) {
                    if (formFieldTypeEnum.isArrayData()) {
                        List arrayData = (List) value;
                        // Array values are shown as comma-joined text, so ["a","b"] becomes "a,b".
                        resultMap.put(key, StringUtils.join(arrayData, ","));
                    } else {
                        resultMap.put(key, value);
                    }
                }
            } else {
                // Fixed columns are first matched by their underscore form: "createTime" becomes
                // "create_time" and "creatorName" becomes "creator_name".
                String lKey = CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, key);
                String defaultReturnValue = DEFAULT_RETURN_FIELD.get(lKey);
                if (defaultReturnValue != null) {
                    if (StringUtils.equals(key, "createTime")) {
                        // createTime is stored as epoch milliseconds and turned into "yyyy-MM-dd
                        // HH:mm:ss" text.
                        String dateStr = DateUtil.formatDate(new Date(NumberUtils.toLong(value.toString())), "yyyy-MM-dd HH:mm:ss");
                        resultMap.put(lKey, dateStr);
                    } else {
                        resultMap.put(lKey, value);
                    }
                } else {
                    // Keys whose underscore form is not listed are retried as given. "kefuId" maps
                    // to "kefu_id", which is absent, and is then found as "kefuId".
                    defaultReturnValue = DEFAULT_RETURN_FIELD.get(key);
                    if (defaultReturnValue != null) {
                        resultMap.put(key, value);
                    }
                }
            }
        });

        return resultMap;
    }
    private BoolQueryBuilder queryBuild(Map<String, Object> params, List<ImFormField> dynamicShowFields) {
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();
        Map<String, ImFormField> formFieldMap = dynamicShowFields.stream().collect(Collectors.toMap((imFormField) -> imFormField.getFieldKey().toString(), Function.identity()));
        params.forEach((key, value) -> {
            // Null parameters add no clause, so omitted filters don't narrow the search.
            if (value == null) {
                return;
            }

            ImFormField imFormField = formFieldMap.get(key);
            if (imFormField == null) {//关键字条件
                if (StringUtils.equals(key, "createTime")) {//时间筛选

                    // createTime must be a map with "start" and "end" day strings. The range runs
                    // from the start day's 00:00:00 up to, but not including, the end day's
                    // 23:59:59 in epoch milliseconds.
                    Map<String, String> dataParam = (Map<String, String>) value;
                    if (MapUtils.isNotEmpty(dataParam)) {
                        String startTimeStr = dataParam.get("start") + " 00:00:00";
                        String endTimeStr = dataParam.get("end") + " 23:59:59";
                        long startTime = DateUtil.getDate(startTimeStr, "yyyy-MM-dd HH:mm:ss").getTime();
                        long endTime = DateUtil.getDate(endTimeStr, "yyyy-MM-dd HH:mm:ss").getTime();
                        queryBuilder.must(QueryBuilders.rangeQuery("createTime").gte(startTime).lt(endTime));
                    }
                } else if (StringUtils.isNotBlank(value.toString())) {
                    // Any other non-dynamic key becomes an exact term match on the field of the
                    // same name.
                    queryBuilder.must(QueryBuilders.termQuery(key, value));
                }
            } else {
                ImSummaryFormFieldTypeEnum imSummaryFormFieldTypeEnum = ImSummaryFormFieldTypeEnum.getByType(imFormField.getFieldType());
                if (imSummaryFormFieldTypeEnum == null) {
                    return;
                }
                String filedName = DEFAULT_DYNAMIC_PREFIX + imFormField.getFieldKey();
                // Fuzzy types use match_phrase_prefix on the analysed field, so a typed prefix
                // matches.
                if (imSummaryFormFieldTypeEnum.isMatchFuzzy()) { //模糊查询
                    if (value != null && StringUtils.isNotBlank(value.toString())) {
                        queryBuilder.must(QueryBuilders.matchPhrasePrefixQuery(filedName, value));
                    }
                } else {//精准查询
                    if (value != null) {
                        // Exact types query the ".keyword" subfield so the whole stored value must
                        // match.
                        filedName = filedName + ".keyword";
                        if (value instanceof String) {
                            if (StringUtils.isNotBlank(value.toString())) {
                                queryBuilder.must(QueryBuilders.termQuery(filedName, value));
                            }
                        } else if (imSummaryFormFieldTypeEnum.isArrayData()) {
                            List<String> list = (List<String>) value;
                            if (CollectionUtils.isNotEmpty(list)) {
                                // Blank entries are dropped first, and a list that ends up empty
                                // adds no clause. Otherwise termsQuery matches documents holding
                                // any of the listed values.
                                list = list.stream().filter(StringUtils::isNotBlank).collect(Collectors.toList());
                                if (CollectionUtils.isNotEmpty(list)) {
                                    queryBuilder.must(QueryBuilders.termsQuery(filedName, list));
                                }
                            }
                        }
                    }
                }
            }
        });
        return queryBuilder;
    }


    @Override
    public Map<String, Object> buildSource(ImFormData imFormData, List<ImFormDataExtend> imFormDataExtends) {
        Map<String, Object> sourceMap = new HashMap<>();
        // Dynamic entries are put after the bean's properties, so a key equal to a bean property
        // name would replace it.
        sourceMap.putAll(ImBeanUtils.beanToMap(imFormData));
        imFormDataExtends.stream().forEach((imFormDataExtend) -> {
            ImSummaryFormFieldTypeEnum imSummaryFormFieldTypeEnum = imFormDataExtend.getFieldType();
            String fieldName = DEFAULT_DYNAMIC_PREFIX + imFormDataExtend.getFieldKey();
            if (imSummaryFormFieldTypeEnum.isArrayData()) {
                // Multi-value fields are stored as parsed JSON arrays, which buildResult and
                // queryBuild later read as lists.
                sourceMap.put(fieldName,JSON.parseArray(imFormDataExtend.getFieldMultipleValue()));
            } else {
                sourceMap.put(fieldName, imFormDataExtend.getFieldSingleValue());
            }
        });
        return sourceMap;
    }
}
