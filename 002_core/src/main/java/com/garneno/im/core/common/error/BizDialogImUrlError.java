/*
 * Error codes 20001 through 20011, each with a Chinese user-facing message, for failures while
 * building dialog entry links. They cover missing fields, platform and official-account setup,
 * openId checks, link retrieval and user-info lookups. Each constant exposes its code and message
 * through ICodeMsg.
 */
package com.garneno.im.core.common.error;

/**
 * 客服系统 错误码 10000-99999
 */
public enum BizDialogImUrlError implements ICodeMsg {
    PARAM_CHECK(20001,"缺少必传字段"),
    DIALOG_SOURCE_CHECK(20002,"未配置该平台id，请联系平台客服!"),
    WX_OFFICIAL_ACCOUNT_CONFIG_CHECK(20003,"当前公众号尚未开通，如有问题请联系平台客服!"),
    WX_OPENID_CHECK(20004,"微信openId无效，请联系平台客服!"),
    GET_YJJ_URL_FAIL(20005,"获取客户端跳转链接失败，请联系平台客服!"),
    WX_GET_OFFICIAL_GROUP_URL_FAIL(20006,"获取集团跳转链接失败，请联系平台客服!"),
    /**
     * Unlike its neighbours, this message only asks the user to retry later.
     */
    DUPLICATE_WECHAT_CODE_DETECTED(20007,"稍后再试"),
    NON_CONFIG_RELATION_DEPT_OUT_CHECK(20008,"未配置关联企业，请联系平台客服！"),
    WX_GET_USER_INFO_FAIL(20009,"获取微信用户信息无效，请联系平台客服！"),
    WX_GET_USER_INFO_IS_EMPTY(20010,"获取微信用户信息为空，请联系平台客服！"),
    RPC_INVOKE_WX_OPENID_IS_EMPTY(20011,"远程调用微信openId结果为空，请联系平台客服!");
    private Integer code;

    private String msg;

    /**
     * This constructor leaves msg null, so getMsg returns null for any constant declared with only
     * a code.
     */
    BizDialogImUrlError(Integer code){
        this.code = code;
    }

    BizDialogImUrlError(Integer code,String msg){
        this.code = code;
        this.msg = msg;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
