package com.garneno.im.core.leaveMessage.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * leave_message_template
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName(value = "leave_message_template")
public class LeaveMessageTemplatePo {
    /**
     * 留言模板id
     */
    @TableId(type = IdType.AUTO)
    private Long leaveMessageTemplateId;

    /**
     * 模板代码
     */
    private String templateCode;

    /**
     * 模板名称
     */
    private String templateName;

    /**
     * 模板状态
     */
    private Integer templateStatus;

    /**
     * 模板内容
     */
    private String templateContent;

    /**
     * 排队等待上限
     */
    private Integer queueUpperLimit;

    /**
     * 转接按钮状态
     */
    private Integer transferTemplateStatus;

    /**
     * 业务方编码
     */
    private String businessPartCode;

    /**
     * 创建人id
     */
    private String createUserId;

    /**
     * 创建人名字
     */
    private String createUserName;

    /**
     * 修改人id
     */
    private String updateUserId;

    /**
     * 修改人名字
     */
    private String updateUserName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 逻辑删除
     */
    private Integer isDelete;

    /**
     * 版本号
     */
    private Integer version;
}
