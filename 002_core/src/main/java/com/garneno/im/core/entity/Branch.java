/*
 * Serializable bean for one branch office: its id, code, name, related and administrative areas, a
 * remark and its enterprise id.
 */
package com.garneno.im.core.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all seven fields.
 */
@Data
public class Branch implements Serializable {
    private static final long serialVersionUID = -5683415272987112875L;
    /**
     * 分支机构id
     */
    private Long id;
    /**
     * 分支机构编码
     */
    private String branchCode;
    /**
     * 分支机构名称
     */
    private String branchName;
    /**
     * 关联区域
     */
    private String relatedAreas;
    /**
     * 备注
     */
    private String beizhu;
    /**
     * 行政区域
     */
    private String administrativeArea;
    /**
     * 企业id
     */
    private String entId;
}
