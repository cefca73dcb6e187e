/*
 * Maps one row of the ixport_excel_template table through MyBatis-Plus: a template's code, name,
 * type, row limit, JSON metadata, file location and audit columns; TaskPo refers to it through a
 * field of the same name as this key.
 */
package com.garneno.im.core.ixport.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * <p>
 * 导入导出excel模板表
 * </p>
 */
@Data
@TableName("ixport_excel_template")
public class ExcelTemplatePo implements Serializable {

    /**
     * IdType.AUTO leaves the key to the database's auto increment, and MyBatis-Plus writes the
     * generated value back into this field after an insert.
     */
    @TableId(value = "ixport_excel_template_id", type = IdType.AUTO)
    private Long ixportExcelTemplateId;

    /**
     * 模板编码
     */
    private String templateCode;

    /**
     * 模板名称
     */
    private String templateName;

    /**
     * 备注
     */
    private String note;

    /**
     * 模板类型 1-导入 2-导出
     */
    private Integer templateType;

    /**
     * 行数限制
     */
    private Integer rowLimit;

    /**
     * 模板元数据(json)
     */
    private String metadata;

    /**
     * 模板文件地址
     */
    private String excelTemplateUrl;

    /**
     * 文件名
     */
    private String fileName;

    private Integer isDelete;

    private Long createUser;

    private String createUserName;

    private Date createTime;

    private Long updateUser;

    private String updateUserName;

    private Date updateTime;

    /**
     * Static fields are never persisted; exist = false makes explicit that no column stands behind
     * this one.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
