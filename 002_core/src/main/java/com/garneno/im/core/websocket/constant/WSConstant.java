/*
 * Shared WebSocket constants: the two ID prefixes, the context paths the loading condition checks,
 * the connection parameter names, a per-process key and a prebuilt normal close reason. Interface
 * fields are implicitly static final. LOCAL_UNIQUE_KEY is computed once, when the interface is
 * initialised, by a new SnowflakeIdWorker. NORMAL_CLOSE_REASON reuses the message of
 * WSCodeEnum.NORMAL_CLOSE.
 */
package com.garneno.im.core.websocket.constant;

import com.garneno.im.core.util.SnowflakeIdWorker;
import com.garneno.im.core.websocket.domain.enums.WSCodeEnum;

import javax.websocket.CloseReason;

public interface WSConstant {

    /**
     * 座席前缀
     */
    public static final String CS = "CS_";

    /**
     * 用户前缀
     */
    public static final String CC = "CC_";

    /**
     * ccapi
     */
    public static final String CCAPI = "/ccapi";

    /**
     * This is the second context path accepted alongside CCAPI. Both include the leading slash,
     * because that is how the context-path property is compared.
     */
    public static final String IMAPI = "/imapi";

    /**
     * SpringBoot 项目路径
     */
    public static final String SERVER_SERVLET_CONTEXT_PATH = "server.servlet.context-path";
    /**
     * 当前连接唯一标识
     */
    public static final String UID = "uid";

    /**
     * 当前页面参数唯一标识
     */
    public static final String PAGE_ID = "pageId";

    /**
     * 用于区分IM、OMS、盟医通
     */
    public static final String BUSINESS_PART_CODE = "businessPartCode";

    /**
     * 用于区分IM、CS、SA
     */
    public static final String ROLE = "role";


    /**
     * These names match the token, loginId and requestId fields of ConnectionParamsReq.
     */
    public static final String TOKEN = "token";

    public static final String LOGIN_ID = "loginId";

    public static final String REQUEST_ID = "requestId";

    /**
     * 内部标识
     */
    Long LOCAL_UNIQUE_KEY = new SnowflakeIdWorker().nextId();


    /**
     * 正常关闭的CloseReason
     */
    public static final CloseReason NORMAL_CLOSE_REASON = new CloseReason(
            CloseReason.CloseCodes.NORMAL_CLOSURE, WSCodeEnum.NORMAL_CLOSE.getMsg()
    );

    /**
     * 创建聊天-输入中边框通知 uid
     */
    String CHAT_INPUT_ING_BORDER_MESSAGE = "ChatInputIngBorderMessage:uid:%s";
}
