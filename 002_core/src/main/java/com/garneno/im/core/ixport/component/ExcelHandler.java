/*
 * Thin helper over ExcelUtil. It reads uploaded workbooks into row data, builds timestamped sheet
 * and file names for exports, checks a row limit, and writes ExportDataIterator pages to a file.
 */
package com.garneno.im.core.ixport.component;

import com.alibaba.excel.support.ExcelTypeEnum;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.ixport.utils.ExcelUtil;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ExcelHandler {
    private final static String CREATOR = "系统";

    public List<Map> excelInputStreamToData(InputStream is, JSONObject titleFieldsMap) {
        return ExcelUtil.inputStreamtoData(is, titleFieldsMap);
    }

    public Map<String, List<List<String>>> excelInputStreamToData(InputStream is) {
        return ExcelUtil.inputStreamtoData(is);
    }

    public String generateExcelSheetName(String templateName) {
        Date date = new Date();
        // SimpleDateFormat is not thread-safe, so a fresh one is built for each call.
        SimpleDateFormat smp = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // For template "orders" this gives "orders-" followed by 17 digits, down to milliseconds.
        return String.format("%s-%s", templateName, smp.format(date));
    }

    public String generateExcelFileName(String templateName) {
        // Reuses the sheet name and appends EasyExcel's xlsx extension.
        return String.format("%s%s", generateExcelSheetName(templateName), ExcelTypeEnum.XLSX.getValue());
    }

    public boolean isExcelRowsExceed(InputStream is, int limit){
        // The comparison is strict, so a row count equal to limit is not an excess.
        return ExcelUtil.getExcelRowNumByInputStream(is) > limit;
    }

    // 传入列头名，数据
    public static void excelDataToFile(String fileName, List<ExportDataIterator> iterators) throws Exception {
        ExcelUtil.exportDataNoTemplateFile(fileName, iterators);
    }
}
