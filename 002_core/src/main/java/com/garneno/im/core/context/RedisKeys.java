/*
 * Builds the Redis key strings used across the messaging core. Each key is a fixed prefix followed
 * by identifiers, and most builders join them with colons through String.format. The class keeps
 * no state, so every builder is a pure function of its arguments. A writer and a reader reach the
 * same entry only if they pass equal values. Each value is rendered with %s, so a null argument
 * becomes the text "null" in the key instead of throwing. Changing any prefix text means entries
 * already stored under the old text are no longer found.
 */
package com.garneno.im.core.context;

public class RedisKeys {

    /**
     * This prefix already ends with a colon, so a caller appends the identifier directly after it.
     * No builder in this class uses it.
     */
    public static final String WEIXIN_USER_INFO = "cache:wx:user:";

    public static final String DIALOG_KEFU_PAGE_ID = "kefuPageId";

    public static final String AUTO_REPLY_MQ_CONSUMER = "autoReplyMqConsumer";
    public static final String OATH_KEFU_KEY = "oathKefuId";
    /**
     * The expire values are plain ints. The time unit is decided where they are passed to Redis,
     * not here.
     */
    public static final int OATH_KEFU_EXPIRE_TIME = 7;
    public static final String USER_ONLINE_FLAG_KEY = "userOnlineFlag";
    public static final int USER_ONLINE_FLAG_EXPIRE_TIME = 2;
    public static final String KEFU_CURRENT_DIALOG_KEY = "kefuCurrentDialogCount";
    public static final String KEFU_CURRENT_LEAVE_MESSAGE_KEY = "kefuCurrentLeaveMessageCount";
    public static final int KEFU_CURRENT_DIALOG_EXPIRE_TIME = 7;
    public static final String KEFU_USER_INFO_KEY = "kefuUserInfo";
    public static final int KEFU_USER_INFO_KEY_EXPIRE_TIME = 7;
    public static final String KEFU_USER_LAST_REQUEST_TIME_KEY = "kefuUserLastRequestTime";
    public static final String KEFU_USER_STATUS = "kefuUserStatus";
    public static final String SEND_AUTO_MSG_TIMES = "sendAutoMsgTimes";
    public static final String TO_DO_DIALOG_ID = "todoDialogID";
    public static final String CUSTOM_PAGE_ID = "customerPageId";
    public static final String DIALOG_INFO_KEY = "dialogInfo";
    public static final String CUSTOM_QUEUE_DIALOG = "customerQueueDialog";
    public static final String DIALOG_SORT = "dialogSort";
    public static final String KEFU_READ_MESSAGE_SET = "kefuReadMessageSet";
    /**
     * Kept private and exposed only through getDefaultKefuUserLineOfBusiness, which returns this
     * text as-is with no suffix.
     */
    private static final String DEFAULT_KEFU_USER_LINE_OF_BUSINESS = "defaultKefuUserLineOfBusiness";
    private static final String MESSAGE_TIME_CACHE = "msgTimeCache";
    /**
     * K and C become the middle segment of the message-time keys. For dialog 42 this gives
     * msgTimeCache:K:42 and msgTimeCache:C:42, two separate entries.
     */
    public static final String KEFU_MESSAGE_FLAG = "K";
    public static final String CUSTOMER_MESSSAGE_FLAG = "C";
    public static final String UNANSWERED_QUERY_TIME = "unansweredQueryTime";
    private static final String LEAVE_MESSAGE_SCENE_CACHE = "leaveMessageScene";
    private static final String LEAVE_MESSAGE_SCENE_ORGANIZE_CACHE = "leaveMessageSceneOrganize";
    private static final String LEAVE_MESSAGE_TEMPLATE = "leaveMessageTemplate";
    private static final String WIRE_SCHEME_FOR_ROLL_OUT_CACHE = "wireSchemeForRollOut";
    private static final String WORKORDER_REPLY_USER_INFO = "workorderReplyUserInfo";
    private static final String USER_ORGANIZATIONINFO_CACHE = "userOrganizationinfo";
    private static final String USER_DEPT_CACHE = "userDeptCache";
    private static final String USER_DEPT_BY_USERID_CACHE = "userDeptByUserIdCache";
    private static final String DIALOG_IS_INVALID_CACHE = "DIALOG_IS_INVALID";

    private static final String DEPT_OUT_RELATION_CACHE = "deptOutRelationCache";
    private static final String RECEPTION_NUM_CACHE = "receptionNumCache";

