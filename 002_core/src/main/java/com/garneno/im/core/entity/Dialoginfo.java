/*
 * Holds the state of one conversation row together with display-only values computed elsewhere.
 * MyBatis-Plus maps the plain fields to table columns with a caller-supplied key, while fields
 * marked exist = false never appear in its generated SQL and live only in memory and in JSON
 * output. The no-argument constructor leaves nearly everything null for frameworks to fill; the
 * long constructor seeds a new conversation from entry data, stamping the current time and copying
 * uid into guestId. toString, equals and hashCode read every field declared here through the
 * getters, so any setter call, persistent or not, changes their results.
 */
package com.garneno.im.core.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.manage.enums.DynamicTemplateEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

/**
 * Extends BusinessDataBaseInfoEntity, but none of toString, equals or hashCode below calls its
 * super method, so state inherited from that class never shows in the text output or takes part in
 * equality. Implementing Serializable means Java serialization walks the non-transient fields,
 * including whatever List implementation is stored in esIds.
 */
@ApiModel(value="会话表", description="会话表")
public class Dialoginfo  extends BusinessDataBaseInfoEntity implements Serializable {

    /**
     * A fixed value lets Java deserialization accept a stream written before fields were added or
     * removed, as long as this number is not changed; fields missing from the stream are left at
     * their Java defaults rather than their initializers.
     */
    private static final long serialVersionUID=1L;

    /**
     * IdType.INPUT tells MyBatis-Plus not to generate the key itself, so the caller must put a
     * value into id before an insert; the long constructor does this from its dialogId argument,
     * while the no-argument constructor leaves id null.
     */
    @TableId(type = IdType.INPUT)
    private Long id;

    /**
     * The long constructor writes the same value here and into guestId, so both start identical
     * for instances built that way; setUid afterwards does not touch guestId, and the two can
     * drift apart.
     */
    @ApiModelProperty(value = "进线用户id")
    private String uid;
    /**
     * Held as a String, unlike the Integer corpid further down; neither constructor sets it, so it
     * stays null until setCompanyId is called.
     */
    @ApiModelProperty(value = "进线用户的公司id")
    private String companyId;

    /**
     * Neither constructor fills this; two instances that differ only here are still unequal under
     * equals, because every declared field is compared.
     */
    @ApiModelProperty(value = "店铺id")
    private String storeId;

    /**
     * Stored boxed, but the long constructor takes a primitive int, so a conversation built that
     * way always has a non-null appId, whereas the no-argument path leaves it null until set.
     */
    @ApiModelProperty(value = "应用id")
    private Integer appId;

    /**
     * Same pattern as appId: a primitive int parameter in the long constructor guarantees a value
     * there, while the no-argument constructor leaves null.
     */
    @ApiModelProperty(value = "渠道id")
    private Integer  channelId;

    /**
     * Only the long constructor fills this, using LocalDateTime.now(), which reads the system
     * clock in the JVM's default zone and keeps no offset; every other timestamp in the class
     * starts null and is set only through its setter.
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createtime;

    /**
     * No constructor sets this; the class stores it and leaveDialogQueueTime independently, so
     * keeping leave at or after join is up to the code that sets them.
     */
    @ApiModelProperty(value = "加入队列时间")
    private LocalDateTime joinDialogQueueTime;

    /**
     * Set only through setLeaveDialogQueueTime; together with joinDialogQueueTime it brackets the
     * time in the queue, but queueUseTime is not derived from the pair here.
     */
    @ApiModelProperty(value = "离开队列时间：用户离开对话或被转入留言")
    private LocalDateTime leaveDialogQueueTime;

    @ApiModelProperty(value = "转为留言时间")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime toLeaveMessageTime;

    /**
     * starttime, accepttime and endtime are all set only through their setters; timeused is a
     * separate stored Long and is not computed from starttime and endtime in this class, so code
     * changing one must update the other itself.
     */
    @ApiModelProperty(value = "开始对话时间")
    private LocalDateTime starttime;

    /**
     * Independent of starttime; nothing here requires accepttime to follow starttime or precede
     * endtime.
     */
    @ApiModelProperty(value = "接受时间")
    private LocalDateTime accepttime;

    /**
     * Left null by both constructors, so a null endtime is what a freshly built instance carries
     * before any close path calls setEndtime.
     */
    @ApiModelProperty(value = "结束对话时间")
    private LocalDateTime endtime;

    /**
     * Stored separately from endtime and whoclose; setting one of them does not set the others.
     */
    @ApiModelProperty(value = "客户关闭对话时间")
    private LocalDateTime customCloseTime;


    /**
     * The long constructor copies its ip parameter here; it does not resolve province or city from
     * the address, which is why ipprovince and ipcity get a fixed literal instead.
     */
    @ApiModelProperty(value = "ip")
    private String sourceip;

    /**
     * The long constructor writes the same fixed literal into ipprovince and ipcity; real values
     * arrive only through setIpprovince and setIpcity, and equals compares those literals like any
     * other string.
     */
    @ApiModelProperty(value = "ip省份")
    private String ipprovince;

    @ApiModelProperty(value = "ip城市")
    private String ipcity;

    /**
     * Filled from the constructor's referer parameter unchanged, including null if the caller
     * passes null.
     */
    @ApiModelProperty(value = "来源页面")
    private String referer;

    /**
     * Neither constructor sets this, so a new instance holds null rather than any of the coded
     * values in its label; code reading it should allow for null on conversations never passed
     * through setWhoclose.
     */
    @ApiModelProperty(value = "关闭方：0 未关闭；-1：客户端关闭；大于0：客服关闭")
    private Integer whoclose;

    /**
     * Integer here but a primitive int in the long constructor, so instances built that way never
     * have a null corpid.
     */
    @ApiModelProperty(value = "公司id")
    private Integer corpid;

    /**
     * The long constructor sets 0 here, which equals treats as different from null: an instance
     * built that way has a numeric value before setKefuid is called, while the no-argument
     * constructor leaves null.
     */
    @ApiModelProperty(value = "客服id")
    private Integer kefuid;

    /**
     * A stored Long, filled only by setTimeused; nothing in the class derives it from the start
     * and end timestamps, so it holds whatever the caller computed.
     */
    @ApiModelProperty(value = "会话持续时间 写入es时使用")
    private Long timeused;

    /**
     * messagenum, kmsgCount and cmsgCount are three separate counters; the class never sums
     * kmsgCount and cmsgCount into messagenum, so they agree only if callers keep them in step.
     */
    @ApiModelProperty(value = "消息数量")
    private Integer  messagenum;

    /**
     * Mapped column with no default; both constructors leave it null.
     */
    @ApiModelProperty(value = "权限组")
    private Integer  privilegegroup;

    /**
     * Starts null on both constructors, not 0, so code incrementing it must handle null before
     * adding.
     */
    @ApiModelProperty(value = "客服消息数")
    private Integer kmsgCount;


    /**
     * Same null start as kmsgCount; a counter built up from null needs an explicit zero first.
     */
    @ApiModelProperty(value = "客户消息数")
    private Integer cmsgCount;

    /**
     * exist = false keeps this out of the SQL MyBatis-Plus generates, so the copy of uid that the
     * long constructor places here is never written to the table by those statements; it lives
     * only in the object and in JSON output.
     */
    @ApiModelProperty(value = "访客id,ec用户同uid")
    @TableField(exist = false)
    private String  guestId;

    /**
     * Integer field fed by a primitive int in the long constructor; areaId and areaType are
     * adjacent int parameters there, so swapping them at a call site still compiles.
     */
    @ApiModelProperty(value = "区域id")
    private Integer  areaId;

    /**
     * Stored as given; the class does not check that the value is one of the codes named in its
     * label.
     */
    @ApiModelProperty(value = "区域类型 0 :区域设置，1：区域菜单")
    private Integer  areaType;

    /**
     * Non-persistent display value; MyBatis-Plus omits it from generated insert, update and select
     * column lists, so it carries only what code sets through setKefuName.
     */
    @ApiModelProperty("客服名称")
    @TableField(exist = false)
    private String  kefuName;

    /**
     * Non-persistent and without a label; distinct from customNickName, which is a mapped column
     * set by the long constructor.
     */
    @TableField(exist = false)
    private String  nickname;
    /**
     * Non-persistent text filled by callers; the class has no logic that builds it from other
     * fields.
     */
    @ApiModelProperty("评价结果字符串")
    @TableField(exist = false)
    private String estimateStr;
    /**
     * Another field kept out of generated SQL; it is still compared in equals and hashed in
     * hashCode.
     */
    @TableField(exist = false)
    private String  advice;

    /**
     * Non-persistent String; no code here formats a timestamp into it, so it holds whatever the
     * caller supplied.
     */
    @TableField(exist = false)
    private String  timeToLocal;

    /**
     * Mapped column with no annotation, filled from the long constructor's openId parameter as
     * passed.
     */
    private String openId;

    @ApiModelProperty("工号")
    private String kefuCode;

    /**
     * Neither constructor sets this, so it starts null rather than the zero default its label
     * lists.
     */
    @ApiModelProperty("会话类型：0-默认值；1-会话；2：留言；3待处理;")
    private Integer dialogType;

