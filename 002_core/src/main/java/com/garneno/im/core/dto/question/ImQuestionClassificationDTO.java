/*
 * Describes one node of the question category tree by id, name, level and parent id, plus the
 * inherited business fields.
 */
package com.garneno.im.core.dto.question;

import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * callSuper = true makes equals and hashCode also compare the fields inherited from
 * BusinessDataBaseInfoEntity, so two categories with equal ids but different base data are not
 * equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "问答分类表dto", description = "问答分类表dto")
public class ImQuestionClassificationDTO extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 3916611388381012895L;

    @ApiModelProperty("分类id")
    private Long questionClassificationId;

    @ApiModelProperty("分类名字")
    private String questionClassificationName;

    @ApiModelProperty("分类级别1.一级分类 2.二级分类 3.三级分类 4.四级分类")
    private Integer questionClassificationLevel;

    @ApiModelProperty("父分类编号")
    private Long parentId;

}
