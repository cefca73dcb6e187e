package com.garneno.im.core.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * IM业务配置.
 *
 */
@Configuration
@ConfigurationProperties(prefix = "im.config")
@Data
public class ImBusinessConfig {

    /**
     * 发送自动回复的问题列表的 HtmlMode
     */
    private String autoReplyQuestionHtmlMode;

    /**
     * 发送订单信息 HtmlMode
     */
    private String sendOrderInfoHtmlMode;

    /**
     * 发送订单系统消息 HtmlMode
     */
    private String sendOrderSystemMessageHtmlMode;

    /**
     * 客服每天开始上班时间
     */
    private String kefuWorkStartTime;

    /**
     * 客服每天结束上班时间
     */
    private String kefuWorkEndTime;

    /**
     * 客服默认昵称
     */
    private String kefuDefaultNickName;

    /**
     * 客服默认头像
     */
    private String kefuDefaultHeader;

    /**
     * 消费者默认头像
     */
    private String customerDefaultHeader;

    /**
     * 医药商家商品信息的头像
     */
    private String merchantInfoHeader;

    /**
     * 客服端显示的默认的消费者头像
     */
    private String crmCustomerDefaultHeader;

    /**
     * 电商商品图片地址
     */
    private String ecProductImageUri;

    /**
     * 客服发送自动回复消息的最大次数限制
     */
    private int autoSendMsgMaxTimes = 5;

    /**
     * 电商订单详情URL
     */
    private String orderDetailUrl;

    /**
     * 售后电商订单详情URL
     */
    private String refundOrderDetailUrl;

    /**
     * 客服关闭会话时间
     */
    private int customCloseDialogTimeout = 1;

    /**
     * 单次会话的最大持续时间，默认 24
     */
    private int dialogMaxContinueTime = 24;

    /**
     * 留言提示
     */
    private String leaveMessageTip;

    /**
     * 排队超时的 HtmlMode
     */
    private String queueTimeOutHtmlMode;

    /**
     * 发送商家卡片消息的HtmlMode
     */
    private String merchantCardMsgHtmlMode;

    /**
     * 中台 IM 系统编码
     */
    private String centerImSystemCode = "6";

    /**
     * im中台接入的区域编码
     */
    private String centerAreaConfig;

    /**
     *  用于调中台接口账号
     */
    private String centerTempUserName;

    /**
     * 用于调中台接口密码
     */
    private String centerTempPassword;

    /**
     * 中台接口service
     */
    private String centerTempService;

    /**
     * 中台同步信息时的ssoTgcUrl
     */
    private String centerSsoTgcUrl;

    /**
     * 客户姓名字段的标识 key
     */
    private String customerNameFieldKey;

    /**
     *crmToIm 和 im 结单是调用工单接口时的customerName 使用的 key值
     */
    private String ImAndWorkOrderCustomerNameKey;

    /**
     * 工单详情地址
     */
    private String workOrderUrl;

    /**
     * 已知用户信息的沟通工单根据用户线下机构查询用户所在工单业务项
     */
    private String userLineOfBusinessUrl;

    /**
     * 用户信息不明确时查询默认工单业务项的地址
     */
    private String defaultLineOfBusinessUrl;

    /**
     * 消息阅信最大延时次数
     */
    private Integer readMessageMaxDelayTimes = 3;

    /**
     * 客户阅读消息延时等待时间 单位秒
     */
    private long readMessageDelayTime = 10;

    /**
     * crmToIm 和 im 结单是调用工单接口时的phone 使用的 key值
     */
    private String ImAndWorkOrderPhoneKey;

    /**
     * crmToIm 和 im 结单是调用工单接口时的传入区域编码的 key值
     */
    private String ImAndWorkOrderAreaKey;

    /**
     * im消息撤回过期时间 单位:分钟
     */
    private int recallMessageExpireTime;

    /**
     * 公众号id
     */
    private String wxAppId;

    /**
     * 公众号授权密钥
     */
    private String secret;

    /**
     * 获取微信ticket
     */
    private String ticketUrl;

    /**
     * 获取微信accessToken
     */
    private String accessTokenUrl;

    /**
     * 获取微信openId
     */
    private String openIdUrl;

    /**
     * 获取微信 userinfo
     */
    private String userInfoUrl;

    /**
     * 发送微信客服消息地址
     */
    private String sendCustomMessageUrl;

    /**
     * 微信登录回调重定向地址
     */
    private String redirectUrl;

    /**
     * 图片地址
     */
    private String picUrl;

    /**
     * 前端轮询参数,超过这个时间停止轮询
     */
    private Integer pollStopTimeOut;

    /**
     * saas消费者默认头像
     */
    private String saasCustomerDefaultHeader;

    /**
     * saas医生默认头像
     */
    private String saasKefuDefaultHeader;

    /**
     * saas医生默认昵称
     */
    private String saasKefuDefaultNickName;

    /**
     * 儿童默认头像
     */
    private String yErSCustomerDefaultHeader;

    /**
     * 儿童默认医生头像
     */
    private String yErSKefuDefaultHeader;

    /**
     * 儿童默认医生昵称
     */
    private String yErSKefuDefaultNickName;

    /**
     * lzwz 客服默认昵称
     */
    private String lzwzKefuDefaultNickName;

    /**
     * njk 客服默认昵称
     */
    private String njkKefuDefaultNickName;

    /**
     * im 微信 appId 与 secret 配置
     */
    private String imWxAppIdAndSecret;

    /**
     * 发送客服卡片消息的HtmlMode
     */
    private String kefuCardMsgHtmlMode;

    /**
     * 客户端回调基础地址
     */
    private String clientBaseUrl;

    /**
     * 私钥值
     */
    private String prikey;

    /**
     * 场景标识
     */
    private String sceneCode;

    /**
     * im发送消息地址
     */
    private String imPushUrl;

    /**
     * 会话默认超时时间  目前为2小时 单位为秒
     */
    private Integer dialogTimeOut = 60 * 60 * 2;

}
