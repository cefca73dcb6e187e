/*
 * Holds one row of a conversation report. Each instance maps to the im_dialog_report table through
 * MyBatis-Plus, with shared columns inherited from BaseEntity, and carries raw numeric measures
 * beside string forms for display. Fields marked TableField(exist = false) are left out of
 * generated SQL, so calling code must fill them after a query. Lombok generates getters, equals,
 * hashCode and toString, plus chained setters that return this.
 */
package com.garneno.im.core.entity.report;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.springframework.data.annotation.Transient;

/**
 * <p>
 * im对话会话汇报表
 * </p>
 *
 */
@ApiModel(value="im对话会话汇报表", description="im对话会话汇报表")
@Data
@Accessors(chain = true)
@ToString
@TableName("im_dialog_report")
public class DialogReport extends BaseEntity implements Serializable {

    @ApiModelProperty("会话id")
    private Long dialogId;

    @ApiModelProperty("子会话id")
    private Long childDialogId;

    @ApiModelProperty("客服id")
    private Integer kefuid;

    @ApiModelProperty("客服组id")
    private Integer kefuGroupId;

    @ApiModelProperty("客户名称")
    private String customName;

    @ApiModelProperty("工号")
    private String kefuCode;

    @ApiModelProperty("客服姓名")
    private String userName;

    @ApiModelProperty("区域名称")
    private String regionName;

    @ApiModelProperty("组名称")
    private String groupName;

    /**
     * Counts come in pairs: the Long holds the number and the matching Text field holds a rendered
     * form. These Text fields have no exist = false marker, so MyBatis-Plus treats them as table
     * columns too.
     */
    @ApiModelProperty("客户消息数")
    private Long cmsgCount;

    @ApiModelProperty("客户消息数")
    private String cmsgCountText;

    @ApiModelProperty("客服消息数")
    private Long kmsgCount;

    @ApiModelProperty("客服消息数")
    private String kmsgCountText;

    @ApiModelProperty("自动回复消息数")
    private Long smsgCount;

    @ApiModelProperty("开始时间")
    private Date startTime;

    @ApiModelProperty("结束时间")
    private Date endTime;

    @ApiModelProperty("首次响应时间")
    private Date firstResTime;

    /**
     * Durations are Float seconds, so fractions are kept; for example, a first reply 12.5 seconds
     * after the start is stored as 12.5.
     */
    @ApiModelProperty("首次响应时长(s)")
    private Float firstResLastTime;

    @ApiModelProperty("首次响应时长(s)")
    private String firstResLastTimeText;

    @ApiModelProperty("平均响应时长(s)")
    private Float avgResLastTime;

    @ApiModelProperty("平均响应时长(s)")
    private String avgResLastTimeText;

    @ApiModelProperty("排队时长(s)")
    private Float queueUpLastTime;

    @ApiModelProperty("排队时长(s)")
    private String queueUpLastTimeText;

    @ApiModelProperty("会话持续时长(s)")
    private Float timeused;

    @ApiModelProperty("建立方式")
    private Integer buildType;

    /**
     * This field is excluded from the table, so it stays null after a plain select until code
     * derives it from buildType.
     */
    @ApiModelProperty("建立方式字符串")
    @TableField(exist = false)
    private String buildTypeText;

    @ApiModelProperty("会话结果")
    private Integer dialogResult;

    @ApiModelProperty("会话结果")
    private String dialogResultText;

    @ApiModelProperty("是否评价")
    private Integer isEstimate;

    @ApiModelProperty("是否评价字符串")
    @TableField(exist = false)
    private String isEstimateText;

    @ApiModelProperty("评价结果")
    private Integer estimate;

    @ApiModelProperty("评价结果字符串")
    @TableField(exist = false)
    private String estimateText;

    @ApiModelProperty("评价")
    private String advice;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("访问 url")
    private String dialogInfoUrl;

    @ApiModelProperty("ip")
    private String ip;

    @ApiModelProperty("地址")
    private String ipAddress;

    @ApiModelProperty("渠道id")
    private Integer channelId;

    @TableField(exist = false)
    private String customNickName;

    @ApiModelProperty("应用id")
    private Integer appId;

    @ApiModelProperty("应用名称")
    private String appName;

    @ApiModelProperty("客户评价时间")
    private Date adviceTime;

