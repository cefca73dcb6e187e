/*
 * Holds one segment of a customer-service dialog as a report row: identifiers, channel and area,
 * timings, message lists, per-segment dialog counters, rating, transfer data and IP location.
 * Lombok @Data supplies accessors, and @EqualsAndHashCode(callSuper = true) makes equality and
 * hash code cover the inherited base-entity fields as well as these. The two raw message lists
 * carry fastjson serialize = false, so JSON output includes derived fields such as msgPairDataList
 * but not those lists. The nested classes are plain holders used by msgPairDataList and
 * transferData.
 */
package com.garneno.im.core.vo.report;

import com.alibaba.fastjson.annotation.JSONField;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.entity.Advice;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.MessageSendLog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.enums.DialogEndSceneEnum;
import com.garneno.im.core.enums.DialogStartSceneEnum;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 客服会话片段视图对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class KefuSessionPartVO extends BusinessDataBaseInfoEntity implements Serializable {

    /**
     * 会话ID，<b>同类型子会话分配的id相同</b>
     */
    private long dialogId;
    /**
     * 会话子ID，<b>同子会话分配，不同类型子会话分配的id不同</b>
     */
    private long childDialogId;
    /**
     * 所属系统
     */
    private int appId;
    /**
     * 所属渠道
     */
    private Integer channelId;
    /**
     * 客服分配区域类型：0小，1中，2大
     */
    private int areaType;
    /**
     * 客服分配区域 具体到几位,根据字段areaType决定
     */
    private int areaId;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 客服用户ID
     */
    private Integer kefuId;
    /**
     * 客服接入时间
     */
    private Date dialogPartStartTime;
    /**
     * 客户最后一条消息发送时间
     */
    private Date dialogPartEndTime;
    /**
     * 排队时长
     */
    private long queueUseTime;
    /**
     * 接入人工客服时间
     */
    private Date joinKefuTime;
    /**
     * 客服+客户的发送消息排序后的时间正序列表
     */
    @JSONField(serialize = false)
    private List<MessageSendLog> sortMessageSendLogList;
    /**
     * 进线方式
     */
    private DialogStartSceneEnum startSceneEnum;
    /**
     * 结束方式
     */
    private DialogEndSceneEnum endSceneEnum;
    /**
     * 客服回复消息配对数据
     */
    private List<MsgPairDataVO> msgPairDataList;
    /**
     * 总会话数
     */
    private int allDialogNum;
    /**
     * 有效会话数
     */
    private int validDialogNum;
    /**
     * 无效会话数
     */
    private int invalidDialogNum;
    /**
     * 加入会话数
     */
    private int joinDialogNum;
    /**
     * 自己会话数
     */
    private int ownDialogNum;
    /**
     * 未回复会话数
     */
    private int noReplyDialogNum;
    /**
     * 评价信息
     */
    private Advice advice;
    /**
     * 转接客服数据
     */
    private TransferDataVo transferData;
    /**
     * 源IP
     */
    private String sourceIp;
    /**
     * 源IP内容-省份
     */
    private String ipProvince;
    /**
     * 源IP内容-城市
     */
    private String ipCity;
    /**
     * 客户呢称
     */
    private String customNickName;
    /**
     * 用户真实姓名
     */
    private String customName;
    /**
     * 是否无效会话：0:是；1：否
     */
    @ApiModelProperty("是否无效会话：0:是；1：否")
    private Integer isInvalid;
    /**
     * 转入组织
     */
    @ApiModelProperty("转入组织")
    private String rollInViewBusinessPartCode;
    /**
     * 是否转出标识 0-否 1-是'
     */
    @ApiModelProperty("是否转出标识 0-否 1-是'")
    private Integer rollOutFlag;
    /**
     * 排序前的留言消息列表
     */
    @JSONField(serialize = false)
    private List<MessageSendLog> preSortLeaveMessageList;

    /**
     * 报表会话类型 4.未进线，问答解决 1.主动进线含问答 2.主动进线无问答 3.主动联系
     */
    @ApiModelProperty("报表会话类型 4.未进线，问答解决 1.主动进线含问答 2.主动进线无问答 3.主动联系")
    private Integer reportDialogType;

    /**
     * 客服信息
     */
    @ApiModelProperty("客服信息")
    private UserKefu userKefu;

    /**
     * 绑定的会话信息
     */
    @ApiModelProperty("绑定的会话信息")
    private Dialoginfo dialoginfo;

    @Data
    public static class MsgPairDataVO {
        private Date userSendMsgTime;
        /**
         * This date has no initializer, so it stays null until set, and readers of a pair must
         * allow for a user message with no recorded reply.
         */
        private Date kefuReplyMsgTime;
    }

    /**
     * Groups the transfer-in and transfer-out sides of a segment, each as a timestamp plus the
     * messages for that side, and is the type of the transferData field.
     */
    @Data
    public static class TransferDataVo {
        private Date transferInTime;
        /**
         * Both lists start null rather than empty. Unlike the outer message lists, they have no
         * serialize = false, so they appear in the JSON output.
         */
        private List<MessageSendLog> transferInMsgList;
        private Date transferOutTime;
        private List<MessageSendLog> transferOutMsgList;
    }
}
