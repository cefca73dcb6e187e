/*
 * Maps one row of short_message_record: one SMS sent from a template to a customer number, with
 * who sent it, when, how many billed units, the result, and a deletion mark. init stamps a new
 * record before it is saved.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("short_message_record")
@ApiModel(value = "短信发送记录", description = "短信发送记录")
public class ShortMessageRecordPO extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("模板编码")
    private String templateCode;

    @ApiModelProperty("模板名称")
    private String templateName;

    @ApiModelProperty("内容")
    private String content;

    @ApiModelProperty("客户名称")
    private String customerName;

    @ApiModelProperty("客户手机号")
    private String customerNumber;

    @ApiModelProperty("发送人id")
    private Long userId;

    @ApiModelProperty("发送人")
    private String userName;

    @ApiModelProperty("发送时间")
    private Date sendTime;

    /**
     * Billed message count, kept separately from the result in status.
     */
    @ApiModelProperty("计费条数")
    private Integer sendNum;

    /**
     * Boxed, so a record whose result was never set holds null rather than 0 or 1.
     */
    @ApiModelProperty("发送结果 1成功 0失败")
    private Integer status;

    @ApiModelProperty("是否删除")
    private Integer isDelete;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新时间")
    private Date updateTime;


    /**
     * Stamps a new record: created and updated now, not deleted.
     */
    public void init() {
        // init overwrites any existing createTime, so it belongs only to new records, not updates.
        this.createTime = new Date();
        // Reuses the same Date object, so created and updated times are exactly equal. Both fields
        // share one mutable instance, so calling setTime on either changes both.
        this.updateTime = this.createTime;
        // 0 marks the record as not deleted; without init this Integer would stay null on insert.
        this.isDelete = 0;
    }

}
