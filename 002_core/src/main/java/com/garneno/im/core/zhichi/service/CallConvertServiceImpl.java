/*
 * Copies call-centre call data from stored records (MainCallPo, CallDetailPo, ImCallSummaryPo,
 * ZhiChiTelephoneRelationDTO) into view objects. Each field is passed from a getter to the
 * matching setter, with no filtering and no computed values. Main calls can go from MainCallPo to
 * ZhiChiMainCallOriginalVo, and from there to the narrower list, record and history views; agent
 * legs go from CallDetailPo to ZhiChiCallAgentOriginalVo to ZhiChiCallAgentVo. Each list method
 * walks its input in order and hands every element to a single-object converter. No method here
 * returns null, and the class keeps no state between calls.
 */
package com.garneno.im.core.zhichi.service;

import com.garneno.im.core.call.model.po.ImCallSummaryPo;
import com.garneno.im.core.call.model.vo.CallSummaryVo;
import com.garneno.im.core.manage.model.dto.ZhiChiTelephoneRelationDTO;
import com.garneno.im.core.manage.model.vo.ZhiChiTelephoneRelationVO;
import com.garneno.im.core.zhichi.model.po.CallDetailPo;
import com.garneno.im.core.zhichi.model.po.MainCallPo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallAgentOriginalVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallAgentVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallHistoryListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiCallRecordListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallListVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallOriginalVo;
import com.garneno.im.core.zhichi.model.vo.ZhiChiMainCallRecordVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so it can be injected as CallConvertService; it declares no
 * fields, so calls share nothing through the instance.
 */
@Component
public class CallConvertServiceImpl implements CallConvertService {

    /**
     * Builds the short list-row view of a main call, copying only ten fields: ID, type, screen
     * number, result, province, city, gateway number, start time, invalid flag and company ID.
     * Agent, end-time, duration and satisfaction values in the source are not carried, so those
     * view fields keep the target's own defaults.
     */
    @Override
    public ZhiChiMainCallListVo convertZhiChiMainCallListVoByZhiChiMainCallOriginalVo(ZhiChiMainCallOriginalVo source) {
        // The target is created before the null check, so the method returns a non-null view even
        // for a null source.
        ZhiChiMainCallListVo zhiChiMainCallListVo = new ZhiChiMainCallListVo();

        // For example, a null source skips every copy below and returns the bare
        // ZhiChiMainCallListVo built on the line above.
        if ( source == null ) {
            return zhiChiMainCallListVo;
        }

        //直呼通话唯一ID
        zhiChiMainCallListVo.setCallID( source.getCallID() );
        //直呼来去话类型
        zhiChiMainCallListVo.setCallType( source.getCallType() );
        //主叫来显号码（电话号码）
        zhiChiMainCallListVo.setScreenNumber( source.getScreenNumber() );
        //直呼通话结果0：电话到达失败，1：电话到达成功，2：呼转电话放音完毕，3：呼转电话接听，4：呼转电话末挂，5：客户拒绝转接，6：未知原因失败，7：未知原因成功，31：IVR内部接续失败，8：主叫排队放弃，9：主叫排队超时
        zhiChiMainCallListVo.setCallResult( source.getCallResult() );
        //本次通话的号码所属省份
        zhiChiMainCallListVo.setAreaProvince( source.getAreaProvince() );
        //本次通话的号码所属城市
        zhiChiMainCallListVo.setAreaCity( source.getAreaCity() );
        //主通话接入号，即本次来去话对应的中继号，前台显示名称。实际拨打规则为接入号+分机号。
        zhiChiMainCallListVo.setGatewayNumber( source.getGatewayNumber() );
        //本次通话的开始时间
        zhiChiMainCallListVo.setStartTime( source.getStartTime() );
        //无效通话标志，“1”或“Y”代表无效通话，Null或“0”代表非无效通话（目前返回0值）
        zhiChiMainCallListVo.setInvalidCallFlag( source.getInvalidCallFlag() );
        //座席归属的公司编号
        zhiChiMainCallListVo.setCompanyId( source.getCompanyId() );

        // Returns the instance created at the top; any view field not set above holds whatever the
        // target class starts it with.
        return zhiChiMainCallListVo;
    }

    /**
     * Copies the five summary fields (summary ID, call ID, remark, updater name and update time)
     * from the stored summary row to its view.
     */
    @Override
    public CallSummaryVo convertCallSummaryVoByImCallSummaryPo(ImCallSummaryPo source) {
        CallSummaryVo callSummaryVo = new CallSummaryVo();

        // A null row yields an empty CallSummaryVo, never null, in the same way as the main-call
        // converters.
        if ( source == null ) {
            return callSummaryVo;
        }

        //摘要ID
        callSummaryVo.setCallSummaryId( source.getCallSummaryId() );
        //通话id
        callSummaryVo.setCallId( source.getCallId() );
        //备注
        callSummaryVo.setSummaryRemark( source.getSummaryRemark() );
        //更新人姓名
        callSummaryVo.setUpdateUserName( source.getUpdateUserName() );
        //更新时间
        callSummaryVo.setUpdateTime( source.getUpdateTime() );

        return callSummaryVo;
    }

