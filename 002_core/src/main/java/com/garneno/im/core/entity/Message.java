/*
 * Chat message carrier holding dialog ids, a type code, text, sender and reader state flags and
 * display data, with hand-written accessors. The integer type drives the derived values:
 * getMsgFrom maps type ranges to a sender code, and the businessPartCode overloads of getContent
 * and getForbidden send the text of types 101, 102 and 201 to the static
 * IllegalwordsServiceImpl.illegalwordsService. Static factories build plain text messages, and a
 * static block prepares shared preset instances, each with only its type set from a
 * MessageTypeEnum constant.
 */
package com.garneno.im.core.entity;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.enums.MessageTypeEnum;
import com.garneno.im.core.service.impl.IllegalwordsServiceImpl;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * 消息
 */
public class Message extends BusinessDataBaseInfoEntity implements Serializable {


    /**
     * An explicit serialVersionUID keeps Java serialization accepting stored or remote instances
     * after recompilation, as long as field changes stay compatible.
     */
    private static final long serialVersionUID = 9205890826312693754L;

    /**
     * 消息id
     */
    private String messageId;

    /**
     * 当前对话id
     */
    private Long dialogid;
    /**
     * 子对话id
     */
    private Long childDialogId;
    /**
     * 消息类型
     */
    private int type;
    /**
     * 消息内容
     */
    private String content;

    /**
     * 对话开始场景
     */
    private Integer dialogStartScene = 0;

    /**
     * 对话结束场景
     */
    private Integer dialogEndScene = 0;

    /**
     * 扩展信息
     */
    private Object msgExt;

    /**
     * 消息创建时间
     */
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;
    /**
     * 客服id(CA用的是用户id)
     */
    private int kefuid;
    /**
     * 用户id
     */
    private String uid;

    /**
     * 消息状态(0、未读1、已读-1.w未读且非最新消息)
     */
    private int msgStatus = 0;

    /**
     * 这条消息是谁发的 (消息类型 msgFrom：对话发起者  1用户  2客服 3系统)
     */

    private int msgFrom;

    /**
     * Plain stored value read by getForbidden(); createPlainMessage copies the message text into
     * it, whereas getForbidden(String) computes its answer from type and content without reading
     * this field.
     */
    private String forbidden;

    /**
     * Both createPlainMessage overloads put the text here exactly as passed, so it survives even
     * when content is swapped for the order card label.
     */
    private String originalContent;

    private Long newDialogId;

    private Integer appId;

    private String newUserId;

    private Boolean kefuNeedReadState;

    private Boolean customNeedReadState;

    private Boolean kefuHistoryShowState;

    private Boolean customHistoryShowState;

    /**
     * 消息预览状态
     */
    private Boolean kefuNeedPreviewState = false;

    /**
     * 用户昵称
     */
    private String customerName;

    /**
     * 客服昵称
     */
    private String kefuName;

    private String avatar;

    private String customHeader;

    private Long msgId;

    private Integer dialogType;

    /**
     * 返回未读消息数
     */
    private Long unReadMsgNum;

    /**
     * 消息撤回需要携带的撤回消息ID
     */
    private String recallMessageId;

    /**
     * 用于业务标签分类
     */
    private Integer bindAppId;

    /**
     * 13位时间戳转换的时间
     */
    private String timeStampStr;

    /**
     * 消息类型
     */
    private Integer contentType;

    /**
     * 挽回标签
     */
    private MessageTag messageTag;

    /**
     * 是否转交
     */
    private Integer rollOutFlag;

    /**
     * 受理机构
     */
    private String rollOutViewOrganizationName;

    /**
     * 消息撤回时间
     */
    private Long recallTime;

    public String getTimeStampStr() {
        return timeStampStr;
    }

    public void setTimeStampStr(String timeStampStr) {
        this.timeStampStr = timeStampStr;
    }

    /**
     * Leaves type at 0, so getMsgFrom returns 3, getContent(String) returns content unchanged and
     * getForbidden(String) returns "0".
     */
    public Message() {
    }

