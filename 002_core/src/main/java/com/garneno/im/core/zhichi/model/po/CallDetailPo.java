/*
 * Maps one row of the call_detail table for MyBatis-Plus, with Lombok generating the accessors, a
 * builder and both constructors. Fields whose capitalised names would not convert cleanly to
 * column names carry an explicit @TableField. The other fields rely on the default
 * camel-case-to-underscore mapping. callDetailId is left null on insert and filled by the
 * database's auto-increment.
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
@TableName("call_detail")
@NoArgsConstructor
@AllArgsConstructor
public class CallDetailPo {

    //通话详单id
    @TableId(value = "call_detail_id" ,type = IdType.AUTO)
    private Long callDetailId;

    //通话标识符
    @TableField("call_id")
    private String callID;

    //通话对端号码
    private String partyId;

    // 呼叫类型 0：非预览外呼呼叫 2：预览外呼呼叫  3：呼入后转接外呼呼叫
    private Integer dialType;

    //坐席角色 0：呼叫方 1：被呼方
    private Integer agentRole;

    // 是呼叫的固话还是座机
    private Integer phoneType;

    //通话结果类型
    private Integer callResult;

    //挂断类型
    private Integer hangupDisposition;

    //企业id
    private String companyId;

    //是否是所属坐席
    private Boolean belongAgentFlag;

    //坐席的UUID
    @TableField("agent_uuid")
    private String agentUUID;

    //坐席的ID
    @TableField("agent_id")
    private String agentID;

    //坐席姓名
    private String agentName;

    //坐席DN
    @TableField("agent_dn")
    private String agentDN;

    // 坐席外显(被叫) 用户外显（主叫）
    @TableField("dnis")
    private String DNIS;

    // 主叫路由
    private String gatewayNumber;

    // 呼叫发起时间 设备到网关时间
    private Long startTime;

    // 振铃时间
    private Long alertTime;

    // 应答时间
    private Long answerTime;

    // 放音时间
    private Long bridgeTime;

    // 结束时间
    private Long endTime;

    // 计费时长
    private Long duration;

    // 进入队列ID
    @TableField("from_queue_id")
    private String fromQueueID;

    private String fromQueueName;

    // 收费时长（秒）、（分）
    private Long feeSeconds;
    private Long feeMinutes;

    // 环境id
    private String platformId;

    // 提前检测原因
    private String earlyDetectCause;

    //通话总时长
    private Long totalDuration;

    private Integer version;

    private Long isDelete;

    private Long createUser;

    /**
     * Audit times are Date objects, while the call event times above are Long numbers, so convert
     * them separately.
     */
    private Date createTime;

    private Long updateUser;

    private Date updateTime;

    /**
     * Stored beside the numeric createUser id, so each row holds both the id and the name.
     */
    private String createUserName;

    private String updateUserName;

}
