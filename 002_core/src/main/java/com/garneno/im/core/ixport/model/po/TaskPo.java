/*
 * Maps one row of the ixport_task table through MyBatis-Plus: an import or export task tied to a
 * template by ixportExcelTemplateId, with its callback target, result file, status, failure count
 * and audit columns. enabled, taskStatus and failedCount are primitives, so they can never be null
 * and start as false or 0 on a new instance.
 */
package com.garneno.im.core.ixport.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * <p>
 * 导入导出任务表; a new task starts as TaskStatusEnum.TODO (0).
 * </p>
 */
@Data
@TableName("ixport_task")
public class TaskPo implements Serializable {

    /**
     * Auto-increment key assigned by the database and written back by MyBatis-Plus on insert.
     */
    @TableId(value = "ixport_task_id", type = IdType.AUTO)
    private Long ixportTaskId;

    /**
     * 模板id
     */
    private Long ixportExcelTemplateId;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 回调地址
     */
    private String callbackUrl;

    /**
     * 回调请求体
     */
    private String callbackRequestBody;

    /**
     * 导出文件地址
     */
    private String excelUrl;

    /**
     * 是否有效
     */
    private boolean enabled;

    /**
     * 文件大小(字节)
     */
    private Long excelBytes;

    /**
     * 任务状态 TaskStatusEnum
     */
    private int taskStatus;

    /**
     * 任务状态描述
     */
    private String taskStatusMsg;

    /**
     * 失败次数
     */
    private int failedCount;

    /**
     * 任务所属用户名
     */
    private String userName;

    private Long createUser;

    private String createUserName;

    private Date createTime;

    private Long updateUser;

    private String updateUserName;

    private Date updateTime;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