    /**
     * Builds the detail view of a main call from the same input type as the list view, but copies
     * 29 fields. These cover the queue and the first ringing agent, the transferring agent, the
     * belonging agent and their phone type, every timestamp and duration, the recording URL and
     * all three satisfaction results.
     */
    @Override
    public ZhiChiMainCallRecordVo convertZhiChiMainCallRecordVoByZhiChiMainCallOriginalVo(ZhiChiMainCallOriginalVo source) {
        ZhiChiMainCallRecordVo zhiChiMainCallRecordVo = new ZhiChiMainCallRecordVo();

        // Like the list view, a null source returns an empty record view instead of null.
        if ( source == null ) {
            return zhiChiMainCallRecordVo;
        }

        //直呼通话唯一ID
        zhiChiMainCallRecordVo.setCallID( source.getCallID() );
        //直呼来去话类型
        zhiChiMainCallRecordVo.setCallType( source.getCallType() );
        //主叫来显号码（电话号码）
        zhiChiMainCallRecordVo.setScreenNumber( source.getScreenNumber() );
        //主通话接入号，即本次来去话对应的中继号，前台显示名称。实际拨打规则为接入号+分机号。
        zhiChiMainCallRecordVo.setGatewayNumber( source.getGatewayNumber() );
        //直呼通话结果0：电话到达失败，1：电话到达成功，2：呼转电话放音完毕，3：呼转电话接听，4：呼转电话末挂，5：客户拒绝转接，6：未知原因失败，7：未知原因成功，31：IVR内部接续失败，8：主叫排队放弃，9：主叫排队超时
        zhiChiMainCallRecordVo.setCallResult( source.getCallResult() );
        //主叫首次分配队列ID
        zhiChiMainCallRecordVo.setFirstDistributedQueueId( source.getFirstDistributedQueueId() );
        //主叫首次分配的队列，前台显示名称
        zhiChiMainCallRecordVo.setFirstDistributedQueueName( source.getFirstDistributedQueueName() );
        //来电首次分配时振铃座席的UUID
        zhiChiMainCallRecordVo.setFirstCallAgentUUID( source.getFirstCallAgentUUID() );
        //来电首次分配时振铃座席的名称，前台显示名称
        zhiChiMainCallRecordVo.setFirstCallAgentName( source.getFirstCallAgentName() );
        //来电接转座席的UUID
        zhiChiMainCallRecordVo.setFirstAgentUUID( source.getFirstAgentUUID() );
        //来电接转座席的名称，前台显示名称
        zhiChiMainCallRecordVo.setFirstAgentName( source.getFirstAgentName() );
        //专向座席UUID
        zhiChiMainCallRecordVo.setBelongAgentUUID( source.getBelongAgentUUID() );
        //专向座席名称，前台显示名称
        zhiChiMainCallRecordVo.setBelongAgentName( source.getBelongAgentName() );
        //专向座席的接听电话类型0：座席电话，1：软电话（PC上的软电话），2：手机（拨打手机到专属座席），3：其他电话（拨打陌生电话到专向座席）
        zhiChiMainCallRecordVo.setBelongAgentPhoneType( source.getBelongAgentPhoneType() );
        //本次通话开始时间
        zhiChiMainCallRecordVo.setStartTime( source.getStartTime() );
        //本次通话的结束时间
        zhiChiMainCallRecordVo.setEndTime( source.getEndTime() );
        //本次通话振铃开始时间
        zhiChiMainCallRecordVo.setAlertTime( source.getAlertTime() );
        //主叫首次振铃座席的时间
        zhiChiMainCallRecordVo.setCallDistributedFirstTime( source.getCallDistributedFirstTime() );
        //主被叫通话连接成功时间
        zhiChiMainCallRecordVo.setBridgeTime( source.getBridgeTime() );
        //本次通话的振铃累计时长振铃累计时间（单位：秒）
        zhiChiMainCallRecordVo.setAlertDuration( source.getAlertDuration() );
        //累计排队无人值守时长，单位为秒
        zhiChiMainCallRecordVo.setAccumQueuesWithoutAgentDuration( source.getAccumQueuesWithoutAgentDuration() );
        //累计座席振铃时长
        zhiChiMainCallRecordVo.setAccumAgentRingingDuration( source.getAccumAgentRingingDuration() );
        //本次通话在IVR和座席两端通话累计时长
        zhiChiMainCallRecordVo.setDuration( source.getDuration() );
        //主叫来电总时长
        zhiChiMainCallRecordVo.setTotalDuration( source.getTotalDuration() );
        //通话录音下载地址
        zhiChiMainCallRecordVo.setRecordUrl( source.getRecordUrl() );
        //满意度评价结果详见满意度结果字典1124 非常满意 2108 满意 3109 不满意
        zhiChiMainCallRecordVo.setSatisfyResult( source.getSatisfyResult() );
        //座席所属公司编号
        zhiChiMainCallRecordVo.setCompanyId( source.getCompanyId() );
        //首次满意度结果详见满意度结果字典
        zhiChiMainCallRecordVo.setFirstSatisfyResult( source.getFirstSatisfyResult() );
        //二次满意度结果详见满意度结果字典
        zhiChiMainCallRecordVo.setSecondSatisfyResult( source.getSecondSatisfyResult() );

        // Screen number is carried but customer number and the area fields are not, so this view
        // cannot show where the number belongs.
        return zhiChiMainCallRecordVo;
    }

