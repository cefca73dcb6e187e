/*
 * Row type for an Excel export read by easypoi through its @Excel annotations: each annotated
 * field becomes a column headed by the annotation name, at width 15 or 20. Lombok generates
 * accessors and both constructors, the all-args one taking fields in declaration order.
 */
package com.garneno.im.core.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;

/**
* <p>
*  导出CA客服企业列表
* </p>
*
*/

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ImCaExclusiveKefuExportVO implements Serializable {

    private static final long serialVersionUID = 6925733906421177281L;

    @Excel(name = "客户ID", width = 15)
    private Long id;

    @Excel(name = "药店名称", width = 15)
    private String realName;

    @Excel(name = "客户类型", width = 15)
    private String businessTypeName;

    @Excel(name = "会员姓名", width = 15)
    private String defaultContactor;

    @Excel(name = "手机号", width = 15)
    private String mobile;

    @Excel(name = "市", width = 15)
    private String city;

    @Excel(name = "区", width = 15)
    private String district;

    @Excel(name = "地址", width = 15)
    private String defaultAddress;

    @Excel(name = "行政域", width = 15)
    private String registerBranch;

    @Excel(name = "状态", width = 15)
    private String status;
    @Excel(name = "资质状态", width = 15)
    private String licenseStatus;

    @Excel(name = "销售人员", width = 15)
    private String sysUserName;

    /**
     * Only this Date column has a format pattern, rendering date and time; the other columns are
     * written as their String or Long values.
     */
    @Excel(name = "注册时间", width = 20, format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    @Excel(name = "绑定CA", width = 15)
    private String kefuName;

    @Excel(name = "是否添加CA企业微信", width = 20)
    private String isAddWechat;

    @Excel(name = "企业微信二维码", width = 20)
    private String qrCode;
}
