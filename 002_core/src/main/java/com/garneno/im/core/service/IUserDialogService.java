package com.garneno.im.core.service;

/**
 * Per-user flags marking which agent holds a dialog or a leave-message. Each kind has its own
 * camp-on and remove pair, and type values are listed per method.
 */
public interface IUserDialogService {

    /**
     * 接起用户会话标志位
     * @param userCode 会话ID
     * @param kefuCode 客服Code
     * @param type     会话类型( 0. 客服会话消息 1. 留言消息 << 2.外呼简要满意度 3.客服状态 << )
     */
    boolean campOnUserDialogIntFlag(String userCode, String kefuCode, Integer type);

    /**
     * 接起留言会话标志位
     * @param userCode 会话ID
     * @param kefuCode 客服Code
     * @param type     会话类型( 0. 客服会话消息 1. 留言消息 << 2.外呼简要满意度 3.客服状态 << )
     */
    boolean campOnUserLeaveMessageIntFlag(String userCode, String kefuCode, Integer type);

    /**
     * 移除用户会话标志位
     * @param userCode 会话ID
     * @param kefuCode 客服Code
     * @param type     会话类型( 0. 客服会话消息 1. 留言消息 2.外呼简要满意度  3.客服状态)
     */
    boolean removeUserDialogIntFlag(String userCode, String kefuCode, Integer type);

    /**
     * 移除留言会话标志位
     * @param userCode user执行操作code
     * @param kefuCode kefu客服code（非自增ID）
     * @param type     会话类型( 0. 客服会话消息 1. 留言消息)
     */
    boolean removeUserLeaveMessageIntFlag(String userCode, String kefuCode, Integer type);

    /**
     * 判断用户是否正在接客,并移除非活动的tag
     * @param userCode user执行操作code
     * @param kefuCode kefu客服code（非自增ID）
     * @param type     会话类型( 0. 客服会话消息 1. 留言消息)
     * @return 是否正在接客
     */
    boolean isUserInChatting(String userCode, String kefuCode, Integer type);

}
