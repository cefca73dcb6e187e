/*
 * Carries one node of a question classification tree for API responses. Each node holds its id,
 * name, level, ancestor list and parent id, and nests its children as the same type, so a whole
 * tree can be returned from its roots.
 */
package com.garneno.im.core.vo.question;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

import java.util.List;

@ApiModel(
        value = "问答分类数对象",
        description = "问答分类数对象"
)
@Data
@ToString
public class QuestionClassificationNodeTreeVO {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分类id")
    private Long questionClassificationId;

    @ApiModelProperty("分类名字")
    private String questionClassificationName;

    @ApiModelProperty("分类级别1.一级分类 2.二级分类 3.三级分类 4.四级分类")
    private Integer questionClassificationLevel;

    @ApiModelProperty("袓级列表")
    private String ancestors;

    @ApiModelProperty("父分类编号")
    private Long parentId;

    /**
     * Holds the child nodes as the same type, so nesting depth is bounded only by the data.
     */
    @ApiModelProperty("子节点列表")
    private List<QuestionClassificationNodeTreeVO> children;


}
