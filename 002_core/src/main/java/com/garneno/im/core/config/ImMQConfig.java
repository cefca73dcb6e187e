package com.garneno.im.core.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * @descript RocketMQ配置类
 **/
@Configuration
@ConfigurationProperties(prefix = "im.mq")
@Data
public class ImMQConfig {
    /**
     * mq topic
     */
    private String messageTopic;

    /**
     * mq 消费分组
     */
    private String messageConsumerGroup;

    /**
     * 跟单用户自动回复tag
     */
    private String messageUserAutoReplyTag;

    /**
     * 推送客服tag
     */
    private String messageKefuPushEcTag;

    /**
     * 发送指标
     */
    private String messageSendLogTag;

    /**
     * mq 集群地址
     */
    private String serverIps;

    /**
     * mq 消费重试次数
     */
    private int reconsumeTimes;

    /**
     * 知识库通知topic
     */
    private String knowledgeNoticeTopic;

    /**
     * 消息类型 为知识库通知
     */
    private String knowledgeNoticeMessageTag;

    /**
     * 客服主动推送到crm topic
     */
    private String kfPushMessageCrmTopic;

    /**
     * 客服主动推送到CRM tag
     */
    private String kfPushMessageCrmTag;

    /**
     * 消息撤回 topic
     */
    private String recallMessageTopic;

    /**
     * 消息撤回 Tag
     */
    private String recallMessageTag;

    /**
     * 消息撤回 延迟级别
     */
    private Integer recallMessageDelayLevel;

    /**
     * 供应商 通知用户 topic
     */
    private String pushChatTopic;

    /**
     * 供应商 通知用户 消费者组
     */
    private String pushChatConsumerGroup;
}
