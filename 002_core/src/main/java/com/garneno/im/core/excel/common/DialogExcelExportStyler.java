/*
 * Builds one hyperlink style when constructed and returns that same instance for every hyperlink
 * column. All other columns are left to the choices of CommonExcelExportStyler.
 */
package com.garneno.im.core.excel.common;

import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 对话明细报表导出样式：通用样式之外，超链接列（会话记录内容）显示为蓝色下划线。
 */
public class DialogExcelExportStyler extends CommonExcelExportStyler {

    private final CellStyle hyperlinkStyle;

    public DialogExcelExportStyler(Workbook workbook) {
        super(workbook);
        // Starts from bordered, so link cells keep the same centered, thin-bordered look as other
        // cells.
        hyperlinkStyle = bordered(workbook.createCellStyle());
        Font font = workbook.createFont();
        font.setUnderline(Font.U_SINGLE);
        font.setColor(IndexedColors.BLUE.getIndex());
        hyperlinkStyle.setFont(font);
    }

    @Override
    public CellStyle getStyles(boolean noneStyler, ExcelExportEntity entity) {
        // Checked before delegating; a null entity falls through to the inherited choice.
        if (entity != null && entity.isHyperlink()) {
            return hyperlinkStyle;
        }
        return super.getStyles(noneStyler, entity);
    }
}
