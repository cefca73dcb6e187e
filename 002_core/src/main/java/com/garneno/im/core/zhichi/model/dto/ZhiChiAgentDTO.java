/*
 * Holds one agent record whose field names stay snake_case as they stand. Lombok @Data generates
 * accessors, equals and hashCode from these names, for example getAgent_name(), and the Swagger
 * annotations describe each field.
 */
package com.garneno.im.core.zhichi.model.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "智齿坐席返回对象", description = "智齿坐席返回对象")
public class ZhiChiAgentDTO {
    @ApiModelProperty("坐席ID")
    private String agentid;

    @ApiModelProperty("公司ID")
    private String companyid;

    @ApiModelProperty("坐席真实名称")
    private String agent_name;

    @ApiModelProperty("坐席昵称")
    private String agent_nick;

    /**
     * The status is a String even though its codes are numeric (1, 9 and -1), so checks must
     * compare strings such as "1".
     */
    @ApiModelProperty("坐席状态，1启用中，9停用，-1删除")
    private String agent_status;

    @ApiModelProperty("坐席邮箱")
    private String agent_email;

    @ApiModelProperty("坐席手机号")
    private String phone_no;

    /**
     * This is a boxed Integer, so it can be null when no limit is set.
     */
    @ApiModelProperty("坐席最大接待上限")
    private Integer max_accept;

    /**
     * The role type codes 1 to 3 are also held as strings.
     */
    @ApiModelProperty("坐席角色类型，1超级管理员，2管理员，3普通客服")
    private String agent_role_type;

    @ApiModelProperty("坐席角色ID")
    private String agent_roleid;

    @ApiModelProperty("坐席角色名称")
    private String agent_role_name;

    @ApiModelProperty("坐席所属部门ID")
    private String departid;

    /**
     * Holds several department names in one string, so split on commas to get them separately.
     */
    @ApiModelProperty("坐席所属多部门，部门名称之间以逗号分隔")
    private String depart_name;

    @ApiModelProperty("坐席工号")
    private String agent_no;
}
