/*
 * Maps a faq_info row: one quick reply as a question and answer pair, with code, company, group
 * id, sort key, app and creator and modifier columns. typeName is held only in memory and is never
 * stored.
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
import lombok.Data;

@Data
@TableName("faq_info")
@ApiModel(value = "快捷回复", description = "快捷回复")
public class FaqInfo extends BusinessDataBaseInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("问题")
    private String question;

    @ApiModelProperty("回答")
    private String answer;

    @ApiModelProperty("编码")
    private String code;

    @ApiModelProperty("公司id")
    private Integer corpid;

    /**
     * Holds a group id as an Integer, the same type as FaqGroup's id.
     */
    @ApiModelProperty("分组id")
    private Integer typeid;

    /**
     * Note the lowercase k here against orderKey in FaqGroup. Under default camel-case mapping,
     * this gives column orderkey here and order_key there.
     */
    @ApiModelProperty("排序值")
    private Float orderkey;

    @ApiModelProperty("应用id")
    private Integer appId;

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

    /**
     * Not a column, so it stays null on rows read by MyBatis-Plus until other code fills it.
     */
    @ApiModelProperty("分组名称")
    @TableField(exist = false)
    private String typeName;

}