    private static final String KF_SUSPENSION_INLET_COORDINATE = "kfSuspensionInletCoordinate";

    /**
     * This is a format pattern with four hyphen-separated slots, not a prefix.
     * getClickCountHashKey fills it, so the resulting key has no fixed leading text.
     */
    private static final String QUESTION_CLICK_COUNT_HASH_KEY = "%s-%s-%s-%s";

    public static final String DIALOG_UPDATE_LOCK = "dialogUpdateLock";

    /**
     * The stored text is userDialogIntFlag, and this text, not the constant's name, is what
     * appears in Redis keys.
     */
    public static final String USER_DIALOG_ING_FLAG = "userDialogIntFlag";

    public static final String USER_MESSAGE_ING_FLAG = "userMessageIntFlag";


    public static final String CUSTOM_TODAY_DIALOG_COUNT = "customTodayDialogCount";

    public static final String DIALOG_MSG_KEFU_READ_SET = "dialogMsgKefuReadStatusSet";

    public static final String DIALOG_MSG_CUSTOM_READ_SET = "dialogMsgCustomReadStatusSet";

    public static final String KEFU_DIALOG_SET = "kefuDialogSet";

    public static final String CUSTOM_MESSAGE_READ_SET = "customMessageReadSet";

    public static final String APP_KEY_CACHE = "appKey";

    public static final String KEFU_APP_ID_LIST_CACHE = "kefuAppIdList";

    public static final String KEFU_LEAVE_MESSAGE_TOTAL = "kefuLeaveMessageTotal";

    public static final String DIALOG_QUEUE_SET = "dialogQueueSet";

    public static final String DIALOG_QUEUE_SIZE = "dialogQueueSize";

    public static final String CENTER_TEMP_TGC = "centerTempTgc";


    public static final String KEFU_USER_LINE_OF_BUSINESS = "kefuUserLineOfBusiness";

    public static final String KEFU_USER_LINE_OF_BUSINESS_SWITCHING = "kefuUserLineOfBusinessSwitching";

    public static final String AREA_GROUP_IDS_CACHE = "areaGroupIds";
    /**
     * The prefix itself contains a colon, so area 3 yields areaGroup:groupIds:3, which is three
     * colon-separated segments.
     */
    public static final String AREA_KEFU_GROUP_IDS_CACHE = "areaGroup:groupIds";
    public static final String AREA_GROUP_ID_LOCK_KEY = "areaGroupIdsLockKey";
    public static final String AREA_MENU_ID_CACHE = "areaMenuIds";
    public static final String AREA_MENU_KEFU_ID_CACHE = "areaMenu:groupIds";
    public static final String AREA_MENU_LOCK_KEY = "areaMenuIdsLockKey";


    /**
     * The trailing underscore is part of the prefix, and getBlackListPrefix still adds a colon
     * after it, giving IM_BLACK_LIST_:bp:u1:2.
     */
    public static final String BLACK_LIST_PREFIX = "IM_BLACK_LIST_";

    public static final String customdialogLastMsgTime = "customdialogLastMsgTime";

    public static final String kefudialogLastMsgTime = "kefudialogLastMsgTime";


    public static final String customerDialogLastMsgTimeExcludeAutoMsg = "customerDialogLastMsgTimeExcludeAutoMsg";

    public static final String kefuDialogLastMsgTimeExcludeAutoMsg = "kefuDialogLastMsgTimeExcludeAutoMsg";

    public static final String customerDialogLastMsgTimeExcludeAutoMsgMapping = "customerDialogLastMsgTimeExcludeAutoMsgMapping";

    public static final String kefuDialogLastMsgTimeExcludeAutoMsgMapping = "kefuDialogLastMsgTimeExcludeAutoMsgMapping";

    public static final String dialogAcceptTimeLastTime = "dialogAcceptTimeLastTime";

    public static final String customWillTimeoutPushFlag = "customWillTimeoutPushFlag";

    public static final String kefuWorkorderFinishPushFlag = "kefuWorkorderFinishPushFlag";

    public static final String callCustomerInfo = "callCustomerInfo";

