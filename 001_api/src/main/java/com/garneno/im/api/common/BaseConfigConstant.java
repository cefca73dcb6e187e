/*
 * String keys for configuration entries, grouped into switch, value and tip keys for the customer
 * session timeout, customer silence and agent silence, plus switch and tip keys for the closing
 * message. The fields are not final, so any code can reassign them.
 */
package com.garneno.im.api.common;

public class BaseConfigConstant {

    /**
     * 会话超时
     */
    public static String customTimeoutOpen = "custom_timeout_open";
    public static String customTimeout = "custom_timeout";
    public static String customTimeoutTip = "custom_timeout_tip";

    /**
     * 客户无消息超时
     */
    public static String customNomsgOpen = "custom_nomsg_open";
    /**
     * In this group the value key ends in _outtime, while the session-timeout group uses plain
     * custom_timeout.
     */
    public static String customNomsgOuttime = "custom_nomsg_outtime";
    public static String customNomsgtip = "custom_nomsg_tip";

    /**
     * 客服无消息超时
     */
    public static String kefuNomsgOpen = "kefu_nomsg_open";
    public static String kefuNomsgOuttime = "kefu_nomsg_outtime";
    public static String kefuNomsgTip = "kefu_nomsg_tip";


    /**
     * 会话结束语
     */
    public static String dialogFinishOpen = "dialog_finish_open";
    public static String dialogFinishTip = "dialog_finish_tip";

}
