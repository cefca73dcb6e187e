/*
 * One row of the staff status switch export. easypoi reads each @Excel annotation for the header
 * text, column width and, on the two time fields, the date pattern.
 */
package com.garneno.im.core.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 客服状态切换列表导出行；除时长外的字段按同名属性从 Statuslog 复制
 */
@Data
public class StatusLogExportVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Excel(name = "工号", width = 15)
    private String userCode;

    @Excel(name = "客服名称", width = 15)
    private String userName;

    @Excel(name = "客服组", width = 15)
    private String kefuGroupName;

    @Excel(name = "应用组织", width = 20)
    private String organizationName;

    @Excel(name = "变更前状态", width = 15)
    private String beforeChangeStatus;

    @Excel(name = "变更后状态", width = 15)
    private String afterChangeStatus;

    @Excel(name = "开始时间", width = 20, format = "yyyy-MM-dd HH:mm:ss")
    private Date starttime;

    @Excel(name = "结束时间", width = 20, format = "yyyy-MM-dd HH:mm:ss")
    private Date endtime;

    /** 状态持续时长，如 03:30:30 */
    @Excel(name = "时长", width = 15)
    private String intervals;

    /**
     * replace turns a stored 1 or 2 into the manual or automatic label, the same numbers
     * StatusChangeReasonEnum uses, and turns a null reason into an empty cell.
     */
    @Excel(name = "变更原因", width = 15, replace = {"坐席手动_1", "系统自动变更_2", "_null"})
    private Integer changeReason;
}