    public static final String SALE_STORE_INFO = "saleStoreInfo";
    public static final String WORKORDERVO_INDEX = "workorderVOIndex";
    public static final String INVALID_CALL_FLAG = "invalidCallFlag";
    public static final String CUSTOM_HEAD_IMG = "customHeadImg";
    public static final String POP_UP_CARD = "popUpCard";
    public static final String KEFU_CURRENT_READ_MESSAGE_LIST = "kefuCurrentReadMessageList";
    public static final String KEFU_CURRENT_READ_MESSAGE_VERSION = "kefuCurrentReadMessageVersion";
    public static final String KEFU_ACTIVE_DIALOG_KEY = "kefuActiveDialogKey";
    public static final String TICKET = "ticket";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String WX_USER = "wx_user";
    public static final String Level = "level";
    /**
     * This is a two-slot format pattern rather than a prefix. No builder in this class fills it,
     * so callers must format it themselves.
     */
    public static final String I9_PUSH_MSG_EXIST_KEY = "I9:PUSH:MSG:%s:%s";

    /**
     * A fixed namespace is placed in front of the prefix. Agent "a1" gives
     * jzt_kf:jzt_kf_cache:unansweredQueryTime:a1.
     */
    public static String unansweredQueryTime(String agentUUID) {
        return String.format("%s:%s:%s", "jzt_kf:jzt_kf_cache",
                UNANSWERED_QUERY_TIME,
                agentUUID);
    }

    /**
     * Returns the bare private constant. Unlike getKefuLineOfBusinessKey, no identifier is
     * appended.
     */
    public static String getDefaultKefuUserLineOfBusiness() {
        return DEFAULT_KEFU_USER_LINE_OF_BUSINESS;
    }

    /**
     * Kefu 5 with code "bp" gives dialogSort:5:bp.
     */
    public static String getDialogSort(Long kefuId, String businessPartCode) {
        return String.format("%s:%s:%s", DIALOG_SORT, kefuId, businessPartCode);
    }

    public static String getDialogUpdateLock(Long dialogId) {
        return String.format("%s:%s", DIALOG_UPDATE_LOCK, dialogId);
    }


    /**
     * The parameter order differs from the segment order: businessPartCode comes first as a
     * parameter but last in the key. ("bp", "u1", 2) gives userDialogIntFlag:u1:2:bp. The other
     * user/app/businessPartCode builders below follow the same layout.
     */
    public static String getUserDialogIntFlag(String businessPartCode, String userId, Integer appId) {
        return String.format("%s:%s:%s:%s", USER_DIALOG_ING_FLAG, userId, appId, businessPartCode);
    }

    public static String getUserLeaveMessageIntFlag(String businessPartCode, String userId, Integer appId) {
        return String.format("%s:%s:%s:%s", USER_MESSAGE_ING_FLAG, userId, appId, businessPartCode);
    }

    /**
     * The customer and kefu last-message-time keys differ only in their prefix. Each holds one
     * entry per businessPartCode, not per dialog.
     */
    public static String getCustomdialogLastMsgTime(String businessPartCode) {
        return String.format("%s:%s", customdialogLastMsgTime, businessPartCode);
    }

    public static String getKefudialogLastMsgTime(String businessPartCode) {
        return String.format("%s:%s", kefudialogLastMsgTime, businessPartCode);
    }

    public static String getCustomerDialogLastMsgTimeExcludeAutoMsg(String businessPartCode) {
        return String.format("%s:%s", customerDialogLastMsgTimeExcludeAutoMsg, businessPartCode);
    }

    public static String getkefuDialogLastMsgTimeExcludeAutoMsg(String businessPartCode) {
        return String.format("%s:%s", kefuDialogLastMsgTimeExcludeAutoMsg, businessPartCode);
    }

    public static String getDialogInfoKey(Long dialogId) {
        return String.format("%s:%s", DIALOG_INFO_KEY, dialogId);
    }

    public static String getAutoReplyMqConsumer(Long dialogId) {
        return String.format("%s:%s", AUTO_REPLY_MQ_CONSUMER, dialogId);
    }

    /**
     * The oaid segment precedes businessPartCode even though it is the second parameter, so ("bp",
     * "o1") gives oathKefuId:o1:bp.
     */
    public static String getOathKefuKey(String businessPartCode, String oaid) {
        return String.format("%s:%s:%s", OATH_KEFU_KEY, oaid, businessPartCode);
    }

    public static String getUserOnlineFlagKey(String businessPartCode, String uid, Integer appId) {
        return String.format("%s:%s:%s:%s", USER_ONLINE_FLAG_KEY, uid, appId, businessPartCode);
    }

    /**
     * Takes an Integer kefuId, so a null id produces kefuCurrentDialogCount:null:bp rather than an
     * exception.
     */
    public static String getKefuCurrentDialogKey(Integer kefuId, String businessPartCode) {
        return String.format("%s:%s:%s", KEFU_CURRENT_DIALOG_KEY, kefuId, businessPartCode);
    }