    /**
     * Only types 101, 102 and 201 have their text passed to
     * IllegalwordsServiceImpl.illegalwordsService.get together with the business part code; any
     * other type returns content as stored, e.g. type 104 skips the service.
     */
    public String getContent (String businessPartCode) {
        if (this.type == 101 || this.type == 102 || this.type == 201) {
            return IllegalwordsServiceImpl.illegalwordsService.get (businessPartCode, content);
        }
        return this.content;
    }

    /**
     * Sender code derived from type, not from the msgFrom field: 101, 102, 104 and 106 give 1,
     * anything strictly between 200 and 300 gives 2, and everything else gives 3. For example 201
     * gives 2, while 200, 300 and a default 0 give 3.
     */
    public int getMsgFrom () {
        if (this.type == 101 || this.type == 102 || this.type == 104||this.type==106) {
            return 1;
        } else if (this.type > 200 && this.type < 300) {
            return 2;
        }
        return 3;
    }

    /**
     * Mirrors getContent(String): for types 101, 102 and 201 the result comes from
     * illegalwordsService.checkContent on the current content; every other type yields the string
     * "0" without touching the service or the stored forbidden field.
     */
    public String getForbidden (String businessPartCode) {
        if (this.type == 101 || this.type == 102 || this.type == 201) {
            return IllegalwordsServiceImpl.illegalwordsService.checkContent (businessPartCode, content);
        }
        return "0";
    }

    /**
     * Sets only type, from the enum's getType; every other field keeps its default.
     */
    public Message(MessageTypeEnum messageTypeEnum) {
        this.type = messageTypeEnum.getType();
    }

    /**
     * Builds a text message stamped with the current time; content, forbidden and originalContent
     * all get the same string, and the long dialogid is boxed into the Long field. type is not
     * set, so it stays 0 until a caller sets it.
     */
    public static Message createPlainMessage(String content, long dialogid) {
        Message m = new Message();
        m.setContent(content);
        m.setForbidden(content);
        m.setCreateTime(new Date());
        m.setDialogid(dialogid);
        m.setOriginalContent(content);
        return m;
    }

    public static Message createPlainMessage(String content, long dialogid, MessageTypeEnum messageType) {
        Message m = new Message();
        // With CUSTOM_ORDER_CARD the shown content becomes the fixed label 订单卡片, while forbidden
        // and originalContent keep the passed text; any other value, including null, which
        // Objects.equals handles without throwing, keeps the text. The enum only chooses the text
        // here and is not written to type.
        m.setContent(Objects.equals(messageType, MessageTypeEnum.CUSTOM_ORDER_CARD) ? "订单卡片" : content);
        m.setForbidden(content);
        m.setCreateTime(new Date());
        m.setDialogid(dialogid);
        m.setOriginalContent(content);
        return m;
    }

    /**
     * Public shared presets: every use of a constant sees the same mutable object, so setting a
     * field on one changes it for all later readers; MESSAGE_302 is created here and the rest in
     * the static block below.
     */
    public static Message MESSAGE_302 = new Message();
    public static Message MESSAGE_303;
    public static Message MESSAGE_304;
    public static Message MESSAGE_320;
    public static Message MESSAGE_335;
    public static Message MESSAGE_402;
    public static Message MESSAGE_404;
    public static Message MESSAGE_405;
    public static Message MESSAGE_406;
    public static Message MESSAGE_410;
    public static Message MESSAGE_413;
    public static Message MESSAGE_414;
    public static Message MESSAGE_416;
    public static Message MESSAGE_501;
    public static Message MESSAGE_502;
    public static Message MESSAGE_601;
    public static Message MESSAGE_602;
    public static Message MESSAGE_603;
    public static Message MESSAGE_339;