    @ApiModelProperty("客户评价时间")
    private String adviceTimeText;

    @TableField(exist = false)
    private String channelName;

    /**
     * dialogType is not a column. The stored classification is reportDialogType further down,
     * which has its own code list.
     */
    @ApiModelProperty("会话类型：1:主动进线、2:主动联系")
    @TableField(exist = false)
    private Integer dialogType;

    @TableField(exist = false)
    private String dialogTypeStr;

    /**
     * The codes are inverted compared with a usual flag: 0 marks the conversation as invalid and 1
     * as valid.
     */
    @ApiModelProperty("是否无效会话：0:是；1：否")
    private Integer isInvalid;

    @ApiModelProperty("是否无效会话字符串")
    @TableField(exist = false)
    private String isInvalidText;

    /**
     * These fields carry both markers. Spring Data Transient skips them in Spring Data mapping,
     * and exist = false skips them in MyBatis-Plus SQL.
     */
    @ApiModelProperty("店铺名字")
    @Transient
    @TableField(exist = false)
    private String storeName;

    @ApiModelProperty("转入组织")
    @Transient
    @TableField(exist = false)
    private String rollInViewBusinessPartCode;

    @ApiModelProperty("转入组织名称")
    @Transient
    @TableField(exist = false)
    private String rollInViewName;

    @ApiModelProperty("转出组织")
    @Transient
    @TableField(exist = false)
    private String rollOutViewBusinessPartCode;

    @ApiModelProperty("转出组织名称")
    @Transient
    @TableField(exist = false)
    private String rollOutViewName;

    @ApiModelProperty("是否转出标识 0-否 1-是'")
    @Transient
    @TableField(exist = false)
    private Integer rollOutFlag;

    /**
     * Unlike dialogType, this classification and its text counterpart are both persisted. The
     * value 0 covers conversations whose kind is unknown.
     */
    @ApiModelProperty("报表会话类型 0.未知 1.主动进线含问答 2.主动进线无问答 3.主动联系 4.未进行，问答解决")
    private Integer reportDialogType;

    @ApiModelProperty("报表会话类型 0.未知 1.主动进线含问答 2.主动进线无问答 3.主动联系 4.未进行，问答解决")
    private String reportDialogTypeText;

    @ApiModelProperty("应用组织")
    @Transient
    @TableField(exist = false)
    private String organizationName;

    @ApiModelProperty("会话内容")
    @Transient
    @TableField(exist = false)
    private String contentStr;

    /**
     * portalType and portalTypeText are computed values only; neither is read from or written to
     * the table.
     */
    @TableField(exist = false)
    @ApiModelProperty("对话发起页 1-普通接入（默认）、2-订单详情,3-商详页、4-我的、5-店铺首页、6-商城首页，" +
            "7:自营_订单管理_销售订单查询，8:自营_客户管理_客户查询，9:三方_订单管理_销售订单，10:三方_客户中心_客户管理，" +
            "11:自营_悬浮，12:三方_悬浮，13:历史会话，" +
            "14:示例集团,15:示例客户服务, 16:示例集团官网")
    private Integer portalType;

    @ApiModelProperty("对话发起页:1-普通接入(默认)、2-订单详情,3-商详页、4-我的、" +
            "5-店铺首页、6-商城首页、7-自营_订单管理_销售订单查询、8-自营_客户管理_客户查询、" +
            "9-三方_订单管理_销售订单、10-三方_客户中心_客户管理、11-自营_悬浮、12-三方_悬浮、" +
            "13-历史会话14:示例集团,15:示例客户服务, 16:示例集团官网")
    @TableField(exist = false)
    private String portalTypeText;

    /**
     * referer stores the channel code as a String, such as "1003", rather than an Integer, so
     * comparisons must use string equality.
     */
    @TableField(exist = false)
    @ApiModelProperty(value = "渠道（端侧）来源-1000：PC, 1001:公众号, 1002:微信H5, 1003:APP, 1004:客服工作台 ," +
            "1005:微信小程序, 1006:微信订阅号, 1007:网页")
    private String referer;

    /**
     * Because this setter is written by hand, Lombok does not generate one for organizationName.
     * It therefore returns void and, unlike the other setters, cannot be chained.
     */
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }
}
