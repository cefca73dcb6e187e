package com.garneno.im.core.manage.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 动态自定义模板属性
 */
@TableName("system_dynamic_template_attribute")
@Data
public class SystemDynamicTemplateAttributePO implements Serializable {

    /**
     * 动态模板属性id
     */
    @TableId(type = IdType.AUTO)
    private Long dynamicTemplateAttributeId;

    /**
     * 动态模板属性组id
     */
    private Long dynamicTemplateId;

    /**
     * 字段名称
     */
    private String fieldName;


    /**
     * 字段编号
     */
    private String fieldKey;


    /**
     * 字段描述
     */
    private String fieldDescribe;


    /**
     * 限制字数长度
     */
    private String limitNumberCharacters;


    /**
     * 字段默认值
     */
    private String fieldDefaultText;


    /**
     * 展示样式
     */
    private Integer dynamicTemplateAttributeStyle;


    /**
     * 属性样式值
     */
    private String dynamicTemplateAttributeStyleValue;


    /**
     * 是否允许输入 0否 1是
     */
    private Integer isAllowInsert;


    /**
     * 是否允许修改 0否 1是
     */
    private Integer isAllowUpdate;


    /**
     * 是否系统字段 0否 1是
     */
    private Integer isSystemField;


    /**
     * 是否是必填项
     */
    private Integer isRequire;


    /**
     * 排序
     */
    private Integer sort;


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
