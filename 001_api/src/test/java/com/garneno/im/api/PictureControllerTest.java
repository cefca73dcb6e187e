/*
 * Tests the frequently used images: single and batch upload, listing, deletion and rejected files.
 * Each test starts from an empty frequentlyuseimg table. Uploads are multipart requests whose
 * parts are built from PNG bytes made by FileControllerTest.png, and the list endpoint is the
 * check for what was stored.
 */
package com.garneno.im.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/** Frequently used images. */
class PictureControllerTest extends ApiTestBase {

    /**
     * Empties the image table before each test, so list sizes and the single id read by the delete
     * tests refer only to rows this test made.
     */
    @BeforeEach
    void clean() {
        db.update("DELETE FROM frequentlyuseimg");
    }

    /**
     * Every part is named p.png with type image/png; param is the form field, "file" for single
     * uploads and "files" for the batch.
     */
    private static MockMultipartFile file(String param, byte[] bytes) {
        return new MockMultipartFile(param, "p.png", "image/png", bytes);
    }

    private JSONArray list() throws Exception {
        return (JSONArray) ok(get("/picture/list"));
    }

    @Test
    void addedImagesAreListedNewestFirst() throws Exception {
        ok(multipart("/picture/add").file(file("file", FileControllerTest.png(20, 20))).param("imgfilename", "欢迎图"));
        // The batch sends three files with names in the same order: a valid 30×30 image named 活动图,
        // an empty file named 空图, and a 5×5 image with an empty name. Only the first is stored, so
        // names is "#活动图#" and failFiles lists the empty file, then the unnamed one.
        JSONObject r = (JSONObject) ok(multipart("/picture/adds").file(file("files", FileControllerTest.png(30, 30)))
                .file(file("files", new byte[0])).file(file("files", FileControllerTest.png(5, 5)))
                .param("imgfilenames", "活动图", "空图", ""));
        assertEquals("#活动图#", r.getString("names"));
        JSONArray fails = r.getJSONArray("failFiles");
        assertEquals("文件为空!", fails.getJSONObject(0).getString("msgTips"));
        assertEquals("文件名不可为空!", fails.getJSONObject(1).getString("msgTips"));
        JSONArray imgs = list();
        assertEquals(2, imgs.size());
        assertEquals("活动图", imgs.getJSONObject(0).getString("name"));
        assertEquals(BPC, imgs.getJSONObject(1).getString("businessPartCode"));
        assertTrue(imgs.getJSONObject(1).getString("url").startsWith("http://127.0.0.1:8888/group1/"));
    }

    @Test
    void deletedImageIsGone() throws Exception {
        ok(multipart("/picture/add").file(file("file", FileControllerTest.png(20, 20))).param("imgfilename", "欢迎图"));
        ok(delete("/picture/delete/" + list().getJSONObject(0).getIntValue("id")));
        assertEquals(0, list().size());
    }

    @Test
    void anotherBusinessPartsImageIsNotDeleted() throws Exception {
        // The row belongs to business part OTHER. The delete call still succeeds, but the row must
        // remain.
        db.update("INSERT INTO frequentlyuseimg (business_part_code, name, url, create_time) VALUES ('OTHER', '他图', 'http://b', NOW())");
        ok(delete("/picture/delete/" + db.queryForObject("SELECT id FROM frequentlyuseimg", Integer.class)));
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM frequentlyuseimg", Integer.class));
    }

    @Test
    void emptyOrUnreadableImageIsRefused() throws Exception {
        // The empty file is read with call rather than error and must carry code 70100. Bytes that
        // are not an image get the unsupported-format message, and neither upload stores a row.
        JSONObject r = call(multipart("/picture/add").file(file("file", new byte[0])).param("imgfilename", "x"));
        assertEquals(70100, r.getIntValue("code"));
        assertEquals("图片格式不支持", error(multipart("/picture/add").file(file("file", "text".getBytes())).param("imgfilename", "x")));
        assertEquals(0, list().size());
    }
}
