/*
 * Stores service-summary form definitions and submitted records across three stores: relational
 * tables reached through MyBatis-Plus query wrappers, a summary search service, and the MongoDB
 * collection "serviceSummaryLog", which keeps an audit trail. Field definitions are saved by
 * comparing the submitted list with the stored fields of form 1. Saving a record writes the header
 * row first, then the extension rows with values serialized by field type, then the search copy
 * and a log document. Updating loads the stored rows, puts the old and new values into the same
 * string columns, and compares them. It then saves only the changed fields and logs their before
 * and after values.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Lists;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.dao.ImFormDataMapper;
import com.garneno.im.core.entity.ImFormData;
import com.garneno.im.core.entity.ImFormDataExtend;
import com.garneno.im.core.entity.ImFormField;
import com.garneno.im.core.entity.ImServiceSummaryLog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.ImSummaryFormFieldTypeEnum;
import com.garneno.im.core.po.DifferentObject;
import com.garneno.im.core.service.IServiceSummarySearchService;
import com.garneno.im.core.service.ImFormDataExtendService;
import com.garneno.im.core.service.SummaryService;
import com.garneno.im.core.service.imform.ImFormFieldService;
import com.garneno.im.core.util.ImBeanUtils;
import com.garneno.im.core.util.SnowflakeIdWorker;
import com.mongodb.BasicDBObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean. The three write methods carry REQUIRED propagation, so each joins a
 * caller's transaction or starts its own.
 */
@Service
public class SummaryServiceImpl implements SummaryService {

    private static final Logger log = LoggerFactory.getLogger(SummaryServiceImpl.class);

    /**
     * Reads and writes the header row of a submitted form (ImFormData).
     */
    @Autowired
    private ImFormDataMapper imFormDataMapper;

    /**
     * Reads and writes the per-field value rows (ImFormDataExtend) that belong to a header row
     * through data_id.
     */
    @Autowired
    private ImFormDataExtendService imFormDataExtendService;

    /**
     * Receives a copy of each saved or updated record together with its field rows.
     */
    @Autowired
    private IServiceSummarySearchService serviceSummarySearchService;

    /**
     * Supplies the field keys that identify the customer-name field, as strings.
     */
    @Autowired
    private ImBusinessConfig imBusinessConfig;

    /**
     * Holds the audit documents in the "serviceSummaryLog" collection, which both the write
     * methods and selectServceSummaryLog use.
     */
    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Field definitions (ImFormField), keyed by fieldKey and scoped by business part code.
     */
    @Autowired
    private ImFormFieldService formFieldService;

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void imFormFieldSaveOrUpdate(String businessPartCode, List<ImFormField> list, long kefuId, String name) {
        if(CollectionUtils.isEmpty(list)){
            return;
        }
        // The lambda cannot change a local int, so an AtomicInteger holds the running sort number.
        AtomicInteger count=new AtomicInteger(1);
        list.stream().forEach(imFormField -> imFormField.setSort(count.getAndIncrement()));
        List<ImFormField> waitInsertList = list.stream().filter(imFormField -> imFormField.getFieldKey()==null).collect(Collectors.toList());
        List<ImFormField> waitUpdateList = list.stream().filter(imFormField -> imFormField.getFieldKey()!=null).collect(Collectors.toList());

        Map<Long, List<ImFormField>> imFormFieldMap = waitUpdateList.stream()
                .collect(Collectors.groupingBy(o -> o.getFieldKey()));
        List<ImFormField> existFieldList = formFieldService.selectFieldByFromId(businessPartCode, 1);
        // The grouping map serves only as a set of the submitted keys. Any stored field whose key
        // is not in it goes to the delete list.
        List<ImFormField> waitDelList = existFieldList.stream().filter(imFormField -> !imFormFieldMap.containsKey(imFormField.getFieldKey().longValue())).collect(Collectors.toList());

        if(CollectionUtils.isNotEmpty(waitInsertList)){
            SnowflakeIdWorker sf=new SnowflakeIdWorker();
            waitInsertList.stream().forEach(imFormField -> {
                long fieldKey = sf.nextId();
                imFormField.setFieldKey(fieldKey);
                imFormField.setCreatorName(name);
                // The int cast keeps only the low 32 bits of kefuId.
                imFormField.setCreatorId((int)kefuId);
                imFormField.setModifyName(name);
                imFormField.setBusinessPartCode(businessPartCode);
                imFormField.setModifyId((int)kefuId);
            });
            formFieldService.batchInsert(waitInsertList);
        }

        if(CollectionUtils.isNotEmpty(waitUpdateList)){
            waitUpdateList.stream().forEach(imFormField -> {
                // Finds the stored row with the same key and copies its primary id, so that
                // batchUpdate addresses that row. If no stored row has the key, the submitted id
                // is left as it is.
                List<ImFormField> existFormFieldList = existFieldList.stream().filter(o -> o.getFieldKey().longValue() == imFormField.getFieldKey().longValue()).collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(existFormFieldList)){
                    imFormField.setId(existFormFieldList.get(0).getId());
                }
                imFormField.setModifyName(name);
                imFormField.setBusinessPartCode(businessPartCode);
                imFormField.setModifyId((int)kefuId);
            });
            formFieldService.batchUpdate(waitUpdateList);
        }