    /**
     * Kept apart from dialogType: setDialogType does not copy into it, so preserving the first
     * value is up to the code that calls setOriginalDialogType.
     */
    @ApiModelProperty("原始对话类型")
    private Integer originalDialogType;

    /**
     * Non-persistent; lastMsg and lastMsgTime are set independently, with nothing tying one to the
     * other.
     */
    @ApiModelProperty("最后一条消息")
    @TableField(exist = false)
    private String lastMsg;

    /**
     * This field has no private modifier, so code in com.garneno.im.core.entity can read or assign it
     * directly without going through the setter.
     */
    @ApiModelProperty("最后一条消息时间")
    @TableField(exist = false)
    LocalDateTime lastMsgTime;

    /**
     * Non-persistent timestamp for the customer side; it is separate from lastMsgTime and not
     * updated when that changes.
     */
    @ApiModelProperty("用户消息最后发送时间")
    @TableField(exist = false)
    private LocalDateTime customLastMessageTime;

    /**
     * Counterpart of customLastMessageTime for the other side; also kept out of generated SQL.
     */
    @ApiModelProperty("客服消息最后发送时间")
    @TableField(exist = false)
    private LocalDateTime kefuLastMessageTime;

    /**
     * Mapped column filled by the long constructor from its customNickName parameter; that
     * parameter sits between appId and customName, and customName and customHeadImg are Strings
     * too, so argument order must be kept.
     */
    @ApiModelProperty(value = "客户昵称")
    private String customNickName;

    /**
     * Filled by the long constructor from its customName argument, the middle of three consecutive
     * String parameters.
     */
    @ApiModelProperty(value = "客户名称")
    private String customName;

    /**
     * Set from the constructor's customHeadImg parameter; stored as an opaque string.
     */
    @ApiModelProperty(value = "客户头像")
    private String customHeadImg;

    /**
     * Integer column that neither constructor sets, so it starts null.
     */
    @ApiModelProperty(value = "推送满意度评价的客服")
    private Integer pushAdvice;

    /**
     * Starts null on both constructors rather than 0; code counting allocations must treat null as
     * the starting point before adding.
     */
    @ApiModelProperty(value = "任务分配次数，只记录对话，不记录留言")
    private Integer allotTimes;

    /**
     * Non-persistent count filled by callers; nothing in this class counts rows to produce it.
     */
    @ApiModelProperty("历史对话次数")
    @TableField(exist = false)
    private Integer dialogCount;

    /**
     * Non-persistent; held apart from dialogCount with no relation enforced between the two.
     */
    @ApiModelProperty("当天对话数")
    @TableField(exist = false)
    private Integer todayDialogCount;

    /**
     * Non-persistent and not derived here from the queue timestamps: a join at 10:00:00 and a
     * leave at 10:01:30 would match 90 seconds, but nothing in this class computes that, so the
     * caller must set it.
     */
    @ApiModelProperty("排队时长（秒）")
    @TableField(exist = false)
    private Integer queueUseTime;

    /**
     * Non-persistent count set by callers; starts null, not 0.
     */
    @ApiModelProperty("未读消息数")
    @TableField(exist = false)
    private Integer unRead;

    /**
     * Mapped Integer code; the class stores it without checking it against any set of values.
     */
    @ApiModelProperty(value = "会话发起场景")
    private Integer dialogStartScene;

    /**
     * Stored apart from whoclose and customCloseTime; setting it does not touch them.
     */
    @ApiModelProperty(value = "会话关闭场景")
    private Integer dialogEndScene;

    @ApiModelProperty(value = "需要排除的关闭场景")
    @TableField(exist = false)
    @JSONField(serialize = false)
    private Integer excludeEndScene;

    /**
     * Mapped Integer that both constructors leave null.
     */
    @ApiModelProperty(value = "列表会话移除状态")
    private Integer dialogRemoveState;

    /**
     * One of only two fields with an initializer, so both constructors start it at false rather
     * than null; setIsTourist(null) can still make it null, and equals then treats null and false
     * as different.
     */
    @ApiModelProperty(value = "是否游客")
    @TableField(exist = false)
    private Boolean isTourist = false;

    /**
     * Mapped Integer independent of appId; neither constructor sets it.
     */
    @ApiModelProperty(value = "绑定的应用id")
    private Integer bindAppId;

    /**
     * Persisted Integer code; portalTypeText further down is a non-persistent String with the same
     * label, and nothing here derives one from the other.
     */
    @ApiModelProperty(value = "入口类型 1-普通接入(默认)、2-订单详情,3-商详页、4-我的、5-店铺首页、6-商城首页")
    private Integer portalType ;

    /**
     * Non-persistent code; its display name lives in rootBusinessPartCodeName, and the two are set
     * separately.
     */
    @ApiModelProperty("第一级组织编码")
    @TableField(exist = false)
    private String  rootBusinessPartCode;

    /**
     * Taken as a boxed Integer by the long constructor, unlike most numeric parameters there, so
     * it can be null even on a freshly built conversation.
     */
    @ApiModelProperty("会话归属类型，1.平台会话 2.店铺会话 3:集团")
    private Integer dialogBelongType ;

    /**
     * Non-persistent name paired with rootBusinessPartCode; no lookup fills it here.
     */
    @ApiModelProperty("第一级组织编码名称")
    @TableField(exist = false)
    private String  rootBusinessPartCodeName;

    /**
     * Filled by the long constructor, as is storeLogo, while partyName between them is not.
     */
    @ApiModelProperty("店铺名字")
    private String storeName;

    /**
     * Mapped column that neither constructor sets; it stays null until setPartyName.
     */
    @ApiModelProperty("店铺_企业名称")
    private String partyName;

    /**
     * Set from the long constructor's storeLogo argument and stored as given.
     */
    @ApiModelProperty("店铺logo")
    private String storeLogo;

    /**
     * The list reference passed to setEsIds is stored and handed back by getEsIds as is, so a
     * caller that later mutates that list changes this object, including its equals and hashCode
     * results.
     */
    @ApiModelProperty("ES消息ID集合")
    @TableField(exist = false)
    private List<Long> esIds ;

    /**
     * Mapped Integer that neither constructor sets, so it starts null rather than either of the
     * two codes in its label.
     */
    @ApiModelProperty("是否无效会话：0:是；1：否")
    private Integer isInvalid;

    /**
     * Set by the long constructor from the argument of the same name; stored as an opaque code.
     */
    @ApiModelProperty("转入组织")
    private String rollInViewBusinessPartCode;

    /**
     * Boxed Integer parameter in the long constructor, so null can arrive here on a new instance.
     */
    @ApiModelProperty("是否转出标识：0-否，1-是")
    private Integer rollOutFlag;

    /**
     * The last long-constructor argument, copied straight in.
     */
    @ApiModelProperty("转入参与组织")
    private String joinBusinessPartCode;

    /**
     * Initialized from the DEFAULT constant of DynamicTemplateEnum.AssignSourceEnum as part of
     * object creation, before either constructor body runs, so both constructors start with that
     * code; being exist = false, the value is never written to the table.
     */
    @ApiModelProperty("分配来源:0-默认，1-首响超时切换Job，2-排队分配Job")
    @TableField(exist = false)
    private Integer assignSource = DynamicTemplateEnum.AssignSourceEnum.DEFAULT.getCode();

    /**
     * Non-persistent name; not derived from rollInViewBusinessPartCode or any other code field
     * here.
     */
    @ApiModelProperty("转出组织名称")
    @TableField(exist = false)
    private String rollOutViewOrganizationName;

    /**
     * Non-persistent Integer set by callers; starts null.
     */
    @ApiModelProperty("组织类型  1 示例平台 2 集团客服")
    @TableField(exist = false)
    private Integer organizationalType;

    /**
     * Non-persistent and independent of isTourist; the two are set separately.
     */
    @ApiModelProperty(value = "访客模式")
    @TableField(exist = false)
    private Integer touristMode;

    /**
     * Non-persistent text form of portalType, left null unless a caller fills it.
     */
    @ApiModelProperty("入口类型 1-普通接入(默认)、2-订单详情,3-商详页、4-我的、5-店铺首页、6-商城首页")
    @TableField(exist = false)
    private String portalTypeText ;

    /**
     * Non-persistent Integer that starts null on both constructors.
     */
    @ApiModelProperty(value = "消息标签类型 1.包含问答")
    @TableField(exist = false)
    private Integer dialogTagType;

    /**
     * Declaring the long constructor removes Java's implicit default constructor, so this explicit
     * one is what reflection-based creation by MyBatis-Plus or a JSON library relies on; it leaves
     * every field null except isTourist and assignSource, which keep their initializers.
     */
    public Dialoginfo() {
    }