    public static String getKefuCurrentLeaveMessageKey(Integer kefuId, String businessPartCode) {
        return String.format("%s:%s:%s", KEFU_CURRENT_LEAVE_MESSAGE_KEY, kefuId, businessPartCode);
    }

    public static String getKefuUserInfoKey(Integer kefuId, String businessPartCode) {
        return String.format("%s:%s:%s", KEFU_USER_INFO_KEY, kefuId, businessPartCode);
    }

    public static String getKefuUserLastRequestTimeKey(Integer kefuId) {
        return String.format("%s:%s", KEFU_USER_LAST_REQUEST_TIME_KEY, kefuId);
    }

    /**
     * This builder and getKefuUserStatus take a primitive int, so auto-unboxing a null Integer at
     * the call site throws before any key is built.
     */
    public static String getDialogKefuPageId(int kefuId) {
        return String.format("%s:%s", DIALOG_KEFU_PAGE_ID, kefuId);
    }

    public static String getKefuUserStatus(int kefuId) {
        return String.format("%s:%s", KEFU_USER_STATUS, kefuId);
    }

    /**
     * The type goes before dialogId, so dialog 42 with type 1 gives sendAutoMsgTimes:1:42. Each
     * type therefore has its own counter per dialog.
     */
    public static String getSendAutoMsgTimes(long dialogId, int type) {
        return String.format("%s:%s:%s", SEND_AUTO_MSG_TIMES, type, dialogId);
    }


    public static String getTodoDialogId(Integer kefuId, Long userId) {
        return String.format("%s:%s:%s", TO_DO_DIALOG_ID, kefuId, userId);

    }

    public static String getCustomPageId(String businessPartCode, String uid, Integer appId) {
        return String.format("%s:%s:%s:%s", CUSTOM_PAGE_ID, uid, appId, businessPartCode);
    }

    public static String getCustomQueueDialog(String businessPartCode, String uid, Integer appId) {
        return String.format("%s:%s:%s:%s", CUSTOM_QUEUE_DIALOG, uid, appId, businessPartCode);
    }

    public static String getCustomTodayDialogCount(String businessPartCode, String uid, Integer appId) {
        return String.format("%s:%s:%s:%s", CUSTOM_TODAY_DIALOG_COUNT, uid, appId, businessPartCode);
    }

    public static String getDialogMsgKefuReadSet(Long dialogId) {
        return String.format("%s:%s", DIALOG_MSG_KEFU_READ_SET, dialogId);
    }

    /**
     * dialogType is the last segment, so kefu 5 keeps a separate set per type, for example
     * kefuDialogSet:5:1 and kefuDialogSet:5:2.
     */
    public static String getKefuDialogSet(Integer kefuId, Integer dialogType) {
        return String.format("%s:%s:%s", KEFU_DIALOG_SET, kefuId, dialogType);
    }

    public static String getCustomMessageReadSet(String businessPartCode, String userId, Integer appId) {
        return String.format("%s:%s:%s:%s", CUSTOM_MESSAGE_READ_SET,userId, appId, businessPartCode);
    }

    public static String getAppKeyCache(String appKey) {
        return String.format("%s:%s", APP_KEY_CACHE, appKey);
    }

    public static String getKefuAppIdListCache(Integer kefuId) {
        return String.format("%s:%s", KEFU_APP_ID_LIST_CACHE, kefuId);
    }

    public static String getKefuLeaveMessageTotal(Integer kefuId) {
        return String.format("%s:%s", KEFU_LEAVE_MESSAGE_TOTAL, kefuId);
    }

    /**
     * The queue set and the queue size are two separate keys for the same businessPartCode.
     * Nothing here ties their contents together.
     */
    public static String getDialogQueueSet(String businessPartCode) {
        return String.format("%s:%s", DIALOG_QUEUE_SET, businessPartCode);
    }

    public static String getDialogQueueSize(String businessPartCode) {
        return String.format("%s:%s", DIALOG_QUEUE_SIZE, businessPartCode);
    }

    public static String getCenterTempTgc(String account) {
        return String.format("%s:%s", CENTER_TEMP_TGC, account);
    }

    public static String getKefuReadMessageSet(Integer kefuId) {
        return String.format("%s:%s", KEFU_READ_MESSAGE_SET, kefuId);
    }

    public static String getKefuReadMessageCurrentReadList(Integer kefuId) {
        return String.format("%s:%s", KEFU_CURRENT_READ_MESSAGE_LIST, kefuId);
    }

