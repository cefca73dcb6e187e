/*
 * Holds shared constants for the management module: 1/0 flags for enabled and deleted states,
 * organization levels, login type names, role and direction codes, Redis key prefixes, call-center
 * callback paths, and a few default names, ids and limits. All members are public static finals,
 * so callers compare against them or build keys from them directly.
 */
package com.garneno.im.core.manage.constants;

/**
 * @Description: 常量
 */
public class ManageConstant {
    public static final String INIT_PASSWORD = "kf123456";//初始默认密码

    public static final String COMPANY_NAME_ORG_PREFIX = "ORG";//code前缀

    /**
     * ENABLE and DISABLE use the same 1/0 values as DELETED and NOT_DELETED and ZERO, so choose a
     * constant by its meaning, not by its number.
     */
    public static final int ENABLE = 1;//可用

    public static final int DISABLE = 0;//不可用

    /**
     * Levels rise with depth, from company 1 through department 2 to store 3, so a deeper unit has
     * a larger number.
     */
    public static final int COMPANY_LEVEL = 1;//公司级别

    public static final int DEPT_LEVEL = 2;//部门级别

    public static final int STORE_LEVEL = 3;//门店级别

    public static final int DELETED = 1;//已删除

    public static final int NOT_DELETED = 0;//未删除

    public static final int OWNER = 1;//所有者

    public static final int THIRD = 2;//第三方

    public static final String SYSTEM_ADMIN = "admin";//系统管理员

    public static final String ENTERPRISE = "enterprise";//家客后台登录用

    public static final String STORE = "store";//门店登录用

    public static final String CUSTOMER = "kefu";//客服登录用

    /**
     * Role codes skip 3: super admin is 1, kefu is 2 and store admin is 4.
     */
    public static final int ADMIN = 1;//超级管理员

    public static final int KF = 2;//客服

    public static final int STORE_ADMIN = 4;//门店管理员

    /**
     * CUR_DIRECTION includes the current level and DOWN_DIRECTION leaves it out, so a query scoped
     * by 2 returns one level more than the same query scoped by 3.
     */
    public static final int UP_DIRECTION = 1;//向上

    public static final int CUR_DIRECTION = 2;//及本级别以下

    public static final int DOWN_DIRECTION = 3;//仅本级别以下

    public static final int ALL_DIRECTION = 4;//全部

    /**
     * Keys built from USER_INFO_KEY and MONGO_USER_INFO_KEY with the same suffix never collide,
     * because the two prefixes differ.
     */
    public static final String USER_INFO_KEY = "user_info_key_";//userInfoRedis key

    public static final String CONFIG_KEY = "globalConfig:configKey_";//全局配置 redis key

    public static final String DEFAULT_AVATAR = "defaultAvatar";

    public static final String DEVELOP_MANAGE = "developManage";

    public static final String MONGO_USER_INFO_KEY = "mongo_user_info_key_";//MONGO userInfoRedis key

    public static final String MONGO_USER_INFO_MAP_KEY = "mongo_user_info_map_key";//MONGO userInfoRedis key

    public static final String USER_ORGANIZATION_LIST_KEY = "user_organization_list_key_";//查询上层部门时使用

    public static final String KF_ORGANIZATION_LIST_KEY = "kf_organization_list_key_";//查询上层部门时使用

    public static final String WORK_TEMPLATE_LIST_KEY = "work_template_list_key_";//查询工单模板详情list时使用

    public static final String DEPT_CUR_ORGANIZATION_NAME_KEY = "dept_cur_organization_name_key";//查询部门时使用

    public static final String IM_APP_KEY = "IM_COMPANY_ID";

    public static final String DEFAULT_STORE_KEFU_AVATAR = "defaultStoreKefuAvatar";//门店默认头像

    /**
     * Kefu type, dialog type and party share one pattern: 1 is the platform side and 2 is the
     * store side.
     */
    public static final int ENTERPRISE_KF = 1;//自营客服

    public static final int STORE_KF = 2;//门店客服

    public static final int PLATFORM_DIALOG = 1;//平台会话

    public static final int STORE_DIALOG = 2;//门店会话

    public static final int PLATFORM = 1;//平台