        // Deletion runs last, after inserts and updates.
        if (CollectionUtils.isNotEmpty(waitDelList)){
            formFieldService.batchDel(waitDelList);
        }

    }

    @Override
    public List<ImFormField> beQueryiedFields(String businessPartCode,int formId){
        QueryWrapper<ImFormField> qw=new QueryWrapper();
        qw.eq("form_id",formId);
        qw.eq("bequeried",1);
        qw.eq("business_part_code",businessPartCode);
        qw.eq("deleted",0);
        qw.orderByDesc("field_locked");
        qw.orderByAsc("sort");
        return formFieldService.selectList(qw);
    }

    @Override
    public List<ImFormField> beQueryiedFieldsIncludeDeleted(String businessPartCode,int formId){
        QueryWrapper<ImFormField> qw=new QueryWrapper();
        qw.eq("form_id",formId);
        qw.eq("bequeried",1);
        qw.eq("business_part_code",businessPartCode);
        qw.orderByDesc("field_locked");
        qw.orderByAsc("sort");
        return formFieldService.selectList(qw);
    }

    @Override
    public List<ImFormField> showInListFields(String businessPartCode,int formId){
        QueryWrapper<ImFormField> qw=new QueryWrapper();
        qw.eq("form_id",formId);
        qw.eq("business_part_code",businessPartCode);
        qw.eq("show_inlist",1);
        qw.eq("deleted",0);
        qw.orderByAsc("sort");
        return formFieldService.selectList(qw);
    }

    @Override
    public List<ImFormField> showInListFieldsIncludeDelete(String businessPartCode,int formId){
        QueryWrapper<ImFormField> qw=new QueryWrapper();
        qw.eq("form_id",formId);
        qw.eq("business_part_code",businessPartCode);
        qw.eq("show_inlist",1);
        qw.orderByAsc("sort");
        return formFieldService.selectList(qw);
    }


    @Override
    public ImFormData findFormDataById(String businessPartCode,Long dataId){
        return imFormDataMapper.selectById(dataId);
    }

    @Override
    public List<ImFormDataExtend> findFormDataExtendsById(String businessPartCode,Long dataId){
        QueryWrapper qw=new QueryWrapper();
        qw.eq("deleted",0);
        qw.eq("business_part_code",businessPartCode);
        qw.eq("data_id",dataId);
        return imFormDataExtendService.selectList(qw);
    }

    @Override
    public List<ImFormField> findFormFieldsByKeys(String businessPartCode,List<Long> field_key){
        QueryWrapper qw=new QueryWrapper();
        qw.in("field_key",field_key);
        qw.eq("business_part_code",businessPartCode);
        qw.orderByAsc("sort");
        return formFieldService.selectList(qw);
    }

    @Override
    public String getLabelValue(ImFormField field, ImFormDataExtend imFormDataExtend) {
        // Type 4, cascade and province-and-city hold a JSON array that is joined with commas, so
        // ["a","b"] gives "a,b". An empty stored value gives null.
        if(field.getFieldType().intValue()==4 || Lists.newArrayList(ImSummaryFormFieldTypeEnum.CASCADE.getType(),ImSummaryFormFieldTypeEnum.PROVINCE_AND_CITY.getType()).contains(field.getFieldType())){
            if(StringUtils.isNotEmpty(imFormDataExtend.getFieldMultipleValue())) {
                List list = JSON.parseArray(imFormDataExtend.getFieldMultipleValue());
                return StringUtils.join(list, ",");
            }else {
                return null;
            }
        }else{
            return imFormDataExtend.getFieldSingleValue();
        }
    }

    @Override
    public String selectCustomerNameFieldKey(){
        return imBusinessConfig.getCustomerNameFieldKey();
    }

    @Override
    public String selectImAndWorkOrderCustomerNameFieldKey() {
        return imBusinessConfig.getImAndWorkOrderCustomerNameKey();
    }


    @Override
    public List<ImServiceSummaryLog> selectServceSummaryLog(String businessPartCode,Integer dataId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("dataId").is(dataId));
        //通过日期倒序
        query.with(Sort.by(Sort.Direction.DESC, "createTime"));
        List<BasicDBObject> basicDBObject = mongoTemplate.find(query, BasicDBObject.class, "serviceSummaryLog");
        // The Mongo documents are converted to ImServiceSummaryLog through a FastJSON round trip.
        List<ImServiceSummaryLog> imServiceSummaryLogList = ImBeanUtils.copyListPropertiesByFastJSON(basicDBObject, new TypeReference<ImServiceSummaryLog>() {
        });
        if (!CollectionUtils.isEmpty(imServiceSummaryLogList)) {
            imServiceSummaryLogList.stream().forEach(imServiceSummaryLog -> {
                String oldData = imServiceSummaryLog.getBeforeJsonContext();
                String newData = imServiceSummaryLog.getAfterJsonContext();
                imServiceSummaryLog.setOldList(JSON.parseArray(oldData, ImFormDataExtend.class));
                imServiceSummaryLog.setNewList(JSON.parseArray(newData, ImFormDataExtend.class));
            });
            return imServiceSummaryLogList;
        }
        return Lists.newArrayList();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void saveFormData(ImFormData imFormData, List<ImFormDataExtend> list,UserKefu userKefu, String groupName) {

        handleFormData(imFormData, list, userKefu,groupName);
        // setPropertyValue reads imFormData.id after this insert, so the id must be set by then.
        imFormDataMapper.insert(imFormData);
        log.info("保存表单数据，{}",JSON.toJSONString(imFormData));
        QueryWrapper<ImFormField> queryWrapper=new QueryWrapper();
        queryWrapper.eq("business_part_code",imFormData.getBusinessPartCode());
        queryWrapper.in("field_key",list.stream().map(imFormDataExtend->imFormDataExtend.getFieldKey()).collect(Collectors.toList()));
        List<ImFormField> imFormFieldList=formFieldService.selectList(queryWrapper);
        // If none of the submitted keys has a definition, the method fails here, before any value
        // row is written.
        if(CollectionUtils.isEmpty(imFormFieldList)){
            throw new BizException("查询模板异常");
        }
        setPropertyValue(imFormData.id,imFormData.getBusinessPartCode(),imFormFieldList,list,userKefu);

        imFormDataExtendService.saveBatch(list);
        log.info("保存表单扩展数据:{}", JSON.toJSONString(list));
        // The create time is set just before the search copy is written. The header row was
        // already inserted without this value.
        imFormData.setCreateTime(new Date());
        serviceSummarySearchService.save(imFormData,list);
        log.info("保存到es数据:{},{}",JSON.toJSONString(imFormData),JSON.toJSONString(list));
        ImServiceSummaryLog imServiceSummaryLog=new ImServiceSummaryLog();
        imServiceSummaryLog.setDataId(imFormData.getId());
        imServiceSummaryLog.setCreateTime(new Date());
        // The user and group ids are converted through toString and parseLong, so both must hold
        // numeric text.
        imServiceSummaryLog.setCreatorId(Long.parseLong(userKefu.getId().toString()));
        imServiceSummaryLog.setCreatorName(userKefu.getName());
        imServiceSummaryLog.setGroupId(Long.parseLong(userKefu.getImkefugropuid().toString()));
        imServiceSummaryLog.setGroupName(groupName);
        imServiceSummaryLog.setBusinessPartCode(imFormData.getBusinessPartCode());
        log.info("保存到mongo数据:{}",JSON.toJSONString(imServiceSummaryLog));
        // The log object is converted to a BasicDBObject through FastJSON, so Mongo stores it as a
        // plain document. selectServceSummaryLog later reads the same collection.
        BasicDBObject basicDBObject = ImBeanUtils.copyPropertiesByFastJSON(imServiceSummaryLog, new TypeReference<BasicDBObject>() {});
        log.info("保存到mongo数据,数据拷贝:{}", JSON.toJSONString(basicDBObject));
        mongoTemplate.insert(basicDBObject, "serviceSummaryLog");
        log.info("保存到mongo数据成功");
    }

    /**
     * Fills the header from the user and the submitted values. A null header does nothing, and a
     * null user leaves the user and group fields unset. The form name is fixed.
     */
    private void handleFormData(ImFormData imFormData, List<ImFormDataExtend> list, UserKefu userKefu, String groupName) {
        if(null==imFormData){
            return;
        }
        imFormData.setFormName("服务总结");
        if (null!=userKefu) {
            imFormData.setKefuId(userKefu.getId());
            imFormData.setKefuName(userKefu.getName());
            imFormData.setGroupId(userKefu.getImkefugropuid());
            imFormData.setCreatorName(userKefu.getName());
            imFormData.setCreatorId(userKefu.getId());
            imFormData.setModifyName(userKefu.getName());
            imFormData.setModifyId(userKefu.getId());
        }
        imFormData.setGroupName(groupName);
        // The configured key is parsed with parseLong, which throws if the text is not numeric.
        Long fieldKey=Long.parseLong(imBusinessConfig.getCustomerNameFieldKey());
        // Each value row whose key equals the customer-name key sets customerName, so if several
        // rows match, the last one wins. A null value becomes the text "null" through
        // String.valueOf.
        for(ImFormDataExtend imFormDataExtend:list) {
            if(imFormDataExtend.getFieldKey().longValue() == fieldKey.longValue()){
                imFormData.setCustomerName(String.valueOf(imFormDataExtend.getValue()));
            }
        }
    }

    /**
     * Prepares submitted value rows for insertion. Multiple, cascade and province-and-city fields
     * put String.valueOf(value) into the multiple-value column. Other fields put it into the
     * single-value column, with null stored as "". Each row also gets the type enum, the record id
     * and the user as creator and modifier.
     */
    private void setPropertyValue(Long id, String businessPartCode, List<ImFormField> imFormFieldList,
                                  List<ImFormDataExtend> list,  UserKefu userKefu) {
        // toMap throws IllegalStateException if two definitions share a fieldKey.
        Map<Long, ImFormField> map= imFormFieldList.stream().collect(Collectors.toMap(ImFormField::getFieldKey,item->item));
        for(ImFormDataExtend imFormDataExtend : list) {
            ImFormField imFormField=map.get(imFormDataExtend.getFieldKey());
            imFormDataExtend.setBusinessPartCode(businessPartCode);
            ImSummaryFormFieldTypeEnum imSummaryFormFieldTypeEnum = ImSummaryFormFieldTypeEnum.getByType(imFormField.getFieldType());
            List<Integer> fieldTypeList= Lists.newArrayList(ImSummaryFormFieldTypeEnum.MULTIPLE.getType(),ImSummaryFormFieldTypeEnum.CASCADE.getType(),ImSummaryFormFieldTypeEnum.PROVINCE_AND_CITY.getType());
            if(fieldTypeList.contains(imFormField.getFieldType())){
                imFormDataExtend.setFieldMultipleValue(String.valueOf(imFormDataExtend.getValue()));
            }else {
                imFormDataExtend.setFieldSingleValue(null==imFormDataExtend.getValue()?"":String.valueOf(imFormDataExtend.getValue()));
            }
            imFormDataExtend.setFieldType(imSummaryFormFieldTypeEnum);
            imFormDataExtend.setDataId(id);
            imFormDataExtend.setCreatorName(userKefu.getName());
            imFormDataExtend.setCreatorId(userKefu.getId());
            imFormDataExtend.setModifyName(userKefu.getName());
            imFormDataExtend.setModifyId(userKefu.getId());

        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void updateFormData(String businessPartCode, Long dataId, List<ImFormDataExtend> list,UserKefu userKefu, String groupName) {
        QueryWrapper<ImFormDataExtend> qw=new QueryWrapper();
        qw.eq("data_id",dataId);
        qw.eq("business_part_code",businessPartCode);
        List<ImFormDataExtend> oldList=imFormDataExtendService.selectList(qw);
        // A record with no stored value rows cannot be updated, so the method fails before
        // anything changes.
        if(CollectionUtils.isEmpty(oldList)){
            throw new BizException("查询修改前的数据异常");
        }
        QueryWrapper<ImFormField> queryWrapper=new QueryWrapper();
        queryWrapper.eq("business_part_code",businessPartCode);
        // Field definitions are looked up from the keys already stored for this record and the
        // submitted keys, so a field added to the form after the record was made is compared too.
        // The submitted list must carry an entry for each stored key.
        queryWrapper.in("field_key",Stream.concat(oldList.stream(),list.stream()).map(imFormDataExtend->imFormDataExtend.getFieldKey()).collect(Collectors.toList()));
        List<ImFormField> imFormFieldList=formFieldService.selectList(queryWrapper);
        if(CollectionUtils.isEmpty(imFormFieldList)){
            throw new BizException("查询表单字段异常");
        }
        setValueField(imFormFieldList,oldList);
        setActualPropertyValue(dataId, imFormFieldList, list);
        List<DifferentObject<ImFormDataExtend>> differList= handlerFormDataExtend(businessPartCode,imFormFieldList,list,oldList);
        // When nothing differs, nothing is written: no save, no header stamp, no search update and
        // no log.
        if(CollectionUtils.isNotEmpty(differList)) {
            List<ImFormDataExtend> newDifferenList = differList.stream().map(differ->differ.getNewF()).collect(Collectors.toList());
            log.info("批量更新表单扩展数据:{}", JSON.toJSONString(newDifferenList));
            // A changed row keeps the stored row's id and is updated. A field with no stored row
            // has no id and is inserted.
            imFormDataExtendService.saveOrUpdateBatch(newDifferenList);
            ImFormData formData = imFormDataMapper.selectById(dataId);
            formData.setModifyTime(new Date());
            formData.setModifyName(userKefu.getName());
            formData.setModifyId(userKefu.getId());
            imFormDataMapper.updateById(formData);
            log.info("更新到es数据:{},{}",JSON.toJSONString(formData),JSON.toJSONString(list));
            // The search copy receives the full submitted list, not only the changed rows.
            serviceSummarySearchService.update(formData, list);
            ImServiceSummaryLog imServiceSummaryLog = new ImServiceSummaryLog();
            // The field labels are attached after the rows were saved, so they appear in the
            // before and after JSON of the log.
            differList.stream().forEach(differ->{
                differ.getOldF().setName(differ.getKeyName());
                differ.getNewF().setName(differ.getKeyName());
            });
            List<ImFormDataExtend> dataExtendList=differList.stream().map(differ->differ.getOldF()).collect(Collectors.toList());
            log.info("查询修改前数据：{}",JSON.toJSONString(dataExtendList));
            if(CollectionUtils.isNotEmpty(dataExtendList)) {
                imServiceSummaryLog.setBeforeJsonContext(JSON.toJSONString(dataExtendList));
            }
            imServiceSummaryLog.setAfterJsonContext(JSON.toJSONString(differList.stream().map(differ->differ.getNewF()).collect(Collectors.toList())));
            imServiceSummaryLog.setDataId(dataId);
            imServiceSummaryLog.setBusinessPartCode(businessPartCode);
            imServiceSummaryLog.setCreateTime(new Date());
            imServiceSummaryLog.setCreatorId(Long.parseLong(userKefu.getId().toString()));
            imServiceSummaryLog.setCreatorName(userKefu.getName());
            imServiceSummaryLog.setGroupId(Long.parseLong(userKefu.getImkefugropuid().toString()));
            imServiceSummaryLog.setGroupName(groupName);
            log.info("保存到mongo数据:{}", JSON.toJSONString(imServiceSummaryLog));
            BasicDBObject basicDBObject = ImBeanUtils.copyPropertiesByFastJSON(imServiceSummaryLog, new TypeReference<BasicDBObject>() {
            });
            mongoTemplate.insert(basicDBObject, "serviceSummaryLog");
        }
    }

    /**
     * Rebuilds each stored row's value and type from its definition. Multiple, cascade and
     * province-and-city types parse the multiple-value JSON into an ArrayList. Other types use
     * String.valueOf of the single value, so a null single value becomes "null".
     */
    private void setValueField(List<ImFormField> imFormFieldList,List<ImFormDataExtend> oldList) {
        Map<Long, ImFormField> map= imFormFieldList.stream().collect(Collectors.toMap(ImFormField::getFieldKey,item->item));
        for(ImFormDataExtend imFormDataExtend : oldList) {
            ImFormField imFormField=map.get(imFormDataExtend.getFieldKey());
            imFormDataExtend.setType(imFormField.getFieldType());
            List<Integer> fieldTypeList= Lists.newArrayList(ImSummaryFormFieldTypeEnum.MULTIPLE.getType(),ImSummaryFormFieldTypeEnum.CASCADE.getType(),ImSummaryFormFieldTypeEnum.PROVINCE_AND_CITY.getType());
            if(fieldTypeList.contains(imFormField.getFieldType())){
                imFormDataExtend.setValue(JSON.parseObject(imFormDataExtend.getFieldMultipleValue(),ArrayList.class));
            }else{
                imFormDataExtend.setValue(String.valueOf(imFormDataExtend.getFieldSingleValue()));
            }
        }
    }

    /**
     * Writes each submitted value into the column used for comparison. For multiple, cascade and
     * province-and-city types, the value is written as JSON, and null becomes "[]". For example,
     * ["a","b"] is written as the JSON array text. Other types use String.valueOf, and null
     * becomes "".
     */
    private void setActualPropertyValue(Long dataId,List<ImFormField> imFormFieldList,List<ImFormDataExtend> list) {
        Map<Long, ImFormField> map= imFormFieldList.stream().collect(Collectors.toMap(ImFormField::getFieldKey,item->item));
        for(ImFormDataExtend imFormDataExtend : list) {
            ImFormField imFormField=map.get(imFormDataExtend.getFieldKey());
            imFormDataExtend.setDataId(dataId);
            ImSummaryFormFieldTypeEnum imSummaryFormFieldTypeEnum = ImSummaryFormFieldTypeEnum.getByType(imFormField.getFieldType());
            imFormDataExtend.setFieldType(imSummaryFormFieldTypeEnum);
            imFormDataExtend.setType(imFormField.getFieldType());
            List<Integer> fieldTypeList= Lists.newArrayList(ImSummaryFormFieldTypeEnum.MULTIPLE.getType(),ImSummaryFormFieldTypeEnum.CASCADE.getType(),ImSummaryFormFieldTypeEnum.PROVINCE_AND_CITY.getType());
            if(fieldTypeList.contains(imFormField.getFieldType())){
                imFormDataExtend.setFieldMultipleValue(JSON.toJSONString(null==imFormDataExtend.getValue()? Lists.newArrayList():imFormDataExtend.getValue()));
            }else {
                imFormDataExtend.setFieldSingleValue(null==imFormDataExtend.getValue()?"":String.valueOf(imFormDataExtend.getValue()));
            }
        }
    }

    /**
     * Builds one DifferentObject for each field definition whose old and new stored text differ.
     * It carries the key as a string, the label, and the old and new rows. Definitions come from
     * the union of old and submitted keys.
     */
    private List<DifferentObject<ImFormDataExtend>> handlerFormDataExtend(String businessPartCode,List<ImFormField> imFormFieldList, List<ImFormDataExtend> list,List<ImFormDataExtend> oldList) {
        List<DifferentObject<ImFormDataExtend>> differList = Lists.newArrayList();
        if(CollectionUtils.isEmpty(imFormFieldList)){
            return differList;
        }
        // Both toMap calls throw IllegalStateException if a key appears twice in a list.
        Map<Long, ImFormDataExtend> oldMap=oldList.stream().collect(Collectors.toMap(ImFormDataExtend::getFieldKey,item->item));
        Map<Long, ImFormDataExtend> newMap= list.stream().collect(Collectors.toMap(ImFormDataExtend::getFieldKey,item->item));
        imFormFieldList.stream().forEach(imFormField -> {
            // A submitted field with no stored row is compared against an empty one, so its value
            // is inserted as a new row.
            ImFormDataExtend oldFormData=oldMap.getOrDefault(imFormField.getFieldKey(),new ImFormDataExtend());
            ImFormDataExtend newFormData=newMap.get(imFormField.getFieldKey());
            oldFormData.setBusinessPartCode(businessPartCode);
            newFormData.setBusinessPartCode(businessPartCode);
            if(isDifferFormData(imFormField, oldFormData, newFormData)){
                // The new row takes the old row's id. For a field with no stored row this is null,
                // so saveOrUpdateBatch inserts it.
                newFormData.setId(oldFormData.getId());
                differList.add(new DifferentObject<>(imFormField.getFieldKey().toString(),imFormField.getFieldLable(),oldFormData,newFormData));
            }
        });

        return differList;
    }

    private boolean isDifferFormData(ImFormField imFormField, ImFormDataExtend oldFormData, ImFormDataExtend newFormData) {
        // Compares only the column that matches the field type. StringUtils.equals treats two
        // nulls as equal. For example, an old single value "a" against a new "b" counts as
        // changed, while "" against "" does not.
        List<Integer> fieldTypeList= Lists.newArrayList(ImSummaryFormFieldTypeEnum.MULTIPLE.getType(),ImSummaryFormFieldTypeEnum.CASCADE.getType(),ImSummaryFormFieldTypeEnum.PROVINCE_AND_CITY.getType());
        if(fieldTypeList.contains(imFormField.getFieldType())){
            return !StringUtils.equals(oldFormData.getFieldMultipleValue(),newFormData.getFieldMultipleValue());
        }else{
            return !StringUtils.equals(oldFormData.getFieldSingleValue(),newFormData.getFieldSingleValue());
        }
    }



    @Override
    public Map<String, Object> selectFormDataByDataId(String businessPartCode,int dataId) {
        ImFormData imFormData = imFormDataMapper.selectById(dataId);
        QueryWrapper<ImFormDataExtend> qw = new QueryWrapper();
        qw.eq("deleted", 0);
        qw.eq("business_part_code", businessPartCode);
        qw.eq("data_id", dataId);
        List<ImFormDataExtend> list = imFormDataExtendService.selectList(qw);
        Map<String, Object> map = new HashMap<>();
        map.put("imFormData", imFormData);
        map.put("imFormDataExtend", list);
        return map;
    }

    @Override
    public ImFormData findFormDataByDialogId(String businessPartCode,long dialogId) {
        QueryWrapper<ImFormData> qw = new QueryWrapper();
        qw.eq("deleted", 0);
        qw.eq("business_part_code", businessPartCode);
        qw.eq("dialog_id", dialogId);
        List<ImFormData> list = imFormDataMapper.selectList(qw);
        if (!CollectionUtils.isEmpty(list)) {
            return list.get(0);
        }
        return null;
    }
}
