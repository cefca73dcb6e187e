package com.garneno.im.core.util;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * 读取 Excel 单元格内容.
 */
public class ExcelParser {

    private static final ExcelParser INSTANCE = new ExcelParser();

    private final DataFormatter formatter = new DataFormatter();

    private ExcelParser() {
    }

    public static ExcelParser getInstance() {
        return INSTANCE;
    }

    /**
     * The cell's text as Excel shows it (a whole number without ".0"); a missing cell gives "".
     * Formulas give their formula text.
     */
    public Object getCellValue(Cell cell) {
        synchronized (formatter) {
            return formatter.formatCellValue(cell);
        }
    }
}
