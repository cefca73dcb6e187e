/*
 * Serializable value object holding one entry of base data: an id, a key, a name and a value, plus
 * its sort order and the key and name of the classification it belongs to. Lombok generates the
 * accessors, equals, hashCode and toString, and the Swagger annotations describe each field in the
 * API documentation.
 */
package com.garneno.im.core.othercenter.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * @Desc 基础数据对象vo
 **/
@Data
@EqualsAndHashCode
@ApiModel(value = "基础数据",description = "基础数据")
public class BaseDataVO implements Serializable {

    /**
     * Fixed serialization version, so serialized instances stay compatible while the field layout
     * matches.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(name = "baseDataId",notes = "基础数据id")
    private Long baseDataId;

    @ApiModelProperty(name = "baseDataKey",notes = "基础数据key")
    private String baseDataKey;

    @ApiModelProperty(name = "baseDataName",notes = "基础数据name")
    private String baseDataName;

    @ApiModelProperty(name = "baseDataValue",notes = "基础数据value")
    private String baseDataValue;

    /**
     * Primitive int, so an entry with no sort order set reads as 0 rather than null.
     */
    @ApiModelProperty(name = "sortNum",notes = "排序")
    private int sortNum;

    private String classifyKey;

    @ApiModelProperty(name = "classifyName",notes = "分类名称")
    private String classifyName;
}
