/*
 * Maps a faq_link row: a titled link with a description and creation time. Three more fields are
 * request or display data that MyBatis-Plus never reads or writes: a search keyword, an
 * organization name and a list of viewable organization codes.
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
@TableName("faq_link")
@ApiModel(value = "常用链接", description = "常用链接")
public class FaqLink extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("名称")
    private String title;

    @ApiModelProperty("链接")
    private String link;

    @ApiModelProperty("描述")
    private String des;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("查询关键字")
    @TableField(exist = false)
    private String keyStr;

    @ApiModelProperty("应用组织名称")
    @TableField(exist = false)
    private String organizationName;

    /**
     * A list that may be null or empty; nothing here checks it, and it is never persisted.
     */
    @ApiModelProperty("可查看的应用组织编码")
    @TableField(exist = false)
    private List<String> businessPartCodeList;

}
