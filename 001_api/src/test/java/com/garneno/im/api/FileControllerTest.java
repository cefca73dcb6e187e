package com.garneno.im.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** Files and images go to FastDFS and come back. */
class FileControllerTest extends ApiTestBase {
    /**
     * A real HTTP client against the running server, so the large upload passes through the
     * server's own multipart handling, which MockMvc skips.
     */
    @Autowired
    TestRestTemplate rest;

    /**
     * Writes a blank ARGB image of the given size as PNG bytes; only the dimensions matter to the
     * tests.
     */
    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    private byte[] download(String filePath) throws Exception {
        MockHttpServletResponse res = mvc.perform(post("/im-file/downloadFile").param("filePath", filePath)).andReturn().getResponse();
        // The header is checked before the body is read, so a response that is not an attachment
        // fails here rather than at a byte comparison.
        assertTrue(res.getHeader("Content-disposition").startsWith("attachment;"));
        return res.getContentAsByteArray();
    }

    @Test
    void fileIsUploadedAndDownloaded() throws Exception {
        byte[] text = "合同内容 v1".getBytes(StandardCharsets.UTF_8);
        String url = (String) ok(multipart("/im-file/uploadFile").file(new MockMultipartFile("file", "合同.txt", "text/plain", text)));
        assertTrue(url.startsWith("http://127.0.0.1:8888/group1/") && url.endsWith(".txt"), url);
        assertArrayEquals(text, download(url));
        // Stripping the host prefix leaves a group1/... path, which must resolve to the same file.
        assertArrayEquals(text, download(url.substring("http://127.0.0.1:8888/".length())));
        // A path of the right shape that names no stored file gives status 500.
        assertEquals(500, mvc.perform(post("/im-file/downloadFile").param("filePath", "group1/M00/00/00/missing.txt")).andReturn().getResponse().getStatus());
    }

    @Test
    void largeFileIsAcceptedByTheServer() throws Exception {
        // 3 MiB filled with the byte 7, so the download below shows that nothing was cut or
        // padded.
        byte[] big = new byte[3 * 1024 * 1024];
        Arrays.fill(big, (byte) 7);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // Overriding getFilename makes the form writer send this part as a file; without a
        // filename the resource would go as a plain field.
        form.add("file", new ByteArrayResource(big) {
            @Override
            public String getFilename() {
                return "big.bin";
            }
        });
        JSONObject r = JSON.parseObject(rest.postForObject("/im-file/uploadFile", form, String.class));
        // Code 1 in the JSON body marks success; the full body is the failure message.
        assertEquals(1, r.getIntValue("code"), r.toJSONString());
        assertArrayEquals(big, download(r.getString("data")));
    }

    @Test
    void imageIsStoredWithItsThumbnail() throws Exception {
        byte[] image = png(300, 200);
        JSONObject paths = (JSONObject) ok(multipart("/im-file/uploadimg").file(new MockMultipartFile("imgFile", "a.png", "image/png", image)));
        assertArrayEquals(image, download(paths.getString("originalPath")));
        BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(download(paths.getString("thumbnailPath"))));
        // The 300 by 200 source comes back as a 150 by 100 thumbnail, half of each side.
        assertEquals(150, thumb.getWidth());
        assertEquals(100, thumb.getHeight());
    }

    @Test
    void storedFileIsReadByItsPicInfoRow() throws Exception {
        byte[] image = png(10, 10);
        String url = (String) ok(multipart("/im-file/uploadFile").file(new MockMultipartFile("file", "a.png", "image/png", image)));
        // Splitting once on the first slash gives the group name, such as group1, and the remote
        // file name, which are stored in a picinfo_1 row with id 5.
        String[] fileId = url.substring("http://127.0.0.1:8888/".length()).split("/", 2);
        db.update("INSERT INTO picinfo_1 (id, groupname, remotefilename) VALUES (5, ?, ?)", fileId[0], fileId[1]);
        // The img endpoint is asked for 5.jpg and serves the bytes of the file in row 5, even
        // though that file was stored as a PNG.
        assertArrayEquals(image, mvc.perform(get("/im-file/img").param("fileName", "5.jpg")).andReturn().getResponse().getContentAsByteArray());
    }

    @Test
    void badOrTooManyImagesAreRefused() throws Exception {
        MockMultipartFile notImage = new MockMultipartFile("imgFile", "a.png", "image/png", "not an image".getBytes());
        // Bytes that are not a valid image give the upload error message.
        assertEquals("图片上传过程中出错", error(multipart("/im-file/uploadimg").file(notImage)));
        MockMultipartFile img = new MockMultipartFile("imgFile", "a.png", "image/png", png(10, 10));
        JSONArray two = (JSONArray) ok(multipart("/im-file/uploadimgs").file(img).file(img));
        assertEquals(2, two.size());
        // Each of the two results is itself a pair, checked here only by size.
        assertEquals(2, two.getJSONArray(0).size());
        JSONObject r = call(multipart("/im-file/uploadimgs").file(img).file(img).file(img).file(img));
        // Four images in one request give code 700.
        assertEquals(700, r.getIntValue("code"));
        // One byte over 2 MiB; even with a valid image beside it, the batch gets code 600.
        MockMultipartFile big = new MockMultipartFile("imgFile", "b.png", "image/png", new byte[2 * 1024 * 1024 + 1]);
        assertEquals(600, call(multipart("/im-file/uploadimgs").file(img).file(big)).getIntValue("code"));
    }
}