    /**
     * Converts agent legs to their view form by passing each element to
     * zhiChiCallAgentOriginalVoToZhiChiCallAgentVo. The output keeps the input's order and count,
     * and a null element becomes an empty ZhiChiCallAgentVo, not a null entry.
     */
    @Override
    public List<ZhiChiCallAgentVo> convertZhiChiCallAgentVoListByZhiChiCallAgentOriginalVoList(List<ZhiChiCallAgentOriginalVo> sourceList) {
        // A null list returns a new empty ArrayList. An empty list passes this check and also ends
        // up empty, because the loop runs zero times.
        if ( sourceList == null ) {
            return new ArrayList<>();
        }

        // Capacity is set to the source size, so adding exactly that many elements never resizes
        // the backing array; for example, three legs give a list sized 3 that ends with 3 entries.
        List<ZhiChiCallAgentVo> list = new ArrayList<>( sourceList.size() );
        for ( ZhiChiCallAgentOriginalVo zhiChiCallAgentOriginalVo : sourceList ) {
            list.add( zhiChiCallAgentOriginalVoToZhiChiCallAgentVo( zhiChiCallAgentOriginalVo ) );
        }

        // The returned list is a new ArrayList owned by the caller; the source list itself is only
        // read.
        return list;
    }

    /**
     * Builds the call-history row from ten fields: ID, type, result, belonging agent UUID and
     * name, start time, invalid flag and the three satisfaction results. Unlike the list-row view,
     * it carries no phone numbers, area, gateway or company ID.
     */
    @Override
    public ZhiChiCallHistoryListVo convertZhiChiCallHistoryListVoByZhiChiMainCallOriginalVo(ZhiChiMainCallOriginalVo source) {
        ZhiChiCallHistoryListVo zhiChiCallHistoryListVo = new ZhiChiCallHistoryListVo();

        if ( source == null ) {
            return zhiChiCallHistoryListVo;
        }

        //直呼通话唯一ID
        zhiChiCallHistoryListVo.setCallID( source.getCallID() );
        //直呼来去话类型
        zhiChiCallHistoryListVo.setCallType( source.getCallType() );
        //直呼通话结果0：电话到达失败，1：电话到达成功，2：呼转电话放音完毕，3：呼转电话接听，4：呼转电话末挂，5：客户拒绝转接，6：未知原因失败，7：未知原因成功，31：IVR内部接续失败，8：主叫排队放弃，9：主叫排队超时
        zhiChiCallHistoryListVo.setCallResult( source.getCallResult() );
        //专向座席UUID
        zhiChiCallHistoryListVo.setBelongAgentUUID( source.getBelongAgentUUID() );
        //专向座席名称，前台显示名称
        zhiChiCallHistoryListVo.setBelongAgentName( source.getBelongAgentName() );
        //本次通话的开始时间
        zhiChiCallHistoryListVo.setStartTime( source.getStartTime() );
        //无效通话标志，“1”或“Y”代表无效通话，Null或“0”代表非无效通话（目前返回0值）
        zhiChiCallHistoryListVo.setInvalidCallFlag( source.getInvalidCallFlag() );
        //满意度评价结果详见满意度结果字典1124 非常满意 2108 满意 3109 不满意
        zhiChiCallHistoryListVo.setSatisfyResult( source.getSatisfyResult() );
        //首次满意度结果详见满意度结果字典
        zhiChiCallHistoryListVo.setFirstSatisfyResult( source.getFirstSatisfyResult() );
        //二次满意度结果详见满意度结果字典
        zhiChiCallHistoryListVo.setSecondSatisfyResult( source.getSecondSatisfyResult() );

        // Satisfaction codes are passed through untouched; any mapping of the dictionary values to
        // labels has to happen in whatever reads this view.
        return zhiChiCallHistoryListVo;
    }

    /**
     * Batch form of convertZhiChiMainCallOriginalVoByMainCallPo. Unlike the other list methods, it
     * calls that public converter rather than a protected helper, so a subclass overriding the
     * public method changes both the single and the batch result.
     */
    @Override
    public List<ZhiChiMainCallOriginalVo> convertZhiChiMainCallOriginalVoListByMainCallPoList(List<MainCallPo> sourceList) {
        // Null input gives an empty ArrayList; callers can iterate the result without a null
        // check.
        if ( sourceList == null ) {
            return new ArrayList<>();
        }

        List<ZhiChiMainCallOriginalVo> list = new ArrayList<>( sourceList.size() );
        for ( MainCallPo mainCallPo : sourceList ) {
            // Example: [poA, null, poB] produces three VOs; the middle one is an empty
            // ZhiChiMainCallOriginalVo, because the single converter returns a fresh object for
            // null.
            list.add( convertZhiChiMainCallOriginalVoByMainCallPo( mainCallPo ) );
        }

        return list;
    }

