/*
 * Moves tabular data between spreadsheet streams or files and plain lists and maps, using
 * EasyExcel. For export, exportDataNoTemplateFile pulls batches of maps from each
 * ExportDataIterator, turns its titles into a header with generateExcelHead and its rows into cell
 * lists with getTableData, and writes them to one sheet per iterator. For import, one
 * inputStreamtoData overload maps header names to field names on the first sheet, the other
 * returns every sheet's header and rows, and getExcelRowNumByInputStream reports the largest
 * data-row count across sheets. Readers and the writer are finished in finally blocks so their
 * streams are released even when reading or writing throws.
 */
package com.garneno.im.core.ixport.utils;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.fastjson.JSONObject;
import com.garneno.im.core.ixport.component.ExportDataIterator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class ExcelUtil {

	private final static Logger log = LoggerFactory.getLogger(ExcelUtil.class);

    /**
     * 生成导出文件列头封装对象
     */
    public static List<List<String>> generateExcelHead(String[] titles) {
        // Each title becomes a one-element list, because EasyExcel's head format gives each column
        // its own list of header rows; for example {"Name","Age"} becomes [[Name],[Age]].
        List<List<String>> head = new ArrayList<>();
        for (String title : titles) {
            List<String> headItem = new ArrayList<>();
            headItem.add(title);
            head.add(headItem);
        }
        return head;
    }

    /**
     * 生成导出文件列数据封装对象
     */
    public static List<List<Object>> getTableData(List<Map> dataList, String[] fields) {
        // Cells follow the order of fields, and null or missing values become "" so every row has
        // exactly fields.length cells and columns stay aligned; for example fields {"a","b"} and
        // map {a:1} give [1,""].
        List<List<Object>> data = new ArrayList<>();
        for (Map jsonObject : dataList) {
            List<Object> list = new ArrayList<>();
            for (String field : fields) {
                Object value = jsonObject.get(field);
                value = (value == null ? "" : value);
                list.add(value);
            }
            data.add(list);
        }
        return data;
    }

    /**
     * 生成导出文件列数据封装对象
     */
    public static List<List<Object>> getTableDataForJson(List<JSONObject> dataList, String[] fields) {
        // Works exactly like getTableData, but over JSONObject rows.
        List<List<Object>> data = new ArrayList<>();
        for (JSONObject jsonObject : dataList) {
            List<Object> list = new ArrayList<>();
            for (String field : fields) {
                Object value = jsonObject.get(field);
                value = (value == null ? "" : value);
                list.add(value);
            }
            data.add(list);
        }
        return data;
    }

    /**
     * 根据表头获取输入流内所含数据
     *
     * @param titleFieldsMap key 表头名称，value 对应的字段名称
     */
    public static List<Map> inputStreamtoData(InputStream is, JSONObject titleFieldsMap) {
        // Only sheet 0 is read, and the first row of that sheet is taken as the header.
        List<Map> list = new LinkedList<>();
        EasyExcel.read(is).sheet(0).registerReadListener(new AnalysisEventListener<Map>() {

            // Set from the header row before any data row arrives; invoke looks up each column
            // index in it.
            private Map<Integer, String> headMap;

            @Override
            public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
                this.headMap = headMap;
            }


            @Override
            public void invoke(Map object, AnalysisContext analysisContext) {
                // Builds field name to cell value, dropping cells whose column has no header or
                // whose header is not a key of titleFieldsMap; for example header
                // {0:"Name",1:"Note"} and map {"Name":"name"} give {name: value of column 0}.
                Map<String, Object> newMap = new HashMap<>();
                Set<Integer> keySet = object.keySet();
                for (Integer idx : keySet) {
                    Object value = object.get(idx);
                    //找到对应的表头
                    String title = headMap.get(idx);
                    if (title != null) {
                        //表头对应其字段
                        String fieldName = titleFieldsMap.getString(title);
                        if (fieldName != null) {
                            newMap.put(fieldName, value);
                        }
                    }
                }
                // Rows with no mapped cells, such as blank rows, are left out of the result.
                if (!newMap.isEmpty()) {
                    list.add(newMap);
                }
            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext analysisContext) {
            }
        }).doRead();
        return list;
    }

    /**
     * 非java对象方式读取输入流 没有转换类型直接转换成字符串
     */
    public static Map<String, List<List<String>>> inputStreamtoData(InputStream is) {
        //一个 excel 对象
        ExcelReader build = EasyExcel.read(is).build();
        // The same reader lists the sheets and then reads each one, and finish runs after the
        // last sheet or when reading fails.
        try {
        // The sheet list is read first so that each sheet can be read by index and its result
        // stored under its name.
        List<ReadSheet> readSheets = build.excelExecutor().sheetList();
        Map<String, List<List<String>>> result = new LinkedHashMap<>();
        for (int idx = 0; idx < readSheets.size(); idx++) {
            // Filled with the header row first, when the listener receives one, and then with the
            // data rows in read order.
            List<List<String>> list = new LinkedList<>();
            ReadSheet sheet = EasyExcel.readSheet(idx).registerReadListener(
                    new AnalysisEventListener<Map>() {
                        @Override
                        public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
                            //读取表头
                            List<String> headList = new ArrayList<>();
                            // Header cells are copied in the header map's iteration order.
                            for (String head : headMap.values()) {
                                headList.add(head);
                            }
                            list.add(headList);
                        }

                        @Override
                        public void invoke(Map object, AnalysisContext analysisContext) {
                            List<String> row = new ArrayList<>();
                            // Cell values are added in the row map's iteration order, with no type
                            // conversion.
                            row.addAll(object.values());
                            list.add(row);
                        }

                        @Override
                        public void doAfterAllAnalysed(AnalysisContext analysisContext) {

                        }
                    }
            ).build();
            //只读一个 sheet
            build.read(sheet);
            // Results are keyed by sheet name, and the LinkedHashMap keeps sheets in workbook
            // order.
            result.put(readSheets.get(idx).getSheetName(), list);
        }
        return result;
        } finally {
            build.finish();
        }
    }

    /**
     * 直接读取输入流，获取行数
     */
    public static int getExcelRowNumByInputStream(InputStream is) {
        // A mutable holder is used because the anonymous listener can only capture effectively
        // final locals.
        TupleOne<Integer> t = new TupleOne<>(0);
        ExcelReader build = EasyExcel.read(is).build();
        try {
        List<ReadSheet> readSheets = build.excelExecutor().sheetList();
        int sheetSize = readSheets.size();
        for (int idx = 0; idx < sheetSize; idx++) {
            ReadSheet sheet = EasyExcel.readSheet(idx).registerReadListener(new AnalysisEventListener<Map>() {

                // Each sheet gets a new listener, so this count starts again at zero for every
                // sheet.
                private int i = 0;

                @Override
                public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
                }

                @Override
                public void invoke(Map object, AnalysisContext context) {
                    // Counts data rows only, because the header row goes to invokeHeadMap instead.
                    i++;
                }

                @Override
                public void doAfterAllAnalysed(AnalysisContext context) {
                    // Keeps the largest count, not the sum; sheets with 10 and 25 rows give 25.
                    if (i > t.getValue1()) {
                        t.setValue1(i);
                    }
                    log.info("解析excel文件行数:{}", i);
                }

            }).build();
            build.read(sheet);
        }

        } finally {
            build.finish();
        }
        // Stays 0 when no sheet has data rows.
        return t.getValue1();
    }


    /**
     * 没有模板直接导出文件
     */
    public static void exportDataNoTemplateFile(String fileName, List<ExportDataIterator> iterators) {
        // A null or empty list returns at once, so no file is created.
        if (CollectionUtils.isEmpty(iterators)) {
            return;
        }
        ExcelWriter excelWriter = EasyExcel.write(fileName).build();
        try {
            for (int i = 0; i < iterators.size(); i++) {
                ExportDataIterator iterator = iterators.get(i);
                String[] titles = iterator.getTitles();
                String[] fields = iterator.getFields();
                String sheetName = iterator.getSheetName();
                // The sheet index follows the iterator's position in the list, and the header
                // comes from that iterator's titles.
                WriteSheet writeSheet = EasyExcel.writerSheet(i, sheetName)
                        .needHead(true)
                        .head(generateExcelHead(titles))
                        .build();
                // Each batch is appended to the same sheet, so only one batch needs to be in
                // memory at a time.
                while (iterator.hasNext()) {
                    List<Map> dataList = iterator.next();
                    // An empty batch is skipped, but reading goes on with the next one.
                    if (CollectionUtils.isEmpty(dataList)) {
                        continue;
                    }
                    // fields must be in the same order as titles, or values end up under the wrong
                    // headers.
                    excelWriter.write(getTableData(dataList, fields), writeSheet);
                }
            }
        } finally {
            // 千万别忘记finish 会帮忙关闭流
            excelWriter.finish();
        }
    }
}