    /**
     * Builds a new conversation from entry data: six of its nineteen parameters are primitives, so
     * passing a null Integer for one of them throws NullPointerException at the call site before
     * the body runs, while dialogBelongType and rollOutFlag accept null. Several neighbours share
     * a type, so arguments passed in the wrong order still compile.
     */
    public Dialoginfo(long dialogId, int corpid, String uid, String openId, String ip, int areaId,
                      int areaType, String referer, int appId, String customNickName, String customName, String customHeadImg,
                      int channelId, Integer dialogBelongType, String storeName, String storeLogo, String rollInViewBusinessPartCode, Integer rollOutFlag, String joinBusinessPartCode) {
        // Because equals compares createtime, two instances built from identical arguments at
        // different instants are not equal.
        this.createtime = LocalDateTime.now();
        // The primitive dialogId is boxed into id; with IdType.INPUT this is the key value an
        // insert will use.
        this.id = dialogId;
        this.appId = appId;
        this.channelId = channelId;//设置渠道类型
        this.uid = uid;
        // Same String reference as uid; since guestId is not a mapped column, this copy is not
        // written to the table.
        this.guestId = uid;
        this.openId = openId;
        // The parameter named ip lands in sourceip; there is no field called ip.
        this.sourceip = ip;
        this.referer = referer;
        this.corpid = corpid;
        this.areaId = areaId;
        this.areaType = areaType;
        // ipprovince and ipcity receive the same fixed literal rather than null, so code testing
        // them for null will not detect an unresolved address.
        this.ipprovince = "未知";
        this.ipcity = "未知";
        // Sets kefuid to 0 instead of leaving null, so an instance built here differs under equals
        // from one that only had setKefuid(null) or none at all.
        this.kefuid = 0;
        this.customNickName = customNickName;
        this.customName = customName;
        this.customHeadImg = customHeadImg;
        // May be null, since the parameter is a boxed Integer.
        this.dialogBelongType = dialogBelongType;
        this.storeName = storeName;
        this.storeLogo = storeLogo;
        this.rollInViewBusinessPartCode = rollInViewBusinessPartCode;
        // Boxed Integer parameter copied as is, null included.
        this.rollOutFlag = rollOutFlag;
        this.joinBusinessPartCode = joinBusinessPartCode;
    }


    public Long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getStoreId() {
        return storeId;
    }