    public static String getKefuReadMessageVersion(Integer kefuId) {
        return String.format("%s:%s", KEFU_CURRENT_READ_MESSAGE_VERSION, kefuId);
    }

    /**
     * Takes the kefu id as a String, while most kefu builders take an Integer. Because both render
     * with %s, "5" and 5 produce the same text.
     */
    public static String getKefuLineOfBusinessKey(String kefuId) {
        return String.format("%s:%s", KEFU_USER_LINE_OF_BUSINESS, kefuId);
    }

    public static String getAreaGroupIdsCache(String businessPartCode) {
        return String.format("%s:%s", AREA_GROUP_IDS_CACHE, businessPartCode);
    }

    public static String getAreaKefuGroupIdsCache(Integer areaId) {
        return String.format("%s:%s", AREA_KEFU_GROUP_IDS_CACHE, areaId);
    }

    public static String getAreaGroupIdLockKey(String businessPartCode) {
        return String.format("%s:%s", AREA_GROUP_ID_LOCK_KEY, businessPartCode);
    }

    public static String getAreaMenuIdCache(String businessPartCode) {
        return String.format("%s:%s", AREA_MENU_ID_CACHE, businessPartCode);
    }

    public static String getAreaMenuKefuIdCache(Integer areaId) {
        return String.format("%s:%s", AREA_MENU_KEFU_ID_CACHE, areaId);
    }

    /**
     * This overload shares its prefix with the String overload below. Area 3 and businessPartCode
     * "3" both produce areaMenuIdsLockKey:3 and so address one lock.
     */
    public static String getAreaMenuLockKey(Integer areaId) {
        return String.format("%s:%s", AREA_MENU_LOCK_KEY, areaId);
    }

    public static String getAreaMenuLockKey(String businessPartCode) {
        return String.format("%s:%s", AREA_MENU_LOCK_KEY, businessPartCode);
    }

    /**
     * Here the segments follow the parameter order, unlike getUserDialogIntFlag: ("bp", "u1", 2)
     * gives IM_BLACK_LIST_:bp:u1:2.
     */
    public static String getBlackListPrefix(String businessPartCode, String userId, Integer appId) {
        return String.format("%s:%s:%s:%s", BLACK_LIST_PREFIX,businessPartCode, userId, appId);
    }

    /**
     * There is no leading prefix, so the key is only the three values, for example bp:2:42.
     */
    public static String getPollStopRedisKey(String businessPartCode, Integer appId, Long dialogId) {
        return String.format("%s:%s:%s", businessPartCode, appId, dialogId);
    }


    public static String getCustomWillTimeoutPushFlagKey(String businessPartCode) {
        return String.format("%s:%s", customWillTimeoutPushFlag, businessPartCode);
    }

    public static String getKefuWorkorderFinishPushFlagKey(String userId) {

        return String.format("%s:%s", kefuWorkorderFinishPushFlag, userId);
    }

    /**
     * The prefix is written inline rather than held in a constant, and the same applies to
     * getWebsocketUnreadMessagesKey.
     */
    public static String getWebsocketWorkorderReminderKey(String userId) {
        return String.format("%s:%s", "websocketWorkorderReminder", userId);
    }

    public static String getCallCustomerInfoKey(String phone) {
        return String.format("%s:%s", callCustomerInfo, phone);
    }

    public static String getWxUserInfoKey(String appKey, String openId) {
        return String.format("%s:%s:%s", WX_USER, appKey, openId);
    }

    public static String getWxAccessTokenKey(String appKey) {
        return String.format("%s:%s", ACCESS_TOKEN, appKey);
    }

    /**
     * uid is the first parameter but the last segment, so ("u1", "bp") gives
     * dialogMsgCustomReadStatusSet:bp:u1.
     */
    public static String getDialogMsgCustomReadSet(String uid, String businessPartCode) {
        return String.format("%s:%s:%s", DIALOG_MSG_CUSTOM_READ_SET, businessPartCode, uid);
    }

    public static String getKefuMessageTimeCacheKey(long dialogId) {
        return String.format("%s:%s:%s", MESSAGE_TIME_CACHE, KEFU_MESSAGE_FLAG, dialogId);
    }

    public static String getCustomerMessageTimeCacheKey(long dialogId) {
        return String.format("%s:%s:%s", MESSAGE_TIME_CACHE, CUSTOMER_MESSSAGE_FLAG, dialogId);
    }

