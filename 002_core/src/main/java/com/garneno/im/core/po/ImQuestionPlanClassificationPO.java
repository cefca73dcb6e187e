/*
 * Maps a row of im_question_plan_classification: one named classification inside a question plan,
 * found through questionPlanId and ordered within the plan by sort. Audit columns and an Integer
 * delete flag of 0 or 1 complete the row.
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
@TableName("im_question_plan_classification")
@ApiModel(value = "问答方案分类", description = "问答方案分类")
public class ImQuestionPlanClassificationPO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Mapped to column question_plan_classification_id and generated by the database on insert.
     */
    @ApiModelProperty("id")
    @TableId(value = "question_plan_classification_id", type = IdType.AUTO)
    private Long questionPlanClassificationId;

    /**
     * A Long of the same type as the key of ImQuestionPlanPO.
     */
    @ApiModelProperty("方案编号")
    private Long questionPlanId;

    @ApiModelProperty("分类名称")
    private String classificationName;

    @ApiModelProperty("排序值")
    private Integer sort;

    @ApiModelProperty("乐观锁")
    private Integer version;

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
