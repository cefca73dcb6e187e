/*
 * Maps an illegalwords row: one prohibited-word entry with an on/off status and creator and
 * modifier columns. The last two fields are not columns; MyBatis-Plus leaves them out of its SQL,
 * so they carry organization data only within a request.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import lombok.Data;

@Data
@TableName("illegalwords")
@ApiModel(value = "违禁词", description = "违禁词")
public class Illegalwords extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * One String per row; nothing here limits its length or content.
     */
    @ApiModelProperty("违禁词")
    private String words;

    /**
     * A boxed Integer: 1 means on and 0 means off per its label, and null when unset means
     * neither.
     */
    @ApiModelProperty("状态 1启用 0停用")
    private Integer status;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("创建人id")
    private Long creatorId;

    @ApiModelProperty("创建人名称")
    private String creatorName;

    @ApiModelProperty("修改时间")
    private Date modifyTime;

    @ApiModelProperty("修改人id")
    private Long modifyId;

    @ApiModelProperty("修改人名称")
    private String modifyName;

    @ApiModelProperty("应用组织名称")
    @TableField(exist = false)
    private String organizationName;

    @ApiModelProperty("可查看的应用组织编码")
    @TableField(exist = false)
    private List<String> businessPartCodeList;

}
