/*
 * Catalogues every chat message type by a numeric code, attaching a display label, five per-type
 * boolean flags and the sender source (MsgFromEnum) to each. Codes are grouped by hundreds, and
 * section comments mark user, kefu, system, session-ending, global, read/recall and heartbeat
 * types. A static map is built once when the class is initialised. getMessageTypeEnumByType uses
 * it to turn an incoming integer code back into its constant. The getters expose the flags so
 * other code can decide, per type, how a message is handled.
 */
package com.garneno.im.core.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Each constant passes, in order: numeric code, label, isKefuRead, isCustomRead,
 * isKefuHistoryShow, isCustomHistoryShow, isKefuPreview and msgFrom. For example,
 * CUSTOM_NORMAL(101, ..., true, false, true, true, true, USER) means isKefuRead true, isCustomRead
 * false, both history flags true, isKefuPreview true, sent by USER. Swapping two booleans still
 * compiles, so keep this order when adding a type.
 */
public enum  MessageTypeEnum {
    //用户端消息类型
    CUSTOM_NORMAL(101, "用户普通消息", true, false, true, true, true, MsgFromEnum.USER),
    CUSTOM_TEMP(102, "用户临时消息", false, false, true, true, true, MsgFromEnum.USER),
    CUSTOM_AUTO_REPLY(103, "用户自动回复消息", false, false, true, true, true, MsgFromEnum.USER),
    CUSTOM_QUESTION_NAME(104, "用户选择问答题目", false, false, true, true, true, MsgFromEnum.USER),
    /**
     * msgFrom is set per constant and does not always follow the section comment: 105 here is
     * CALL_CENTER, while 350 and 351 in the system block are USER. Code must therefore read
     * getMsgFrom rather than infer the source from the code range.
     */
    CUSTOMER_RECALL_MESSAGE(105, "客户撤回消息的类型", false, false, true, true, false, MsgFromEnum.CALL_CENTER),
    CUSTOM_ORDER_CARD(106, "用户订单卡片消息", true, false, true, true, true, MsgFromEnum.USER),


    //客服端消息类型
    KEFU_NORMAL(201, "客服普通消息", false, true, true, true, true, MsgFromEnum.CALL_CENTER),
    KEFU_TRANSFER_TIP(202, "客服转移会话提醒", false, false, true, true, true, MsgFromEnum.CALL_CENTER),
    KEFU_SPECIAL_WELCOME(203, "客服特殊欢迎语", false, false, true, true, true, MsgFromEnum.CALL_CENTER),
    KEFU_AUTO_REPLY(204, "客服自动回复", false, false, true, true, true, MsgFromEnum.CALL_CENTER),
    KEFU_RECALL_MESSAGE(205, "客服撤回消息的类型", false, false, true, true, false, MsgFromEnum.CALL_CENTER),
    QUESTION_ANSWER_TIP(206, "客服问答消息", false, true, true, true, true, MsgFromEnum.CALL_CENTER),

    KEFU_ACTIVE_NEW_DIALOG(210,"客服主动发起会话",false,false,true,false,false,MsgFromEnum.SYSTEM),


    //系统消息类型
    QUEUE_ING(301, "排队中提示", false, true, false, false, false, MsgFromEnum.SYSTEM),
    NO_MESSAGE(302, "没有消息", false, false, false, false, false, MsgFromEnum.SYSTEM),
    NO_KEFU(303, "没有客服", false, false, false, false, false, MsgFromEnum.SYSTEM),
    SEND_SUCCESS(304, "操作成功（消息发送成功，不进消息读取队列）", false, false, false, false, false, MsgFromEnum.SYSTEM),
    SYSTEM_TIP(305, "系统提示", false, false, true, true, false, MsgFromEnum.SYSTEM),
    NO_TALK_LONGTIME(306, "长时间没有对话", false, false, false, false, false, MsgFromEnum.SYSTEM),
    CUSTOM_KEEP_WITH(307, "用户选择继续等待", false, false, false, false, false, MsgFromEnum.SYSTEM),
    ACCEPT_KEFU(308, "接入客服 ，对应content为客服id", false, true, false, false, false, MsgFromEnum.SYSTEM),
    LEAVE_MESSAGE_TO_DIALOG(309, "留言转会话", false, false, false, false, false, MsgFromEnum.SYSTEM),
    SEND_ORDER_INFO_MESSAGE(310, "订单详情页进入客服聊天界面发送的系统消息", false, false, false, false, false, MsgFromEnum.SYSTEM),
    TO_DO_TO_DIALOG(311,"待跟进转会话",false,false,true,true,false,MsgFromEnum.SYSTEM),
    PAGEID_ERROR(320, "页面id不匹配，读取消息", false, false, false, false, false, MsgFromEnum.SYSTEM),
    QUEUE_TO_LEAVE_MESSAGE(330, "排队转留言", false, true, false, false, false, MsgFromEnum.SYSTEM),
    KEFU_NO_MSG_TIMEOUT_TIP(331, "客服无应答超时自动回复消息", false, true, true, true, false, MsgFromEnum.SYSTEM),
    CUSTOM_NO_MSG_TIMEOUT_TIP(332, "用户应答超时自动回复消息", false, false, true, true, false, MsgFromEnum.SYSTEM),
    QUEUE_TIMEOUT_TIP(333, "排队超时提示", false, false, false, false, false, MsgFromEnum.SYSTEM),
    CUSTOM_BIND_USER(334, "客户绑定", false, false, false, false, false, MsgFromEnum.SYSTEM),
    LEAVE_QUEUE(335, "主动退出排队", false, false, false, false, false, MsgFromEnum.SYSTEM),

