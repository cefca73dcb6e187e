/*
 * Builds an .xlsx workbook in memory from a list of objects and returns it as an InputStream. The
 * single method splits comma-separated column specs (field names, format codes, alignment codes,
 * widths) and a semicolon-separated multi-row header. It writes an optional merged title row, then
 * the header rows, where '-' and '|' placeholders become horizontal and vertical merges, then one
 * row per record. Each record's cell text is read by reflection and formatted per column. A
 * failure while filling data rows is logged and rethrown as a BizException after the streaming
 * workbook is disposed.
 */
package com.garneno.im.core.excel;

import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.enums.JavaTypeEnum;
import com.garneno.im.core.util.ReflectionUtils;
import com.garneno.im.core.util.RegexUtils;
import com.garneno.im.core.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelUploadUtil{

	private static Logger LOGGER = LoggerFactory.getLogger(ExcelUploadUtil.class);
	/**
	 * @function 通过SXSSFWorkbook创建excel插入sheet,sheet写入数据。
	 * @param titleCn 大标题
	 * @param colsCn 列标题
	 * @param dataFileds 数据域 
	 * @param styles 业务特定处理内容 
	 * @param alignStyles 对齐样式
	 * @param widths 列宽
	 * @param dataList 导出数据
	 * @return 生成的EXCEL内容
	 */
	public static InputStream listToExcel(String titleCn,String colsCn,String dataFileds,String styles,String alignStyles,String widths,List<? extends Object> dataList){
		String excelSplitChar=",";//列分隔符
		String excelRowSplitChar=";";//行分隔符

		// 1、处理列数据，将传入参数ColsCn,DataTfds,styles分割工数组
		String[] columnFiledName = StringUtil.splitStringToString(dataFileds,excelSplitChar);
		String[] columnStyles =StringUtil.splitStringToString(styles,excelSplitChar);
		String[] columnAlignStyles = StringUtil.splitStringToString(alignStyles,excelSplitChar);
		String[] columnWidths = StringUtil.splitStringToString(widths,excelSplitChar);
		// The number of data fields fixes the column count; the style, alignment and header-row
		// arrays are indexed up to it, so each must have at least this many entries or the loops
		// throw ArrayIndexOutOfBoundsException.
		int columnNum = columnFiledName.length;
		// 1.1、处理列标题，支持多级列标题
		String[] columnRowName = StringUtil.splitStringToString(colsCn,excelRowSplitChar);
		// 将列表题分帧为二维数组
		String columnName[][] = new String[columnRowName.length][columnNum];
		// Each header row replaces its preallocated array, so a row may be longer than columnNum
		// but not shorter.
		for (int i = 0; i < columnRowName.length; i++) {
			columnName[i] = StringUtil.splitStringToString(columnRowName[i],excelSplitChar);
		}

		// 2、初始化EXCEL,定义样式
		XSSFWorkbook xssfWorkbook = new XSSFWorkbook();
		//内存中使用多少行为缓冲刷新到文件
		SXSSFWorkbook excelWorkBook = new SXSSFWorkbook(xssfWorkbook,1000);
		//单元格样式
		CellStyle style1_LEFT = excelWorkBook.createCellStyle();
		CellStyle style1_CENTER = excelWorkBook.createCellStyle();
		CellStyle style1_RIGHT = excelWorkBook.createCellStyle();
		CellStyle style2 = excelWorkBook.createCellStyle();
		CellStyle style3 = excelWorkBook.createCellStyle();
		// Holds the last alignment style chosen, so an align code other than 1, 2 or 3 reuses the
		// previous cell's style, or null on the very first cell.
		CellStyle styleTemp = null;
		// 定义使用字体
		Font font1 = excelWorkBook.createFont();
		Font font2 = excelWorkBook.createFont();
		Font font3 = excelWorkBook.createFont();
		font1.setFontHeightInPoints((short) 11);//设字体大小
		font1.setFontName("宋体");
		style1_LEFT.setFont(font1);
		style1_CENTER.setFont(font1);
		style1_RIGHT.setFont(font1);
		
		font2.setFontHeightInPoints((short) 11);//设字体大小
		font2.setFontName("宋体");
		font2.setBold(true);
		style2.setFont(font2);
		
		font3.setFontHeightInPoints((short) 15);//设字体大小
		font3.setFontName("宋体");
		font3.setBold(true);
		style3.setFont(font3);
		// 定义单元格样式 
		//1左对齐
		style1_LEFT.setAlignment(HorizontalAlignment.LEFT);
		style1_LEFT.setVerticalAlignment(VerticalAlignment.CENTER);
		style1_LEFT.setBorderBottom(BorderStyle.THIN);
		style1_LEFT.setBorderLeft(BorderStyle.THIN);
		style1_LEFT.setBorderRight(BorderStyle.THIN);
		style1_LEFT.setBorderTop(BorderStyle.THIN);
		style1_LEFT.setWrapText(true);
	    //2居中
		style1_CENTER.setAlignment(HorizontalAlignment.CENTER);
		style1_CENTER.setVerticalAlignment(VerticalAlignment.CENTER);
		style1_CENTER.setBorderBottom(BorderStyle.THIN);
		style1_CENTER.setBorderLeft(BorderStyle.THIN);
		style1_CENTER.setBorderRight(BorderStyle.THIN);
		style1_CENTER.setBorderTop(BorderStyle.THIN);
		style1_CENTER.setWrapText(true);
		//3右对齐
		style1_RIGHT.setAlignment(HorizontalAlignment.RIGHT);
		style1_RIGHT.setVerticalAlignment(VerticalAlignment.CENTER);
		style1_RIGHT.setBorderBottom(BorderStyle.THIN);
		style1_RIGHT.setBorderLeft(BorderStyle.THIN);
		style1_RIGHT.setBorderRight(BorderStyle.THIN);
		style1_RIGHT.setBorderTop(BorderStyle.THIN);
		style1_RIGHT.setWrapText(true);
		//4列标题
		style2.setAlignment(HorizontalAlignment.CENTER);
		style2.setVerticalAlignment(VerticalAlignment.CENTER);
		style2.setBorderBottom(BorderStyle.THIN);
		style2.setBorderLeft(BorderStyle.THIN);
		style2.setBorderRight(BorderStyle.THIN);
		style2.setBorderTop(BorderStyle.THIN);
		style2.setFillForegroundColor(IndexedColors.GOLD.getIndex());
		style2.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style2.setWrapText(true);
		//5大标题 
		style3.setAlignment(HorizontalAlignment.CENTER);
		style3.setVerticalAlignment(VerticalAlignment.CENTER);
		style3.setWrapText(true);

		// 3、开始处理
		int rownum = 0; // 当前行号
		Sheet sheet = null;
		Row row = null;
		Cell cell = null;
		
		sheet=excelWorkBook.createSheet("sheet");
		sheet.setDefaultColumnWidth(20);//设置表格的默认宽度

		excelWorkBook.setSheetName(0, "SHEET1");// 设置EXCEL中SHEET的名字
		// Per-column widths are used only when their count matches the column count, and an empty
		// entry falls back to 4000, e.g. '3000,,5000' gives 3000, 4000, 5000.
		if (columnWidths != null && columnWidths.length == columnNum) {
			for (int j = 0; j < columnNum; j++){
				//设置单元格宽度
				sheet.setColumnWidth(j , Integer.parseInt("".equals(columnWidths[j]) ?"4000":columnWidths[j]));
			}
		}else {
			for (int j = 0; j < columnNum; j++) {
				//设置单元格宽度
				sheet.setColumnWidth(j , 4000);
			}
		}

		// When present, the title is the first row created, which is why its merge hard-codes row
		// 0 and spans every column.
		if (StringUtil.isNotEmpty(titleCn)) {
			row = sheet.createRow(rownum++);
			row.setHeight((short) 800);
			cell = row.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(titleCn);
			cell.setCellStyle(style3);
			if (columnNum > 1) {
				sheet.addMergedRegion(new CellRangeAddress(0,0,0,(columnNum - 1)));
			}
		}

		for (int i = 0; i < columnName.length; i++) {
			row = sheet.createRow(rownum);
			row.setHeight((short) 500);
			for (int j = 0; j < columnNum; j++) {
				// A '-' that ends a run of dashes merges leftwards to the nearest non-dash cell,
				// the label. Example: header 'Name,-,-,Age' at j=2: start walks from 1 to 0,
				// merging columns 0 to 2 of this row; the walk never goes below column 0.
				if (columnName[i][j].equals("-") && (j + 1 == columnNum || !"-".equals(columnName[i][j + 1]))) {
					int start = j - 1;
					while (start > 0 && "-".equals(columnName[i][start])) {
						start--;
					}
					sheet.addMergedRegion(new CellRangeAddress((rownum),(rownum), start,j ));
				}
				// Same rule vertically for '|': the last bar in a column merges upward to the
				// nearest non-bar header row. Example: rows 'A,B' and '|,C' with no title: at i=1,
				// j=0, top=0, so rows 0 to 1 of column 0 merge; offsets are taken from rownum, so
				// a title row shifts them correctly.
				if (columnName[i][j].equals("|") && (i + 1 == columnName.length || !"|".equals(columnName[i + 1][j]))) {
					int top = i - 1;
					while (top > 0 && "|".equals(columnName[top][j])) {
						top--;
					}
					sheet.addMergedRegion(new CellRangeAddress((rownum - (i - top)),(rownum), j,j));
				}
				cell = row.createCell(j);
				cell.setCellType(CellType.STRING);
				// Placeholder '-' and '|' are still written, but a merged region displays only its
				// top-left cell.
				cell.setCellValue(columnName[i][j]); // 写入单元格，从EXCEL文档的第一行第一列开始写
				cell.setCellStyle(style2);
			}
			rownum = rownum + 1;
		}

		// 开始处理数据
		try {
			String contentTemp = null;
			// 遍历数据列表，取出实例
			int size = dataList.size();
			for (int i = 0; i < size; i++) {
				row = sheet.createRow(rownum);
				Object  kColl = (Object ) dataList.get(i);//取出实例
				// 遍历所有列、处理后写入EXCEL
				for (int j = 0; j < columnNum; j++) {
					// 取出某个KEY
					String[] colsFiledName = StringUtil.splitStringToString(columnFiledName[j],"\\|");
					String[] colsStyles = StringUtil.splitStringToString(columnStyles[j],"\\|");
					contentTemp = "";
					String gap="";
					if(colsFiledName.length>1){
						gap=" ";
					}
					// 利用反射机制取某个属性值
					for(int k=0;k<colsFiledName.length;k++){
						String valueStr="";
						// Format code 0 skips reflection and the cell part becomes the 1-based
						// record number.
						if(!"0".equals(colsStyles[k].trim())){
							try {
								// A name containing '#' is split and the values of the listed
								// fields are concatenated with no separator, e.g. 'city#district'.
								if(colsFiledName[k].indexOf("#")!=-1){
									String[] speName = StringUtil.splitStringToString(colsFiledName[k], "#");
									if(speName.length>0){
										 for(int m=0;m<speName.length;m++){
											 try {
												 valueStr+=ReflectionUtils.getFieldValue(kColl, speName[m]).toString();	
											} catch (Exception e) {
												valueStr+=ReflectionUtils.getFieldValue(kColl, speName[m]).toString();
											}
										 }
									}
								}else{
									valueStr=ReflectionUtils.getFieldValue(kColl, colsFiledName[k]).toString();
								}
							} catch (Exception oe) {
								 if(ReflectionUtils.getFieldValue(kColl, colsFiledName[k]) != null)
									valueStr = ReflectionUtils.getFieldValue(kColl, colsFiledName[k]).toString();
								else
									valueStr = "";
							}
						}
						// 取某个属性特殊说明的状态
						if (Integer.parseInt(colsStyles[k]) == 0) {
							contentTemp = contentTemp + String.valueOf(i + 1)+gap;
						} else {
							// Non-zero codes hand the raw text and the code to
							// StringUtil.formatCellValue.
							contentTemp = contentTemp + (StringUtil.formatCellValue(valueStr,
									Integer.parseInt(colsStyles[k])))+gap;
						}
					}
					// 生成单元格、设定样式、插入内容
					row.setHeight((short) 400);
					cell = row.createCell(j);
					cell.setCellType(CellType.STRING);
					// 取对齐方式
					switch (Integer.parseInt(columnAlignStyles[j])) {
					case 1: 
						styleTemp = style1_LEFT;break;
					case 2: 
						styleTemp = style1_CENTER;	break;
					case 3: 
						styleTemp = style1_RIGHT; break;
					}
					cell.setCellStyle(styleTemp);
					
					// When the align code equals JavaTypeEnum.LONG's id and the text passes
					// RegexUtils.checkDigit, the cell stores a numeric long; otherwise it stays
					// text.
					if(Integer.parseInt(columnAlignStyles[j])==JavaTypeEnum.LONG.getId()){
						if(StringUtil.isNotEmpty(contentTemp)&&RegexUtils.checkDigit(contentTemp)){
							cell.setCellValue(Long.parseLong(contentTemp)); // 写入单元格
						}else{
							cell.setCellValue(contentTemp); // 写入单元格
						}
					}else{
						cell.setCellValue(contentTemp); // 写入单元格
					}
				}
				rownum = (rownum + 1);
			}

		} catch (Exception e) {
			// dispose deletes the temporary files SXSSF spills rows to once more than 1000 are
			// held in memory.
			LOGGER.error("数据解析异常" , e);
			excelWorkBook.dispose();
			throw new BizException("数据解析异常");
		}

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			// The whole workbook is copied into a byte array, so the returned stream holds no
			// workbook resources and disposal in finally is harmless.
			excelWorkBook.write(os);
			byte[] content = os.toByteArray();
			return new ByteArrayInputStream(content);
		}catch(UnsupportedEncodingException e1){
			LOGGER.error("数据解析异常" , e1);
			throw new BizException("数据解析异常");
		}catch (IOException e) {
			LOGGER.error("数据解析异常" , e);
			throw new BizException("数据解析异常");
		} finally { // 清空操作
			excelWorkBook.dispose();
			if (null != os) {
				try {
					os.close();
				} catch (IOException e) {
					LOGGER.error("输出流关闭异常" , e);
					throw new BizException("数据解析异常");
				}
			}
		}
	}
}
