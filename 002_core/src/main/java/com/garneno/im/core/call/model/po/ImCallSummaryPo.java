package com.garneno.im.core.call.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Date;

/**
 * <p>
 * 通话总结信息
 * </p>
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@TableName("im_call_summary")
public class ImCallSummaryPo {

    /**
     * 主键
     */
    @TableId(value = "call_summary_id", type = IdType.AUTO)
    private Long callSummaryId;

    /**
     * 会话id
     */
    private String callId;

    /**
     * 备注信息
     */
    private String summaryRemark;

    /**
     * 版本号
     */
    private Integer version;

    /**
     * 删除标识
     */
    private Long isDelete;

    /**
     * 创建人id
     */
    private Long createUser;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 最近一次更新人id
     */
    private Long updateUser;

    /**
     * 最后一次更改时间
     */
    private Date updateTime;

    /**
     * 创建人
     */
    private String createUserName;

    /**
     * 更新人
     */
    private String updateUserName;
}