    public Integer getAppId() {
        return appId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public LocalDateTime getCreatetime() {
        return createtime;
    }

    public LocalDateTime getJoinDialogQueueTime() {
        return joinDialogQueueTime;
    }

    public LocalDateTime getLeaveDialogQueueTime() {
        return leaveDialogQueueTime;
    }

    public LocalDateTime getToLeaveMessageTime() {
        return toLeaveMessageTime;
    }

    public LocalDateTime getStarttime() {
        return starttime;
    }

    public LocalDateTime getAccepttime() {
        return accepttime;
    }

    public LocalDateTime getEndtime() {
        return endtime;
    }

    public LocalDateTime getCustomCloseTime() {
        return customCloseTime;
    }

    public String getSourceip() {
        return sourceip;
    }

    public String getIpprovince() {
        return ipprovince;
    }

    public String getIpcity() {
        return ipcity;
    }

    public String getReferer() {
        return referer;
    }

    public Integer getWhoclose() {
        return whoclose;
    }

    public Integer getCorpid() {
        return corpid;
    }

    public Integer getKefuid() {
        return kefuid;
    }

    public Long getTimeused() {
        return timeused;
    }

    public Integer getMessagenum() {
        return messagenum;
    }

    public Integer getPrivilegegroup() {
        return privilegegroup;
    }

    public Integer getKmsgCount() {
        return kmsgCount;
    }

    public Integer getCmsgCount() {
        return cmsgCount;
    }

    /**
     * Returns the stored reference; for instances built by the long constructor this is the same
     * String object as getUid returns until either setter is called.
     */
    public String getGuestId() {
        return guestId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public Integer getAreaType() {
        return areaType;
    }

    public String getKefuName() {
        return kefuName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEstimateStr() {
        return estimateStr;
    }

    public String getAdvice() {
        return advice;
    }

    public String getTimeToLocal() {
        return timeToLocal;
    }

    public String getOpenId() {
        return openId;
    }

    public String getKefuCode() {
        return kefuCode;
    }

    public Integer getDialogType() {
        return dialogType;
    }

    public Integer getOriginalDialogType() {
        return originalDialogType;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    /**
     * Public access path to lastMsgTime, whose field is package-visible; equals, hashCode and
     * toString read it through this getter.
     */
    public LocalDateTime getLastMsgTime() {
        return lastMsgTime;
    }

    public LocalDateTime getCustomLastMessageTime() {
        return customLastMessageTime;
    }

    public LocalDateTime getKefuLastMessageTime() {
        return kefuLastMessageTime;
    }

    public String getCustomNickName() {
        return customNickName;
    }

    public String getCustomName() {
        return customName;
    }

    public String getCustomHeadImg() {
        return customHeadImg;
    }

    public Integer getPushAdvice() {
        return pushAdvice;
    }

    public Integer getAllotTimes() {
        return allotTimes;
    }

    public Integer getDialogCount() {
        return dialogCount;
    }

    public Integer getTodayDialogCount() {
        return todayDialogCount;
    }

    public Integer getQueueUseTime() {
        return queueUseTime;
    }

    public Integer getUnRead() {
        return unRead;
    }

    public Integer getDialogStartScene() {
        return dialogStartScene;
    }

    public Integer getDialogEndScene() {
        return dialogEndScene;
    }

    public Integer getExcludeEndScene() {
        return excludeEndScene;
    }

    public Integer getDialogRemoveState() {
        return dialogRemoveState;
    }

    /**
     * Can return null if setIsTourist(null) was called, even though the field starts at false.
     */
    public Boolean getIsTourist() {
        return isTourist;
    }

    public Integer getBindAppId() {
        return bindAppId;
    }

    public Integer getPortalType() {
        return portalType;
    }

    public String getRootBusinessPartCode() {
        return rootBusinessPartCode;
    }

    public Integer getDialogBelongType() {
        return dialogBelongType;
    }

    public String getRootBusinessPartCodeName() {
        return rootBusinessPartCodeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list affect this
     * object's equals and hashCode.
     */
    public List<Long> getEsIds() {
        return esIds;
    }

    public Integer getIsInvalid() {
        return isInvalid;
    }

    public String getRollInViewBusinessPartCode() {
        return rollInViewBusinessPartCode;
    }

    public Integer getRollOutFlag() {
        return rollOutFlag;
    }

    public String getJoinBusinessPartCode() {
        return joinBusinessPartCode;
    }

    /**
     * Returns the DEFAULT enum code unless setAssignSource replaced it.
     */
    public Integer getAssignSource() {
        return assignSource;
    }

    public String getRollOutViewOrganizationName() {
        return rollOutViewOrganizationName;
    }

    public Integer getOrganizationalType() {
        return organizationalType;
    }

    public Integer getTouristMode() {
        return touristMode;
    }

    public String getPortalTypeText() {
        return portalTypeText;
    }

    public Integer getDialogTagType() {
        return dialogTagType;
    }

    /**
     * Each setter in this class assigns its field and returns this, so calls chain, for example
     * new Dialoginfo().setId(1L).setUid(u); changing id or any other field after the object is
     * placed in a hash-based collection changes its hashCode and can leave it unfindable there.
     */
    public Dialoginfo setId(Long id) {
        this.id = id;
        return this;
    }

    /**
     * Updates only uid; guestId keeps the value the long constructor or setGuestId gave it.
     */
    public Dialoginfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public Dialoginfo setCompanyId(String companyId) {
        this.companyId = companyId;
        return this;
    }

    public Dialoginfo setStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }

    public Dialoginfo setAppId(Integer appId) {
        this.appId = appId;
        return this;
    }

    public Dialoginfo setChannelId(Integer channelId) {
        this.channelId = channelId;
        return this;
    }

    public Dialoginfo setCreatetime(LocalDateTime createtime) {
        this.createtime = createtime;
        return this;
    }

    public Dialoginfo setJoinDialogQueueTime(LocalDateTime joinDialogQueueTime) {
        this.joinDialogQueueTime = joinDialogQueueTime;
        return this;
    }

    public Dialoginfo setLeaveDialogQueueTime(LocalDateTime leaveDialogQueueTime) {
        this.leaveDialogQueueTime = leaveDialogQueueTime;
        return this;
    }

    /**
     * Repeats the field's Jackson format on the setter so the fixed pattern also governs how this
     * value is read when Jackson fills the object from JSON.
     */
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    public Dialoginfo setToLeaveMessageTime(LocalDateTime toLeaveMessageTime) {
        this.toLeaveMessageTime = toLeaveMessageTime;
        return this;
    }

    public Dialoginfo setStarttime(LocalDateTime starttime) {
        this.starttime = starttime;
        return this;
    }

    public Dialoginfo setAccepttime(LocalDateTime accepttime) {
        this.accepttime = accepttime;
        return this;
    }

    public Dialoginfo setEndtime(LocalDateTime endtime) {
        this.endtime = endtime;
        return this;
    }

    public Dialoginfo setCustomCloseTime(LocalDateTime customCloseTime) {
        this.customCloseTime = customCloseTime;
        return this;
    }

    public Dialoginfo setSourceip(String sourceip) {
        this.sourceip = sourceip;
        return this;
    }

    public Dialoginfo setIpprovince(String ipprovince) {
        this.ipprovince = ipprovince;
        return this;
    }

    public Dialoginfo setIpcity(String ipcity) {
        this.ipcity = ipcity;
        return this;
    }

    public Dialoginfo setReferer(String referer) {
        this.referer = referer;
        return this;
    }

    public Dialoginfo setWhoclose(Integer whoclose) {
        this.whoclose = whoclose;
        return this;
    }

    public Dialoginfo setCorpid(Integer corpid) {
        this.corpid = corpid;
        return this;
    }

    /**
     * Accepts null as well as 0; the two are distinct under equals.
     */
    public Dialoginfo setKefuid(Integer kefuid) {
        this.kefuid = kefuid;
        return this;
    }

    public Dialoginfo setTimeused(Long timeused) {
        this.timeused = timeused;
        return this;
    }

    public Dialoginfo setMessagenum(Integer messagenum) {
        this.messagenum = messagenum;
        return this;
    }

    public Dialoginfo setPrivilegegroup(Integer privilegegroup) {
        this.privilegegroup = privilegegroup;
        return this;
    }

    public Dialoginfo setKmsgCount(Integer kmsgCount) {
        this.kmsgCount = kmsgCount;
        return this;
    }

    public Dialoginfo setCmsgCount(Integer cmsgCount) {
        this.cmsgCount = cmsgCount;
        return this;
    }

    /**
     * Updates only guestId and leaves uid as it was.
     */
    public Dialoginfo setGuestId(String guestId) {
        this.guestId = guestId;
        return this;
    }

    public Dialoginfo setAreaId(Integer areaId) {
        this.areaId = areaId;
        return this;
    }

    public Dialoginfo setAreaType(Integer areaType) {
        this.areaType = areaType;
        return this;
    }

    public Dialoginfo setKefuName(String kefuName) {
        this.kefuName = kefuName;
        return this;
    }

    public Dialoginfo setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public Dialoginfo setEstimateStr(String estimateStr) {
        this.estimateStr = estimateStr;
        return this;
    }

    public Dialoginfo setAdvice(String advice) {
        this.advice = advice;
        return this;
    }

    public Dialoginfo setTimeToLocal(String timeToLocal) {
        this.timeToLocal = timeToLocal;
        return this;
    }

    public Dialoginfo setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public Dialoginfo setKefuCode(String kefuCode) {
        this.kefuCode = kefuCode;
        return this;
    }

    /**
     * Does not copy into originalDialogType; that field changes only through its own setter.
     */
    public Dialoginfo setDialogType(Integer dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public Dialoginfo setOriginalDialogType(Integer originalDialogType) {
        this.originalDialogType = originalDialogType;
        return this;
    }

    public Dialoginfo setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
        return this;
    }

    public Dialoginfo setLastMsgTime(LocalDateTime lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
        return this;
    }

    public Dialoginfo setCustomLastMessageTime(LocalDateTime customLastMessageTime) {
        this.customLastMessageTime = customLastMessageTime;
        return this;
    }

    public Dialoginfo setKefuLastMessageTime(LocalDateTime kefuLastMessageTime) {
        this.kefuLastMessageTime = kefuLastMessageTime;
        return this;
    }

    public Dialoginfo setCustomNickName(String customNickName) {
        this.customNickName = customNickName;
        return this;
    }

    public Dialoginfo setCustomName(String customName) {
        this.customName = customName;
        return this;
    }

    public Dialoginfo setCustomHeadImg(String customHeadImg) {
        this.customHeadImg = customHeadImg;
        return this;
    }

    public Dialoginfo setPushAdvice(Integer pushAdvice) {
        this.pushAdvice = pushAdvice;
        return this;
    }

    public Dialoginfo setAllotTimes(Integer allotTimes) {
        this.allotTimes = allotTimes;
        return this;
    }

    public Dialoginfo setDialogCount(Integer dialogCount) {
        this.dialogCount = dialogCount;
        return this;
    }

    public Dialoginfo setTodayDialogCount(Integer todayDialogCount) {
        this.todayDialogCount = todayDialogCount;
        return this;
    }

    public Dialoginfo setQueueUseTime(Integer queueUseTime) {
        this.queueUseTime = queueUseTime;
        return this;
    }

    public Dialoginfo setUnRead(Integer unRead) {
        this.unRead = unRead;
        return this;
    }

    public Dialoginfo setDialogStartScene(Integer dialogStartScene) {
        this.dialogStartScene = dialogStartScene;
        return this;
    }

    public Dialoginfo setDialogEndScene(Integer dialogEndScene) {
        this.dialogEndScene = dialogEndScene;
        return this;
    }

    public Dialoginfo setExcludeEndScene(Integer excludeEndScene) {
        this.excludeEndScene = excludeEndScene;
        return this;
    }

    public Dialoginfo setDialogRemoveState(Integer dialogRemoveState) {
        this.dialogRemoveState = dialogRemoveState;
        return this;
    }

    /**
     * Accepts null, which overrides the false initializer and makes getIsTourist return null.
     */
    public Dialoginfo setIsTourist(Boolean isTourist) {
        this.isTourist = isTourist;
        return this;
    }

    public Dialoginfo setBindAppId(Integer bindAppId) {
        this.bindAppId = bindAppId;
        return this;
    }

    public Dialoginfo setPortalType(Integer portalType) {
        this.portalType = portalType;
        return this;
    }

    public Dialoginfo setRootBusinessPartCode(String rootBusinessPartCode) {
        this.rootBusinessPartCode = rootBusinessPartCode;
        return this;
    }

    public Dialoginfo setDialogBelongType(Integer dialogBelongType) {
        this.dialogBelongType = dialogBelongType;
        return this;
    }

    public Dialoginfo setRootBusinessPartCodeName(String rootBusinessPartCodeName) {
        this.rootBusinessPartCodeName = rootBusinessPartCodeName;
        return this;
    }

    public Dialoginfo setStoreName(String storeName) {
        this.storeName = storeName;
        return this;
    }

    public Dialoginfo setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public Dialoginfo setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
        return this;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list are
     * visible here.
     */
    public Dialoginfo setEsIds(List<Long> esIds) {
        this.esIds = esIds;
        return this;
    }

    public Dialoginfo setIsInvalid(Integer isInvalid) {
        this.isInvalid = isInvalid;
        return this;
    }

    public Dialoginfo setRollInViewBusinessPartCode(String rollInViewBusinessPartCode) {
        this.rollInViewBusinessPartCode = rollInViewBusinessPartCode;
        return this;
    }

    public Dialoginfo setRollOutFlag(Integer rollOutFlag) {
        this.rollOutFlag = rollOutFlag;
        return this;
    }

    public Dialoginfo setJoinBusinessPartCode(String joinBusinessPartCode) {
        this.joinBusinessPartCode = joinBusinessPartCode;
        return this;
    }

    /**
     * Replaces the DEFAULT code set at creation; passing null leaves the field null.
     */
    public Dialoginfo setAssignSource(Integer assignSource) {
        this.assignSource = assignSource;
        return this;
    }

    public Dialoginfo setRollOutViewOrganizationName(String rollOutViewOrganizationName) {
        this.rollOutViewOrganizationName = rollOutViewOrganizationName;
        return this;
    }

    public Dialoginfo setOrganizationalType(Integer organizationalType) {
        this.organizationalType = organizationalType;
        return this;
    }

    public Dialoginfo setTouristMode(Integer touristMode) {
        this.touristMode = touristMode;
        return this;
    }

    public Dialoginfo setPortalTypeText(String portalTypeText) {
        this.portalTypeText = portalTypeText;
        return this;
    }

    public Dialoginfo setDialogTagType(Integer dialogTagType) {
        this.dialogTagType = dialogTagType;
        return this;
    }

    /**
     * Builds one string listing every field declared in this class in declaration order through
     * the getters, printing null for unset values and the list's own text for esIds; fields from
     * the superclass are not included, and excludeEndScene is printed even though fastjson output
     * omits it.
     */
    @java.lang.Override
    public java.lang.String toString() {
        return "Dialoginfo(id=" + this.getId() + ", uid=" + this.getUid() + ", companyId=" + this.getCompanyId() + ", storeId=" + this.getStoreId() + ", appId=" + this.getAppId() + ", channelId=" + this.getChannelId() + ", createtime=" + this.getCreatetime() + ", joinDialogQueueTime=" + this.getJoinDialogQueueTime() + ", leaveDialogQueueTime=" + this.getLeaveDialogQueueTime() + ", toLeaveMessageTime=" + this.getToLeaveMessageTime() + ", starttime=" + this.getStarttime() + ", accepttime=" + this.getAccepttime() + ", endtime=" + this.getEndtime() + ", customCloseTime=" + this.getCustomCloseTime() + ", sourceip=" + this.getSourceip() + ", ipprovince=" + this.getIpprovince() + ", ipcity=" + this.getIpcity() + ", referer=" + this.getReferer() + ", whoclose=" + this.getWhoclose() + ", corpid=" + this.getCorpid() + ", kefuid=" + this.getKefuid() + ", timeused=" + this.getTimeused() + ", messagenum=" + this.getMessagenum() + ", privilegegroup=" + this.getPrivilegegroup() + ", kmsgCount=" + this.getKmsgCount() + ", cmsgCount=" + this.getCmsgCount() + ", guestId=" + this.getGuestId() + ", areaId=" + this.getAreaId() + ", areaType=" + this.getAreaType() + ", kefuName=" + this.getKefuName() + ", nickname=" + this.getNickname() + ", estimateStr=" + this.getEstimateStr() + ", advice=" + this.getAdvice() + ", timeToLocal=" + this.getTimeToLocal() + ", openId=" + this.getOpenId() + ", kefuCode=" + this.getKefuCode() + ", dialogType=" + this.getDialogType() + ", originalDialogType=" + this.getOriginalDialogType() + ", lastMsg=" + this.getLastMsg() + ", lastMsgTime=" + this.getLastMsgTime() + ", customLastMessageTime=" + this.getCustomLastMessageTime() + ", kefuLastMessageTime=" + this.getKefuLastMessageTime() + ", customNickName=" + this.getCustomNickName() + ", customName=" + this.getCustomName() + ", customHeadImg=" + this.getCustomHeadImg() + ", pushAdvice=" + this.getPushAdvice() + ", allotTimes=" + this.getAllotTimes() + ", dialogCount=" + this.getDialogCount() + ", todayDialogCount=" + this.getTodayDialogCount() + ", queueUseTime=" + this.getQueueUseTime() + ", unRead=" + this.getUnRead() + ", dialogStartScene=" + this.getDialogStartScene() + ", dialogEndScene=" + this.getDialogEndScene() + ", excludeEndScene=" + this.getExcludeEndScene() + ", dialogRemoveState=" + this.getDialogRemoveState() + ", isTourist=" + this.getIsTourist() + ", bindAppId=" + this.getBindAppId() + ", portalType=" + this.getPortalType() + ", rootBusinessPartCode=" + this.getRootBusinessPartCode() + ", dialogBelongType=" + this.getDialogBelongType() + ", rootBusinessPartCodeName=" + this.getRootBusinessPartCodeName() + ", storeName=" + this.getStoreName() + ", partyName=" + this.getPartyName() + ", storeLogo=" + this.getStoreLogo() + ", esIds=" + this.getEsIds() + ", isInvalid=" + this.getIsInvalid() + ", rollInViewBusinessPartCode=" + this.getRollInViewBusinessPartCode() + ", rollOutFlag=" + this.getRollOutFlag() + ", joinBusinessPartCode=" + this.getJoinBusinessPartCode() + ", assignSource=" + this.getAssignSource() + ", rollOutViewOrganizationName=" + this.getRollOutViewOrganizationName() + ", organizationalType=" + this.getOrganizationalType() + ", touristMode=" + this.getTouristMode() + ", portalTypeText=" + this.getPortalTypeText() + ", dialogTagType=" + this.getDialogTagType() + ")";
    }

    /**
     * Compares every field declared in this class, persistent or not, in two passes: boxed numbers
     * and the Boolean first, then Strings, timestamps and the list; inherited fields take no part
     * because super.equals is never called. Two nulls count as equal, null against a value as
     * unequal.
     */
    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        // Identity shortcut: the same object is equal to itself without reading any field.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a
        // NullPointerException.
        if (!(o instanceof Dialoginfo)) return false;
        final Dialoginfo other = (Dialoginfo) o;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // to require its own type returns false, keeping a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual((java.lang.Object) this)) return false;
        final java.lang.Object this$id = this.getId();
        final java.lang.Object other$id = other.getId();
        // The null-safe pattern used for every field: if this side is null the other must be null
        // too, otherwise the values' own equals decides; for id, Long.equals is false when the
        // other side holds a different boxed type.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final java.lang.Object this$appId = this.getAppId();
        final java.lang.Object other$appId = other.getAppId();
        if (this$appId == null ? other$appId != null : !this$appId.equals(other$appId)) return false;
        final java.lang.Object this$channelId = this.getChannelId();
        final java.lang.Object other$channelId = other.getChannelId();
        if (this$channelId == null ? other$channelId != null : !this$channelId.equals(other$channelId)) return false;
        final java.lang.Object this$whoclose = this.getWhoclose();
        final java.lang.Object other$whoclose = other.getWhoclose();
        if (this$whoclose == null ? other$whoclose != null : !this$whoclose.equals(other$whoclose)) return false;
        final java.lang.Object this$corpid = this.getCorpid();
        final java.lang.Object other$corpid = other.getCorpid();
        if (this$corpid == null ? other$corpid != null : !this$corpid.equals(other$corpid)) return false;
        final java.lang.Object this$kefuid = this.getKefuid();
        final java.lang.Object other$kefuid = other.getKefuid();
        if (this$kefuid == null ? other$kefuid != null : !this$kefuid.equals(other$kefuid)) return false;
        final java.lang.Object this$timeused = this.getTimeused();
        final java.lang.Object other$timeused = other.getTimeused();
        if (this$timeused == null ? other$timeused != null : !this$timeused.equals(other$timeused)) return false;
        final java.lang.Object this$messagenum = this.getMessagenum();
        final java.lang.Object other$messagenum = other.getMessagenum();
        if (this$messagenum == null ? other$messagenum != null : !this$messagenum.equals(other$messagenum))
            return false;
        final java.lang.Object this$privilegegroup = this.getPrivilegegroup();
        final java.lang.Object other$privilegegroup = other.getPrivilegegroup();
        if (this$privilegegroup == null ? other$privilegegroup != null : !this$privilegegroup.equals(other$privilegegroup))
            return false;
        final java.lang.Object this$kmsgCount = this.getKmsgCount();
        final java.lang.Object other$kmsgCount = other.getKmsgCount();
        if (this$kmsgCount == null ? other$kmsgCount != null : !this$kmsgCount.equals(other$kmsgCount)) return false;
        final java.lang.Object this$cmsgCount = this.getCmsgCount();
        final java.lang.Object other$cmsgCount = other.getCmsgCount();
        if (this$cmsgCount == null ? other$cmsgCount != null : !this$cmsgCount.equals(other$cmsgCount)) return false;
        final java.lang.Object this$areaId = this.getAreaId();
        final java.lang.Object other$areaId = other.getAreaId();
        if (this$areaId == null ? other$areaId != null : !this$areaId.equals(other$areaId)) return false;
        final java.lang.Object this$areaType = this.getAreaType();
        final java.lang.Object other$areaType = other.getAreaType();
        if (this$areaType == null ? other$areaType != null : !this$areaType.equals(other$areaType)) return false;
        // dialogType and originalDialogType are compared separately, so two instances with the
        // same current type but different original types are unequal.
        final java.lang.Object this$dialogType = this.getDialogType();
        final java.lang.Object other$dialogType = other.getDialogType();
        if (this$dialogType == null ? other$dialogType != null : !this$dialogType.equals(other$dialogType))
            return false;
        final java.lang.Object this$originalDialogType = this.getOriginalDialogType();
        final java.lang.Object other$originalDialogType = other.getOriginalDialogType();
        if (this$originalDialogType == null ? other$originalDialogType != null : !this$originalDialogType.equals(other$originalDialogType))
            return false;
        final java.lang.Object this$pushAdvice = this.getPushAdvice();
        final java.lang.Object other$pushAdvice = other.getPushAdvice();
        if (this$pushAdvice == null ? other$pushAdvice != null : !this$pushAdvice.equals(other$pushAdvice))
            return false;
        final java.lang.Object this$allotTimes = this.getAllotTimes();
        final java.lang.Object other$allotTimes = other.getAllotTimes();
        if (this$allotTimes == null ? other$allotTimes != null : !this$allotTimes.equals(other$allotTimes))
            return false;
        final java.lang.Object this$dialogCount = this.getDialogCount();
        final java.lang.Object other$dialogCount = other.getDialogCount();
        if (this$dialogCount == null ? other$dialogCount != null : !this$dialogCount.equals(other$dialogCount))
            return false;
        final java.lang.Object this$todayDialogCount = this.getTodayDialogCount();
        final java.lang.Object other$todayDialogCount = other.getTodayDialogCount();
        if (this$todayDialogCount == null ? other$todayDialogCount != null : !this$todayDialogCount.equals(other$todayDialogCount))
            return false;
        final java.lang.Object this$queueUseTime = this.getQueueUseTime();
        final java.lang.Object other$queueUseTime = other.getQueueUseTime();
        if (this$queueUseTime == null ? other$queueUseTime != null : !this$queueUseTime.equals(other$queueUseTime))
            return false;
        // Non-persistent fields such as unRead are compared as well, so two objects loaded for the
        // same row differ once code fills their display values differently.
        final java.lang.Object this$unRead = this.getUnRead();
        final java.lang.Object other$unRead = other.getUnRead();
        if (this$unRead == null ? other$unRead != null : !this$unRead.equals(other$unRead)) return false;
        final java.lang.Object this$dialogStartScene = this.getDialogStartScene();
        final java.lang.Object other$dialogStartScene = other.getDialogStartScene();
        if (this$dialogStartScene == null ? other$dialogStartScene != null : !this$dialogStartScene.equals(other$dialogStartScene))
            return false;
        final java.lang.Object this$dialogEndScene = this.getDialogEndScene();
        final java.lang.Object other$dialogEndScene = other.getDialogEndScene();
        if (this$dialogEndScene == null ? other$dialogEndScene != null : !this$dialogEndScene.equals(other$dialogEndScene))
            return false;
        final java.lang.Object this$excludeEndScene = this.getExcludeEndScene();
        final java.lang.Object other$excludeEndScene = other.getExcludeEndScene();
        if (this$excludeEndScene == null ? other$excludeEndScene != null : !this$excludeEndScene.equals(other$excludeEndScene))
            return false;
        final java.lang.Object this$dialogRemoveState = this.getDialogRemoveState();
        final java.lang.Object other$dialogRemoveState = other.getDialogRemoveState();
        if (this$dialogRemoveState == null ? other$dialogRemoveState != null : !this$dialogRemoveState.equals(other$dialogRemoveState))
            return false;
        // Boolean.equals treats null and false as different, so an instance that had
        // setIsTourist(null) is unequal to a freshly built one.
        final java.lang.Object this$isTourist = this.getIsTourist();
        final java.lang.Object other$isTourist = other.getIsTourist();
        if (this$isTourist == null ? other$isTourist != null : !this$isTourist.equals(other$isTourist))
            return false;
        final java.lang.Object this$bindAppId = this.getBindAppId();
        final java.lang.Object other$bindAppId = other.getBindAppId();
        if (this$bindAppId == null ? other$bindAppId != null : !this$bindAppId.equals(other$bindAppId))
            return false;
        final java.lang.Object this$portalType = this.getPortalType();
        final java.lang.Object other$portalType = other.getPortalType();
        if (this$portalType == null ? other$portalType != null : !this$portalType.equals(other$portalType))
            return false;
        final java.lang.Object this$dialogBelongType = this.getDialogBelongType();
        final java.lang.Object other$dialogBelongType = other.getDialogBelongType();
        if (this$dialogBelongType == null ? other$dialogBelongType != null : !this$dialogBelongType.equals(other$dialogBelongType))
            return false;
        final java.lang.Object this$isInvalid = this.getIsInvalid();
        final java.lang.Object other$isInvalid = other.getIsInvalid();
        if (this$isInvalid == null ? other$isInvalid != null : !this$isInvalid.equals(other$isInvalid))
            return false;
        final java.lang.Object this$rollOutFlag = this.getRollOutFlag();
        final java.lang.Object other$rollOutFlag = other.getRollOutFlag();
        if (this$rollOutFlag == null ? other$rollOutFlag != null : !this$rollOutFlag.equals(other$rollOutFlag))
            return false;
        // Both constructors start this at the same DEFAULT code, so it only separates instances
        // after setAssignSource.
        final java.lang.Object this$assignSource = this.getAssignSource();
        final java.lang.Object other$assignSource = other.getAssignSource();
        if (this$assignSource == null ? other$assignSource != null : !this$assignSource.equals(other$assignSource))
            return false;
        final java.lang.Object this$organizationalType = this.getOrganizationalType();
        final java.lang.Object other$organizationalType = other.getOrganizationalType();
        if (this$organizationalType == null ? other$organizationalType != null : !this$organizationalType.equals(other$organizationalType))
            return false;
        final java.lang.Object this$touristMode = this.getTouristMode();
        final java.lang.Object other$touristMode = other.getTouristMode();
        if (this$touristMode == null ? other$touristMode != null : !this$touristMode.equals(other$touristMode))
            return false;
        final java.lang.Object this$dialogTagType = this.getDialogTagType();
        final java.lang.Object other$dialogTagType = other.getDialogTagType();
        if (this$dialogTagType == null ? other$dialogTagType != null : !this$dialogTagType.equals(other$dialogTagType))
            return false;
        // From here on the String, timestamp and list fields are compared, in declaration order.
        final java.lang.Object this$uid = this.getUid();
        final java.lang.Object other$uid = other.getUid();
        if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid)) return false;
        final java.lang.Object this$companyId = this.getCompanyId();
        final java.lang.Object other$companyId = other.getCompanyId();
        if (this$companyId == null ? other$companyId != null : !this$companyId.equals(other$companyId))
            return false;
        final java.lang.Object this$storeId = this.getStoreId();
        final java.lang.Object other$storeId = other.getStoreId();
        if (this$storeId == null ? other$storeId != null : !this$storeId.equals(other$storeId)) return false;
        // LocalDateTime.equals compares date and time down to the nanosecond, so two createtime
        // values taken from now() in separate calls almost never match.
        final java.lang.Object this$createtime = this.getCreatetime();
        final java.lang.Object other$createtime = other.getCreatetime();
        if (this$createtime == null ? other$createtime != null : !this$createtime.equals(other$createtime))
            return false;
        final java.lang.Object this$joinDialogQueueTime = this.getJoinDialogQueueTime();
        final java.lang.Object other$joinDialogQueueTime = other.getJoinDialogQueueTime();
        if (this$joinDialogQueueTime == null ? other$joinDialogQueueTime != null : !this$joinDialogQueueTime.equals(other$joinDialogQueueTime))
            return false;
        final java.lang.Object this$leaveDialogQueueTime = this.getLeaveDialogQueueTime();
        final java.lang.Object other$leaveDialogQueueTime = other.getLeaveDialogQueueTime();
        if (this$leaveDialogQueueTime == null ? other$leaveDialogQueueTime != null : !this$leaveDialogQueueTime.equals(other$leaveDialogQueueTime))
            return false;
        final java.lang.Object this$toLeaveMessageTime = this.getToLeaveMessageTime();
        final java.lang.Object other$toLeaveMessageTime = other.getToLeaveMessageTime();
        if (this$toLeaveMessageTime == null ? other$toLeaveMessageTime != null : !this$toLeaveMessageTime.equals(other$toLeaveMessageTime))
            return false;
        final java.lang.Object this$starttime = this.getStarttime();
        final java.lang.Object other$starttime = other.getStarttime();
        if (this$starttime == null ? other$starttime != null : !this$starttime.equals(other$starttime))
            return false;
        final java.lang.Object this$accepttime = this.getAccepttime();
        final java.lang.Object other$accepttime = other.getAccepttime();
        if (this$accepttime == null ? other$accepttime != null : !this$accepttime.equals(other$accepttime))
            return false;
        final java.lang.Object this$endtime = this.getEndtime();
        final java.lang.Object other$endtime = other.getEndtime();
        if (this$endtime == null ? other$endtime != null : !this$endtime.equals(other$endtime)) return false;
        final java.lang.Object this$customCloseTime = this.getCustomCloseTime();
        final java.lang.Object other$customCloseTime = other.getCustomCloseTime();
        if (this$customCloseTime == null ? other$customCloseTime != null : !this$customCloseTime.equals(other$customCloseTime))
            return false;
        final java.lang.Object this$sourceip = this.getSourceip();
        final java.lang.Object other$sourceip = other.getSourceip();
        if (this$sourceip == null ? other$sourceip != null : !this$sourceip.equals(other$sourceip)) return false;
        final java.lang.Object this$ipprovince = this.getIpprovince();
        final java.lang.Object other$ipprovince = other.getIpprovince();
        if (this$ipprovince == null ? other$ipprovince != null : !this$ipprovince.equals(other$ipprovince))
            return false;
        final java.lang.Object this$ipcity = this.getIpcity();
        final java.lang.Object other$ipcity = other.getIpcity();
        if (this$ipcity == null ? other$ipcity != null : !this$ipcity.equals(other$ipcity)) return false;
        final java.lang.Object this$referer = this.getReferer();
        final java.lang.Object other$referer = other.getReferer();
        if (this$referer == null ? other$referer != null : !this$referer.equals(other$referer)) return false;
        // guestId is compared even though it is not persisted; an instance whose guestId copy of
        // uid was cleared differs from one that kept it.
        final java.lang.Object this$guestId = this.getGuestId();
        final java.lang.Object other$guestId = other.getGuestId();
        if (this$guestId == null ? other$guestId != null : !this$guestId.equals(other$guestId)) return false;
        final java.lang.Object this$kefuName = this.getKefuName();
        final java.lang.Object other$kefuName = other.getKefuName();
        if (this$kefuName == null ? other$kefuName != null : !this$kefuName.equals(other$kefuName)) return false;
        final java.lang.Object this$nickname = this.getNickname();
        final java.lang.Object other$nickname = other.getNickname();
        if (this$nickname == null ? other$nickname != null : !this$nickname.equals(other$nickname)) return false;
        final java.lang.Object this$estimateStr = this.getEstimateStr();
        final java.lang.Object other$estimateStr = other.getEstimateStr();
        if (this$estimateStr == null ? other$estimateStr != null : !this$estimateStr.equals(other$estimateStr))
            return false;
        final java.lang.Object this$advice = this.getAdvice();
        final java.lang.Object other$advice = other.getAdvice();
        if (this$advice == null ? other$advice != null : !this$advice.equals(other$advice)) return false;
        final java.lang.Object this$timeToLocal = this.getTimeToLocal();
        final java.lang.Object other$timeToLocal = other.getTimeToLocal();
        if (this$timeToLocal == null ? other$timeToLocal != null : !this$timeToLocal.equals(other$timeToLocal))
            return false;
        final java.lang.Object this$openId = this.getOpenId();
        final java.lang.Object other$openId = other.getOpenId();
        if (this$openId == null ? other$openId != null : !this$openId.equals(other$openId)) return false;
        final java.lang.Object this$kefuCode = this.getKefuCode();
        final java.lang.Object other$kefuCode = other.getKefuCode();
        if (this$kefuCode == null ? other$kefuCode != null : !this$kefuCode.equals(other$kefuCode)) return false;
        final java.lang.Object this$lastMsg = this.getLastMsg();
        final java.lang.Object other$lastMsg = other.getLastMsg();
        if (this$lastMsg == null ? other$lastMsg != null : !this$lastMsg.equals(other$lastMsg)) return false;
        final java.lang.Object this$lastMsgTime = this.getLastMsgTime();
        final java.lang.Object other$lastMsgTime = other.getLastMsgTime();
        if (this$lastMsgTime == null ? other$lastMsgTime != null : !this$lastMsgTime.equals(other$lastMsgTime))
            return false;
        final java.lang.Object this$customLastMessageTime = this.getCustomLastMessageTime();
        final java.lang.Object other$customLastMessageTime = other.getCustomLastMessageTime();
        if (this$customLastMessageTime == null ? other$customLastMessageTime != null : !this$customLastMessageTime.equals(other$customLastMessageTime))
            return false;
        final java.lang.Object this$kefuLastMessageTime = this.getKefuLastMessageTime();
        final java.lang.Object other$kefuLastMessageTime = other.getKefuLastMessageTime();
        if (this$kefuLastMessageTime == null ? other$kefuLastMessageTime != null : !this$kefuLastMessageTime.equals(other$kefuLastMessageTime))
            return false;
        final java.lang.Object this$customNickName = this.getCustomNickName();
        final java.lang.Object other$customNickName = other.getCustomNickName();
        if (this$customNickName == null ? other$customNickName != null : !this$customNickName.equals(other$customNickName))
            return false;
        final java.lang.Object this$customName = this.getCustomName();
        final java.lang.Object other$customName = other.getCustomName();
        if (this$customName == null ? other$customName != null : !this$customName.equals(other$customName))
            return false;
        final java.lang.Object this$customHeadImg = this.getCustomHeadImg();
        final java.lang.Object other$customHeadImg = other.getCustomHeadImg();
        if (this$customHeadImg == null ? other$customHeadImg != null : !this$customHeadImg.equals(other$customHeadImg))
            return false;
        final java.lang.Object this$rootBusinessPartCode = this.getRootBusinessPartCode();
        final java.lang.Object other$rootBusinessPartCode = other.getRootBusinessPartCode();
        if (this$rootBusinessPartCode == null ? other$rootBusinessPartCode != null : !this$rootBusinessPartCode.equals(other$rootBusinessPartCode))
            return false;
        final java.lang.Object this$rootBusinessPartCodeName = this.getRootBusinessPartCodeName();
        final java.lang.Object other$rootBusinessPartCodeName = other.getRootBusinessPartCodeName();
        if (this$rootBusinessPartCodeName == null ? other$rootBusinessPartCodeName != null : !this$rootBusinessPartCodeName.equals(other$rootBusinessPartCodeName))
            return false;
        final java.lang.Object this$storeName = this.getStoreName();
        final java.lang.Object other$storeName = other.getStoreName();
        if (this$storeName == null ? other$storeName != null : !this$storeName.equals(other$storeName))
            return false;
        final java.lang.Object this$partyName = this.getPartyName();
        final java.lang.Object other$partyName = other.getPartyName();
        if (this$partyName == null ? other$partyName != null : !this$partyName.equals(other$partyName))
            return false;
        final java.lang.Object this$storeLogo = this.getStoreLogo();
        final java.lang.Object other$storeLogo = other.getStoreLogo();
        if (this$storeLogo == null ? other$storeLogo != null : !this$storeLogo.equals(other$storeLogo))
            return false;
        // List.equals compares element by element in order, so [1, 2] and [2, 1] are unequal, and
        // an empty list is unequal to null.
        final java.lang.Object this$esIds = this.getEsIds();
        final java.lang.Object other$esIds = other.getEsIds();
        if (this$esIds == null ? other$esIds != null : !this$esIds.equals(other$esIds)) return false;
        final java.lang.Object this$rollInViewBusinessPartCode = this.getRollInViewBusinessPartCode();
        final java.lang.Object other$rollInViewBusinessPartCode = other.getRollInViewBusinessPartCode();
        if (this$rollInViewBusinessPartCode == null ? other$rollInViewBusinessPartCode != null : !this$rollInViewBusinessPartCode.equals(other$rollInViewBusinessPartCode))
            return false;
        final java.lang.Object this$joinBusinessPartCode = this.getJoinBusinessPartCode();
        final java.lang.Object other$joinBusinessPartCode = other.getJoinBusinessPartCode();
        if (this$joinBusinessPartCode == null ? other$joinBusinessPartCode != null : !this$joinBusinessPartCode.equals(other$joinBusinessPartCode))
            return false;
        final java.lang.Object this$rollOutViewOrganizationName = this.getRollOutViewOrganizationName();
        final java.lang.Object other$rollOutViewOrganizationName = other.getRollOutViewOrganizationName();
        if (this$rollOutViewOrganizationName == null ? other$rollOutViewOrganizationName != null : !this$rollOutViewOrganizationName.equals(other$rollOutViewOrganizationName))
            return false;
        final java.lang.Object this$portalTypeText = this.getPortalTypeText();
        final java.lang.Object other$portalTypeText = other.getPortalTypeText();
        if (this$portalTypeText == null ? other$portalTypeText != null : !this$portalTypeText.equals(other$portalTypeText))
            return false;
        // Reached only when every declared field matched.
        return true;
    }

    @java.lang.Override
    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof Dialoginfo;
    }