    /**
     * Codes in this block are not declared in ascending order (339, 340, 336, 341, 343, 342).
     * Lookups go through the code map, so declaration order only affects values() and ordinal().
     */
    ASSIGN_CA_FAILED(339, "专属客服当前不在线，已为您分配普通坐席", false, true, false, false, false, MsgFromEnum.SYSTEM),
    KEFU_WORK_OUT_TIP(340, "客服不在工作时间", false, true, false, true, false, MsgFromEnum.SYSTEM),
    FORBIDDEN_MESSAGE(336, "禁言消息", false, false, false, false, false, MsgFromEnum.SYSTEM),
    LEAVE_MESSAGE(341, "留言", false, true, true, true, false, MsgFromEnum.SYSTEM),
    SYSTEM_QUESTION_ANSWER_JUMP_PAGE_TYPE(343,"问答页面跳转类型答案",false,false,true,true,true,MsgFromEnum.SYSTEM),
    WIRE_SCHEME_MESSAGE(342, "接线方案转接文案", false, true, true, true, false, MsgFromEnum.SYSTEM),
    QUESTION_PLAN_CLASSIFICATION(350, "方案问答分类", false, false, true, true, true, MsgFromEnum.USER),
    QUESTION_AND_ANSWER(351, "分类下问题列表", false, false, true, true, true, MsgFromEnum.USER),

    NOT_LOGIN(401, "没有登录", false, false, false, false, false, MsgFromEnum.SYSTEM),
    KEFU_UN_ONLINE(402, "客服处于非在线状态", false, false, false, false, false, MsgFromEnum.SYSTEM),
    NEW_DIALOG(403, "新对话", false, false, true, false, false, MsgFromEnum.SYSTEM),
    NO_TYPE_NEW_MESSAGE(404, "无任何类型的新消息（不进消息读取队列）", false, false, false, false, false, MsgFromEnum.SYSTEM),
    NOT_AUTH(405, "无权限", false, false, false, false, false, MsgFromEnum.SYSTEM),
    ACTION_SUCCESS(406, "操作成功", false, false, false, false, false, MsgFromEnum.SYSTEM),
    ILLEGAL_INPUT(407, "非法输入", false, false, false, false, false, MsgFromEnum.SYSTEM),
    TRANSFER_REQUEST(408, "对话转移请求", false, false, false, false, false, MsgFromEnum.SYSTEM),
    TRANSFER_DIALOG(409, "转移的对话", false, false, false, false, false, MsgFromEnum.SYSTEM),
    ACCEPT_TRANSFER(410, "转接结束会话", false, false, false, false, false, MsgFromEnum.SYSTEM),
    REFUSE_TRANSFER(411, "接受方拒绝转移请求", false, false, true, false, false, MsgFromEnum.SYSTEM),
    NEW_MESSAGE_TIP(412, "有新的通知，content中的内容为 未读消息的数目", false, false, false, false, false, MsgFromEnum.SYSTEM),
    DIALOG_GRABBED(413, "抢接结束会话", false, false, true, false, false, MsgFromEnum.SYSTEM),
    FORCED_LOGIN_OUT(414, "被踢出登录", false, false, false, false, false, MsgFromEnum.SYSTEM),
    TRANSFER_SUCCESS(415, "对话转移成功后的话术", false, false, false, false, false, MsgFromEnum.SYSTEM),
    DIALOG_TO_WAIT(416, "客服转入待跟进结束会话", false, false, true, false, false, MsgFromEnum.SYSTEM),
    CHANGE_DIALOG(421, "主动发起会话或者留言等发起的会话id变更类型", false, false, false, false, false, MsgFromEnum.SYSTEM),

    //消息停止
    CUSTOM_CLOSE(501, "访客结束会话", false, false, true, false, false, MsgFromEnum.SYSTEM),
    CUSTOM_HAS_LEAVE_MESSAGE(503, "此客户有未回复的留言，请及时回复", false, false, true, false, false, MsgFromEnum.SYSTEM),
    CUSTOM_TIMEOUT_CLOSE(502, "访客超时结束会话", false, false, true, false, false, MsgFromEnum.SYSTEM),
    KEFU_CLOSE(601, "客服结束会话", false, false, true, true, false, MsgFromEnum.SYSTEM),
    KEFU_TIMEOUT(602, "客服超时结束会话", false, false, true, false, false, MsgFromEnum.SYSTEM),
    SYSTEM_TIMEOUT(603, "系统自动结束会话", false, false, true, false, false, MsgFromEnum.SYSTEM),
    KEFU_DEPART_CLOSE(604, "客服离职结束会话", false, false, true, false, false, MsgFromEnum.SYSTEM),

