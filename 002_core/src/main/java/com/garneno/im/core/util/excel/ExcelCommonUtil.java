/*
 * Wraps EasyPOI to read uploaded Excel files into objects of a template class and to send object
 * lists back as Excel downloads. Import and the ModelMap-based export log any exception and
 * rethrow it as a BizException carrying only its message, while the response-stream export lets
 * exceptions escape and closes its workbook itself. distinct removes duplicate imported rows using
 * the element type's equals and hashCode.
 */
package com.garneno.im.core.util.excel;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.result.ExcelImportResult;
import cn.afterturn.easypoi.view.PoiBaseView;

import com.garneno.im.core.common.exception.BizException;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.ui.ModelMap;
import org.springframework.web.multipart.MultipartFile;

/**
 * excel 导入导出工具
 */
@Slf4j
public class ExcelCommonUtil {
    /**
     * excel导入
     *@param importDataFile 导入文件
     *@param importClass 导入模板
     *@param importFields 校验
     */
    public static <T> ExcelImportResult<T> excelCommonImport(MultipartFile importDataFile, Class<T> importClass,
                                                             String[] importFields) {
        ImportParams importParams = new ImportParams();
        // 需要验证
        importParams.setNeedVerify(true);
        importParams.setImportFields(importFields);
        // 必需导入模板的顺序是否和对象属性一致,true是检查和导入模板一样的顺序
        importParams.setNeedCheckOrder(true);
        // 最多读取5000行
        importParams.setReadRows(5000);
        try {
            // With verification on, rows failing checks go to the result's fail list rather than
            // raising an exception.
            return ExcelImportUtil.importExcelMore(importDataFile.getInputStream(), importClass, importParams);
        } catch (Exception e) {
            log.error("excelCommonImport", e);
            // The stack trace reaches only the log; the BizException carries just the message,
            // which can be null.
            throw new BizException(e.getMessage());
        }
    }

    /**
     * excel导出
     *@param map 渲染容器
     *@param request HttpServletRequest
     *@param response HttpServletResponse
     *@param fileName 导出的文件名称
     *@param dataList 导出的数据列表
     *@param templateClass Excel导出模板对象
     */
    public static <T> void exportExcelCommon(ModelMap map, HttpServletRequest request, HttpServletResponse response,
                                             String fileName, List<T> dataList, Class<T> templateClass) {
        try {
            ExportParams params = new ExportParams();
            // fileName serves both as the sheet name and, below, as the download name.
            params.setSheetName(fileName);
            params.setType(ExcelType.HSSF);
            params.setColor(IndexedColors.BLUE_GREY.index);
            //冻结算上标题的两列
            params.setFreezeCol(2);
            // data, entity, params and fileName are the keys easypoiExcelView reads, so renaming
            // any of them breaks rendering.
            map.put("data", dataList);
            map.put("entity", templateClass);
            map.put("params", params);
            //设置文件名
            map.put("fileName", fileName);
            PoiBaseView.render(map, request, response, "easypoiExcelView");
        } catch (Exception e) {
            log.warn("exportExcelCommon",e);
            throw new BizException(e.getMessage());
        }
    }

    /**
     * excelImportResult 去重
     */
    public static <T> List<T> distinct(ExcelImportResult<T> excelImportResult) {
        // Only the successfully imported list is de-duplicated; the first of each equal group is
        // kept, in original order.
        return excelImportResult.getList().stream()
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * 通用导出excel
     *
     * @throws IOException
     */
    public static void exportExcelCommon(HttpServletResponse res, String fileName, Class exportEntityClass, ExportParams params, List<?> exportList) throws IOException {
        Workbook workbook = null;
        try {
            workbook = ExcelExportUtil.exportBigExcel(params, exportEntityClass, exportList);
            // Ends EasyPOI's big-export session once all rows are in the workbook, before it is
            // sent.
            ExcelExportUtil.closeExportBigExcel();
            ServletOutputStream out = res.getOutputStream();
            res.setHeader("Content-type", "application/x-xls; charset=UTF-8");
            // fileName is inserted without encoding, and the .xlsx extension is appended here.
            res.setHeader("Content-disposition", "attachment; filename=" + fileName + ".xlsx");
            res.setContentType("application/msexcel");
            workbook.write(out);
        } finally {
            // workbook stays null when exportBigExcel throws, so only a created workbook is
            // closed; the response stream is left open.
            if (null != workbook) {
                workbook.close();
            }
        }
    }
}