    public static final int SHOP = 2;//门店

    /**
     * PLATFORM_ID and the other Long and Integer constants are boxed. A value such as 10000 lies
     * outside the Java box cache of -128 to 127, so compare it with equals, not ==.
     */
    public static final Long PLATFORM_ID = 10000L;//平台id
    public static final String PLATFORM_NAME = "小九官方客服";//平台名称
    public static final String NOT_LOGIN_USER_NAME = "未登录用户";//未登录用户名
    /**
     * Same -1 value as noLoginUserId below, but paired with a different name text.
     */
    public static final Long NOT_LOGIN_USER_ID = -1L;//未登录用户ID
    public static final String SALE_INFO_KEY = "saleInfo:sale_info_key_";//排队表 redis key

    public static final int DEPART = 1;//部门

    public static final int NOT_DEPART = 0;//非部门

    public static final String COMBINE_CODE = "DEPT1697710559192";// 虚拟树父级ID

    public static final String ZHICHI_TELEPHONE_RELATION = "zhiChiTelephoneRelation";

    public static final String USER_BASE_QUERY_FIELDS = "storeCompanyList";

    /**
     * Callback paths are relative and begin with a slash, so a host must be put in front of them
     * to form a full URL.
     */
    public static final String CALLBACK_FOR_MAIN_CALL_URL = "/imapi/zhichi/callback/callbackForMainCall";

    public static final String CALLBACK_FOR_CALL_DETAIL_URL = "/imapi/zhichi/callback/callbackForCallDetail";

    public static final String CALLBACK_FOR_EVENT_RINGING_URL = "/imapi/zhichi/callback/callbackForEventRinging";

    public static final String CALLBACK_FOR_EVENT_DIALING_URL = "/imapi/zhichi/callback/callbackForEventDialing";

    public static final String CALLBACK_FOR_EVENT_ESTABLISHED_URL = "/imapi/zhichi/callback/callbackForEventEstablished";

    public static final String CALLBACK_FOR_EVENT_RELEASED_URL = "/imapi/zhichi/callback/callbackForEventReleased";

    public static final String WORKORDER_DETAIL_RELATION_EXPORT = "workorderDetailRelationExport";

    public static final String LOGISTICS_WORKORDER_API = "logisticsWorkorderAPI";

    public static final int ZERO = 0;

    public static final String LEAVE_MESSAGE_SCENE = "leaveMeaageScene";

    public static final String NOT_NEED_LOGIN_PORTAL_SCENE = "notNeedLoginPortalSince";

    public static final String WORKORDER_SELECT_SCENE = "workorderSelectScene";

    public static final String QUERY_FIELD_CONFIG_KEY = "queryFieldConfig_";

    public static final String QUERY_USER_FIELD_CONFIG_KEY = "queryUserFieldConfig_";

    public static final String USER_TOP_ORGANIZATION_KEY = "queryUserTopOrganization_";

    public static final Integer DEFAULT_DIALOG_NUM = 10;// 用户接待会话上限默认10

    public static final Integer TRANSFER_MAX_AMOUNT = 3;// 最多能转接3次

    /**
     * The value is negative, so adding it to a date moves that date back 14 days.
     */
    public static final Integer CLEAR_UNEXPIRED_REDISKEY_MAX_DAY = -14;// 清理未过期的redisKey最大天数

    public static final String KF_COMPLAINTS_LEVEL_RELATION = "kf_complaints_level_relation";

    /**
     * Kefu sources start at 0 for the system and 1 for the sales source, unlike the 1/2 pairs used
     * above.
     */
    public static final Integer KF_SOURCE = 0;// 客服来源 --- 系统

    public static final Integer SALE_SOURCE = 1;// 客服来源 --- 销售通

    public static final Long noLoginUserId = -1L;// 未登录用户
    /**
     * Differs from NOT_LOGIN_USER_NAME even though both ids are -1, so pick the name by the
     * purpose its comment states.
     */
    public static final String noLoginUserName = "系统创建";// 未登录用户创建和默认客服的修改原因
    public static final String KF_DEFAULT_NAME = "客服";// 客户对话默认客服名称

}
