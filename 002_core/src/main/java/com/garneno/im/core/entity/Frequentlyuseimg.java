/*
 * Maps a frequentlyuseimg row: a named image URL with a creation time. Only id is generated; name
 * and url are stored exactly as given.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BusinessDataBaseInfoEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
@TableName("frequentlyuseimg")
@ApiModel(value = "常用图片", description = "常用图片")
public class Frequentlyuseimg extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO, insert with a null id and read the key the database assigned back from the
     * entity afterwards.
     */
    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("图片名称")
    private String name;

    @ApiModelProperty("图片地址")
    private String url;

    @ApiModelProperty("创建时间")
    private Date createTime;

}
