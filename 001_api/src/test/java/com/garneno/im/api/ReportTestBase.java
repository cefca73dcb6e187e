/*
 * Gives report tests a way to fetch and read Excel exports. download() calls an endpoint as user 1
 * with a browser User-Agent, requires HTTP 200 and returns the body bytes. rows() opens those
 * bytes as a workbook and turns its first sheet into lists of displayed cell texts, and sheet()
 * chains the two.
 */
package com.garneno.im.api;

import cn.dev33.satoken.SaManager;
import cn.dev33.satoken.stp.StpUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/** Api tests of the reports: downloads as the signed-in agent's browser, and reads an Excel download's first sheet as rows of cell texts. */
abstract class ReportTestBase extends ApiTestBase {

    protected byte[] download(MockHttpServletRequestBuilder request) throws Exception {
        // The token header name comes from the Sa-Token config, and each call creates a fresh
        // login session for user 1.
        request.header(SaManager.getConfig().getTokenName(), StpUtil.createLoginSession(1L)).header("User-Agent", "Mozilla/5.0");
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
    }

    protected List<List<String>> sheet(MockHttpServletRequestBuilder request) throws Exception {
        return rows(download(request));
    }

    protected static List<List<String>> rows(byte[] excel) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        // WorkbookFactory accepts both .xls and .xlsx bytes; the workbook is closed when reading
        // ends.
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(excel))) {
            DataFormatter format = new DataFormatter();
            // POI's row and cell iterators skip rows and cells that were never created, so a list
            // index equals the column index only when the row has no gaps.
            for (Row row : wb.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                for (Cell cell : row) {
                    // DataFormatter returns each cell as Excel would display it, so numbers and
                    // dates come back as strings.
                    cells.add(format.formatCellValue(cell));
                }
                rows.add(cells);
            }
        }
        return rows;
    }
}
