/*
 * Maps one administrative region row in tb_dic_area. Regions form a tree through parentId, and
 * nextLevelArea holds the child regions gathered in memory.
 */
package com.garneno.im.core.entity.setting;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
@TableName("tb_dic_area")
@ApiModel(value = "行政区域", description = "行政区域")
public class TbDicArea implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the id (IdType.AUTO), so it stays null on insert.
     */
    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("上级区域id")
    private Integer parentId;

    @ApiModelProperty("区域名称")
    private String areaName;

    @ApiModelProperty("区域编码")
    private Integer areaCode;

    @ApiModelProperty("层级")
    private Integer level;

    /**
     * Not a column. Each element is itself a TbDicArea, so the lists can nest to any depth.
     */
    @ApiModelProperty("下级区域")
    @TableField(exist = false)
    private List<TbDicArea> nextLevelArea;

}
