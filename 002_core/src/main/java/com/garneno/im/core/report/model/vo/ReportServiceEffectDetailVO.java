/*
 * Holds one day's customer-service effectiveness figures for one organisation type, as a mutable
 * bean whose annotations feed Jackson and Swagger. Raw counts and summed durations sit beside the
 * rates, averages and arrow markers they feed, but nothing here computes any of them. Callers fill
 * each field through its setter, and the object only carries, compares, hashes and prints the
 * values. equals, hashCode and toString each walk all 26 fields through their getters, so a field
 * added later must be added to all three to keep them consistent.
 */
package com.garneno.im.core.report.model.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

/**
 * description: 统计服务效果详情
 */
public class ReportServiceEffectDetailVO {

    /**
     * Row key of the stored record. It takes part in equals and hashCode like every other field,
     * so two VOs with the same id but different figures are unequal.
     */
    @ApiModelProperty(value = "主键id")
    private Long csReportServiceEffectDetailId;
    /**
     * Starts at 0 rather than null, as do the other counters declared with an initialiser, so a
     * new VO reports zero for them and can be unboxed without a null check.
     */
    @ApiModelProperty(value = "当日服务总量")
    private Integer dayServiceAmount = 0;
    /**
     * Paired with inCallConnect below. Per its Swagger description, inCallRate is the share of
     * these inbound calls that were connected, but the caller that sets inCallRate does the
     * division.
     */
    @ApiModelProperty(value = "呼入量")
    private Integer inCall = 0;
    @ApiModelProperty(value = "呼入量-客服接通量")
    private Integer inCallConnect = 0;
    /**
     * Kept as preformatted text starting at "0.00", so equals compares strings: "0.5" and "0.50"
     * are different values here even though they denote the same number.
     */
    @ApiModelProperty(value = "接通率")
    private String inCallRate = "0.00";
    /**
     * Arrow markers have no initialiser and stay null until set. This class does not fix the
     * meaning of their Integer values, and equals and hashCode handle null through explicit null
     * branches.
     */
    @ApiModelProperty(value = "接通率-箭头")
    private Integer inCallRateArrow;
    /**
     * Unlike inCall, outCall, outCallConnect and onlineConsult start as null on a new instance, so
     * code that unboxes them to int must check for null first.
     */
    @ApiModelProperty(value = "呼出量")
    private Integer outCall;
    @ApiModelProperty(value = "呼出量-客户接听量")
    private Integer outCallConnect;
    @ApiModelProperty(value = "在线咨询量")
    private Integer onlineConsult;
    /**
     * This count and workOrderAmount below are the inputs the Swagger text names for consultRate.
     * Both start at 0, so a caller dividing them must guard the zero-denominator case itself.
     */
    @ApiModelProperty(value = "当日咨询单数量（用于计算咨询率）")
    private Integer consultWorkOrderAmount = 0;
    @ApiModelProperty(value = "当日工单总量（用于计算咨询率）")
    private Integer workOrderAmount = 0;
    /**
     * Like inCallRate, a String set by the caller. No rounding, scale or percentage conversion is
     * applied here.
     */
    @ApiModelProperty(value = "咨询率")
    private String consultRate = "0.00";
    @ApiModelProperty(value = "咨询率-箭头")
    private Integer consultRateArrow;
    /**
     * Summed call time for the day, the numerator the Swagger text gives for durationAvg. As an
     * Integer it cannot exceed 2147483647.
     */
    @ApiModelProperty(value = "当日总通话时长（用于计算平均通话时长）")
    private Integer callDurationDay = 0;
    /**
     * Stored as an Integer, so any fraction is lost. For example, a total of 100 over 3 calls
     * gives 33 under Java int division.
     */
    @ApiModelProperty(value = "平均通话时长")
    private Integer durationAvg = 0;
    @ApiModelProperty(value = "平均通话时长-箭头")
    private Integer durationAvgArrow;
    /**
     * This closed-order count and the summed handling time below are the pair the Swagger text
     * names for questionHandlerDurationAvg. Both start at 0.
     */
    @ApiModelProperty(value = "已结单工单总数（用于计算问题平均处理时长）")
    private Integer dispatchWorkOrderAmount = 0;
    @ApiModelProperty(value = "已结单的工单结单时长（用于计算问题平均处理时长）")
    private Integer dispatchWorkOrderDurationDay = 0;
    /**
     * Integer like durationAvg, so an average computed with int division is truncated before it
     * reaches this field.
     */
    @ApiModelProperty(value = "问题平均处理时长")
    private Integer questionHandlerDurationAvg = 0;
    @ApiModelProperty(value = "问题平均处理时长-箭头")
    private Integer questionHandlerDurationAvgArrow;
    /**
     * A BigDecimal rather than an Integer, initialised as new BigDecimal(0) with scale 0. Because
     * BigDecimal.equals also compares scale, a VO holding 0.00 here would not equal a default
     * instance, although both are zero.
     */
    @ApiModelProperty(value = "首次响应会话总时长（用于计算平均首次响应时长）")
    private BigDecimal firstRespDuration = new BigDecimal(0);
    /**
     * Count of sessions with a first response. Together with firstRespDuration, it is the input
     * the Swagger text gives for firstRespRate.
     */
    @ApiModelProperty(value = "首次响应会话总数（用于计算平均首次响应时长）")
    private Integer firstRespTimes = 0;
    /**
     * Although its description calls it an average duration, it is stored as a String starting at
     * "0.00", like the rate fields.
     */
    @ApiModelProperty(value = "平均首响时长")
    private String firstRespRate = "0.00";
    @ApiModelProperty(value = "平均首响时长-箭头")
    private Integer firstRespRateArrow;
    /**
     * The Swagger text lists codes 1 to 3, but no setter check rejects other values or null.
     */
    @ApiModelProperty(value = "口径组织类型：1-集团客服；2-药九九平台客服；3-区域企管客服")
    private Integer orgType;
    /**
     * Jackson writes this as a calendar day in GMT+8 and drops the time. A Date at 17:00 UTC is
     * shown as the next day, since 17 + 8 = 25 hours past that day's midnight UTC.
     */
    @ApiModelProperty(value = "统计日期：年月日")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date statisDate;

