/*
 * Response row for a paged list of questions under an organization. It adds a question count and
 * update time to the inherited business base fields, and Lombok's equals, hashCode and toString
 * also cover the superclass fields.
 */
package com.garneno.im.core.ixport.model.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.springframework.data.annotation.Transient;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@ApiModel(value = "分页查询应用组织下的问题列表返参实体", description = "分页查询应用组织下的问题列表返参实体")
@Data
public class DeptQuestionVo extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * MyBatis-Plus treats this as having no table column, and Spring Data's Transient excludes it
     * from mapping, so persistence leaves it unpopulated.
     */
    @ApiModelProperty("应用组织")
    @Transient
    @TableField(exist = false)
    private String organizationName;

    /**
     * Excluded from persistence mapping in the same way as organizationName.
     */
    @Transient
    @TableField(exist = false)
    private List<String> businessPartCodeList;

    @ApiModelProperty("问题数量")
    private Integer questionCount;

    @ApiModelProperty("更新时间")
    private Date updateTime;
}