    static {
        // Static initializers run in source order, so MESSAGE_302 already exists when this block
        // runs and only needs its type.
        MESSAGE_302.setType(MessageTypeEnum.NO_MESSAGE.getType());

        // Each other preset is created here and gets the type code of the named MessageTypeEnum
        // constant; nothing else is set on them.
        MESSAGE_303 = new Message();
        MESSAGE_303.setType(MessageTypeEnum.NO_KEFU.getType());

        MESSAGE_304 = new Message();
        MESSAGE_304.setType(MessageTypeEnum.SEND_SUCCESS.getType());

        MESSAGE_320 = new Message();
        MESSAGE_320.setType(MessageTypeEnum.PAGEID_ERROR.getType());

        MESSAGE_335 = new Message();
        MESSAGE_335.setType(MessageTypeEnum.LEAVE_QUEUE.getType());

        MESSAGE_402 = new Message();
        MESSAGE_402.setType(MessageTypeEnum.KEFU_UN_ONLINE.getType());

        MESSAGE_404 = new Message();
        MESSAGE_404.setType(MessageTypeEnum.NO_TYPE_NEW_MESSAGE.getType());

        MESSAGE_405 = new Message();
        MESSAGE_405.setType(MessageTypeEnum.NOT_AUTH.getType());

        MESSAGE_406 = new Message();
        MESSAGE_406.setType(MessageTypeEnum.ACTION_SUCCESS.getType());

        MESSAGE_410 = new Message();
        MESSAGE_410.setType(MessageTypeEnum.ACCEPT_TRANSFER.getType());

        MESSAGE_413 = new Message();
        MESSAGE_413.setType(MessageTypeEnum.DIALOG_GRABBED.getType());

        MESSAGE_414 = new Message();
        MESSAGE_414.setType(MessageTypeEnum.FORCED_LOGIN_OUT.getType());

        MESSAGE_416 = new Message();
        MESSAGE_416.setType(MessageTypeEnum.DIALOG_TO_WAIT.getType());

        MESSAGE_501 = new Message();
        MESSAGE_501.setType(MessageTypeEnum.CUSTOM_CLOSE.getType());

        MESSAGE_502 = new Message();
        MESSAGE_502.setType(MessageTypeEnum.CUSTOM_TIMEOUT_CLOSE.getType());

        MESSAGE_601 = new Message();
        MESSAGE_601.setType(MessageTypeEnum.KEFU_CLOSE.getType());

        MESSAGE_602 = new Message();
        MESSAGE_602.setType(MessageTypeEnum.KEFU_TIMEOUT.getType());

        MESSAGE_603 = new Message();
        MESSAGE_603.setType(MessageTypeEnum.SYSTEM_TIMEOUT.getType());

        MESSAGE_339 = new Message ();
        MESSAGE_339.setType (MessageTypeEnum.ASSIGN_CA_FAILED.getType ());

    }


    /**
     * Hashing and equality come from the superclass and ignore the fields declared here, so two
     * messages with equal content are not equal on that basis alone; keep both overrides in step.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Boxed Long, null until set; unboxing it into a long throws NullPointerException.
     */
    public Long getDialogid() {
        return dialogid;
    }

    public void setDialogid(Long dialogid) {
        this.dialogid = dialogid;
    }

    public Long getChildDialogId() {
        return childDialogId;
    }

    public void setChildDialogId(Long childDialogId) {
        this.childDialogId = childDialogId;
    }

    /**
     * The type code feeds getMsgFrom and the businessPartCode overloads, so changing it changes
     * the sender code and whether the text goes through illegalwordsService.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Raw stored text; unlike getContent(String), this never calls illegalwordsService.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getDialogStartScene() {
        return dialogStartScene;
    }

    public void setDialogStartScene(Integer dialogStartScene) {
        this.dialogStartScene = dialogStartScene;
    }

    public Integer getDialogEndScene() {
        return dialogEndScene;
    }

    public void setDialogEndScene(Integer dialogEndScene) {
        this.dialogEndScene = dialogEndScene;
    }

    public Object getMsgExt() {
        return msgExt;
    }

    public void setMsgExt(Object msgExt) {
        this.msgExt = msgExt;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getKefuid() {
        return kefuid;
    }

    public void setKefuid(int kefuid) {
        this.kefuid = kefuid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setMsgFrom(int msgFrom) {
        this.msgFrom = msgFrom;
    }

    /**
     * Returns the stored field as is; the computed check lives in getForbidden(String).
     */
    public String getForbidden() {
        return forbidden;
    }