    /**
     * Getters return the fields as they are, including null and the initial defaults. equals,
     * hashCode and toString read every field through them rather than directly.
     */
    public Long getCsReportServiceEffectDetailId() {
        return this.csReportServiceEffectDetailId;
    }

    public Integer getDayServiceAmount() {
        return this.dayServiceAmount;
    }

    public Integer getInCall() {
        return this.inCall;
    }

    public Integer getInCallConnect() {
        return this.inCallConnect;
    }

    /**
     * Returns the stored text unchanged. A caller needing a number must parse it, and the default
     * "0.00" parses to zero.
     */
    public String getInCallRate() {
        return this.inCallRate;
    }

    public Integer getInCallRateArrow() {
        return this.inCallRateArrow;
    }

    public Integer getOutCall() {
        return this.outCall;
    }

    public Integer getOutCallConnect() {
        return this.outCallConnect;
    }

    public Integer getOnlineConsult() {
        return this.onlineConsult;
    }

    public Integer getConsultWorkOrderAmount() {
        return this.consultWorkOrderAmount;
    }

    public Integer getWorkOrderAmount() {
        return this.workOrderAmount;
    }

    public String getConsultRate() {
        return this.consultRate;
    }

    public Integer getConsultRateArrow() {
        return this.consultRateArrow;
    }

    public Integer getCallDurationDay() {
        return this.callDurationDay;
    }

    public Integer getDurationAvg() {
        return this.durationAvg;
    }

    public Integer getDurationAvgArrow() {
        return this.durationAvgArrow;
    }

    public Integer getDispatchWorkOrderAmount() {
        return this.dispatchWorkOrderAmount;
    }

    public Integer getDispatchWorkOrderDurationDay() {
        return this.dispatchWorkOrderDurationDay;
    }

    public Integer getQuestionHandlerDurationAvg() {
        return this.questionHandlerDurationAvg;
    }

    public Integer getQuestionHandlerDurationAvgArrow() {
        return this.questionHandlerDurationAvgArrow;
    }

    /**
     * Returns the BigDecimal held. BigDecimal is immutable, so sharing it cannot change this
     * object.
     */
    public BigDecimal getFirstRespDuration() {
        return this.firstRespDuration;
    }

