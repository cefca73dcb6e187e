/*
 * Maps the im_test table through MyBatis-Plus: an auto-increment Integer id, a name and an age.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@TableName("im_test")
@ApiModel(value = "测试", description = "测试")
public class ImTest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO: the database fills the id on insert, so it is null before saving.
     */
    @ApiModelProperty("id")
    @TableId(type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("年龄")
    private Integer age;

}
