/*
 * Holds one click-count record for a question within an organization. Only getters and setters are
 * generated, so equals and hashCode stay identity-based, unlike the @Data classes.
 */
package com.garneno.im.core.dto.question;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

/**
 * <p>
 * 问答题目点击次数DTO
 * </p>
 */
@Getter
@Setter
@ApiModel(value = "问答题目点击次数DTO", description = "问答题目点击次数DTO")
public class ImQuestionClickCountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("点击次数编号")
    private Long clickCountId;

    @ApiModelProperty("问题编号")
    private Long questionId;

    @ApiModelProperty("点击次数")
    private Long clickCount;

    @ApiModelProperty("组织编号")
    private Long businessPartCode;
}