    /**
     * The widest mapping in the class. It fills ZhiChiMainCallOriginalVo with call, number, area,
     * timing, queue, distribution, hangup, billing, IVR route, agent, summary, video-party, source
     * and satisfaction fields. That type is the input of the three main-call view converters
     * above. The source ID getter is getCallId while the target setter is setCallID; the names
     * differ only in case.
     */
    @Override
    public ZhiChiMainCallOriginalVo convertZhiChiMainCallOriginalVoByMainCallPo(MainCallPo source) {
        ZhiChiMainCallOriginalVo zhiChiMainCallOriginalVo = new ZhiChiMainCallOriginalVo();

        // A null row returns an empty original VO. Any view converter later given that object
        // copies whatever its empty getters return.
        if ( source == null ) {
            return zhiChiMainCallOriginalVo;
        }
        //直呼通话唯一ID
        zhiChiMainCallOriginalVo.setCallID( source.getCallId() );
        //直呼来去话类型
        zhiChiMainCallOriginalVo.setCallType( source.getCallType() );
        //外呼作业类型0:座席立即外呼，1：调度模式，2：预览外呼，3：自动语音外呼
        zhiChiMainCallOriginalVo.setMainDialType( source.getMainDialType() );
        //主叫来显号码（电话号码）
        zhiChiMainCallOriginalVo.setScreenNumber( source.getScreenNumber() );
        //客户主叫号码或者被叫号码加长度后的长号
        zhiChiMainCallOriginalVo.setCustomerNumber( source.getCustomerNumber() );
        //客户主叫号码或者被叫号码经过RemoveDirectoryNumber接口加密后的号码，用于数据安全合规与VQMS系统同一个客户使用相同的值比对
        zhiChiMainCallOriginalVo.setEncryptCustomerNumber( source.getEncryptCustomerNumber() );
        //拨打的号码前缀
        zhiChiMainCallOriginalVo.setAreaPrefix( source.getAreaPrefix() );
        //本次通话的区号
        zhiChiMainCallOriginalVo.setAreaCode( source.getAreaCode() );
        //本次通话的号码所属省份
        zhiChiMainCallOriginalVo.setAreaProvince( source.getAreaProvince() );
        //本次通话的号码所属城市
        zhiChiMainCallOriginalVo.setAreaCity( source.getAreaCity() );
        //系统中客户唯一标识，可用作客户信息关联使用
        zhiChiMainCallOriginalVo.setCustomerId( source.getCustomerId() );
        //主通话接入号，即本次来去话对应的中继号，前台显示名称。实际拨打规则为接入号+分机号。
        zhiChiMainCallOriginalVo.setGatewayNumber( source.getGatewayNumber() );
        //中继号码别名
        zhiChiMainCallOriginalVo.setGatewayNumberNick( source.getGatewayNumberNick() );
        //本次通话的开始时间
        zhiChiMainCallOriginalVo.setStartTime( source.getStartTime() );
        //本次通话振铃开始时间
        zhiChiMainCallOriginalVo.setAlertTime( source.getAlertTime() );
        //本次通话的应答时间
        zhiChiMainCallOriginalVo.setAnswerTime( source.getAnswerTime() );
        //主被叫通话连接成功时间
        zhiChiMainCallOriginalVo.setBridgeTime( source.getBridgeTime() );
        //本次通话的结束时间
        zhiChiMainCallOriginalVo.setEndTime( source.getEndTime() );
        //本次通话的振铃累计时长振铃累计时间（单位：秒）
        zhiChiMainCallOriginalVo.setAlertDuration( source.getAlertDuration() );
        //累计座席振铃时长
        zhiChiMainCallOriginalVo.setAccumAgentRingingDuration( source.getAccumAgentRingingDuration() );
        //累计排队无人值守时长，单位为秒
        zhiChiMainCallOriginalVo.setAccumQueuesWithoutAgentDuration( source.getAccumQueuesWithoutAgentDuration() );
        //本次通话在IVR和座席两端通话累计时长
        zhiChiMainCallOriginalVo.setDuration( source.getDuration() );
        //主叫来电总时长
        zhiChiMainCallOriginalVo.setTotalDuration( source.getTotalDuration() );
        //直呼通话结果
        zhiChiMainCallOriginalVo.setCallResult( source.getCallResult() );
        //主叫首次分配队列ID
        zhiChiMainCallOriginalVo.setFirstDistributedQueueId( source.getFirstDistributedQueueId() );
        //主叫首次分配的队列，前台显示名称
        zhiChiMainCallOriginalVo.setFirstDistributedQueueName( source.getFirstDistributedQueueName() );
        //主叫首次分配队列的时间
        zhiChiMainCallOriginalVo.setCallDistributedFirstTime( source.getCallDistributedFirstTime() );
        //主叫最后一次分配ID
        zhiChiMainCallOriginalVo.setLastDistributedQueueId( source.getLastDistributedQueueId() );
        //主叫是否被座席应答成功，0：应答成功，1：振铃超时，2：电话呼转放音结束，3：客户先挂，4：排队超时
        zhiChiMainCallOriginalVo.setCallDistributedResult( source.getCallDistributedResult() );
        //主叫来电经过所有分配环节总时长
        zhiChiMainCallOriginalVo.setCallDistributedTotalDuration( source.getCallDistributedTotalDuration() );
        //座席应答原因0：应答成功，1：振铃超时，2：客户拒绝转接，3：客户先挂失败
        zhiChiMainCallOriginalVo.setEarlyDetectCause( source.getEarlyDetectCause() );
        //未接挂机说明，可选值：NOT_ANSWER已超时未应答 SERVICE_TRANSFERRED座席转接 OTHER_REASON其它原因
        zhiChiMainCallOriginalVo.setReasonOfNotAnswer( source.getReasonOfNotAnswer() );
        //来电挂机原因0：企业客户挂机，1：个人客户放弃，2：IVR挂机
        zhiChiMainCallOriginalVo.setHangupDisposition( source.getHangupDisposition() );
        //查询话单需要，接口会自动填充数据，转接后查询话单接口会返回转接前和转接后的座席号码数据，所以返回的是list数据结构，否则查询时间超出范围时，会出现数据缺失，所以可以会存在多条数据，呼入会记录话单和座席通话话单详单金额和费用生成
        zhiChiMainCallOriginalVo.setAttachedData( source.getAttachedData() );
        //通话录音下载地址
        zhiChiMainCallOriginalVo.setRecordUrl( source.getRecordUrl() );
        //满意度评价开始时间
        zhiChiMainCallOriginalVo.setSatisfyStartTime( source.getSatisfyStartTime() );
        //满意度评价结束时间
        zhiChiMainCallOriginalVo.setSatisfyEndTime( source.getSatisfyEndTime() );
        //满意度评价结果详见满意度结果字典1124 非常满意 2108 满意 3109 不满意
        zhiChiMainCallOriginalVo.setSatisfyResult( source.getSatisfyResult() );
        //满意度评价是否应答，0:未应答，1:应答；为应答的满意度评价结果按“一般”处理
        zhiChiMainCallOriginalVo.setSatisfyFlag( source.getSatisfyFlag() );
        //平台编号
        zhiChiMainCallOriginalVo.setPlatformId( source.getPlatformId() );
        //座席所属公司编号
        zhiChiMainCallOriginalVo.setCompanyId( source.getCompanyId() );
        //计费秒
        zhiChiMainCallOriginalVo.setFeeSeconds( source.getFeeSeconds() );
        //计费分钟
        zhiChiMainCallOriginalVo.setFeeMinutes( source.getFeeMinutes() );
        //本次通话首次通话经过的IVR的A路由规则ID
        zhiChiMainCallOriginalVo.setFirstRouteId( source.getFirstRouteId() );
        //本次通话首次通话经过的IVR的A路由规则名称
        zhiChiMainCallOriginalVo.setFirstRouteName( source.getFirstRouteName() );
        //通话经由的第一个IVR的ID（如果通话经由IVR）
        zhiChiMainCallOriginalVo.setFirstIVRId( source.getFirstIVRId() );
        //通话经由的第一个IVR的名称（如果通话经由IVR）
        zhiChiMainCallOriginalVo.setFirstIVRName( source.getFirstIVRName() );
        //座席序列号
        zhiChiMainCallOriginalVo.setBelongAgentUUID( source.getBelongAgentUUID() );
        //服务座席分机号
        zhiChiMainCallOriginalVo.setBelongAgentID( source.getBelongAgentID() );
        //服务座席的名称，前台显示名称
        zhiChiMainCallOriginalVo.setBelongAgentName( source.getBelongAgentName() );
        //座席接听时拨打的电话DN，可以为全路径的电话（如拨直线电话）
        zhiChiMainCallOriginalVo.setBelongAgentDN( source.getBelongAgentDN() );
        //座席接听电话类型0：座席电话，1：软电话（PC上的软电话），2：手机（拨打手机到专属座席），3：其他电话（拨打陌生电话到专向座席）
        zhiChiMainCallOriginalVo.setBelongAgentPhoneType( source.getBelongAgentPhoneType() );

        //（PSTN，公话），如果PhoneType不为3 可以不用展示
        zhiChiMainCallOriginalVo.setBelongAgentPSTN( source.getBelongAgentPSTN() );
        //当前服务座席累计转接总数
        zhiChiMainCallOriginalVo.setTransferCount( source.getTransferCount() );
        //当前服务座席累计协商总数
        zhiChiMainCallOriginalVo.setConsultCount( source.getConsultCount() );
        //IVR节点轨迹
        zhiChiMainCallOriginalVo.setIvrTraces( source.getIvrTraces() );
        //队列节点轨迹
        zhiChiMainCallOriginalVo.setGroupTraces( source.getGroupTraces() );
        //摘要ID
        zhiChiMainCallOriginalVo.setSummaryId( source.getSummaryId() );
        //摘要分类名称（多级分类名称以“.”分割）
        zhiChiMainCallOriginalVo.setSummaryClassifyNames( source.getSummaryClassifyNames() );
        //摘要模板名称
        zhiChiMainCallOriginalVo.setSummaryTemplateName( source.getSummaryTemplateName() );
        //摘要分类处理进程
        zhiChiMainCallOriginalVo.setSummaryHandleProgress( source.getSummaryHandleProgress() );
        //摘要分类编码（多级分类代码以“.”分割）
        zhiChiMainCallOriginalVo.setSummaryClassifyCodes( source.getSummaryClassifyCodes() );
        //摘要处理进程名称
        zhiChiMainCallOriginalVo.setSummaryHandleProgressName( source.getSummaryHandleProgressName() );
        //摘要分类ID（多级分类ID以“.”分割）
        zhiChiMainCallOriginalVo.setSummaryClassifyIds( source.getSummaryClassifyIds() );
        //备注
        zhiChiMainCallOriginalVo.setRemark( source.getRemark() );
        //客户字段
        zhiChiMainCallOriginalVo.setCustomerFields( source.getCustomerFields() );
        //网呼视频座席主叫号码
        zhiChiMainCallOriginalVo.setCallerNumber( source.getCallerNumber() );
        //网呼视频座席的座席UUID
        zhiChiMainCallOriginalVo.setCallerAgentUUID( source.getCallerAgentUUID() );
        //专向座席主叫号码，非视频座席，可以是座席电话、其他电话，如果该值为null，则不填写
        zhiChiMainCallOriginalVo.setCallerDN( source.getCallerDN() );
        //网呼视频座席被叫号码
        zhiChiMainCallOriginalVo.setCalleeNumber( source.getCalleeNumber() );
        //网呼视频座席的座席UUID
        zhiChiMainCallOriginalVo.setCalleeAgentUUID( source.getCalleeAgentUUID() );
        //专向座席被叫号码，非视频座席，可以是座席电话、其他电话，如果该值为 Null，则不填写
        zhiChiMainCallOriginalVo.setCalleeDN( source.getCalleeDN() );
        //来电首次分配时振铃座席的UUID
        zhiChiMainCallOriginalVo.setFirstCallAgentUUID( source.getFirstCallAgentUUID() );
        //来电首次分配时振铃座席的工号，座席登录时使用的目录号码
        zhiChiMainCallOriginalVo.setFirstCallAgentID( source.getFirstCallAgentID() );
        //来电首次分配时振铃座席的名称，前台显示名称
        zhiChiMainCallOriginalVo.setFirstCallAgentName( source.getFirstCallAgentName() );
        //摘要修改时间
        zhiChiMainCallOriginalVo.setSummaryUpdateTime( source.getSummaryUpdateTime() );
        //来电接转座席的UUID
        zhiChiMainCallOriginalVo.setFirstAgentUUID( source.getFirstAgentUUID() );
        //来电接转座席的工号，座席登录时使用的目录号码
        zhiChiMainCallOriginalVo.setFirstAgentID( source.getFirstAgentID() );
        //来电接转座席的名称，前台显示名称
        zhiChiMainCallOriginalVo.setFirstAgentName( source.getFirstAgentName() );
        // These eight fields (user data, plus the source type, ID and code and the main and sub
        // record IDs and codes) are copied like the rest. None of the view converters in this
        // class reads them, so they reach only code that uses the original VO directly.
        zhiChiMainCallOriginalVo.setUserData( source.getUserData() );
        zhiChiMainCallOriginalVo.setSourceType( source.getSourceType() );
        zhiChiMainCallOriginalVo.setSourceId( source.getSourceId() );
        zhiChiMainCallOriginalVo.setSourceCode( source.getSourceCode() );
        zhiChiMainCallOriginalVo.setSourceRecordSubId( source.getSourceRecordSubId() );
        zhiChiMainCallOriginalVo.setSourceRecordSubCode( source.getSourceRecordSubCode() );
        zhiChiMainCallOriginalVo.setSourceRecordMainId( source.getSourceRecordMainId() );
        zhiChiMainCallOriginalVo.setSourceRecordMainCode( source.getSourceRecordMainCode() );
        //无效通话标志，“1”或“Y”代表无效通话，Null或“0”代表非无效通话（目前返回0值）
        zhiChiMainCallOriginalVo.setInvalidCallFlag( source.getInvalidCallFlag() );
        //首次满意度结果详见满意度结果字典
        zhiChiMainCallOriginalVo.setFirstSatisfyResult( source.getFirstSatisfyResult() );
        //二次满意度结果详见满意度结果字典
        zhiChiMainCallOriginalVo.setSecondSatisfyResult( source.getSecondSatisfyResult() );

        // Fields the target has but this method never sets keep the target's own defaults.
        return zhiChiMainCallOriginalVo;
    }