    public Integer getFirstRespTimes() {
        return this.firstRespTimes;
    }

    public String getFirstRespRate() {
        return this.firstRespRate;
    }

    public Integer getFirstRespRateArrow() {
        return this.firstRespRateArrow;
    }

    public Integer getOrgType() {
        return this.orgType;
    }

    /**
     * Returns the stored Date object itself. Date is mutable, so calling setTime on the result
     * changes this VO, its equality and its hash code.
     */
    public Date getStatisDate() {
        return this.statisDate;
    }

    /**
     * Setters assign the argument with no validation, so null, negatives, or counts that disagree
     * with each other are accepted and replace the defaults.
     */
    public void setCsReportServiceEffectDetailId(final Long csReportServiceEffectDetailId) {
        this.csReportServiceEffectDetailId = csReportServiceEffectDetailId;
    }

    public void setDayServiceAmount(final Integer dayServiceAmount) {
        this.dayServiceAmount = dayServiceAmount;
    }

    public void setInCall(final Integer inCall) {
        this.inCall = inCall;
    }

    public void setInCallConnect(final Integer inCallConnect) {
        this.inCallConnect = inCallConnect;
    }

    /**
     * Stores the text exactly as given, so the caller decides the decimals and the format that
     * equals will later compare.
     */
    public void setInCallRate(final String inCallRate) {
        this.inCallRate = inCallRate;
    }

    public void setInCallRateArrow(final Integer inCallRateArrow) {
        this.inCallRateArrow = inCallRateArrow;
    }

    public void setOutCall(final Integer outCall) {
        this.outCall = outCall;
    }

    public void setOutCallConnect(final Integer outCallConnect) {
        this.outCallConnect = outCallConnect;
    }

    public void setOnlineConsult(final Integer onlineConsult) {
        this.onlineConsult = onlineConsult;
    }

    public void setConsultWorkOrderAmount(final Integer consultWorkOrderAmount) {
        this.consultWorkOrderAmount = consultWorkOrderAmount;
    }

    public void setWorkOrderAmount(final Integer workOrderAmount) {
        this.workOrderAmount = workOrderAmount;
    }

    public void setConsultRate(final String consultRate) {
        this.consultRate = consultRate;
    }

    public void setConsultRateArrow(final Integer consultRateArrow) {
        this.consultRateArrow = consultRateArrow;
    }

    public void setCallDurationDay(final Integer callDurationDay) {
        this.callDurationDay = callDurationDay;
    }

    public void setDurationAvg(final Integer durationAvg) {
        this.durationAvg = durationAvg;
    }

    public void setDurationAvgArrow(final Integer durationAvgArrow) {
        this.durationAvgArrow = durationAvgArrow;
    }

    public void setDispatchWorkOrderAmount(final Integer dispatchWorkOrderAmount) {
        this.dispatchWorkOrderAmount = dispatchWorkOrderAmount;
    }

    public void setDispatchWorkOrderDurationDay(final Integer dispatchWorkOrderDurationDay) {
        this.dispatchWorkOrderDurationDay = dispatchWorkOrderDurationDay;
    }

    public void setQuestionHandlerDurationAvg(final Integer questionHandlerDurationAvg) {
        this.questionHandlerDurationAvg = questionHandlerDurationAvg;
    }

    public void setQuestionHandlerDurationAvgArrow(final Integer questionHandlerDurationAvgArrow) {
        this.questionHandlerDurationAvgArrow = questionHandlerDurationAvgArrow;
    }

    /**
     * Accepts any scale. The chosen scale affects equals and hashCode through BigDecimal's own
     * equals and hashCode.
     */
    public void setFirstRespDuration(final BigDecimal firstRespDuration) {
        this.firstRespDuration = firstRespDuration;
    }

    public void setFirstRespTimes(final Integer firstRespTimes) {
        this.firstRespTimes = firstRespTimes;
    }

    public void setFirstRespRate(final String firstRespRate) {
        this.firstRespRate = firstRespRate;
    }

    public void setFirstRespRateArrow(final Integer firstRespRateArrow) {
        this.firstRespRateArrow = firstRespRateArrow;
    }

