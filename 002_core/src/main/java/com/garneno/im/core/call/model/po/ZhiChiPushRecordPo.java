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
 * 智齿推送记录表
 * </p>
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@TableName("cs_zhichi_push_record")
public class ZhiChiPushRecordPo {

    /**
     * 主键id
     */
    @TableId(value = "push_id", type = IdType.AUTO)
    private Long pushId;

    /**
     * 推送人员名称
     */
    private String handleName;

    /**
     * 推送人员url
     */
    private String handleUrl;

    /**
     * 推送内容
     */
    private String pushContent;

    /**
     * 版本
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
     * 修改人id
     */
    private Long updateUser;

    /**
     * 修改时间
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
