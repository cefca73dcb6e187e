/*
 * Carries dialog search filters and paging as one request object. It has no @TableName, so it maps
 * to no table. Per their labels, 0 in several int filters means no limit; the boxed and object
 * fields are null when not given.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@ApiModel(value = "会话搜索条件", description = "会话搜索条件")
public class DialogSearchParam extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("客户id")
    private String cid;

    @ApiModelProperty("客户名称")
    private String customName;

    @ApiModelProperty("客户昵称")
    private String nickName;

    @ApiModelProperty("客户用户名")
    private String userName;

    @ApiModelProperty("客户姓名")
    private String name;

    @ApiModelProperty("客户ip")
    private String ip;

    @ApiModelProperty("关键词")
    private String keyword;

    @ApiModelProperty("消息内容")
    private String contentWord;

    /**
     * Agent ids arrive as one comma-separated string such as "3,7,12", not as a list, so readers
     * must split it.
     */
    @ApiModelProperty("客服id, 逗号分隔")
    private String kefuIds;

    @ApiModelProperty("消息类型, 0为不限")
    private int msgType;

    @ApiModelProperty("满意度, 0为不限")
    private int estimate;

    @ApiModelProperty("结束场景, 0为不限")
    private int closer;

    /**
     * A primitive int, so an omitted value reads as 0 and cannot be told apart from an explicit 0.
     */
    @ApiModelProperty("最短时长(秒)")
    private int mintime;

    @ApiModelProperty("最长时长(秒), 0为不限")
    private int maxtime;

    @ApiModelProperty("应用id")
    private int appId;

    @ApiModelProperty("公司id")
    private int corpid;

    /**
     * A boxed Integer, unlike the int filters, so null is possible when the state is not given.
     */
    @ApiModelProperty("会话移除状态")
    private Integer dialogRemoveState;

    @ApiModelProperty("开始时间")
    private Date startTime;

    @ApiModelProperty("结束时间")
    private Date endTime;

    @ApiModelProperty("页码")
    private int page;

    @ApiModelProperty("每页条数")
    private int pageSize;

}
