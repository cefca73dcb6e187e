/*
 * Lombok data bean carrying one workflow node of a form application between layers; it holds no
 * logic, so each field is a plain code or value whose meaning rests on its annotation text.
 */
package com.garneno.im.core.dto.workorder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigInteger;

/**
 * The 0/1 flags are Integer, not boolean, so an unset flag reads as null rather than 0, and ids
 * are BigInteger, so Long values must be wrapped. Per their descriptions, selfDefineTime applies
 * only when remindNotice is 3, and remindWay keeps its code as a String; versionEndTime and
 * processTimeout state no unit.
 */
@ApiModel("表单应用流程传输对象")
@Data
public class FormNodeDto {

    /**
     * id
     */
    @ApiModelProperty("id")
    private BigInteger id;

    /**
     * 表单ID
     */
    @ApiModelProperty("表单ID")
    private BigInteger formId;

    /**
     * 节点名称
     */
    @ApiModelProperty("节点名称")
    private String nodeName;

    /**
     * 节点类型 0-发起节点 1-处理节点 2-抄送节点 3-关闭节点
     */
    @ApiModelProperty("节点类型 0-发起节点 1-处理节点 2-抄送节点 3-关闭节点")
    private Integer nodeType;

    /**
     * 模板code
     */
    @ApiModelProperty("模板code")
    private String templateCode;

    /**
     * 下一步是否有多个节点 0-否 1-是
     */
    @ApiModelProperty("下一步是否有多个节点 0-否 1-是")
    private Integer toNext;

    /**
     * 是否处理人全程负责 0-否 1-是
     */
    @ApiModelProperty("是否处理人全程负责 0-否 1-是")
    private Integer responsibly;

    /**
     * 关闭方式 0-人工手动关闭 1-系统自动关闭
     */
    @ApiModelProperty("关闭方式 0-人工手动关闭 1-系统自动关闭")
    private Integer closeWay;

    /**
     * 是否用户组内操作人关闭 0-否 1-是
     */
    @ApiModelProperty("是否用户组内操作人关闭 0-否 1-是")
    private Integer closeBy;

    /**
     * 节点处理时限
     */
    @ApiModelProperty("节点处理时限")
    private Integer processTimeout;

    /**
     * 节点排序
     */
    @ApiModelProperty("节点排序")
    private Integer sort;

    /**
     * 删除标记 0-未删除 1-已删除
     */
    @ApiModelProperty("删除标记 0-未删除 1-已删除")
    private Integer deleted;

    /**
     * 是否是副本 0-否 1-是
     */
    @ApiModelProperty("是否是副本 0-否 1-是")
    private Integer duplicate;

    /**
     * 节点级别：0-自定以节点 1-引用节点
     */
    @ApiModelProperty("节点级别：0-自定以节点 1-引用节点")
    private Integer nodeClass;

    /**
     * 引用节点code
     */
    @ApiModelProperty("引用节点code")
    private String refNodeCode;

    /**
     * 版本code
     */
    @ApiModelProperty("版本code")
    private String versionCode;

    /**
     * 版本过期时间
     */
    @ApiModelProperty("版本过期时间")
    private Long versionEndTime;

    /**
     * 提醒通知：1关闭；2距结束30分钟；3自定义
     */
    @ApiModelProperty("提醒通知：1关闭；2距结束30分钟；3自定义")
    private Integer remindNotice;

    /**
     * 自定义提醒通知分钟数
     */
    @ApiModelProperty("自定义提醒通知分钟数")
    private Integer selfDefineTime;

    /**
     * 提醒方式:1 i9消息
     */
    @ApiModelProperty("提醒方式:1 i9消息")
    private String remindWay;
}
