/*
 * Maps an im_form_data_extend row: one field entry on a form data record, with field key, name,
 * type code, a delete mark and creator and modifier columns. Two text columns hold values, one
 * plain and one labelled as JSON array text. fieldType and value live only in memory and are
 * skipped by MyBatis-Plus.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import com.garneno.im.core.enums.ImSummaryFormFieldTypeEnum;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("im_form_data_extend")
@ApiModel(value = "表单扩展数据", description = "表单扩展数据")
public class ImFormDataExtend extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("表单数据id")
    private Long dataId;

    @ApiModelProperty("字段key")
    private Long fieldKey;

    @ApiModelProperty("字段名称")
    private String name;

    @ApiModelProperty("字段类型")
    private Integer type;

    @ApiModelProperty("单值")
    private String fieldSingleValue;

    /**
     * Stored as a String such as ["a","b"]; whoever reads it must parse the text back into a list.
     */
    @ApiModelProperty("多值(JSON数组)")
    private String fieldMultipleValue;

    @ApiModelProperty("字段类型枚举")
    @TableField(exist = false)
    private ImSummaryFormFieldTypeEnum fieldType;

    /**
     * Typed Object, so any submitted shape fits; callers must check its runtime type before use.
     */
    @ApiModelProperty("提交的值")
    @TableField(exist = false)
    private Object value;

    @ApiModelProperty("删除标记")
    private Integer deleted;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("创建人id")
    private Integer creatorId;

    @ApiModelProperty("创建人名称")
    private String creatorName;

    @ApiModelProperty("修改时间")
    private Date modifyTime;

    @ApiModelProperty("修改人id")
    private Integer modifyId;

    @ApiModelProperty("修改人名称")
    private String modifyName;

}
