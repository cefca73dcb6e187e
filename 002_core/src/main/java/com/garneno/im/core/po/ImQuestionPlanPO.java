/*
 * Maps a row of im_question_plan, a question plan of one organization. It holds the plan type and
 * name, whether classifications are shown, the enabled state, counters for questions and clicks,
 * audit columns, and a delete flag of 0 or 1. Its Long key is the questionPlanId of the
 * classification tables.
 */
package com.garneno.im.core.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("im_question_plan")
@ApiModel(value = "问答方案", description = "问答方案")
public class ImQuestionPlanPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Mapped to column question_plan_id and generated by the database on insert.
     */
    @ApiModelProperty("id")
    @TableId(value = "question_plan_id", type = IdType.AUTO)
    private Long questionPlanId;

    @ApiModelProperty("方案类型")
    private Integer planType;

    @ApiModelProperty("方案名称")
    private String planName;

    @ApiModelProperty("是否展示分类")
    private Integer showClassification;

    @ApiModelProperty("启用状态")
    private Integer status;

    /**
     * The question and click counts are plain Integer columns; nothing in this class keeps them in
     * step with the question rows.
     */
    @ApiModelProperty("问题数")
    private Integer questionNum;

    @ApiModelProperty("问题点击数")
    private Integer questionClickCount;

    @ApiModelProperty("应用组织")
    private String businessPartCode;

    @ApiModelProperty("创建人编号")
    private Long createUser;

    @ApiModelProperty("创建人名称")
    private String createUserName;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("更新人编号")
    private Long updateUser;

    @ApiModelProperty("更新人名称")
    private String updateUserName;

    @ApiModelProperty("更新时间")
    private Date updateTime;

    @ApiModelProperty("是否删除 0=否; 1=是")
    private Integer isDelete;

}
