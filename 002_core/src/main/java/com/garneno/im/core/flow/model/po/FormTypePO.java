/*
 * Maps form_type rows. versionEndTime, in epoch milliseconds, marks when a row stops being
 * current, so queryByName counts a name as taken only while some undeleted row's versionEndTime is
 * later than the nowMillis passed in. Fields that are not columns carry query input, such as code
 * lists and nowMillis, and display output such as the organization name.
 */
package com.garneno.im.core.flow.model.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

import lombok.Data;

/**
 * <p>
 * 表单(工单)类型; each edit ends the current version (versionEndTime) and inserts a new row.
 * </p>
 */
@Data
@TableName("form_type")
public class FormTypePO implements Serializable {

    /**
     * BigInteger key assigned by the database; the mapper's lookups take the same BigInteger type.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private BigInteger id;

    /**
     * 类型名称
     */
    private String name;

    /**
     * 编号前缀
     */
    private String codePrefix;

    /**
     * 描述
     */
    private String description;

    /**
     * Creator and editor ids are Strings, while gmtCreate and gmtModified are epoch milliseconds
     * rather than Date values.
     */
    private String creatorId;

    private String creatorName;

    /**
     * 部门code
     */
    private String dptCode;

    private String editorId;

    private String editorName;

    /**
     * 状态 1启用 0禁用
     */
    private Integer status;

    /**
     * 是否删除
     */
    private Integer deleted;

    /**
     * Scopes selectByPrimaryKey together with the id.
     */
    private String orgId;

    /**
     * 创建时间(毫秒)
     */
    private Long gmtCreate;

    /**
     * 修改时间(毫秒)
     */
    private Long gmtModified;

    /**
     * 版本code
     */
    private String versionCode;

    /**
     * 版本过期时间(毫秒)
     */
    private Long versionEndTime;

    /**
     * 类型标识
     */
    private Integer typeFlag;

    /**
     * 是否可见
     */
    private Integer canView;

    /**
     * 生效范围
     */
    private Integer takeEffectRange;

    /**
     * 是否默认
     */
    private Integer defaultValue;

    /**
     * 业务部门code, 逗号分隔
     */
    private String businessPartCode;

    /**
     * A list form for filtering; the stored dptCode is a single value.
     */
    @TableField(exist = false)
    private List<String> dptCodeList;

    @TableField(exist = false)
    private String organizationName;

    /**
     * A list form of the stored businessPartCode, which is one comma-separated string; for
     * example, codes A and B are stored as "A,B".
     */
    @TableField(exist = false)
    private List<String> businessPartCodeList;

    /**
     * 查询时的当前时间(毫秒), 只取未过期的版本
     */
    @TableField(exist = false)
    private Long nowMillis;

    /**
     * Marks the static serial id as not being a table column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
