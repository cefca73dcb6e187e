/*
 * Persists one call record in the main_call table through MyBatis-Plus, with Lombok generating
 * getters, setters, a builder and both constructors. Fields without an explicit column name rely
 * on MyBatis-Plus's default camel-case-to-underscore mapping, so callId reads and writes call_id.
 * The fields marked @TableField are those whose runs of capitals would otherwise map to a
 * broken-up column name.
 */
package com.garneno.im.core.zhichi.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Date;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("main_call")
public class MainCallPo {

    /**
     * The database's auto-increment generates the key, so leave it null when building a new
     * record. MyBatis-Plus writes the generated value back into this field after the insert.
     */
    @TableId(value = "main_call_id", type = IdType.AUTO)
    private Long mainCallId;
    private String callId;
    private Integer callType;
    private String mainDialType;
    private String screenNumber;
    private String customerNumber;
    private String encryptCustomerNumber;
    private String areaPrefix;
    private String areaCode;
    private String areaProvince;
    private String areaCity;
    private String customerId;
    private String gatewayNumber;
    private String gatewayNumberNick;
    /**
     * Call-event times are held as raw Long values; this class applies no unit or conversion, so
     * readers and writers must agree on the meaning themselves.
     */
    private Long startTime;
    private Long alertTime;
    private Long answerTime;
    private Long bridgeTime;
    private Long endTime;
    private String alertDuration;
    private String accumAgentRingingDuration;
    private String accumQueuesWithoutAgentDuration;
    private Long duration;
    private Long totalDuration;
    private Integer callResult;
    private String firstDistributedQueueId;
    private String firstDistributedQueueName;
    private Long callDistributedFirstTime;
    private String lastDistributedQueueId;
    private Integer callDistributedResult;
    private Long callDistributedTotalDuration;
    private String earlyDetectCause;
    private String reasonOfNotAnswer;
    private Integer hangupDisposition;
    private String attachedData;
    private String recordUrl;
    private Long satisfyStartTime;
    private Long satisfyEndTime;
    private String satisfyResult;
    private Integer satisfyFlag;
    private String platformId;
    private String companyId;
    private Integer feeSeconds;
    private Integer feeMinutes;
    private String firstRouteId;
    private String firstRouteName;
    /**
     * Without the explicit name, the default mapping would turn each capital into its own
     * underscore segment, giving first_i_v_r_id. Each UUID, ID, DN and PSTN field below carries
     * its own column name for the same reason.
     */
    @TableField("first_ivr_id")
    private String firstIVRId;
    @TableField("first_ivr_name")
    private String firstIVRName;
    @TableField("belong_agent_uuid")
    private String belongAgentUUID;
    @TableField("belong_agent_id")
    private String belongAgentID;
    private String belongAgentName;
    @TableField("belong_agent_dn")
    private String belongAgentDN;
    private String belongAgentPhoneType;
    @TableField("belong_agent_pstn")
    private String belongAgentPSTN;
    private Integer transferCount;
    private  Integer consultCount;
    private String ivrTraces;
    private  String groupTraces;
    private String summaryId;
    private String summaryClassifyNames;
    private String summaryTemplateName;
    private Integer summaryHandleProgress;
    private String summaryClassifyCodes;
    private String summaryHandleProgressName;
    private String summaryClassifyIds;
    private String remark;
    private String customerFields;
    private String callerNumber;
    @TableField("caller_agent_uuid")
    private String callerAgentUUID;
    @TableField("caller_dn")
    private String callerDN;
    private String calleeNumber;
    @TableField("callee_agent_uuid")
    private String calleeAgentUUID;
    @TableField("callee_dn")
    private String calleeDN;
    @TableField("first_call_agent_uuid")
    private String firstCallAgentUUID;
    @TableField("first_call_agent_id")
    private String firstCallAgentID;
    private String firstCallAgentName;
    private String summaryUpdateTime;
    @TableField("first_agent_uuid")
    private String firstAgentUUID;
    @TableField("first_agent_id")
    private String firstAgentID;
    private String firstAgentName;
    private String userData;
    private Integer sourceType;
    private String sourceId;
    private String sourceCode;
    private String sourceRecordSubId;
    private String sourceRecordSubCode;
    private String sourceRecordMainId;
    private String sourceRecordMainCode;
    private Integer invalidCallFlag;
    private Integer relatedWorkorderFlag;
    private Integer version;
    private Long isDelete;
    private Long createUser;
    /**
     * The audit timestamps use Date while the call-event times above are Long, so any comparison
     * or conversion between the two is left to the calling code.
     */
    private Date createTime;
    private Long updateUser;
    private Date updateTime;
    private String createUserName;
    private String updateUserName;
    private String firstSatisfyResult;
    private String secondSatisfyResult;

}
