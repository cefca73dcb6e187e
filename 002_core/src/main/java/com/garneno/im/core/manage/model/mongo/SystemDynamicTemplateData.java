/*
 * Maps one document of the systemDynamicTemplateData MongoDB collection through Spring Data: a
 * user's role within a department, with a copy of the department's code, name, level, source and
 * status, the user's profile and contact fields, and audit data. The String field annotated with
 * @Id is the document key, which Spring Data generates on insert when it is null; the edit DTOs
 * carry a String id of the same type.
 */
package com.garneno.im.core.manage.model.mongo;

import lombok.Data;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

import java.io.Serializable;

/**
 * 用户在部门下每个角色的动态模板数据（MongoDB集合 systemDynamicTemplateData）
 */
@Data
@Document("systemDynamicTemplateData")
public class SystemDynamicTemplateData implements Serializable {

    /**
     * mongo主键
     */
    @Id
    private String id;

    /**
     * 部门id
     */
    private Long deptId;

    /**
     * 部门编码
     */
    private String deptCode;

    /**
     * 部门名称
     */
    private String deptName;

    /**
     * 部门层级
     */
    private Integer deptLevel;

    /**
     * 部门来源
     */
    private Integer deptSource;

    /**
     * 部门状态 0禁用 1启用
     */
    private Integer deptStatus;

    /**
     * 部门表最新状态
     */
    private Integer newDeptStatus;

    /**
     * 门店对外名称
     */
    private String partyName;

    /**
     * 部门创建来源
     */
    private Integer createSource;

    /**
     * 角色id
     */
    private Long roleId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 手机号
     */
    private String phone;

    /**
     * ziy编码
     */
    private String ziyCode;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 所属组织id
     */
    private String belongDeptId;

    /**
     * 客服组id
     */
    private Integer userGroupId;

    /**
     * 用户在部门下的状态 0禁用 1启用
     */
    private Integer userDeptStatus;

    /**
     * 用户在部门下的上一次状态
     */
    private Integer userDeptLastStatus;

    /**
     * 删除标记
     */
    private Integer isDelete;

    private Long createUser;

    private String createUserName;

    /**
     * createTime and updateTime are Strings here, whereas the MyBatis-Plus table classes use Date,
     * so values need formatting when moved between them.
     */
    private String createTime;

    private Long updateUser;

    private String updateUserName;

    private String updateTime;

}
