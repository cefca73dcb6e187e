/*
 * Drives the quick-reply Excel endpoints through MockMvc. Before each test, seed() signs in user 1
 * and creates one group owned by that user. workbook() builds an in-memory .xls that upload()
 * posts as a multipart file, and download() fetches an export with the session token and parses it
 * back into rows. The tests check which uploaded rows reach faq_info and how rejected rows are
 * reported, that an upload with no groups is refused, and how the two export endpoints differ in
 * the rows and cell types they return.
 */
package com.garneno.im.api;

import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.poi.excel.ExcelUtil;
import com.alibaba.fastjson.JSONObject;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/** Quick replies imported from and exported to Excel (groups are those the signed-in user created). */
class QuickReplyExcelTest extends ApiTestBase {
    private String token;
    private int groupId;

    @BeforeEach
    void seed() {
        // Opens a session for user 1, who is also the group's creator_id, so the group counts as
        // one the signed-in user created.
        token = StpUtil.createLoginSession(1);
        db.update("INSERT INTO faq_group (business_part_code, name, order_key, creator_id) VALUES (?, '售后', 1, 1)", BPC);
        // Takes the highest id as the new group's id, which holds only while nothing else inserts
        // into faq_group between the two statements.
        groupId = db.queryForObject("SELECT MAX(id) FROM faq_group", Integer.class);
    }

    /**
     * Each String[] becomes one row and each string a text cell, starting at row 0 and column 0,
     * so the first array passed is the header row.
     */
    private static byte[] workbook(String[]... rows) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        Sheet sheet = wb.createSheet();
        for (int i = 0; i < rows.length; i++) {
            Row row = sheet.createRow(i);
            for (int c = 0; c < rows[i].length; c++) {
                row.createCell(c).setCellValue(rows[i][c]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return out.toByteArray();
    }

    private JSONObject upload(byte[] xls) throws Exception {
        // The part is named uploadFile, and the file carries an .xls name and Excel content type
        // to match the HSSF bytes built by workbook().
        return call(multipart("/quickreply/faqinfo/upload").file(new MockMultipartFile("uploadFile", "q.xls", "application/vnd.ms-excel", xls)));
    }

    private List<List<Object>> download(String path) throws Exception {
        // The response body is the raw workbook rather than JSON, so it is read as bytes and
        // handed to hutool's reader, which returns every row, header included, with cells as typed
        // values.
        byte[] xls = mvc.perform(get(path).header("satoken", token)).andReturn().getResponse().getContentAsByteArray();
        return ExcelUtil.getReader(new ByteArrayInputStream(xls)).read();
    }

    @Test
    void validRowsAreImportedAndBadRowsReported() throws Exception {
        // Header plus three data rows: the first is valid, the second names a group that does not
        // exist, and the third has a non-numeric order and an empty question.
        JSONObject r = upload(workbook(new String[]{"所属分类", "排序", "问题描述", "问题答案"},
                new String[]{"售后", "2", "怎么退货", "七天内申请"}, new String[]{"无此组", "1", "问2", "答2"},
                new String[]{"售后", "ab", "", "答3"}));
        assertEquals(1, r.getIntValue("code"), r.toJSONString());
        assertEquals(2, r.getJSONObject("data").getIntValue("m"));
        // Failure keys are sheet row indexes counted from 0 with the header at 0, so the second
        // and third data rows are "2" and "3". A row with two problems gets both reasons joined by
        // a comma, and m here equals the two rejected rows.
        assertEquals(Map.of("2", "无所属分类[无此组]", "3", "排序[ab]格式有误,问题描述不能为空"), r.getJSONObject("data").getJSONObject("failReason"));
        // Only the valid row is stored, with the order text "2" read back as the float 2.0 and
        // typeid set to the seeded group.
        assertEquals(List.of(Map.of("question", "怎么退货", "answer", "七天内申请", "typeid", groupId, "orderkey", 2.0f)),
                db.queryForList("SELECT question, answer, typeid, orderkey FROM faq_info"));
    }

    @Test
    void uploadNeedsAGroup() throws Exception {
        db.update("DELETE FROM faq_group");
        // Even a header-only workbook is refused once no group exists.
        JSONObject r = upload(workbook(new String[]{"所属分类"}));
        assertEquals("没有分类", r.getString("msg"));
    }

    @Test
    void repliesAreExportedWithTheirGroup() throws Exception {
        db.update("INSERT INTO faq_info (business_part_code, question, answer, typeid, orderkey) VALUES (?, '怎么退货', '七天内申请', ?, 2)", BPC, groupId);
        // typeid 999 matches no group, so this reply has no group name.
        db.update("INSERT INTO faq_info (business_part_code, question, answer, typeid, orderkey) VALUES (?, '孤儿', '无组', 999, 1)", BPC);
        List<List<Object>> expected = List.of(List.of("所属分类", "排序", "问题描述", "问题答案"), List.of("售后", "2.0", "怎么退货", "七天内申请"));
        // download2 drops the groupless reply and writes the order as the text "2.0".
        assertEquals(expected, download("/quickreply/faqinfo/download2"));
        // download keeps both replies, making header plus two rows, and writes the order as a
        // number that the reader returns as the Double 2.0; the check uses contains() rather than
        // a fixed position.
        List<List<Object>> all = download("/quickreply/faqinfo/download");
        assertEquals(3, all.size());
        assertEquals(expected.get(0), all.get(0));
        assertTrue(all.contains(List.of("售后", 2.0, "怎么退货", "七天内申请")), all.toString());
    }
}