    /**
     * Batch conversion of stored agent legs through callDetailPoToZhiChiCallAgentOriginalVo. Its
     * result type is the input of convertZhiChiCallAgentVoListByZhiChiCallAgentOriginalVoList, so
     * the two can be chained to turn stored legs into agent views.
     */
    @Override
    public List<ZhiChiCallAgentOriginalVo> convertZhiChiCallAgentOriginalVoListByCallDetailPoList(List<CallDetailPo> sourceList) {
        // A null list gives an empty ArrayList, matching every other list method here.
        if ( sourceList == null ) {
            return new ArrayList<>();
        }

        List<ZhiChiCallAgentOriginalVo> list = new ArrayList<>( sourceList.size() );
        for ( CallDetailPo callDetailPo : sourceList ) {
            // A null CallDetailPo in the list becomes an empty ZhiChiCallAgentOriginalVo, so the
            // result size always equals the input size.
            list.add( callDetailPoToZhiChiCallAgentOriginalVo( callDetailPo ) );
        }

        return list;
    }

    /**
     * Takes and returns lists. Each DTO goes through
     * zhiChiTelephoneRelationDTOToZhiChiTelephoneRelationVO, and order and size are kept.
     */
    @Override
    public List<ZhiChiTelephoneRelationVO> convertZhiChiTelephoneRelationVOByZhiChiTelephoneRelationDTO(List<ZhiChiTelephoneRelationDTO> sourceList) {
        // A null list returns an empty ArrayList; an empty list also yields an empty result.
        if ( sourceList == null ) {
            return new ArrayList<>();
        }

        List<ZhiChiTelephoneRelationVO> list = new ArrayList<>( sourceList.size() );
        for ( ZhiChiTelephoneRelationDTO zhiChiTelephoneRelationDTO : sourceList ) {
            // Example: two DTOs in give two VOs out, in the same order, each holding the same four
            // values as its DTO.
            list.add( zhiChiTelephoneRelationDTOToZhiChiTelephoneRelationVO( zhiChiTelephoneRelationDTO ) );
        }

        return list;
    }