    public void setForbidden(String forbidden) {
        this.forbidden = forbidden;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public Long getNewDialogId() {
        return newDialogId;
    }

    public void setNewDialogId(Long newDialogId) {
        this.newDialogId = newDialogId;
    }

    public Integer getAppId() {
        return appId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public String getNewUserId() {
        return newUserId;
    }

    public void setNewUserId(String newUserId) {
        this.newUserId = newUserId;
    }

    public Boolean getKefuNeedReadState() {
        return kefuNeedReadState;
    }

    public void setKefuNeedReadState(Boolean kefuNeedReadState) {
        this.kefuNeedReadState = kefuNeedReadState;
    }

    public Boolean getCustomNeedReadState() {
        return customNeedReadState;
    }

    public void setCustomNeedReadState(Boolean customNeedReadState) {
        this.customNeedReadState = customNeedReadState;
    }

    public Boolean getKefuHistoryShowState() {
        return kefuHistoryShowState;
    }

    public void setKefuHistoryShowState(Boolean kefuHistoryShowState) {
        this.kefuHistoryShowState = kefuHistoryShowState;
    }

    public Boolean getCustomHistoryShowState() {
        return customHistoryShowState;
    }

    public void setCustomHistoryShowState(Boolean customHistoryShowState) {
        this.customHistoryShowState = customHistoryShowState;
    }

    /**
     * Starts as false through its initializer, while the other Boolean state flags return null
     * until set.
     */
    public Boolean getKefuNeedPreviewState() {
        return kefuNeedPreviewState;
    }

    public void setKefuNeedPreviewState(Boolean kefuNeedPreviewState) {
        this.kefuNeedPreviewState = kefuNeedPreviewState;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getKefuName() {
        return kefuName;
    }

    public void setKefuName(String kefuName) {
        this.kefuName = kefuName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCustomHeader() {
        return customHeader;
    }

    public void setCustomHeader(String customHeader) {
        this.customHeader = customHeader;
    }

    /**
     * Separate from the String messageId; the two are set independently.
     */
    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public Integer getDialogType() {
        return dialogType;
    }

    public void setDialogType(Integer dialogType) {
        this.dialogType = dialogType;
    }

    public Long getUnReadMsgNum() {
        return unReadMsgNum;
    }

    public void setUnReadMsgNum(Long unReadMsgNum) {
        this.unReadMsgNum = unReadMsgNum;
    }

    public String getRecallMessageId() {
        return recallMessageId;
    }

    public void setRecallMessageId(String recallMessageId) {
        this.recallMessageId = recallMessageId;
    }

    public Integer getBindAppId() {
        return bindAppId;
    }

    public void setBindAppId(Integer bindAppId) {
        this.bindAppId = bindAppId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Integer getRollOutFlag() {
        return rollOutFlag;
    }

    public void setRollOutFlag(Integer rollOutFlag) {
        this.rollOutFlag = rollOutFlag;
    }

    public String getRollOutViewOrganizationName() {
        return rollOutViewOrganizationName;
    }

    public void setRollOutViewOrganizationName(String rollOutViewOrganizationName) {
        this.rollOutViewOrganizationName = rollOutViewOrganizationName;
    }

    public MessageTag getMessageTag() {
        return messageTag;
    }

    public void setMessageTag(MessageTag messageTag) {
        this.messageTag = messageTag;
    }

    /**
     * Boxed Long, null when no recall time was set.
     */
    public Long getRecallTime() {
        return recallTime;
    }

    public void setRecallTime(Long recallTime) {
        this.recallTime = recallTime;
    }
}
