/*
 * Serializable Lombok data holder for one question classification together with the question
 * entities grouped under it, documented for Swagger.
 */
package com.garneno.im.core.vo.question;

import com.garneno.im.core.po.ImQuestionPO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
@ApiModel(value = "问答分类分组列表Vo", description = "问答分类分组列表Vo")
public class ImQuestionClassificationGroupByVO implements Serializable {

    /**
     * Fixed at -1, so Java deserialization accepts a stream only while this value stays unchanged.
     */
    private static final long serialVersionUID = -1L;

    @ApiModelProperty(value = "分类id")
    private Long questionClassificationId;

    @ApiModelProperty(value = "分类名字")
    private String questionClassificationName;
    /**
     * 分类级别1.一级分类 2.二级分类 3.三级分类 4.四级分类;
     */
    @ApiModelProperty(value = "分类级别1.一级分类 2.二级分类 3.三级分类 4.四级分类")
    private Integer questionClassificationLevel;

    @ApiModelProperty(value = "创建时间")
    private Date createTime;

    /**
     * Lombok equals and hashCode include this list, so comparing two groups also compares their
     * questions.
     */
    @ApiModelProperty(value = "问答题库集合")
    private List<ImQuestionPO> imQuestionPOS;
}
