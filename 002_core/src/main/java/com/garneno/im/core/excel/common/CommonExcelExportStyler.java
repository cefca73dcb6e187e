/*
 * The constructor calls createStyles, so the inherited workbook field and the default styles exist
 * before any getter runs. getHeaderStyle and getTitleStyle build on that field, while
 * stringNoneStyle uses the workbook passed to it. Every style built here first goes through
 * bordered, and stringSeptailStyle reuses stringNoneStyle.
 */
package com.garneno.im.core.excel.common;

import cn.afterturn.easypoi.excel.export.styler.AbstractExcelExportStyler;
import cn.afterturn.easypoi.excel.export.styler.IExcelExportStyler;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 报表导出的通用样式：列标题用导出参数的颜色填充、白色粗体，所有单元格居中并带细边框。
 * easypoi 以 (Workbook) 构造函数创建它，见 ExportParams.setStyle。
 */
public class CommonExcelExportStyler extends AbstractExcelExportStyler implements IExcelExportStyler {

    public CommonExcelExportStyler(Workbook workbook) {
        super.createStyles(workbook);
    }

    /**
     * 表头（大标题）
     */
    @Override
    public CellStyle getHeaderStyle(short color) {
        // Each call adds a new CellStyle and a new Font to the workbook rather than reusing
        // earlier ones.
        CellStyle style = bordered(workbook.createCellStyle());
        Font font = workbook.createFont();
        // 12-point bold for the big title row. Unlike the column title font, its color is left at
        // the default.
        font.setFontHeightInPoints((short) 12);
        font.setBold(true);
        style.setFont(font);
        style.setFillForegroundColor(color);
        // The fill color shows only with a fill pattern set; SOLID_FOREGROUND paints the cell with
        // the foreground color given above.
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        return style;
    }

    /**
     * 列标题
     */
    @Override
    public CellStyle getTitleStyle(short color) {
        CellStyle style = bordered(workbook.createCellStyle());
        Font font = workbook.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        style.setFont(font);
        style.setFillForegroundColor(color);
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        // Lets long column titles break over several lines inside the column width.
        style.setWrapText(true);
        return style;
    }

    @Override
    public CellStyle stringNoneStyle(Workbook workbook, boolean isWarp) {
        CellStyle style = bordered(workbook.createCellStyle());
        // Applies the base class's STRING_FORMAT data format, and wraps text only when isWarp is
        // true.
        style.setDataFormat(STRING_FORMAT);
        style.setWrapText(isWarp);
        return style;
    }

    @Override
    public CellStyle stringSeptailStyle(Workbook workbook, boolean isWarp) {
        // Delegates, so cells that easypoi styles with this variant look exactly like
        // stringNoneStyle cells.
        return stringNoneStyle(workbook, isWarp);
    }

    /**
     * Changes and returns the same style so it can wrap createCellStyle inline. It is static and
     * protected so DialogExcelExportStyler can reuse it.
     */
    protected static CellStyle bordered(CellStyle style) {
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setBorderTop(BorderStyle.THIN);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        return style;
    }
}
