/*
 * Runs timeout and handle-time passes over workorders that are held both in the MongoDB collection
 * workorder_info and in audit-flow and timeout-record tables reached through mappers.
 * warningStateListData moves workorders from timeout_state 0 to 2, stamps the audit flow, inserts
 * a timeout record and sends a notice. timeoutStateListData only matches documents already at 2,
 * so in Mongo a workorder reaches state 1 only after the warning pass has run. Notices go either
 * to an async i9 call that rereads the workorder or to a RocketMQ topic carrying the audit-flow
 * id. The four handle-time methods pick a start and end timestamp per workorder, bucket the span
 * at 4, 24, 48 and 72 hours, and write the bucket and a job flag back through one unordered bulk
 * update.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.garneno.im.core.constants.WorkorderBaseVariableNameCommon;
import com.garneno.im.core.dao.AuditFlowMapper;
import com.garneno.im.core.dao.WorkorderTimeoutRecordMapper;
import com.garneno.im.core.dto.workorder.FormNodeDto;
import com.garneno.im.core.enums.NoticeMsgEnum;
import com.garneno.im.core.enums.RemindNotifyEnum;
import com.garneno.im.core.enums.SendI9MessageEnum;
import com.garneno.im.core.enums.WorkorderTypeFlagEnum;
import com.garneno.im.core.enums.workorder.WorkorderOrderSourceEnum;
import com.garneno.im.core.enums.workorder.handletime.WorkorderHandleTimeFlagEnum;
import com.garneno.im.core.manage.enums.StateEnum;
import com.garneno.im.core.manage.model.po.SystemUsersPO;
import com.garneno.im.core.manage.service.SystemUsersService;
import com.garneno.im.core.othercenter.service.ExternalService;
import com.garneno.im.core.othercenter.service.dto.SendI9MessageRequest;
import com.garneno.im.core.po.AuditFlowPO;
import com.garneno.im.core.po.WorkorderTimeoutRecordPO;
import com.garneno.im.core.service.WorkorderTimeOutService;
import com.garneno.im.core.util.LocaleDateTimeUtils;
import com.garneno.im.core.util.ThreadPoolUtils;
import com.garneno.im.core.vo.mq.OverTimeNoticeMQVO;
import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.result.UpdateResult;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.MutableTriple;
import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.util.Pair;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

@Service
public class WorkorderTimeOutServiceImpl implements WorkorderTimeOutService {
    private static final Logger log = LoggerFactory.getLogger(WorkorderTimeOutServiceImpl.class);
    /**
     *将要超时    2
     *超时        1
     *
     */
    @Resource
    private MongoTemplate mongoTemplate;
    @Resource
    private AuditFlowMapper auditFlowMapper;
    @Resource
    private ExternalService externalService;
    @Resource
    private SystemUsersService systemUsersServices;
    @Resource
    private WorkorderTimeoutRecordMapper workorderTimeoutRecordMapper;
    @Resource
    private RocketMQTemplate rocketMQTemplate;
    /**
     * Joined with a tag in sendOverTimeAuditFlowToMq in the "topic:tag" form, which gives
     * message_notify_topic:WORKORDER_OVER_TIME_TAG.
     */
    public static final String MESSAGE_NOTIFY_ROCKETMQ_TOPIC = "message_notify_topic";

    /**
     * The relational updates and inserts made in the loop share one transaction, and any
     * exception, including one thrown while sending to the queue, rolls them back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void warningStateListData() {
        long latestTime = LocaleDateTimeUtils.getNowMillis();
        // Now is the cut-off handed to the warning query; latestTime is reassigned further down
        // only to stamp the new record.
        List<AuditFlowPO> auditFlowPOList = auditFlowMapper.listWorkorderWarningTime(null,latestTime);
        for (AuditFlowPO auditFlowPO : auditFlowPOList) {
            BigInteger nodeId = auditFlowPO.getNodeId();
            String workorderId = auditFlowPO.getWorkorderId();
            BigInteger flowid = auditFlowPO.getId();
            Long typeFlowId = auditFlowPO.getTypeFlowId();
            Integer typeFlag = auditFlowPO.getTypeFlag();
            log.info("WorkorderTimeOutServiceImpl warningStateListData 即将超时处理...workorderId:{},nodeId:{},flowid:{},typeFlowId:{},typeFlag:{}",workorderId,nodeId,flowid,typeFlowId,typeFlag);
            String businessPartCode = auditFlowPO.getBusinessPartCode();
            // Node-based flows (typeFlag 0) need a node id both for the timeout record and for the
            // remind-setting lookup below, so those without one are skipped.
            if(typeFlag == 0 && nodeId == null){
                continue;
            }
            Query query = Query.query(Criteria.where("workorder_id").is(workorderId));
            JSONObject workorderInfo = mongoTemplate.findOne(query, JSONObject.class, "workorder_info");
            // current_state 2 is the closed state in the status list used further down, and closed
            // workorders get no warning. A missing document does not cause a skip, so the steps
            // below still run for that flow.
            boolean currentStateFlag = workorderInfo != null && Objects.equals(workorderInfo.getInteger("current_state"), Integer.valueOf(2));
            if (currentStateFlag) {
                continue;
            }
            // Matching timeout_state 0 means only workorders not yet flagged are moved, so a
            // workorder already at 2 or 1 is not pushed back to 2.
            Query updquery = Query.query(Criteria.where("workorder_id").is(workorderId).and("timeout_state").is(0));
            //将工单集合中数据修改为 "将要超时"
            Update update = new Update();
            update.set("timeout_state",2);
            UpdateResult updateResult = mongoTemplate.updateFirst(updquery, update, "workorder_info");
            // Only an unacknowledged write skips the flow. The matched count is not read, so the
            // SQL steps below also run when no document was at 0.
            if(!updateResult.wasAcknowledged()){
                continue;
            }
            //将审计流水数据修改为"将要超时"
            AuditFlowPO auditFlow = new AuditFlowPO();
            // Selective update: only the id, timeout state and business part code are set, so the
            // other columns of the flow keep their values.
            auditFlow.setId(flowid);
            auditFlow.setTimeoutState(2);
            auditFlow.setBusinessPartCode(businessPartCode);
            auditFlowMapper.updateByPrimaryKeySelective(auditFlow);
            //新增"将要超时"的超时记录
            WorkorderTimeoutRecordPO recordPO = new WorkorderTimeoutRecordPO();
            // Node flows record their form node id, and other flows record typeFlowId widened to
            // BigInteger, so a typeFlowId of 42 becomes a node id of 42.
            recordPO.setNodeId(typeFlag == 0 ? nodeId:BigInteger.valueOf(typeFlowId));
            recordPO.setAuditFlowId(flowid);
            recordPO.setWorkorderId(workorderId);
            recordPO.setTimeoutState(StateEnum.WORK_ORDER_BASE_TIME_OUT_STATE_SOON.getaByte());
            // Time is read again so that the record's create and modified stamps show when it was
            // inserted, not when the run started.
            latestTime = LocaleDateTimeUtils.getNowMillis();
            recordPO.setGmtCreate(latestTime);
            recordPO.setGmtModified(latestTime);
            recordPO.setBusinessPartCode(businessPartCode);
            workorderTimeoutRecordMapper.insertSelective(recordPO);

            // Flows with typeFlag 0 are notified by i9 according to the node's remind setting.
            // Every other typeFlag goes to the message queue with the flow id and the
            // STATION_NOTICE_2 scene.
            if (typeFlag == 0) {
                FormNodeDto formNode = this.workorderTimeoutRecordMapper.queryFormNodeByNodeId(nodeId);
                if (formNode != null) {
                    // A node with no remind setting is treated as CLOSE, which matches neither
                    // case below and so sends nothing.
                    Integer remindNotice = RemindNotifyEnum.CLOSE.getCode();
                    if(null != formNode.getRemindNotice()){
                        remindNotice = formNode.getRemindNotice();
                    }
                    RemindNotifyEnum remindNotifyEnum = RemindNotifyEnum.queryByCode(remindNotice);
                    // Both remind modes send the same WARNING_STATE_NOTIFY i9 message, and any
                    // other mode sends none.
                    switch (remindNotifyEnum) {
                        case NEAR_THIRTY_MINUTE:
                            sendWorkorderInfoNotifyI9Message(workorderId, SendI9MessageEnum.WARNING_STATE_NOTIFY.getType());
                            break;
                        case CUSTOM_MINUTE:
                            sendWorkorderInfoNotifyI9Message(workorderId, SendI9MessageEnum.WARNING_STATE_NOTIFY.getType());
                            break;
                    }
                }
            } else {
                // 工单节点超时提醒
                sendOverTimeAuditFlowToMq(flowid, NoticeMsgEnum.STATION_NOTICE_2.getScene());
            }
        }
    }

    /**
     * Wraps the audit-flow id and a scene code in an OverTimeNoticeMQVO payload. An exception
     * thrown by the send reaches the caller, and inside warningStateListData that rolls back its
     * transaction.
     */
    @Override
    public void sendOverTimeAuditFlowToMq(BigInteger flowId,Integer overTimeType) {
        // With the constants shown this evaluates to message_notify_topic:WORKORDER_OVER_TIME_TAG.
        final String destination = String.format("%s:%s", MESSAGE_NOTIFY_ROCKETMQ_TOPIC, "WORKORDER_OVER_TIME_TAG");
        OverTimeNoticeMQVO noticeMQVO = new OverTimeNoticeMQVO(flowId, overTimeType);
        this.rocketMQTemplate.send(destination, MessageBuilder.withPayload(noticeMQVO).build());
    }

    /**
     * 获取工单信息并调用接口发送i9异步消息通知
     * @param workorderId
     * @param type
     */
    public void sendWorkorderInfoNotifyI9Message(String workorderId, String type) {
        // Runs on the shared pool after the caller returns and outside its transaction, and it
        // reads the workorder again at run time. Exceptions, including a non-numeric processor id
        // in Long.valueOf, are logged below and are not seen by the caller.
        CompletableFuture.runAsync(() -> {
            // 根据id查询工单信息
            Query query = Query.query(Criteria.where("workorder_id").is(workorderId));
            JSONObject workorderInfo = mongoTemplate.findOne(query, JSONObject.class, "workorder_info");
            if (workorderInfo != null) {
                String currentProcessorIdInMongo = workorderInfo.getString("current_processing_person_id");
                String workorderNum = workorderInfo.getString("workorder_num");
                // Nothing is sent when the workorder has no current processor, when that user is
                // not found, or when the user has no ZiyCode. The request names only that one user
                // as its recipient.
                if (StringUtils.isNotBlank(currentProcessorIdInMongo)) {
                    SystemUsersPO usersPO = systemUsersServices.getByUserId(Long.valueOf(currentProcessorIdInMongo));
                    // 判断工单当前处理人是否有z云编码
                    if (usersPO != null && StringUtils.isNotBlank(usersPO.getZiyCode())) {
                        SendI9MessageRequest request = new SendI9MessageRequest();
                        request.setType(type);
                        request.setZiyCodeList(Lists.newArrayList(usersPO.getZiyCode()));
                        request.setWorkOrderNum(workorderNum);
                        externalService.sendI9MessageForWorkOrderNotify(request);
                    }
                }
            }
        }, ThreadPoolUtils.executorService).exceptionally(e -> {
            log.error("sendWorkorderInfoNotifyI9Message failed workorderId:{},type:{}", workorderId, type, e);
            return null;
        });
    }

    /**
     * 工单超时记录
     * 1.获取超时工单信息并修改工单集合数据、审计流水数据、超时记录数据、发送消息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void timeoutStateListData() {
        long latestTime = LocaleDateTimeUtils.getNowMillis();
        // Rows come back as maps, and the keys read below are nodeId, workorderId, id,
        // timeoutRecordId, businessPartCode and typeFlag.
        List<Map<String,Object>> listWorkorderTimeout = auditFlowMapper.listWorkorderTimeout(null, latestTime);
        if(CollectionUtils.isNotEmpty(listWorkorderTimeout)){
            for (Map<String, Object> stringObjectMap : listWorkorderTimeout) {
                // Each value is turned into text with Objects.toString, so a missing key gives
                // null rather than the string "null".
                String nodeId = Objects.toString(stringObjectMap.get("nodeId"), null);
                String workorderId = Objects.toString(stringObjectMap.get("workorderId"), null);
                String flowid = Objects.toString(stringObjectMap.get("id"), null);
                String timeoutRecordId = Objects.toString(stringObjectMap.get("timeoutRecordId"), null);
                String businessPartCode = Objects.toString(stringObjectMap.get("businessPartCode"), null);
                String typeFlag = Objects.toString(stringObjectMap.get("typeFlag"), null);
                log.info("WorkorderTimeOutServiceImpl timeoutStateListData 超时处理...workorderId:{},nodeId:{},flowid:{},timeoutRecordId:{},typeFlag:{}",workorderId,nodeId,flowid,timeoutRecordId,typeFlag);
                // typeFlag arrives as text here, so "0" is compared as a string. As in the warning
                // pass, node-based rows without a node id are skipped.
                if(Objects.equals(typeFlag,"0") && StringUtils.isBlank(nodeId)){
                    continue;
                }
                // Only documents the warning pass left at 2 move to 1, so a workorder is never
                // taken straight from 0 to 1 here.
                Query query = Query.query(Criteria.where("workorder_id").is(workorderId).and("timeout_state").is(2));
                Update update = new Update();
                update.set("timeout_state", 1);
                UpdateResult updateResult = mongoTemplate.updateFirst(query, update, "workorder_info");
                if (updateResult.wasAcknowledged()) {
                    AuditFlowPO auditFlowPO = new AuditFlowPO();
                    // flowid and timeoutRecordId must be numeric text. A null or non-numeric value
                    // throws, which ends the loop and, under rollbackFor Exception, rolls back the
                    // relational writes made so far in this run.
                    auditFlowPO.setId(new BigInteger(flowid));
                    auditFlowPO.setTimeoutState(1);
                    auditFlowPO.setBusinessPartCode(businessPartCode);
                    auditFlowMapper.updateByPrimaryKeySelective(auditFlowPO);
                    WorkorderTimeoutRecordPO recordPO = new WorkorderTimeoutRecordPO();
                    recordPO.setId(new BigInteger(timeoutRecordId));
                    // The existing timeout record is updated in place from 2 to 1. Unlike the
                    // warning pass, no new record is inserted.
                    recordPO.setTimeoutState((byte) 1);
                    recordPO.setGmtModified(LocaleDateTimeUtils.getNowMillis());
                    recordPO.setBusinessPartCode(businessPartCode);
                    workorderTimeoutRecordMapper.updateByPrimaryKeySelective(recordPO);
                    // i9异步消息通知接口
                    sendWorkorderInfoNotifyI9Message(workorderId, SendI9MessageEnum.TIMEOUT_STATE_NOTIFY.getType());
                }
                // This sits outside the acknowledgement check. Rows with typeFlag "1" get a queue
                // notice with the STATION_NOTICE_3 scene in addition to any i9 message sent above.
                if (Objects.equals(typeFlag, "1")) {
                    sendOverTimeAuditFlowToMq(new BigInteger(flowid), NoticeMsgEnum.STATION_NOTICE_3.getScene());
                }
            }
        }
    }

    /**
     * 处理工单处理时长 未完结
     */
    @Override
    public void handleTimeUnfinished() {
        // Selects open workorders (states 0, 1 and 3) whose order source is not ZYYKF, and
        // measures each one from its first entry into its current step until now.
        Criteria customerWorkorderCriteria = new Criteria();
        Criteria criteria = new Criteria();
        //状态，0 待分配，1 待处理，2 已关闭，3 待开始，5 已完成
        criteria.and("current_state").in(Arrays.asList(0, 1, 3));
        Criteria orderSourceCriteria = new Criteria();
        orderSourceCriteria.and("order_source").ne(WorkorderOrderSourceEnum.ZYYKF.getKey());
        customerWorkorderCriteria.andOperator(criteria, orderSourceCriteria);
        Query query = new Query();
        // _id is left out of the returned JSON, and workorder_id is the key used from here on.
        query.addCriteria(customerWorkorderCriteria).fields().exclude("_id");
        List<JSONObject> listWorkorder = mongoTemplate.find(query, JSONObject.class, "workorder_info");
        if (CollectionUtils.isEmpty(listWorkorder)) {
            log.info("WorkorderTimeOutServiceImpl handleTimeUnfinished 处理时长 未完结 无数据");
            return;
        }
        // getDisplayString turns a missing workorder_id into an empty string rather than null.
        List<String> workorderIdList = listWorkorder.stream().map(jsonObject -> ObjectUtils.getDisplayString(jsonObject.get("workorder_id"))).collect(Collectors.toList());
        List<AuditFlowPO> auditFlowPOS = auditFlowMapper.getByWorkOrderIds(workorderIdList);
        Map<String, MutableTriple<String, Integer, Integer>> workorderMap = new HashMap<>();
        // Workorders with no audit flows get no group and therefore no update. Each group is
        // handled on its own.
        Map<String, List<AuditFlowPO>> auditFlowMap = auditFlowPOS.stream().collect(Collectors.groupingBy(AuditFlowPO::getWorkorderId));
        for (Map.Entry<String, List<AuditFlowPO>> x : auditFlowMap.entrySet()) {
            String workorderId = x.getKey();
            // The newest flow by gmtCreate defines the workorder's current step.
            Optional<AuditFlowPO> maxGmtCreateAuditFlow = x.getValue().stream().max(Comparator.comparingLong(AuditFlowPO::getGmtCreate));
            if (maxGmtCreateAuditFlow.isEmpty()) {
                continue;
            }
            AuditFlowPO lastAuditFlow = maxGmtCreateAuditFlow.get();
            // Finds the earliest flow of the current step, matching node flows on nodeId and other
            // flows on typeFlowId. For example, flows on node A at 1h, node B at 2h and node B
            // again at 5h give the B flow at 2h, so time is counted from when the order first
            // reached B.
            AuditFlowPO auditFlowPO = x.getValue().stream().filter(e -> {
                if (Objects.equals(e.getTypeFlag(), 0)) {
                    return Objects.equals(e.getNodeId(), lastAuditFlow.getNodeId());
                }
                return Objects.equals(e.getTypeFlowId(), lastAuditFlow.getTypeFlowId());
            }).min(Comparator.comparingLong(AuditFlowPO::getGmtCreate)).orElse(null);
            if (auditFlowPO == null) {
                continue;
            }
            // 处理时长标记 未完结
            MutableTriple<String, Integer, Integer> triple = MutableTriple.of(workorderId, WorkorderHandleTimeFlagEnum.normal.getCode(), WorkorderBaseVariableNameCommon.HANDLE_WHEN_UNFINISHED);
            // Fills middle from now minus the chosen flow's gmtCreate. It sets right to
            // HANDLE_WHEN_UNFINISHED, the value handleTimeFinished later filters on.
            getWorkorderHandleTimeFlag(triple, auditFlowPO, WorkorderBaseVariableNameCommon.HANDLE_WHEN_UNFINISHED);
            workorderMap.put(workorderId, triple);
        }

        if (MapUtils.isNotEmpty(workorderMap)) {
            log.info("WorkorderTimeOutServiceImpl handleTimeUnfinished 处理时长 未完结 workorderMap:{}", workorderMap);
            BulkWriteResult result = getBulkWriteResult(workorderMap);
            log.info("WorkorderTimeOutServiceImpl handleTimeUnfinished 处理时长 未完结 执行结果 result:{}", JSON.toJSONString(result));
        }
    }

    /**
     * 处理工单处理时长 已完结
     */
    @Override
    public void handleTimeFinished() {
        // Picks closed workorders (state 2) last stamped by the unfinished job. Once updated here
        // their flag becomes HANDLE_WHEN_FINISHED, so this query does not pick the same workorder
        // again.
        Criteria customerWorkorderCriteria = new Criteria();
        Criteria criteria = new Criteria();
        //状态，0 待分配，1 待处理，2 已关闭，3 待开始，5 已完成
        criteria.and("current_state").in(2);
        criteria.and("update_handle_time_job_flag").is(WorkorderBaseVariableNameCommon.HANDLE_WHEN_UNFINISHED);
        Criteria orderSourceCriteria = new Criteria();
        orderSourceCriteria.and("order_source").ne(WorkorderOrderSourceEnum.ZYYKF.getKey());
        customerWorkorderCriteria.andOperator(criteria, orderSourceCriteria);
        Query query = new Query();
        query.addCriteria(customerWorkorderCriteria).fields().exclude("_id");
        List<JSONObject> listWorkorder = mongoTemplate.find(query, JSONObject.class, "workorder_info");
        if (CollectionUtils.isEmpty(listWorkorder)) {
            log.info("WorkorderTimeOutServiceImpl handleTimeFinished 处理时长 完结 无数据");
            return;
        }
        List<String> workorderIdList = listWorkorder.stream().map(jsonObject -> ObjectUtils.getDisplayString(jsonObject.get("workorder_id"))).collect(Collectors.toList());
        List<AuditFlowPO> auditFlowPOS = auditFlowMapper.getByWorkOrderIds(workorderIdList);
        Map<String, MutableTriple<String, Integer, Integer>> workorderMap = new HashMap<>();
        Map<String, List<AuditFlowPO>> auditFlowMap = auditFlowPOS.stream().collect(Collectors.groupingBy(AuditFlowPO::getWorkorderId));
        for (Map.Entry<String, List<AuditFlowPO>> x : auditFlowMap.entrySet()) {
            String workorderId = x.getKey();
            Optional<AuditFlowPO> maxGmtCreateAuditFlow = x.getValue().stream().max(Comparator.comparingLong(AuditFlowPO::getGmtCreate));
            if (maxGmtCreateAuditFlow.isEmpty()) {
                continue;
            }
            AuditFlowPO lastAuditFlow = maxGmtCreateAuditFlow.get();
            AuditFlowPO auditFlowPO = x.getValue().stream().filter(e -> {
                if (Objects.equals(e.getTypeFlag(), 0)) {
                    return Objects.equals(e.getNodeId(), lastAuditFlow.getNodeId());
                }
                return Objects.equals(e.getTypeFlowId(), lastAuditFlow.getTypeFlowId());
            }).min(Comparator.comparingLong(AuditFlowPO::getGmtCreate)).orElse(null);
            if (auditFlowPO == null) {
                continue;
            }
            // Copies the newest flow's gmtModified onto the earliest flow of the last step, in
            // memory only, so the span runs from entry into that step to the last change. For
            // example, entry at 10h and a last change at 40h give 30h, the 24-hour bucket.
            auditFlowPO.setGmtModified(lastAuditFlow.getGmtModified());
            //处理时长标记 完结
            MutableTriple<String, Integer, Integer> triple = MutableTriple.of(workorderId, WorkorderHandleTimeFlagEnum.normal.getCode(), WorkorderBaseVariableNameCommon.HANDLE_WHEN_FINISHED);
            getWorkorderHandleTimeFlag(triple, auditFlowPO, WorkorderBaseVariableNameCommon.HANDLE_WHEN_FINISHED);
            workorderMap.put(workorderId, triple);
        }

        if (MapUtils.isNotEmpty(workorderMap)) {
            log.info("WorkorderTimeOutServiceImpl handleTimeUnfinished 处理时长 完结 workorderMap:{}", workorderMap);
            BulkWriteResult result = getBulkWriteResult(workorderMap);
            log.info("WorkorderTimeOutServiceImpl handleTimeUnfinished 处理时长 完结 执行结果 result:{}", JSON.toJSONString(result));
        }
    }

    /**
     * Builds one update per map entry, keyed by the map key; the triple's left element is not
     * read. It sets workorder_handle_time_flag from the middle and update_handle_time_job_flag
     * from the right. updateMulti changes every document with that workorder_id, and UNORDERED
     * lets the remaining updates run if one fails. Callers only invoke it with a non-empty map.
     */
    private BulkWriteResult getBulkWriteResult(Map<String, MutableTriple<String, Integer, Integer>> workorderMap) {
        List<Pair<Query, Update>> updates = new ArrayList<>();
        for (Map.Entry<String, MutableTriple<String, Integer, Integer>> entry : workorderMap.entrySet()) {
            String workorderId = entry.getKey();
            MutableTriple<String, Integer, Integer> triple = entry.getValue();
            Integer workorder_handle_time_flag = triple.getMiddle();
            Integer update_handle_time_job_flag = triple.getRight();
            Query query1 = Query.query(Criteria.where("workorder_id").is(workorderId));
            Update update = new Update();
            update.set("workorder_handle_time_flag", workorder_handle_time_flag);
            update.set("update_handle_time_job_flag", update_handle_time_job_flag);
            Pair<Query, Update> pair = Pair.of(query1, update);
            updates.add(pair);
        }
        BulkOperations operations = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, "workorder_info");
        operations.updateMulti(updates);
        return operations.execute();
    }

    /**
     * Sets the triple's middle to the largest threshold the span reaches, checked from 72 hours
     * down, so only the first match counts; below 4 hours it stays normal. Unfinished spans run
     * from gmtCreate to System.currentTimeMillis(), and finished spans run from gmtCreate to
     * gmtModified. A type matching neither constant leaves the triple unchanged.
     */
    @Override
    public void getWorkorderHandleTimeFlag(MutableTriple<String, Integer, Integer> triple, AuditFlowPO auditFlowPO, Integer type) {
        // The thresholds in milliseconds are 259,200,000, 172,800,000, 86,400,000 and 14,400,000.
        // For example, a 30-hour span of 108,000,000 ms fails the 72 and 48 checks and passes the
        // 24 check.
        Long time72 = 3 * 24 * 60 * 60 * 1000L;
        Long time48 = 2 * 24 * 60 * 60 * 1000L;
        Long time24 = 24 * 60 * 60 * 1000L;
        Long time4 = 4 * 60 * 60 * 1000L;
        Long gmtCreate = auditFlowPO.getGmtCreate();
        long currentTimeMillis = System.currentTimeMillis();
        Integer middleValue = WorkorderHandleTimeFlagEnum.normal.getCode();

        if (WorkorderBaseVariableNameCommon.HANDLE_WHEN_UNFINISHED.equals(type)) {
            //未完结
            if (isTimeGreaterThanOrEqualTo(currentTimeMillis - gmtCreate, time72)) {
                middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_72_HOURS.getCode();
            } else if (isTimeGreaterThanOrEqualTo(currentTimeMillis - gmtCreate, time48)) {
                middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_48_HOURS.getCode();
            } else if (isTimeGreaterThanOrEqualTo(currentTimeMillis - gmtCreate, time24)) {
                middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_24_HOURS.getCode();
            } else if (isTimeGreaterThanOrEqualTo(currentTimeMillis - gmtCreate, time4)) {
                middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_4_HOURS.getCode();
            }
            triple.setMiddle(middleValue);
            triple.setRight(WorkorderBaseVariableNameCommon.HANDLE_WHEN_UNFINISHED);
        } else if (WorkorderBaseVariableNameCommon.HANDLE_WHEN_FINISHED.equals(type)) {
            //已完结
            Long gmtModified = auditFlowPO.getGmtModified();
            if (isTimeGreaterThanOrEqualTo(gmtModified - gmtCreate, time72)) {
                middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_72_HOURS.getCode();
            } else if (isTimeGreaterThanOrEqualTo(gmtModified - gmtCreate, time48)) {
                middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_48_HOURS.getCode();
            } else if (isTimeGreaterThanOrEqualTo(gmtModified - gmtCreate, time24)) {
                middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_24_HOURS.getCode();
            } else if (isTimeGreaterThanOrEqualTo(gmtModified - gmtCreate, time4)) {
                middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_4_HOURS.getCode();
            }
            triple.setMiddle(middleValue);
            triple.setRight(WorkorderBaseVariableNameCommon.HANDLE_WHEN_FINISHED);
        }
    }

    /**
     * The comparison is inclusive, so a span of exactly 14,400,000 ms already counts as 4 hours.
     */
    private boolean isTimeGreaterThanOrEqualTo(long timeDifference, long threshold) {
        return timeDifference >= threshold;
    }

    /**
     * Unlike handleTimeUnfinished, this reads only states 0 and 1 with type_flag NEW, and the
     * start time depends on the state. A workorder waiting for assignment uses its newest flow's
     * gmtCreate, and one waiting for handling uses the claim time of its highest-id flow.
     */
    @Override
    public void handleTimeFlagUnfinished() {
        Criteria customerWorkorderCriteria = new Criteria();
        Criteria criteria = new Criteria();
        //状态，0 待分配，1 待处理，2 已关闭，5 已完成
        criteria.and("current_state").in(Arrays.asList(0, 1)).
                and("type_flag").is(WorkorderTypeFlagEnum.NEW.getKey());
        Criteria orderSourceCriteria = new Criteria();
        orderSourceCriteria.and("order_source").ne(WorkorderOrderSourceEnum.ZYYKF.getKey());
        customerWorkorderCriteria.andOperator(criteria, orderSourceCriteria);
        Query query = new Query();
        query.addCriteria(customerWorkorderCriteria).fields().exclude("_id");
        List<JSONObject> listWorkorder = mongoTemplate.find(query, JSONObject.class, "workorder_info");
        if (CollectionUtils.isEmpty(listWorkorder)) {
            log.info("handleTimeFlagUnfinished  处理时长 未完结 无数据");
            return;
        }
        // getString leaves a missing id as null, whereas the older methods turn it into an empty
        // string.
        List<String> workorderIdList = listWorkorder.stream().map(jsonObject -> jsonObject.getString("workorder_id")).collect(Collectors.toList());

        Map<String, List<AuditFlowPO>> auditFlowMap = new HashMap<>();
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(workorderIdList)) {
            List<AuditFlowPO> auditFlowPOS = auditFlowMapper.getByWorkOrderIds(workorderIdList);
            auditFlowMap = auditFlowPOS.stream().collect(Collectors.groupingBy(AuditFlowPO::getWorkorderId));
        }

        Map<String, MutableTriple<String, Integer, Integer>> workorderMap = new HashMap<>();
        // Now is captured once, so every workorder in the run is measured against the same moment.
        long currentTimeMillis = System.currentTimeMillis();
        for (JSONObject jsonObject : listWorkorder) {
            String workorderId = jsonObject.getString("workorder_id");
            Integer currentState = jsonObject.getInteger("current_state");
            Long times = 0L;

            // Each workorder has its own try, so a failure such as unboxing a null timestamp is
            // logged and skips only that workorder.
            try {
                if (Objects.equals(currentState, 0)) {
                    //待分配  审计流水 取最大 gmt_create
                    List<AuditFlowPO> auditFlowPOList = auditFlowMap.get(workorderId);
                    if (CollectionUtils.isEmpty(auditFlowPOList)) {
                        continue;
                    }
                    // Flows with a null gmtCreate are dropped before the comparator unboxes the
                    // value.
                    Optional<AuditFlowPO> maxGmtCreateAuditFlow = auditFlowPOList.stream()
                            .filter(s -> Objects.nonNull(s.getGmtCreate()))
                            .max(Comparator.comparingLong(AuditFlowPO::getGmtCreate));
                    if (maxGmtCreateAuditFlow.isEmpty()) {
                        continue;
                    }
                    times = maxGmtCreateAuditFlow.get().getGmtCreate();
                } else if (Objects.equals(currentState, 1)) {
                    //待处理  审计流水 取最大id的 claim_time
                    List<AuditFlowPO> auditFlowPOList = auditFlowMap.get(workorderId);
                    if (CollectionUtils.isEmpty(auditFlowPOList)) {
                        continue;
                    }
                    Optional<AuditFlowPO> maxGmtCreateAuditFlow = auditFlowPOList.stream().max(Comparator.comparingLong(x -> x.getId().longValue()));
                    if (maxGmtCreateAuditFlow.isEmpty()) {
                        continue;
                    }
                    if (Objects.isNull(maxGmtCreateAuditFlow.get().getClaimTime())) {
                        //如果待处理的claim_time为空  取 gmt_create
                        times = maxGmtCreateAuditFlow.get().getGmtCreate();
                    } else {
                        times = maxGmtCreateAuditFlow.get().getClaimTime();
                    }
                }

                // times stays 0 for any state other than 0 and 1, so such workorders are skipped.
                if (times == 0) {
                    continue;
                }
                MutableTriple<String, Integer, Integer> triple = MutableTriple.of(workorderId, WorkorderHandleTimeFlagEnum.normal.getCode(), WorkorderBaseVariableNameCommon.HANDLE_WHEN_UNFINISHED);
                // The span is the shared now minus the chosen start time. The right element stays
                // HANDLE_WHEN_UNFINISHED, as set in the triple.
                getWorkorderHandleTime(triple, currentTimeMillis, times);
                workorderMap.put(workorderId, triple);
            } catch (Exception e) {
                log.error("handleTimeFlagUnfinished  处理时长优化  workorderId:{}", workorderId);
                e.printStackTrace();
            }
        }

        if (MapUtils.isNotEmpty(workorderMap)) {
            log.info("handleTimeFlagUnfinished 处理时长优化 workorderMap:{}", workorderMap);
            BulkWriteResult result = getBulkWriteResult(workorderMap);
            log.info("handleTimeFlagUnfinished 处理时长优化 执行结果 result:{}", JSON.toJSONString(result));
        }
    }

    /**
     * Handles NEW-type workorders in state 2 or 5 whose job flag exists, is non-null and is not
     * yet HANDLE_WHEN_FINISHED. Writing HANDLE_WHEN_FINISHED below keeps them out of later runs.
     * The span comes from the document itself, not from audit flows.
     */
    @Override
    public void handleTimeFlagFinished() {
        Criteria customerWorkorderCriteria = new Criteria();
        Criteria criteria = new Criteria();
        //状态，0 待分配，1 待处理，2 已关闭，5 已完成
        criteria.and("current_state").in(Arrays.asList(2, 5))
                .and("type_flag").is(WorkorderTypeFlagEnum.NEW.getKey());
        criteria.and("update_handle_time_job_flag").ne(WorkorderBaseVariableNameCommon.HANDLE_WHEN_FINISHED);

        Criteria orderSourceCriteria = new Criteria();
        orderSourceCriteria.and("order_source").ne(WorkorderOrderSourceEnum.ZYYKF.getKey());
        orderSourceCriteria.and("update_handle_time_job_flag").ne(null).exists(true);

        customerWorkorderCriteria.andOperator(criteria, orderSourceCriteria);
        Query query = new Query();
        query.addCriteria(customerWorkorderCriteria).fields().exclude("_id");
        List<JSONObject> listWorkorder = mongoTemplate.find(query, JSONObject.class, "workorder_info");
        if (CollectionUtils.isEmpty(listWorkorder)) {
            log.info("handleTimeFlagFinished  处理时长 已完结 无数据");
            return;
        }
        Map<String, MutableTriple<String, Integer, Integer>> workorderMap = new HashMap<>();
        for (JSONObject jsonObject : listWorkorder) {
            String workorderId = jsonObject.getString("workorder_id");
            Long completionTime = jsonObject.getLong("completion_time");
            Long gmtCreate = jsonObject.getLong("gmt_create");
            try {
                // A zero timestamp skips the workorder. A missing one is null and throws on
                // unboxing, which the catch logs before moving on.
                if (completionTime == 0 || gmtCreate == 0) {
                    continue;
                }
                MutableTriple<String, Integer, Integer> triple = MutableTriple.of(workorderId, WorkorderHandleTimeFlagEnum.normal.getCode(), WorkorderBaseVariableNameCommon.HANDLE_WHEN_FINISHED);
                // The argument order makes the span completionTime minus gmtCreate. For example, a
                // workorder completed 50 hours after creation (180,000,000 ms) lands in the
                // 48-hour bucket.
                getWorkorderHandleTime(triple, completionTime, gmtCreate);
                workorderMap.put(workorderId, triple);
            } catch (Exception e) {
                log.error("handleTimeFlagFinished  处理时长优化  workorderId:{}", workorderId);
                e.printStackTrace();
            }
        }

        if (MapUtils.isNotEmpty(workorderMap)) {
            log.info("handleTimeFlagFinished 处理时长优化 workorderMap:{}", workorderMap);
            BulkWriteResult result = getBulkWriteResult(workorderMap);
            log.info("handleTimeFlagFinished 处理时长优化 执行结果 result:{}", JSON.toJSONString(result));
        }
    }

    /**
     * Uses the same buckets as getWorkorderHandleTimeFlag, but the span is the first timestamp
     * argument minus the second, both supplied by the caller. Only middle changes, and right keeps
     * whatever the caller set.
     */
    private void getWorkorderHandleTime(MutableTriple<String, Integer, Integer> triple, Long currentTimeMillis, Long times) {
        Long time72 = 3 * 24 * 60 * 60 * 1000L;
        Long time48 = 2 * 24 * 60 * 60 * 1000L;
        Long time24 = 24 * 60 * 60 * 1000L;
        Long time4 = 4 * 60 * 60 * 1000L;
        Integer middleValue = WorkorderHandleTimeFlagEnum.normal.getCode();
        if (isTimeGreaterThanOrEqualTo(currentTimeMillis - times, time72)) {
            middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_72_HOURS.getCode();
        } else if (isTimeGreaterThanOrEqualTo(currentTimeMillis - times, time48)) {
            middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_48_HOURS.getCode();
        } else if (isTimeGreaterThanOrEqualTo(currentTimeMillis - times, time24)) {
            middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_24_HOURS.getCode();
        } else if (isTimeGreaterThanOrEqualTo(currentTimeMillis - times, time4)) {
            middleValue = WorkorderHandleTimeFlagEnum.GREATER_THAN_OR_EQUAL_TO_4_HOURS.getCode();
        }
        triple.setMiddle(middleValue);
        triple.setRight(triple.getRight());
    }
}