    /**
     * Any Integer is accepted, including values outside the codes in the Swagger text.
     */
    public void setOrgType(final Integer orgType) {
        this.orgType = orgType;
    }

    /**
     * Repeats the field's format on the setter, so Jackson reads "yyyy-MM-dd" input as midnight in
     * GMT+8. That is 16:00 UTC of the previous day, and it renders back to the same text.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    public void setStatisDate(final Date statisDate) {
        this.statisDate = statisDate;
    }

    /**
     * Null-safe comparison of each field. A pair matches if both are null or the first one's
     * equals accepts the second, and the first mismatch returns false.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference returns true before any field is read.
        if (o == this) return true;
        // Also rejects null, since instanceof is false for null.
        if (!(o instanceof ReportServiceEffectDetailVO)) return false;
        final ReportServiceEffectDetailVO other = (ReportServiceEffectDetailVO) o;
        // Asks the other object whether it accepts this class. A subclass that overrides canEqual
        // to demand its own type can refuse here, which keeps equals symmetric in both directions.
        if (!other.canEqual((Object) this)) return false;
        final Object this$csReportServiceEffectDetailId = this.getCsReportServiceEffectDetailId();
        final Object other$csReportServiceEffectDetailId = other.getCsReportServiceEffectDetailId();
        // Long.equals requires the other side to be a Long too, so the id compares by value rather
        // than by reference.
        if (this$csReportServiceEffectDetailId == null ? other$csReportServiceEffectDetailId != null : !this$csReportServiceEffectDetailId.equals(other$csReportServiceEffectDetailId))
            return false;
        final Object this$dayServiceAmount = this.getDayServiceAmount();
        final Object other$dayServiceAmount = other.getDayServiceAmount();
        if (this$dayServiceAmount == null ? other$dayServiceAmount != null : !this$dayServiceAmount.equals(other$dayServiceAmount))
            return false;
        final Object this$inCall = this.getInCall();
        final Object other$inCall = other.getInCall();
        if (this$inCall == null ? other$inCall != null : !this$inCall.equals(other$inCall)) return false;
        final Object this$inCallConnect = this.getInCallConnect();
        final Object other$inCallConnect = other.getInCallConnect();
        if (this$inCallConnect == null ? other$inCallConnect != null : !this$inCallConnect.equals(other$inCallConnect))
            return false;
        final Object this$inCallRateArrow = this.getInCallRateArrow();
        final Object other$inCallRateArrow = other.getInCallRateArrow();
        if (this$inCallRateArrow == null ? other$inCallRateArrow != null : !this$inCallRateArrow.equals(other$inCallRateArrow))
            return false;
        final Object this$outCall = this.getOutCall();
        final Object other$outCall = other.getOutCall();
        if (this$outCall == null ? other$outCall != null : !this$outCall.equals(other$outCall)) return false;
        final Object this$outCallConnect = this.getOutCallConnect();
        final Object other$outCallConnect = other.getOutCallConnect();
        if (this$outCallConnect == null ? other$outCallConnect != null : !this$outCallConnect.equals(other$outCallConnect))
            return false;
        final Object this$onlineConsult = this.getOnlineConsult();
        final Object other$onlineConsult = other.getOnlineConsult();
        if (this$onlineConsult == null ? other$onlineConsult != null : !this$onlineConsult.equals(other$onlineConsult))
            return false;
        final Object this$consultWorkOrderAmount = this.getConsultWorkOrderAmount();
        final Object other$consultWorkOrderAmount = other.getConsultWorkOrderAmount();
        if (this$consultWorkOrderAmount == null ? other$consultWorkOrderAmount != null : !this$consultWorkOrderAmount.equals(other$consultWorkOrderAmount))
            return false;
        final Object this$workOrderAmount = this.getWorkOrderAmount();
        final Object other$workOrderAmount = other.getWorkOrderAmount();
        if (this$workOrderAmount == null ? other$workOrderAmount != null : !this$workOrderAmount.equals(other$workOrderAmount))
            return false;
        final Object this$consultRateArrow = this.getConsultRateArrow();
        final Object other$consultRateArrow = other.getConsultRateArrow();
        if (this$consultRateArrow == null ? other$consultRateArrow != null : !this$consultRateArrow.equals(other$consultRateArrow))
            return false;
        final Object this$callDurationDay = this.getCallDurationDay();
        final Object other$callDurationDay = other.getCallDurationDay();
        if (this$callDurationDay == null ? other$callDurationDay != null : !this$callDurationDay.equals(other$callDurationDay))
            return false;
        final Object this$durationAvg = this.getDurationAvg();
        final Object other$durationAvg = other.getDurationAvg();
        if (this$durationAvg == null ? other$durationAvg != null : !this$durationAvg.equals(other$durationAvg))
            return false;
        final Object this$durationAvgArrow = this.getDurationAvgArrow();
        final Object other$durationAvgArrow = other.getDurationAvgArrow();
        if (this$durationAvgArrow == null ? other$durationAvgArrow != null : !this$durationAvgArrow.equals(other$durationAvgArrow))
            return false;
        final Object this$dispatchWorkOrderAmount = this.getDispatchWorkOrderAmount();
        final Object other$dispatchWorkOrderAmount = other.getDispatchWorkOrderAmount();
        if (this$dispatchWorkOrderAmount == null ? other$dispatchWorkOrderAmount != null : !this$dispatchWorkOrderAmount.equals(other$dispatchWorkOrderAmount))
            return false;
        final Object this$dispatchWorkOrderDurationDay = this.getDispatchWorkOrderDurationDay();
        final Object other$dispatchWorkOrderDurationDay = other.getDispatchWorkOrderDurationDay();
        if (this$dispatchWorkOrderDurationDay == null ? other$dispatchWorkOrderDurationDay != null : !this$dispatchWorkOrderDurationDay.equals(other$dispatchWorkOrderDurationDay))
            return false;
        final Object this$questionHandlerDurationAvg = this.getQuestionHandlerDurationAvg();
        final Object other$questionHandlerDurationAvg = other.getQuestionHandlerDurationAvg();
        if (this$questionHandlerDurationAvg == null ? other$questionHandlerDurationAvg != null : !this$questionHandlerDurationAvg.equals(other$questionHandlerDurationAvg))
            return false;
        final Object this$questionHandlerDurationAvgArrow = this.getQuestionHandlerDurationAvgArrow();
        final Object other$questionHandlerDurationAvgArrow = other.getQuestionHandlerDurationAvgArrow();
        if (this$questionHandlerDurationAvgArrow == null ? other$questionHandlerDurationAvgArrow != null : !this$questionHandlerDurationAvgArrow.equals(other$questionHandlerDurationAvgArrow))
            return false;
        final Object this$firstRespTimes = this.getFirstRespTimes();
        final Object other$firstRespTimes = other.getFirstRespTimes();
        if (this$firstRespTimes == null ? other$firstRespTimes != null : !this$firstRespTimes.equals(other$firstRespTimes))
            return false;
        final Object this$firstRespRateArrow = this.getFirstRespRateArrow();
        final Object other$firstRespRateArrow = other.getFirstRespRateArrow();
        if (this$firstRespRateArrow == null ? other$firstRespRateArrow != null : !this$firstRespRateArrow.equals(other$firstRespRateArrow))
            return false;
        final Object this$orgType = this.getOrgType();
        final Object other$orgType = other.getOrgType();
        if (this$orgType == null ? other$orgType != null : !this$orgType.equals(other$orgType)) return false;
        // String, BigDecimal and Date fields are compared after the numeric ones. The order only
        // decides which mismatch returns first, not the result.
        final Object this$inCallRate = this.getInCallRate();
        final Object other$inCallRate = other.getInCallRate();
        if (this$inCallRate == null ? other$inCallRate != null : !this$inCallRate.equals(other$inCallRate))
            return false;
        final Object this$consultRate = this.getConsultRate();
        final Object other$consultRate = other.getConsultRate();
        if (this$consultRate == null ? other$consultRate != null : !this$consultRate.equals(other$consultRate))
            return false;
        final Object this$firstRespDuration = this.getFirstRespDuration();
        final Object other$firstRespDuration = other.getFirstRespDuration();
        // Scale-sensitive, as BigDecimal.equals is: 0 and 0.00 fail this check, while compareTo
        // would call them equal.
        if (this$firstRespDuration == null ? other$firstRespDuration != null : !this$firstRespDuration.equals(other$firstRespDuration))
            return false;
        final Object this$firstRespRate = this.getFirstRespRate();
        final Object other$firstRespRate = other.getFirstRespRate();
        if (this$firstRespRate == null ? other$firstRespRate != null : !this$firstRespRate.equals(other$firstRespRate))
            return false;
        final Object this$statisDate = this.getStatisDate();
        final Object other$statisDate = other.getStatisDate();
        // Date.equals compares millisecond instants, so two VOs for the same calendar day differ
        // if their times of day differ.
        if (this$statisDate == null ? other$statisDate != null : !this$statisDate.equals(other$statisDate))
            return false;
        // Reached only when all 26 fields matched.
        return true;
    }

    /**
     * Returns true for this class and any subclass. Overriding it is the hook equals uses to keep
     * subclass comparisons symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ReportServiceEffectDetailVO;
    }

    /**
     * Folds the same 26 fields as equals, so equal objects get equal hashes. Every field is
     * mutable, so changing one after the VO is placed in a HashSet or used as a HashMap key leaves
     * it filed under its old hash.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 for null.
        // int arithmetic wraps silently on overflow, so the result can be negative.
        final int PRIME = 59;
        int result = 1;
        final Object $csReportServiceEffectDetailId = this.getCsReportServiceEffectDetailId();
        // With a null id this step gives 1 * 59 + 43 = 102. On a fresh instance the next step adds
        // the hash of Integer 0, which is 0, giving 102 * 59 = 6018.
        result = result * PRIME + ($csReportServiceEffectDetailId == null ? 43 : $csReportServiceEffectDetailId.hashCode());
        final Object $dayServiceAmount = this.getDayServiceAmount();
        result = result * PRIME + ($dayServiceAmount == null ? 43 : $dayServiceAmount.hashCode());
        final Object $inCall = this.getInCall();
        result = result * PRIME + ($inCall == null ? 43 : $inCall.hashCode());
        final Object $inCallConnect = this.getInCallConnect();
        result = result * PRIME + ($inCallConnect == null ? 43 : $inCallConnect.hashCode());
        final Object $inCallRateArrow = this.getInCallRateArrow();
        result = result * PRIME + ($inCallRateArrow == null ? 43 : $inCallRateArrow.hashCode());
        final Object $outCall = this.getOutCall();
        result = result * PRIME + ($outCall == null ? 43 : $outCall.hashCode());
        final Object $outCallConnect = this.getOutCallConnect();
        result = result * PRIME + ($outCallConnect == null ? 43 : $outCallConnect.hashCode());
        final Object $onlineConsult = this.getOnlineConsult();
        result = result * PRIME + ($onlineConsult == null ? 43 : $onlineConsult.hashCode());
        final Object $consultWorkOrderAmount = this.getConsultWorkOrderAmount();
        result = result * PRIME + ($consultWorkOrderAmount == null ? 43 : $consultWorkOrderAmount.hashCode());
        final Object $workOrderAmount = this.getWorkOrderAmount();
        result = result * PRIME + ($workOrderAmount == null ? 43 : $workOrderAmount.hashCode());
        final Object $consultRateArrow = this.getConsultRateArrow();
        result = result * PRIME + ($consultRateArrow == null ? 43 : $consultRateArrow.hashCode());
        final Object $callDurationDay = this.getCallDurationDay();
        result = result * PRIME + ($callDurationDay == null ? 43 : $callDurationDay.hashCode());
        final Object $durationAvg = this.getDurationAvg();
        result = result * PRIME + ($durationAvg == null ? 43 : $durationAvg.hashCode());
        final Object $durationAvgArrow = this.getDurationAvgArrow();
        result = result * PRIME + ($durationAvgArrow == null ? 43 : $durationAvgArrow.hashCode());
        final Object $dispatchWorkOrderAmount = this.getDispatchWorkOrderAmount();
        result = result * PRIME + ($dispatchWorkOrderAmount == null ? 43 : $dispatchWorkOrderAmount.hashCode());
        final Object $dispatchWorkOrderDurationDay = this.getDispatchWorkOrderDurationDay();
        result = result * PRIME + ($dispatchWorkOrderDurationDay == null ? 43 : $dispatchWorkOrderDurationDay.hashCode());
        final Object $questionHandlerDurationAvg = this.getQuestionHandlerDurationAvg();
        result = result * PRIME + ($questionHandlerDurationAvg == null ? 43 : $questionHandlerDurationAvg.hashCode());
        final Object $questionHandlerDurationAvgArrow = this.getQuestionHandlerDurationAvgArrow();
        result = result * PRIME + ($questionHandlerDurationAvgArrow == null ? 43 : $questionHandlerDurationAvgArrow.hashCode());
        final Object $firstRespTimes = this.getFirstRespTimes();
        result = result * PRIME + ($firstRespTimes == null ? 43 : $firstRespTimes.hashCode());
        final Object $firstRespRateArrow = this.getFirstRespRateArrow();
        result = result * PRIME + ($firstRespRateArrow == null ? 43 : $firstRespRateArrow.hashCode());
        final Object $orgType = this.getOrgType();
        result = result * PRIME + ($orgType == null ? 43 : $orgType.hashCode());
        // String.hashCode depends on the exact text, so "0.00" and "0.0" hash differently, which
        // matches the text comparison in equals.
        final Object $inCallRate = this.getInCallRate();
        result = result * PRIME + ($inCallRate == null ? 43 : $inCallRate.hashCode());
        final Object $consultRate = this.getConsultRate();
        result = result * PRIME + ($consultRate == null ? 43 : $consultRate.hashCode());
        final Object $firstRespDuration = this.getFirstRespDuration();
        // BigDecimal.hashCode also reflects scale, keeping it consistent with the scale-sensitive
        // equals above.
        result = result * PRIME + ($firstRespDuration == null ? 43 : $firstRespDuration.hashCode());
        final Object $firstRespRate = this.getFirstRespRate();
        result = result * PRIME + ($firstRespRate == null ? 43 : $firstRespRate.hashCode());
        // The Date's hash comes from its millisecond value, so the time of day matters here just
        // as in equals.
        final Object $statisDate = this.getStatisDate();
        result = result * PRIME + ($statisDate == null ? 43 : $statisDate.hashCode());
        return result;
    }

    /**
     * Prints every field through its getter as name=value, with null shown as "null".
     */
    @Override
    public String toString() {
        // statisDate appears via Date.toString in the JVM's default time zone, not in the
        // yyyy-MM-dd GMT+8 form used for JSON.
        return "ReportServiceEffectDetailVO(csReportServiceEffectDetailId=" + this.getCsReportServiceEffectDetailId() + ", dayServiceAmount=" + this.getDayServiceAmount() + ", inCall=" + this.getInCall() + ", inCallConnect=" + this.getInCallConnect() + ", inCallRate=" + this.getInCallRate() + ", inCallRateArrow=" + this.getInCallRateArrow() + ", outCall=" + this.getOutCall() + ", outCallConnect=" + this.getOutCallConnect() + ", onlineConsult=" + this.getOnlineConsult() + ", consultWorkOrderAmount=" + this.getConsultWorkOrderAmount() + ", workOrderAmount=" + this.getWorkOrderAmount() + ", consultRate=" + this.getConsultRate() + ", consultRateArrow=" + this.getConsultRateArrow() + ", callDurationDay=" + this.getCallDurationDay() + ", durationAvg=" + this.getDurationAvg() + ", durationAvgArrow=" + this.getDurationAvgArrow() + ", dispatchWorkOrderAmount=" + this.getDispatchWorkOrderAmount() + ", dispatchWorkOrderDurationDay=" + this.getDispatchWorkOrderDurationDay() + ", questionHandlerDurationAvg=" + this.getQuestionHandlerDurationAvg() + ", questionHandlerDurationAvgArrow=" + this.getQuestionHandlerDurationAvgArrow() + ", firstRespDuration=" + this.getFirstRespDuration() + ", firstRespTimes=" + this.getFirstRespTimes() + ", firstRespRate=" + this.getFirstRespRate() + ", firstRespRateArrow=" + this.getFirstRespRateArrow() + ", orgType=" + this.getOrgType() + ", statisDate=" + this.getStatisDate() + ")";
    }
}