    /**
     * Builds record-list rows directly from MainCallPo, not from the original VO.
     * relatedWorkorderFlag is copied here but not by convertZhiChiMainCallOriginalVoByMainCallPo,
     * so among the converters in this class only this view carries that flag.
     */
    @Override
    public List<ZhiChiCallRecordListVo> convertZhiChiCallRecordListVoListByMainCallPoList(List<MainCallPo> sourceList) {
        // Null input yields an empty list, not null.
        if ( sourceList == null ) {
            return new ArrayList<>();
        }

        List<ZhiChiCallRecordListVo> list = new ArrayList<>( sourceList.size() );
        for ( MainCallPo mainCallPo : sourceList ) {
            // A null MainCallPo element becomes an empty ZhiChiCallRecordListVo, keeping positions
            // aligned with the input.
            list.add( mainCallPoToZhiChiCallRecordListVo( mainCallPo ) );
        }

        return list;
    }

    /**
     * Per-element helper for the agent-view list. It copies 19 leg fields; company, platform,
     * DNIS, gateway, answer time, hangup disposition, belonging-agent flag and fee values are not
     * passed on. It is protected, so a subclass can replace the per-element mapping that the list
     * method uses.
     */
    protected ZhiChiCallAgentVo zhiChiCallAgentOriginalVoToZhiChiCallAgentVo(ZhiChiCallAgentOriginalVo zhiChiCallAgentOriginalVo) {
        // A null element returns an empty view rather than null, which is what keeps null entries
        // out of the list built by the caller.
        if ( zhiChiCallAgentOriginalVo == null ) {
            return new ZhiChiCallAgentVo();
        }

        // The target is created only after the null check, unlike in the public single-object
        // converters; both orders give the same result for null and non-null input.
        ZhiChiCallAgentVo zhiChiCallAgentVo = new ZhiChiCallAgentVo();

        zhiChiCallAgentVo.setCallID( zhiChiCallAgentOriginalVo.getCallID() );
        zhiChiCallAgentVo.setPartyId( zhiChiCallAgentOriginalVo.getPartyId() );
        zhiChiCallAgentVo.setDialType( zhiChiCallAgentOriginalVo.getDialType() );
        zhiChiCallAgentVo.setAgentRole( zhiChiCallAgentOriginalVo.getAgentRole() );
        zhiChiCallAgentVo.setCallResult( zhiChiCallAgentOriginalVo.getCallResult() );
        zhiChiCallAgentVo.setAgentName( zhiChiCallAgentOriginalVo.getAgentName() );
        zhiChiCallAgentVo.setAgentUUID( zhiChiCallAgentOriginalVo.getAgentUUID() );
        zhiChiCallAgentVo.setAgentID( zhiChiCallAgentOriginalVo.getAgentID() );
        zhiChiCallAgentVo.setAgentDN( zhiChiCallAgentOriginalVo.getAgentDN() );
        zhiChiCallAgentVo.setFromQueueID( zhiChiCallAgentOriginalVo.getFromQueueID() );
        zhiChiCallAgentVo.setFromQueueName( zhiChiCallAgentOriginalVo.getFromQueueName() );
        zhiChiCallAgentVo.setPhoneType( zhiChiCallAgentOriginalVo.getPhoneType() );
        // The four timestamps and two durations are copied as they are; nothing here checks that
        // start, alert, bridge and end times are in order.
        zhiChiCallAgentVo.setStartTime( zhiChiCallAgentOriginalVo.getStartTime() );
        zhiChiCallAgentVo.setAlertTime( zhiChiCallAgentOriginalVo.getAlertTime() );
        zhiChiCallAgentVo.setBridgeTime( zhiChiCallAgentOriginalVo.getBridgeTime() );
        zhiChiCallAgentVo.setEndTime( zhiChiCallAgentOriginalVo.getEndTime() );
        zhiChiCallAgentVo.setDuration( zhiChiCallAgentOriginalVo.getDuration() );
        zhiChiCallAgentVo.setTotalDuration( zhiChiCallAgentOriginalVo.getTotalDuration() );
        zhiChiCallAgentVo.setEarlyDetectCause( zhiChiCallAgentOriginalVo.getEarlyDetectCause() );

        // Any ZhiChiCallAgentVo field not set above keeps its default.
        return zhiChiCallAgentVo;
    }

