/*
 * Holds Redis key names as interface constants, which are implicitly public static final. Names
 * ending in a colon are prefixes that get an id or business code appended, as RedisKeyUtil does
 * for several of them; the two containing %s are String.format templates. customMessagesPrefix and
 * dialogMaxIdPrefix both start with "dialog:", so a dialog:* pattern matches keys built from
 * either.
 */
package com.garneno.im.core.util;

/**
 * Redis常用的KEY
 */
public interface RedisKey {
    /**
     * ERP返回的用户标签的key
     */
    String ERP_CUST_TAG_KEY = "ERPCustTag";

    String API_USER_TOKEN_ID = "API_USER_TOKEN_ID:";
    /**
     * 会话消息缓存key前缀
     */
    String customMessagesPrefix  = "dialog:";
    /**
     * 客服消息key前缀
     */
    String kefuMessagePrefix     = "messagekefu:";
    /**
     * RedisKeyUtil.historymessagesKey appends a String dialog id here, while customMessagesKey
     * takes a Long.
     */
    String historymessages       = "historymessages:";
    /**
     * 客服分组关系key前缀，后接客服id
     */
    String kefuGroupRelationIds = "kefu:group:relation:ids:";
    /**
     * This prefix and the three after channelName have no builder in RedisKeyUtil.
     */
    String loginInfoKey          = "login_info_key:";
    String channelName           = "create_dialog_id";//用于创建dialogid
    String userLastLoginTime     = "userlastlogintime:";
    String verificationcode = "verificationcode:";
    String userstate = "userstate:";
    /**
     * 客服分组对话占比值，zset类型
     * key：kefugroupdialognumratioz: + 业务编码
     * element：客服ID
     * score：客服当前对话数与最大接待数的占比值
     */
    String kefuGroupDialogNumRatio = "kefugroupdialognumratioz:";
    /**
     * 客服分组最后对话时间
     * key：kefugrouplastdialogtime: + 业务编码
     */
    String kefuGroupLastDialogTime = "kefugrouplastdialogtime:";

    /**
     * 分区分组离线消息
     * key：areaGroupLeaveMessageQZ: + 业务编码
     */
    String areaGroupLeaveMessageQZ = "areaGroupLeaveMessageQZ:";
    /**
     * 菜单离线消息
     * key：areaMenuLeaveMessageQZ: + 业务编码
     */
    String areaMenuLeaveMessageQZ = "areaMenuLeaveMessageQZ:";

    /**
     * 普通离线消息
     * key：leaveMessageQZ: + 业务编码
     */
    String leaveMessageQZ = "leaveMessageQZ:";

    /**
     * 违禁词 计数
     */
    String forbiddenWordsCount = "forbiddenWordsCount:";
    /**
     * 屏蔽词
     */
    String forbiddenWords = "forbiddenWords:";
    /**
     * 建立会话限制时间
     */
    String dialogTimeout = "dialogTimeout:";
    /**
     * 客服登录过期时间
     */
    String kefuLoginExpireTime = "kefuLoginExpireTime:";
    /**
     * These two, like ERP_CUST_TAG_KEY, contain no colon or placeholder.
     */
    String provinceWithCity = "provinceWithCity";
    String province = "province";

    /**
     * 当前最大dialog id，格式化参数为类型
     */
    String dialogMaxIdPrefix = "dialog:max:%s";

    /**
     * 对话首次回复时间key，格式化参数为对话id
     */
    String FIRST_RESP_PREFIX_KEY = "first:resp:%s";

    /**
     * 常用问题key
     */
    String question = "question:";


    /**
     * 全部平台常用问题key
     */
    String allQuestionPlatform = "allQuestionPlatform:";

    /**
     * 常用问题答案key
     */
    String questionAnswer = "answer";

    /**
     * 常用问题点击量key
     */
    String QUESTION_CLICK_COUNT_KEY = "question:questionClickCount";

    /**
     * 当前全部点击量
     */
    String QUESTION_CLICK_SUM_KEY = "question:click:sum";

}
