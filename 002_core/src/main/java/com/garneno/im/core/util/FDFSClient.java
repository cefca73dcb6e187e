package com.garneno.im.core.util;

import com.garneno.im.core.config.FastdfsConfig;
import com.github.tobato.fastdfs.domain.fdfs.StorePath;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLConnection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.csource.fastdfs.StorageClient1;
import org.csource.fastdfs.TrackerServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * FastDFS 上传与下载, 经 TrackerServerPool 取 tracker 连接 (org.csource 客户端).
 * A stored file is named by its file id "group/M00/..."; its URL is fastdfs.hostname + file id.
 */
@Component
public class FDFSClient {

    private static final Logger log = LoggerFactory.getLogger(FDFSClient.class);

    @Autowired
    private FastdfsConfig fastdfsConfig;

    /**
     * Stores the bytes with the extension (e.g. "jpg", no dot) and returns where they went. Any
     * failure throws IllegalStateException.
     */
    public StorePath uploadFileAndReturnStorePath(byte[] bytes, String ext) {
        try {
            return StorePath.parseFromUrl(uploadBytes(bytes, ext));
        } catch (Exception e) {
            throw new IllegalStateException("FastDFS上传失败", e);
        }
    }

    /**
     * Stores the upload under its own extension and returns its URL (fastdfs.hostname + file id).
     */
    public String upload(MultipartFile file) throws Exception {
        String fileId = uploadBytes(file.getBytes(), StringUtils.substringAfterLast(file.getOriginalFilename(), "."));
        return StringUtils.defaultString(fastdfsConfig.getHostname()) + fileId;
    }

    /**
     * Writes the stored file to the stream; a blank path writes nothing.
     */
    public void downloadFile(OutputStream out, String path) throws Exception {
        if (StringUtils.isBlank(path)) {
            return;
        }
        download(toFileId(path), out);
        out.flush();
    }

    /**
     * Sends the stored file as an attachment. The file path may be a file id or its URL; a null
     * file name takes the path's last part, a null content type is guessed from the name.
     */
    public void download(String filePath, String fileName, String contentType,
                         HttpServletRequest request, HttpServletResponse response) throws Exception {
        String fileId = toFileId(filePath);
        String name = fileName != null ? fileName : StringUtils.substringAfterLast(fileId, "/");
        String type = contentType != null ? contentType : URLConnection.guessContentTypeFromName(name);
        response.setContentType(type != null ? type : "application/octet-stream");
        response.setHeader("Content-disposition", "attachment;" + ContentDispositionFileNameUtil.buildFileName(name, request.getHeader("User-Agent")));
        OutputStream out = response.getOutputStream();
        download(fileId, out);
        out.flush();
    }

    private String uploadBytes(byte[] bytes, String ext) throws Exception {
        TrackerServer trackerServer = borrow();
        try {
            String fileId = new StorageClient1(trackerServer, null).upload_file1(bytes, StringUtils.defaultIfBlank(ext, null), null);
            if (fileId == null) {
                throw new IOException("FastDFS upload returned no file id");
            }
            return fileId;
        } catch (IOException e) {
            dropConnection(trackerServer);
            throw e;
        } finally {
            TrackerServerPool.returnObject(trackerServer);
        }
    }

    private void download(String fileId, OutputStream out) throws Exception {
        TrackerServer trackerServer = borrow();
        try {
            int result = new StorageClient1(trackerServer, null).download_file1(fileId, (fileSize, data, bytes) -> {
                try {
                    out.write(data, 0, bytes);
                    return 0;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            if (result != 0) {
                throw new IOException("FastDFS download of " + fileId + " failed, error " + result);
            }
        } catch (IOException e) {
            dropConnection(trackerServer);
            throw e;
        } finally {
            TrackerServerPool.returnObject(trackerServer);
        }
    }

    private TrackerServer borrow() throws Exception {
        TrackerServer trackerServer = TrackerServerPool.borrowObject();
        if (trackerServer == null) {
            throw new IOException("FastDFS tracker unavailable");
        }
        return trackerServer;
    }

    /**
     * Closes the tracker socket after an I/O error; the pooled connection opens a new socket
     * when next used.
     */
    private void dropConnection(TrackerServer trackerServer) {
        try {
            trackerServer.close();
        } catch (IOException e) {
            log.info("close tracker connection: {}", e.getMessage());
        }
    }

    /**
     * "http://host/group1/M00/00/00/a.jpg", "/group1/M00/..." or "group1/M00/..." to
     * "group1/M00/00/00/a.jpg".
     */
    private String toFileId(String path) {
        String hostname = fastdfsConfig.getHostname();
        String fileId = StringUtils.isNotEmpty(hostname) && path.startsWith(hostname) ? path.substring(hostname.length()) : path;
        if (fileId.contains("://")) {
            fileId = StringUtils.substringAfter(StringUtils.substringAfter(fileId, "://"), "/");
        }
        return StringUtils.stripStart(fileId, "/");
    }
}