    /**
     * Per-element helper for the CallDetailPo list. It copies 28 fields, including the fee,
     * platform, company, DNIS, gateway and answer-time values that the agent view later drops.
     */
    protected ZhiChiCallAgentOriginalVo callDetailPoToZhiChiCallAgentOriginalVo(CallDetailPo callDetailPo) {
        // A null CallDetailPo returns an empty original VO, so downstream agent views built from
        // it are empty too.
        if ( callDetailPo == null ) {
            return new ZhiChiCallAgentOriginalVo();
        }

        ZhiChiCallAgentOriginalVo zhiChiCallAgentOriginalVo = new ZhiChiCallAgentOriginalVo();

        // The leg's CallID ties it to its main call; it is copied without being checked against
        // any main-call record.
        zhiChiCallAgentOriginalVo.setCallID( callDetailPo.getCallID() );
        zhiChiCallAgentOriginalVo.setPartyId( callDetailPo.getPartyId() );
        zhiChiCallAgentOriginalVo.setDialType( callDetailPo.getDialType() );
        zhiChiCallAgentOriginalVo.setAgentRole( callDetailPo.getAgentRole() );
        zhiChiCallAgentOriginalVo.setPhoneType( callDetailPo.getPhoneType() );
        zhiChiCallAgentOriginalVo.setCallResult( callDetailPo.getCallResult() );
        zhiChiCallAgentOriginalVo.setHangupDisposition( callDetailPo.getHangupDisposition() );
        zhiChiCallAgentOriginalVo.setCompanyId( callDetailPo.getCompanyId() );
        zhiChiCallAgentOriginalVo.setBelongAgentFlag( callDetailPo.getBelongAgentFlag() );
        zhiChiCallAgentOriginalVo.setAgentUUID( callDetailPo.getAgentUUID() );
        zhiChiCallAgentOriginalVo.setAgentID( callDetailPo.getAgentID() );
        zhiChiCallAgentOriginalVo.setAgentName( callDetailPo.getAgentName() );
        zhiChiCallAgentOriginalVo.setAgentDN( callDetailPo.getAgentDN() );
        zhiChiCallAgentOriginalVo.setDNIS( callDetailPo.getDNIS() );
        zhiChiCallAgentOriginalVo.setGatewayNumber( callDetailPo.getGatewayNumber() );
        zhiChiCallAgentOriginalVo.setStartTime( callDetailPo.getStartTime() );
        zhiChiCallAgentOriginalVo.setAlertTime( callDetailPo.getAlertTime() );
        zhiChiCallAgentOriginalVo.setAnswerTime( callDetailPo.getAnswerTime() );
        zhiChiCallAgentOriginalVo.setBridgeTime( callDetailPo.getBridgeTime() );
        zhiChiCallAgentOriginalVo.setEndTime( callDetailPo.getEndTime() );
        zhiChiCallAgentOriginalVo.setDuration( callDetailPo.getDuration() );
        zhiChiCallAgentOriginalVo.setFromQueueID( callDetailPo.getFromQueueID() );
        zhiChiCallAgentOriginalVo.setFromQueueName( callDetailPo.getFromQueueName() );
        // Fee seconds and fee minutes are copied separately; neither is derived from the other or
        // from duration here.
        zhiChiCallAgentOriginalVo.setFeeSeconds( callDetailPo.getFeeSeconds() );
        zhiChiCallAgentOriginalVo.setFeeMinutes( callDetailPo.getFeeMinutes() );
        zhiChiCallAgentOriginalVo.setPlatformId( callDetailPo.getPlatformId() );
        zhiChiCallAgentOriginalVo.setEarlyDetectCause( callDetailPo.getEarlyDetectCause() );
        zhiChiCallAgentOriginalVo.setTotalDuration( callDetailPo.getTotalDuration() );

        // Returns a new object per call; two legs never share an instance.
        return zhiChiCallAgentOriginalVo;
    }