    /**
     * Folds the same fields in the same order as equals, so objects that are equal get equal hash
     * codes; because every field is included, any setter call can change the result.
     */
    @java.lang.Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the field's hash, using 43 for a
        // null field.
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $id = this.getId();
        // Worked start: with id null, result becomes 1 * 59 + 43 = 102; if appId is also null the
        // next line gives 102 * 59 + 43 = 6061.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final java.lang.Object $appId = this.getAppId();
        result = result * PRIME + ($appId == null ? 43 : $appId.hashCode());
        final java.lang.Object $channelId = this.getChannelId();
        result = result * PRIME + ($channelId == null ? 43 : $channelId.hashCode());
        final java.lang.Object $whoclose = this.getWhoclose();
        result = result * PRIME + ($whoclose == null ? 43 : $whoclose.hashCode());
        final java.lang.Object $corpid = this.getCorpid();
        result = result * PRIME + ($corpid == null ? 43 : $corpid.hashCode());
        final java.lang.Object $kefuid = this.getKefuid();
        result = result * PRIME + ($kefuid == null ? 43 : $kefuid.hashCode());
        final java.lang.Object $timeused = this.getTimeused();
        result = result * PRIME + ($timeused == null ? 43 : $timeused.hashCode());
        final java.lang.Object $messagenum = this.getMessagenum();
        result = result * PRIME + ($messagenum == null ? 43 : $messagenum.hashCode());
        final java.lang.Object $privilegegroup = this.getPrivilegegroup();
        result = result * PRIME + ($privilegegroup == null ? 43 : $privilegegroup.hashCode());
        final java.lang.Object $kmsgCount = this.getKmsgCount();
        result = result * PRIME + ($kmsgCount == null ? 43 : $kmsgCount.hashCode());
        final java.lang.Object $cmsgCount = this.getCmsgCount();
        result = result * PRIME + ($cmsgCount == null ? 43 : $cmsgCount.hashCode());
        final java.lang.Object $areaId = this.getAreaId();
        result = result * PRIME + ($areaId == null ? 43 : $areaId.hashCode());
        final java.lang.Object $areaType = this.getAreaType();
        result = result * PRIME + ($areaType == null ? 43 : $areaType.hashCode());
        final java.lang.Object $dialogType = this.getDialogType();
        result = result * PRIME + ($dialogType == null ? 43 : $dialogType.hashCode());
        final java.lang.Object $originalDialogType = this.getOriginalDialogType();
        result = result * PRIME + ($originalDialogType == null ? 43 : $originalDialogType.hashCode());
        final java.lang.Object $pushAdvice = this.getPushAdvice();
        result = result * PRIME + ($pushAdvice == null ? 43 : $pushAdvice.hashCode());
        final java.lang.Object $allotTimes = this.getAllotTimes();
        result = result * PRIME + ($allotTimes == null ? 43 : $allotTimes.hashCode());
        final java.lang.Object $dialogCount = this.getDialogCount();
        result = result * PRIME + ($dialogCount == null ? 43 : $dialogCount.hashCode());
        final java.lang.Object $todayDialogCount = this.getTodayDialogCount();
        result = result * PRIME + ($todayDialogCount == null ? 43 : $todayDialogCount.hashCode());
        final java.lang.Object $queueUseTime = this.getQueueUseTime();
        result = result * PRIME + ($queueUseTime == null ? 43 : $queueUseTime.hashCode());
        final java.lang.Object $unRead = this.getUnRead();
        result = result * PRIME + ($unRead == null ? 43 : $unRead.hashCode());
        final java.lang.Object $dialogStartScene = this.getDialogStartScene();
        result = result * PRIME + ($dialogStartScene == null ? 43 : $dialogStartScene.hashCode());
        final java.lang.Object $dialogEndScene = this.getDialogEndScene();
        result = result * PRIME + ($dialogEndScene == null ? 43 : $dialogEndScene.hashCode());
        final java.lang.Object $excludeEndScene = this.getExcludeEndScene();
        result = result * PRIME + ($excludeEndScene == null ? 43 : $excludeEndScene.hashCode());
        final java.lang.Object $dialogRemoveState = this.getDialogRemoveState();
        result = result * PRIME + ($dialogRemoveState == null ? 43 : $dialogRemoveState.hashCode());
        // Boolean.hashCode returns different values for true and false, and null takes the 43 used
        // for every missing field.
        final java.lang.Object $isTourist = this.getIsTourist();
        result = result * PRIME + ($isTourist == null ? 43 : $isTourist.hashCode());
        final java.lang.Object $bindAppId = this.getBindAppId();
        result = result * PRIME + ($bindAppId == null ? 43 : $bindAppId.hashCode());
        final java.lang.Object $portalType = this.getPortalType();
        result = result * PRIME + ($portalType == null ? 43 : $portalType.hashCode());
        final java.lang.Object $dialogBelongType = this.getDialogBelongType();
        result = result * PRIME + ($dialogBelongType == null ? 43 : $dialogBelongType.hashCode());
        final java.lang.Object $isInvalid = this.getIsInvalid();
        result = result * PRIME + ($isInvalid == null ? 43 : $isInvalid.hashCode());
        final java.lang.Object $rollOutFlag = this.getRollOutFlag();
        result = result * PRIME + ($rollOutFlag == null ? 43 : $rollOutFlag.hashCode());
        final java.lang.Object $assignSource = this.getAssignSource();
        result = result * PRIME + ($assignSource == null ? 43 : $assignSource.hashCode());
        final java.lang.Object $organizationalType = this.getOrganizationalType();
        result = result * PRIME + ($organizationalType == null ? 43 : $organizationalType.hashCode());
        final java.lang.Object $touristMode = this.getTouristMode();
        result = result * PRIME + ($touristMode == null ? 43 : $touristMode.hashCode());
        final java.lang.Object $dialogTagType = this.getDialogTagType();
        result = result * PRIME + ($dialogTagType == null ? 43 : $dialogTagType.hashCode());
        final java.lang.Object $uid = this.getUid();
        result = result * PRIME + ($uid == null ? 43 : $uid.hashCode());
        final java.lang.Object $companyId = this.getCompanyId();
        result = result * PRIME + ($companyId == null ? 43 : $companyId.hashCode());
        final java.lang.Object $storeId = this.getStoreId();
        result = result * PRIME + ($storeId == null ? 43 : $storeId.hashCode());
        final java.lang.Object $createtime = this.getCreatetime();
        // createtime from now() makes hash codes of separately built instances differ even when
        // all other fields match.
        result = result * PRIME + ($createtime == null ? 43 : $createtime.hashCode());
        final java.lang.Object $joinDialogQueueTime = this.getJoinDialogQueueTime();
        result = result * PRIME + ($joinDialogQueueTime == null ? 43 : $joinDialogQueueTime.hashCode());
        final java.lang.Object $leaveDialogQueueTime = this.getLeaveDialogQueueTime();
        result = result * PRIME + ($leaveDialogQueueTime == null ? 43 : $leaveDialogQueueTime.hashCode());
        final java.lang.Object $toLeaveMessageTime = this.getToLeaveMessageTime();
        result = result * PRIME + ($toLeaveMessageTime == null ? 43 : $toLeaveMessageTime.hashCode());
        final java.lang.Object $starttime = this.getStarttime();
        result = result * PRIME + ($starttime == null ? 43 : $starttime.hashCode());
        final java.lang.Object $accepttime = this.getAccepttime();
        result = result * PRIME + ($accepttime == null ? 43 : $accepttime.hashCode());
        final java.lang.Object $endtime = this.getEndtime();
        result = result * PRIME + ($endtime == null ? 43 : $endtime.hashCode());
        final java.lang.Object $customCloseTime = this.getCustomCloseTime();
        result = result * PRIME + ($customCloseTime == null ? 43 : $customCloseTime.hashCode());
        final java.lang.Object $sourceip = this.getSourceip();
        result = result * PRIME + ($sourceip == null ? 43 : $sourceip.hashCode());
        final java.lang.Object $ipprovince = this.getIpprovince();
        result = result * PRIME + ($ipprovince == null ? 43 : $ipprovince.hashCode());
        final java.lang.Object $ipcity = this.getIpcity();
        result = result * PRIME + ($ipcity == null ? 43 : $ipcity.hashCode());
        final java.lang.Object $referer = this.getReferer();
        result = result * PRIME + ($referer == null ? 43 : $referer.hashCode());
        final java.lang.Object $guestId = this.getGuestId();
        result = result * PRIME + ($guestId == null ? 43 : $guestId.hashCode());
        final java.lang.Object $kefuName = this.getKefuName();
        result = result * PRIME + ($kefuName == null ? 43 : $kefuName.hashCode());
        final java.lang.Object $nickname = this.getNickname();
        result = result * PRIME + ($nickname == null ? 43 : $nickname.hashCode());
        final java.lang.Object $estimateStr = this.getEstimateStr();
        result = result * PRIME + ($estimateStr == null ? 43 : $estimateStr.hashCode());
        final java.lang.Object $advice = this.getAdvice();
        result = result * PRIME + ($advice == null ? 43 : $advice.hashCode());
        final java.lang.Object $timeToLocal = this.getTimeToLocal();
        result = result * PRIME + ($timeToLocal == null ? 43 : $timeToLocal.hashCode());
        final java.lang.Object $openId = this.getOpenId();
        result = result * PRIME + ($openId == null ? 43 : $openId.hashCode());
        final java.lang.Object $kefuCode = this.getKefuCode();
        result = result * PRIME + ($kefuCode == null ? 43 : $kefuCode.hashCode());
        final java.lang.Object $lastMsg = this.getLastMsg();
        result = result * PRIME + ($lastMsg == null ? 43 : $lastMsg.hashCode());
        final java.lang.Object $lastMsgTime = this.getLastMsgTime();
        result = result * PRIME + ($lastMsgTime == null ? 43 : $lastMsgTime.hashCode());
        final java.lang.Object $customLastMessageTime = this.getCustomLastMessageTime();
        result = result * PRIME + ($customLastMessageTime == null ? 43 : $customLastMessageTime.hashCode());
        final java.lang.Object $kefuLastMessageTime = this.getKefuLastMessageTime();
        result = result * PRIME + ($kefuLastMessageTime == null ? 43 : $kefuLastMessageTime.hashCode());
        final java.lang.Object $customNickName = this.getCustomNickName();
        result = result * PRIME + ($customNickName == null ? 43 : $customNickName.hashCode());
        final java.lang.Object $customName = this.getCustomName();
        result = result * PRIME + ($customName == null ? 43 : $customName.hashCode());
        final java.lang.Object $customHeadImg = this.getCustomHeadImg();
        result = result * PRIME + ($customHeadImg == null ? 43 : $customHeadImg.hashCode());
        final java.lang.Object $rootBusinessPartCode = this.getRootBusinessPartCode();
        result = result * PRIME + ($rootBusinessPartCode == null ? 43 : $rootBusinessPartCode.hashCode());
        final java.lang.Object $rootBusinessPartCodeName = this.getRootBusinessPartCodeName();
        result = result * PRIME + ($rootBusinessPartCodeName == null ? 43 : $rootBusinessPartCodeName.hashCode());
        final java.lang.Object $storeName = this.getStoreName();
        result = result * PRIME + ($storeName == null ? 43 : $storeName.hashCode());
        final java.lang.Object $partyName = this.getPartyName();
        result = result * PRIME + ($partyName == null ? 43 : $partyName.hashCode());
        final java.lang.Object $storeLogo = this.getStoreLogo();
        result = result * PRIME + ($storeLogo == null ? 43 : $storeLogo.hashCode());
        final java.lang.Object $esIds = this.getEsIds();
        // List.hashCode depends on element order, matching the order-sensitive List.equals used in
        // equals.
        result = result * PRIME + ($esIds == null ? 43 : $esIds.hashCode());
        final java.lang.Object $rollInViewBusinessPartCode = this.getRollInViewBusinessPartCode();
        result = result * PRIME + ($rollInViewBusinessPartCode == null ? 43 : $rollInViewBusinessPartCode.hashCode());
        final java.lang.Object $joinBusinessPartCode = this.getJoinBusinessPartCode();
        result = result * PRIME + ($joinBusinessPartCode == null ? 43 : $joinBusinessPartCode.hashCode());
        final java.lang.Object $rollOutViewOrganizationName = this.getRollOutViewOrganizationName();
        result = result * PRIME + ($rollOutViewOrganizationName == null ? 43 : $rollOutViewOrganizationName.hashCode());
        final java.lang.Object $portalTypeText = this.getPortalTypeText();
        result = result * PRIME + ($portalTypeText == null ? 43 : $portalTypeText.hashCode());
        // int arithmetic wraps silently on overflow, which after dozens of multiplications by 59
        // is the usual case, so the result can be any int, including a negative one.
        return result;
    }
}
