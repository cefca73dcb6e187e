/*
 * Entity for one dispatch step of a work order, mapped by MyBatis-Plus to table
 * cs_workorder_dispatch with dispatch_id filled by database auto-increment. Lombok @Data generates
 * the accessors, equals, hashCode and toString from every field. Each row links the order to its
 * approval flow and node, records who dispatched it, and records the business line, group and
 * agent it was assigned to afterwards. Audit columns (version, creator, updater, times,
 * logical-delete flag) follow.
 */
package com.garneno.im.core.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

/**
 * <p>
 * 工单派遣记录表
 * </p>
 *
 */
@Data
@TableName("cs_workorder_dispatch")
@ApiModel("工单派遣记录表")
public class WorkorderDispatchPO implements Serializable {

    /**
     * Fixed serial version; changing it makes instances serialized under the current value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
    * 主键id
    */
    @TableId(value = "dispatch_id", type = IdType.AUTO)
    private Long dispatchId;

    /**
    * 工单ID
    */
    private String workorderId;

    /**
    * 流程审批id
    */
    @ApiModelProperty(value = "流程审批ID")
    private BigInteger flowId;

    /**
    * 派遣类型
    */
    private Integer dispatchType;

    /**
    * 流程审批的审核方式
    */
    private Integer dispatchDirectionType;

    /**
    * 当前处理节点
    */
    private BigInteger nodeId;

    /**
    * 节点名称
    */
    private String nodeName;

    /**
    * 操作人id
    */
    @ApiModelProperty(value = "用户ID")
    private Long dispatchUserId;

    /**
    * 操作人
    */
    @ApiModelProperty(value = "用户姓名")
    private String dispatchUserName;

    /**
    * 派遣后客服所属业务线编码
    */
    private String afterBusinessPartCode;

    /**
    * 派遣后客服所属组id
    */
    private BigInteger afterUserGroupId;

    /**
    * 派遣后客服所属组名
    */
    private String afterUserGroupName;

    /**
    * 工单分配到的客服id
    */
    private String afterUserId;

    /**
    * 工单分配到的客服姓名
    */
    private String afterUserName;

    /**
    * 版本号
    */
    private Integer version;

    /**
    * 创建人
    */
    private Long createUser;

    /**
    * 创建人
    */
    private String createUserName;

    /**
    * 创建时间
    */
    private Date createTime;

    /**
    * 修改人
    */
    private Long updateUser;

    /**
    * 更新时间
    */
    private Date updateTime;

    /**
    * 逻辑删除标志
    */
    private Integer isDelete;

    /**
    * 修改人
    */
    private String updateUserName;


}
