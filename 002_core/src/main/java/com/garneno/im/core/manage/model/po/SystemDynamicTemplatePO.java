package com.garneno.im.core.manage.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统动态模板
 */
@TableName("system_dynamic_template")
@Data
public class SystemDynamicTemplatePO implements Serializable {

    /**
     * 动态模板id
     */
    @TableId(type = IdType.AUTO)
    private Long dynamicTemplateId;

    /**
     * 动态模板编码
     */
    private String dynamicTemplateCode;

    /**
     * 动态模板名称
     */
    private String dynamicTemplateName;

    /**
     * 动态模板类型
     */
    private Integer dynamicTemplateType;

    /**
     * 删除标记
     */
    private Integer isDelete;

    /**
     * 创建者
     */
    private Long createUser;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改者
     */
    private Long updateUser;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 创建者名称
     */
    private String createUserName;

    /**
     * 修改者名称
     */
    private String updateUserName;

}
