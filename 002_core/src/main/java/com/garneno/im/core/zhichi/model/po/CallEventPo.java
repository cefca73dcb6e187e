/*
 * Holds one row of the call_event table as a MyBatis-Plus entity, with Lombok generating
 * accessors, a builder and both constructors. Call, party, agent and recording details sit beside
 * lifecycle timestamps and audit columns, all as plain mutable fields with no logic of their own.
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

/**
 * Lombok's builder needs an all-arguments constructor, so with the no-arguments constructor also
 * declared, the all-arguments one must be declared explicitly to keep building possible.
 */
@Builder
@Getter
@Setter
@TableName("call_event")
@AllArgsConstructor
@NoArgsConstructor
public class CallEventPo {
    /**
     * The database assigns this key on insert, so it is null on a freshly built object until the
     * insert completes.
     */
    @TableId(value = "call_event_id", type = IdType.AUTO)
    private Long callEventId;
    /**
     * Fields whose names contain capital runs carry explicit column names so that they map to the
     * snake_case columns given here; unannotated fields use MyBatis-Plus default naming.
     */
    @TableField("message_id")
    private String messageID;
    private Long creationTime;
    private String companyId;
    @TableField("reference_id")
    private Long referenceID;
    private String attachedData;
    @TableField("call_id")
    private String callID;
    @TableField("party_id")
    private String partyID;
    private String callType;
    private String partyRole;
    @TableField("ani")
    private String ANI;
    @TableField("dnis")
    private String DNIS;
    @TableField("this_dn")
    private String thisDN;
    @TableField("this_dn_role")
    private String thisDNRole;
    @TableField("other_dn")
    private String otherDN;
    @TableField("other_dn_role")
    private String otherDNRole;
    @TableField("third_dn")
    private String thirdDN;
    @TableField("third_dn_role")
    private String thirdDNRole;
    private String makeCallType;
    private String callState;
    private String thisQueue;
    private String dtmfDigits;
    private Integer billDuration;
    private Integer answerDuration;
    private Integer wrapUpDuration;
    /**
     * These Long timestamps share the Uepoch suffix, unlike the Date audit fields below.
     */
    private Long startUepoch;
    private Long progressUepoch;
    private Long answerUepoch;
    private Long bridgeUepoch;
    private Long lastHoldUepoch;
    private Long endUepoch;
    private String hangupCause;
    private Integer earlyDetectCode;
    private String hangupDisposition;
    private Integer recordedEarlymedia;
    private String bridgePartyId;
    @TableField("record_uuid")
    private String recordUUID;
    private String recordUrl;
    @TableField("system_url")
    private String systemUrl;
    @TableField("agent_id")
    private String agentID;
    @TableField("agent_uuid")
    private String agentUUID;
    private String thisQueues;
    private Integer phoneType;
    private Integer agentState;
    private Integer reasonCode;
    private Integer previousState;
    private Long previousStateTime;
    private Long expirationTime;
    private Integer version;
    private Long isDelete;
    private Long createUser;
    private Date createTime;
    private Long updateUser;
    private Date updateTime;
    private String createUserName;
    private String updateUserName;
}
