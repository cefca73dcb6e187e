/*
 * Holds one row of a visitor source report for Excel export through EasyPOI, with per-channel and
 * per-app daily counts of visitors, dialogs, messages and ratings next to the rate for each rating
 * level. Each field marked with Excel becomes a column with that header text and width. Rate
 * columns carry only a "%" suffix, so the number is shown as stored, not scaled: a value of 85.5
 * shows as "85.5%".
 */
package com.garneno.im.api.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field. EasyPOI needs
 * the getters and setters to read and fill the annotated columns.
 */
@Data
public class VisitorSourceReportExportVO implements Serializable {
    /**
     * Fixed so that serialized instances stay compatible across builds of the class.
     */
    private static final long serialVersionUID = -7847540818357260142L;

    /**
     * 渠道id
     */
    private Integer channelId;

    /**
     * 渠道
     */
    @Excel(name = "渠道", width = 10)
    private String channelName;

    /**
     * 来源应用
     */
    @Excel(name = "来源应用", width = 10)
    private String appName;

    /**
     * 时间
     */
    @Excel(name = "时间", width = 20, databaseFormat = "yyyy-MM-dd")
    private LocalDate statisticDate;

    /**
     * 访客数
     */
    @Excel(name = "访客数", width = 10)
    private Integer visitorTotal;

    /**
     * 实际访客数
     */
    @Excel(name = "实际访客数", width = 10)
    private Integer realVisitorTotal;

    /**
     * 会话总数
     */
    @Excel(name = "会话总数", width = 10)
    private Integer dialogTotal;

    /**
     * 有效会话数
     */
    @Excel(name = "有效会话数", width = 10)
    private Integer validDialogTotal;

    /**
     * 消息数
     */
    @Excel(name = "消息数", width = 10)
    private Integer messageTotal;

    /**
     * 推评数
     */
    @Excel(name = "推评数", width = 10)
    private Integer kefuInviteAdviceTotal;

    /**
     * 评价量
     */
    @Excel(name = "评价量", width = 10)
    private Integer adviceTotal;

    /**
     * 参评率
     */
    @Excel(name = "参评率", width = 10, suffix = "%")
    private BigDecimal adviceRate;

    /**
     * 非常满意数
     */
    @Excel(name = "非常满意数", width = 10)
    private Integer veryWellTotal;

    /**
     * 非常满意率
     */
    @Excel(name = "非常满意率", width = 10, suffix = "%")
    private BigDecimal veryWellRate;

    /**
     * 满意数
     */
    @Excel(name = "满意数", width = 10)
    private Integer wellTotal;

    /**
     * 满意率
     */
    @Excel(name = "满意率", width = 10, suffix = "%")
    private BigDecimal wellRate;

    /**
     * 一般数
     */
    @Excel(name = "一般数", width = 10)
    private Integer justTotal;

    /**
     * 一般率
     */
    @Excel(name = "一般率", width = 10, suffix = "%")
    private BigDecimal justRate;

    /**
     * 不满意数
     */
    @Excel(name = "不满意数", width = 10)
    private Integer unsatisfyTotal;

    /**
     * 不满意率
     */
    @Excel(name = "不满意率", width = 10, suffix = "%")
    private BigDecimal unsatisfyRate;

    /**
     * 非常不满意数
     */
    @Excel(name = "非常不满意数", width = 10)
    private Integer veryPoorTotal;

    /**
     * 非常不满意率
     */
    @Excel(name = "非常不满意率", width = 10, suffix = "%")
    private BigDecimal veryPoorRate;

    /**
     * Carries no Excel annotation, so, like channelId, it travels with the row but is not written
     * as a column.
     */
    private LocalDateTime createDate;
}