    /**
     * Copies the four relation fields: number, department ID, department name and organizational
     * type.
     */
    protected ZhiChiTelephoneRelationVO zhiChiTelephoneRelationDTOToZhiChiTelephoneRelationVO(ZhiChiTelephoneRelationDTO zhiChiTelephoneRelationDTO) {
        // A null DTO returns an empty VO instead of null, so the relation list has no null
        // entries.
        if ( zhiChiTelephoneRelationDTO == null ) {
            return new ZhiChiTelephoneRelationVO();
        }

        ZhiChiTelephoneRelationVO zhiChiTelephoneRelationVO = new ZhiChiTelephoneRelationVO();

        zhiChiTelephoneRelationVO.setZhiChiNumber( zhiChiTelephoneRelationDTO.getZhiChiNumber() );
        zhiChiTelephoneRelationVO.setDeptId( zhiChiTelephoneRelationDTO.getDeptId() );
        zhiChiTelephoneRelationVO.setDeptName( zhiChiTelephoneRelationDTO.getDeptName() );
        zhiChiTelephoneRelationVO.setOrganizationalType( zhiChiTelephoneRelationDTO.getOrganizationalType() );

        return zhiChiTelephoneRelationVO;
    }

    /**
     * Per-element helper for record-list rows. It copies 17 fields and uses customer number rather
     * than screen number. It also adds hangup disposition and the workorder flag, neither of which
     * appears in the list or record views built from the original VO.
     */
    protected ZhiChiCallRecordListVo mainCallPoToZhiChiCallRecordListVo(MainCallPo mainCallPo) {
        // A null MainCallPo returns an empty row rather than null.
        if ( mainCallPo == null ) {
            return new ZhiChiCallRecordListVo();
        }

        ZhiChiCallRecordListVo zhiChiCallRecordListVo = new ZhiChiCallRecordListVo();

        // getCallId feeds setCallId with the same casing here, unlike the setCallID target in the
        // original-VO mapping.
        zhiChiCallRecordListVo.setCallId( mainCallPo.getCallId() );
        zhiChiCallRecordListVo.setCompanyId( mainCallPo.getCompanyId() );
        zhiChiCallRecordListVo.setStartTime( mainCallPo.getStartTime() );
        zhiChiCallRecordListVo.setCallType( mainCallPo.getCallType() );
        zhiChiCallRecordListVo.setCustomerNumber( mainCallPo.getCustomerNumber() );
        zhiChiCallRecordListVo.setGatewayNumber( mainCallPo.getGatewayNumber() );
        zhiChiCallRecordListVo.setTotalDuration( mainCallPo.getTotalDuration() );
        zhiChiCallRecordListVo.setBelongAgentName( mainCallPo.getBelongAgentName() );
        zhiChiCallRecordListVo.setFirstCallAgentName( mainCallPo.getFirstCallAgentName() );
        // The result code is passed through untouched; the row holds the same code the stored
        // record has.
        zhiChiCallRecordListVo.setCallResult( mainCallPo.getCallResult() );
        zhiChiCallRecordListVo.setRecordUrl( mainCallPo.getRecordUrl() );
        zhiChiCallRecordListVo.setInvalidCallFlag( mainCallPo.getInvalidCallFlag() );
        zhiChiCallRecordListVo.setHangupDisposition( mainCallPo.getHangupDisposition() );
        zhiChiCallRecordListVo.setRelatedWorkorderFlag( mainCallPo.getRelatedWorkorderFlag() );
        zhiChiCallRecordListVo.setFirstSatisfyResult( mainCallPo.getFirstSatisfyResult() );
        zhiChiCallRecordListVo.setSecondSatisfyResult( mainCallPo.getSecondSatisfyResult() );
        zhiChiCallRecordListVo.setSatisfyResult( mainCallPo.getSatisfyResult() );

        // Fields of ZhiChiCallRecordListVo that are not set above keep the target's defaults.
        return zhiChiCallRecordListVo;
    }
}
