/*
 * Checks the test Excel endpoint twice. A request under the /imapi context path must return status
 * 200, an Excel content type, an attachment disposition and a workbook of one header row and one
 * data row. A MockMvc request with errorMessage gets that text back as the error.
 */
package com.garneno.im.api;

import cn.hutool.poi.excel.ExcelUtil;
import org.junit.jupiter.api.Test;
import org.springframework.boot.web.server.LocalServerPort;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/** The test Excel download (over the real server: the file is sent before the JSON answer). */
class ExportExcelTestControllerTest extends ApiTestBase {
    @LocalServerPort
    int port;

    @Test
    void downloadsOneRowWorkbook() throws Exception {
        HttpResponse<byte[]> res = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://127.0.0.1:" + port + "/imapi/export-excel-test/test")).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, res.statusCode());
        assertTrue(res.headers().firstValue("Content-Type").orElse("").startsWith("application/vnd.ms-excel"));
        assertTrue(res.headers().firstValue("Content-disposition").orElse("").startsWith("attachment;"));
        // The reader returns every row as a list of cell values: the header and the single data
        // row.
        assertEquals(List.of(List.of("标题"), List.of("测试导出")), ExcelUtil.getReader(new ByteArrayInputStream(res.body())).read());
    }

    @Test
    void errorMessageIsAnsweredInstead() throws Exception {
        // errorMessage makes the endpoint answer that text as its failure instead of a file.
        assertEquals("坏了", error(get("/export-excel-test/test").param("errorMessage", "坏了")));
    }
}
