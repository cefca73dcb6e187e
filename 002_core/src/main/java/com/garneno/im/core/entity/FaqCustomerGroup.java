/*
 * Maps faq_customer_group rows: a named group with company id, app id and sort value. It extends
 * BaseEntity and declares no id of its own.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.garneno.im.core.base.BaseEntity;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
@TableName("faq_customer_group")
@ApiModel(value = "Faq客户分组", description = "Faq客户分组")
public class FaqCustomerGroup extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分组名称")
    private String name;

    @ApiModelProperty("公司id")
    private Integer corpid;

    /**
     * A Float, so fractional keys such as 1.5 can be stored.
     */
    @ApiModelProperty("排序值")
    private Float orderkey;

    @ApiModelProperty("应用id")
    private Integer appId;

}