    /**
     * Code "bp" with dialog 42 gives leaveMessageScene:bp:42.
     */
    public static String getLeaveMessageSceneKey(String businessPartCode, Long dialogId) {
        return String.format("%s:%s:%s", LEAVE_MESSAGE_SCENE_CACHE, businessPartCode, dialogId);
    }

    /**
     * Formatting a lone %s returns the constant unchanged, so every caller shares this single key.
     * getSaleStoreInfo, getWorkorderIndexKey and getCustomHeadImg behave the same way.
     */
    public static String getLeaveMessageSceneOrganizeKey() {
        return String.format("%s", LEAVE_MESSAGE_SCENE_ORGANIZE_CACHE);
    }

    /**
     * templateCode precedes businessPartCode, so ("t1", "bp") gives leaveMessageTemplate:t1:bp.
     */
    public static String getLeaveMessageTemplateKey(String templateCode, String businessPartCode) {
        return String.format("%s:%s:%s", LEAVE_MESSAGE_TEMPLATE, templateCode, businessPartCode);
    }

    public static String getWorkorderReplyUserInfoKey(String userId) {
        return String.format("%s:%s", WORKORDER_REPLY_USER_INFO, userId);
    }

    public static String getSaleStoreInfo() {
        return String.format("%s", SALE_STORE_INFO);
    }

    public static String getWorkorderIndexKey() {
        return String.format("%s", WORKORDERVO_INDEX);
    }


    public static String getWireSchemeForRollOutKey(String rollOutViewBusinessPartCode) {
        return String.format("%s:%s", WIRE_SCHEME_FOR_ROLL_OUT_CACHE, rollOutViewBusinessPartCode);
    }

    public static String getDialogAcceptTimeLastTime(String businessPartCode) {
        return String.format("%s:%s", dialogAcceptTimeLastTime, businessPartCode);
    }

    /**
     * Fills the hyphen pattern in parameter order. Question 1, code "bp", plan 7 and
     * classification 9 give 1-bp-7-9, and a null id shows up as null in its slot.
     */
    public static String getClickCountHashKey(Long questionId, String businessPartCode, Long questionPlanId, Long questionPlanClassificationId) {
        return String.format(QUESTION_CLICK_COUNT_HASH_KEY, questionId, businessPartCode, questionPlanId, questionPlanClassificationId);
    }

    public static String getInvalidCallFlag(String callId) {
        return String.format("%s:%s", INVALID_CALL_FLAG, callId);
    }

    public static String getPopUpCard(String agentUUID) {
        return String.format("%s:%s", POP_UP_CARD, agentUUID);
    }

    public static String getCustomHeadImg() {
        return String.format("%s", CUSTOM_HEAD_IMG);
    }

    public static String getWebsocketUnreadMessagesKey(String userId) {
        return String.format("%s:%s", "websocketUnreadMessages", userId);
    }

    /**
     * Takes a primitive long, so the id segment can never be the text null.
     */
    public static String getUserOrganizationCacheKey(long userId) {
        return String.format("%s:%s", USER_ORGANIZATIONINFO_CACHE, userId);
    }

    public static String getUserDeptCacheKey(long userDeptId) {
        return String.format("%s:%s", USER_DEPT_CACHE, userDeptId);
    }

    public static String getUserDeptByUserIdCacheKey(long userId) {
        return String.format("%s:%s", USER_DEPT_BY_USERID_CACHE, userId);
    }

    /**
     * The prefix text is upper-case, unlike the others. Dialog 42 gives DIALOG_IS_INVALID:42.
     */
    public static String getDialogInvalidCacheKey(Long dialogId) {
        return String.format("%s:%s", DIALOG_IS_INVALID_CACHE, dialogId);
    }


    public static String getDeptOutRelationCacheCacheKey(String outCompanyId) {
        return String.format("%s:%s", DEPT_OUT_RELATION_CACHE, outCompanyId);
    }

    /**
     * Unlike the other builders, its name has no get prefix. Code "bp" gives receptionNumCache:bp.
     */
    public static String ReceptionNumByBusinessPartCode(String BusinessPartCode) {
        return String.format("%s:%s", RECEPTION_NUM_CACHE, BusinessPartCode);
    }

    /**
     * deptCode comes before phone, so ("d1", "p1") gives kfSuspensionInletCoordinate:d1:p1.
     */
    public static String getKFSuspensionInletCoordinateKey(String deptCode, String phone) {
        return String.format("%s:%s:%s", KF_SUSPENSION_INLET_COORDINATE, deptCode, phone);
    }
}