    //用户全局消息类型
    USER_UPDATE_DIALOG_ID(701, "通知用户端产生新会话，变更页面会话id", false, false, false, false, false, MsgFromEnum.SYSTEM),
    /**
     * Code 8 sits outside the hundred-based ranges used elsewhere, so lookups for this type must
     * pass exactly 8. Any value is accepted as long as no other constant reuses it.
     */
    SYSTEM_PUSH_ADVICE(8, "系统推送评价", false, false, false, false, false, MsgFromEnum.SYSTEM),
    CUSTOM_ADVICE(801, "用户评价", false, false, false, false, false, MsgFromEnum.SYSTEM),
    NEW_LEAVE_MESSAGE(417, "用户新留言", false, false, false, false, false, MsgFromEnum.SYSTEM),
    CUSTOM_WILL_TIMEOUT_MESSAGE(418, "访客即将超时", true, false, true, false, false, MsgFromEnum.SYSTEM),
    CUSTOM_FIRST_MSG(419,"用户新会话",false,false,false,false,false,MsgFromEnum.SYSTEM),
    LEAVE_MESSAGE_ASSIGN(420, "留言分配", false, false, false, false, false, MsgFromEnum.SYSTEM),
    LEAVE_MESSAGE_NOT_SHOW(430, "留言不显示",false,false,false,false,false,MsgFromEnum.USER),

    //消息变更类型 已读和撤回
    READ_MESSAGE_NOTICE(900, "已读消息通知", false, false, false, false, false, MsgFromEnum.SYSTEM),
    /**
     * The two recall notices (901, 903) set isKefuPreview and no other flag. The recall types 105
     * and 205 do the reverse: they set both history flags but not isKefuPreview.
     */
    CUSTOMER_RECALL_MESSAGE_NOTICE(901, "客户端撤回消息通知", false, false, false,false, true, MsgFromEnum.USER),
    KEFU_RECALL_MESSAGE_NOTICE(903, "客服端撤回消息通知", false, false, false,false, true, MsgFromEnum.CALL_CENTER),

    RECALL_REWRITE_MESSAGE_NOTICE(902,"撤回重新编辑消息通知",false,false,false,false,false,MsgFromEnum.SYSTEM),
    SYSTEM_CLOSE_REFRESH(904,"系统通知前端刷新页面",false,false,false,false,false,MsgFromEnum.SYSTEM),

    //心跳消息
    HEART_BEAT_MESSAGE(905,"心跳消息",false,false,false,false,false,MsgFromEnum.SYSTEM);


    /**
     * The numeric code is the key in messageTypeEnumMap, so it must be unique across all
     * constants.
     */
    private int type;

    private String name;

    private boolean isKefuRead;

    private boolean isCustomRead;

    //客服消息是否您历史记录保存展示
    private boolean isKefuHistoryShow;

    //用户消息是否需要历史记录展示
    private boolean isCustomHistoryShow;

    //是否进行消息预览
    private boolean isKefuPreview;

    private MsgFromEnum msgFrom;

    /**
     * Holds code-to-constant pairs. The empty HashMap assigned here is replaced by the map built
     * in the static block, and nothing shown writes to it afterwards, so lookups only read it.
     */
    private static Map<Integer, MessageTypeEnum> messageTypeEnumMap= new HashMap<>();

    static {
        // Runs after every constant has been constructed, so getType already returns each code.
        // Collectors.toMap throws IllegalStateException on a duplicate key. A constant that reuses
        // a code therefore makes class initialisation fail and the enum unusable, instead of one
        // entry silently overwriting the other.
        messageTypeEnumMap = Arrays.stream(MessageTypeEnum.values()).collect(Collectors.toMap(MessageTypeEnum::getType, Function.identity()));
    }
    MessageTypeEnum(int type, String name, boolean isKefuRead, boolean isCustomRead, boolean isKefuHistoryShow, boolean isCustomHistoryShow, boolean isKefuPreview, MsgFromEnum msgFrom) {
        this.type = type;
        this.name = name;
        this.isKefuRead = isKefuRead;
        this.isCustomRead = isCustomRead;
        this.isKefuHistoryShow = isKefuHistoryShow;
        this.isCustomHistoryShow = isCustomHistoryShow;
        this.isKefuPreview = isKefuPreview;
        this.msgFrom = msgFrom;
    }

    /**
     * Returns the constant whose code equals type, or null when no constant has that code. For
     * example, 305 gives SYSTEM_TIP and 100 gives null, so callers must check the result before
     * using it.
     */
    public static MessageTypeEnum getMessageTypeEnumByType(int type){
        return messageTypeEnumMap.get(type);
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isKefuRead() {
        return isKefuRead;
    }

    public boolean isCustomRead() {
        return isCustomRead;
    }

    public boolean isKefuHistoryShow() {
        return isKefuHistoryShow;
    }

    public boolean isCustomHistoryShow() {
        return isCustomHistoryShow;
    }

    public boolean isKefuPreview() {
        return isKefuPreview;
    }

    public MsgFromEnum getMsgFrom() {
        return msgFrom;
    }
}
