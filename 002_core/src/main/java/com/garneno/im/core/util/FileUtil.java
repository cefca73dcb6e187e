package com.garneno.im.core.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

/**
 * 临时文件与 MultipartFile 的互转. 调用方用完后删除临时文件.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Copies the upload into a new temp file whose name keeps the original extension.
     */
    public static File multipartFileToFile(MultipartFile multipartFile) throws IOException {
        String name = multipartFile.getOriginalFilename();
        String suffix = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : null;
        File file = File.createTempFile("upload", suffix);
        multipartFile.transferTo(file);
        return file;
    }

    /**
     * Writes the text as UTF-8 into a new temp file with the suffix, e.g. ".html".
     */
    public static File convertStringToFile(String content, String suffix) throws IOException {
        File file = File.createTempFile("content", suffix);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Reads the file into an in-memory upload named after it; the file itself is then deleted.
     */
    public static MultipartFile convertFileToMultipartFile(File file) throws IOException {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            return new MockMultipartFile(file.getName(), file.getName(), Files.probeContentType(file.toPath()), bytes);
        } finally {
            Files.deleteIfExists(file.toPath());
        }
    }
}
