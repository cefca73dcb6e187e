/*
 * Holds the filter and paging values for a dialog report as plain fields: the agent and agent
 * group, page size and number, start, max start and end times, build and end types, rating state,
 * channel, portal page and report dialog type. Several filters come in both a single-value and a
 * list form, such as dialogResult with dialogResultList. Lombok generates all accessors, and the
 * class also carries the fields it inherits from BusinessDataBaseInfoEntity. The class has no
 * logic of its own, so callers set whichever fields they need and leave the rest null.
 */
package com.garneno.im.core.dto;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates getters, setters, toString, equals and hashCode. With callSuper set to true,
 * equals and hashCode also compare the fields inherited from BusinessDataBaseInfoEntity. Two
 * instances with identical own fields but different inherited values are therefore unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DialogReportDto extends BusinessDataBaseInfoEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form stable across recompiles. Changing it
     * makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6459282819372531402L;
    /**
     * 客服ID
     */
    private Integer kefuid;

    /**
     * 客服组ID
     */
    private Integer kefuGroupId;

    /**
     * 每页显示条数
     */
    private Long pageSize;

    /**
     * 页数
     */
    private Long pageNum;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 最大开始时间
     */
    private Date maxStartTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 建立方式 不传：全部 1.接入会话 2.转入会话 6.未接入会话
     */
    @ApiModelProperty("建立方式 不传：全部 1.接入会话 2.转入会话 6.未接入会话")
    private Integer buildType;

    /**
     * 结束类型
     */
    @ApiModelProperty("不传：全部 1.坐席超时 2.访客超时 3.手动结束 4.访客关闭 9.自动结束")
    private Integer dialogResult;

    /**
     * 平台AppID
     */
    private Integer appId;

    /**
     * 用户姓名
     */
    private String customName;

    /**
     * 评价类型 0--未评价；1--已评价 2--无需评价
     */
    @ApiModelProperty("评价类型 0--未评价；1--已评价 2--无需评价")
    private Integer isEstimate;

    /**
     * 客服名称
     */
    private String userName;

    /**
     * 是否无效会话：0:是；1：否
     */
    @ApiModelProperty("是否无效会话：0:是；1：否")
    private Integer isInvalid;

    /**
     * 会话类型：1:主动进线、2:主动联系
     */
    @ApiModelProperty("会话类型：1:主动进线、2:主动联系")
    private Integer dialogType;

    /**
     * 客服ID集合
     */
    @ApiModelProperty("客服ID集合")
    private List<Long> userIds;

    /**
     * 应用组织集合[]
     */
    @ApiModelProperty("应用组织集合[]")
    private List<String> deptIds;

    /**
     * 转出应用组织
     */
    @ApiModelProperty("转出应用组织")
    private String rollOutBusinessPartCode;

    /**
     * 转入应用组织
     */
    @ApiModelProperty("转入应用组织")
    private String rollInBusinessPartCode;

    /**
     * 会话ID
     */
    @ApiModelProperty("会话ID")
    private String dialogId;

    //转入转出集合
    private List<String> businessPartCodeList;

	/**
	 * 渠道（端侧）来源-1000：PC, 1001:公众号, 1002:微信H5, 1003:APP, 1004:客服工作台 ,1005:微信小程序, 1006:微信订阅号, 1007:网页
	 */
	@ApiModelProperty("渠道（端侧）来源-1000：PC, 1001:公众号, 1002:微信H5, 1003:APP, 1004:客服工作台 ,1005:微信小程序, 1006:微信订阅号, 1007:网页")
	private Integer channelId;

	/**
	 * 对话发起页 1-商城首页、2-订单详情,3-商详页、4-我的、5-店铺首页、6-商城首页，
	 * 7:自营_订单管理_销售订单查询，8:自营_客户管理_客户查询，9:三方_订单管理_销售订单，
	 * 10:三方_客户中心_客户管理，11:自营_悬浮，12:三方_悬浮，13:历史会话
	 */
	@ApiModelProperty("对话发起页 1-商城首页、2-订单详情,3-商详页、4-我的、5-店铺首页、6-商城首页，"
			+ "7:自营_订单管理_销售订单查询，8:自营_客户管理_客户查询，9:三方_订单管理_销售订单，"
			+ "10:三方_客户中心_客户管理，11:自营_悬浮，12:三方_悬浮，13:历史会话，"
			+ "14:星河控股,15:星河客户服务, 16:星河控股官网")		
	private Integer portalType;

    //报表会话类型 0.未知 1.主动进线含问答 2.主动进线无问答 3.主动联系 4.未进行，问答解决
    @ApiModelProperty("报表会话类型 0.未知 1.主动进线含问答 2.主动进线无问答 3.主动联系 4.未进行，问答解决")
    private Integer reportDialogType;

    //结束类型 多选
    @ApiModelProperty("不传：全部 1.坐席超时 2.访客超时 3.手动结束 4.访客关闭 9.自动结束")
    private List<Integer> dialogResultList;

    //评价结果多选(全选时此为空)
    @ApiModelProperty("评价结果多选(全选时此为空)")
    private List<Integer> estimateList;
}
