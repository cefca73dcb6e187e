/*
 * Handles image and file uploads and downloads over HTTP. Image uploads read the multipart bytes
 * and pass them to IImageService, which returns an UploadImgPath. Image reads map a numeric id to
 * a storage path and hand it to FDFSClient with the response stream. General file upload and
 * download go straight to FDFSClient, and the size limits are enforced here before any upload
 * starts. JSON endpoints report failures as ResponseResult errors, while the streaming endpoints
 * write nothing or set an HTTP 500 status.
 */
package com.garneno.im.api;

import com.garneno.im.core.common.ResponseResult;
import com.garneno.im.core.common.error.CodeMsg;
import com.garneno.im.core.service.IImageService;
import com.garneno.im.core.util.FDFSClient;
import com.garneno.im.core.util.MediaTypeUtil;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.vo.UploadImgPath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 图片与文件上传下载
 */

@RestController
@RequestMapping("/im-file")
public class FileController{
    private static final Logger LOGGER = LoggerFactory.getLogger(FileController.class);

    @Autowired
    private IImageService iImageService;

    @Autowired
    private FDFSClient fdfsClient;

    /**
     * 上传图片
     */
    @RequestMapping("/uploadimg")
    public Object uploadImg(@RequestParam("imgFile") MultipartFile file) throws IOException  {
        new HashMap<>();
        //判断图片的大小
        if (file != null && file.getSize() <= 1024 * 1024 * 10) {

            byte[] filebytes =  file.getBytes();

            UploadImgPath upoadImgPath = iImageService.upload(filebytes);

            if(upoadImgPath!=null){
                return ResponseResult.success(upoadImgPath);
            }else{
                return ResponseResult.error("图片上传过程中出错");
            }
        } else {
            return ResponseResult.error("600","图片过大");
        }
    }

    /**
     * 上传多个图
     */
    @RequestMapping("/uploadimgs")
    public Object uploadImg(@RequestParam("imgFile") MultipartFile[] file) throws IOException  {
        new HashMap<>();
        //判断图片的大小
        if (file != null && file.length<=3) {

            // All sizes are checked before any upload, so one file over 2 MiB (2,097,152 bytes)
            // rejects the whole batch with nothing stored.
            for(MultipartFile fl:file) {
                if(fl.getSize()>1024 * 1024 * 2){
                    return ResponseResult.error("600","图片过大");
                }
            }

            List<String[]> urllist = new ArrayList<String[]>();

            boolean hasboolean = false;

            for(MultipartFile fl:file) {
                byte[] filebytes =  fl.getBytes();

                 UploadImgPath upoadImgPath = iImageService.upload(filebytes);

                // Each success adds the pair [originalPath, thumbnailPath]. The first null result
                // stops the loop, and files uploaded before it are not removed here.
                if(upoadImgPath!=null){
                    String[]  urls = {upoadImgPath.getOriginalPath(),upoadImgPath.getThumbnailPath()};
                    urllist.add(urls);
                }else{
                    hasboolean=true;
                    break;
                }


            }
            if(hasboolean){
                return ResponseResult.error("图片上传过程中出错");
            }
            return ResponseResult.success(urllist);
        } else {
            return ResponseResult.error("700","一次最多上传3张图");
        }
    }

    /**
     * 读取图片
     */
    @RequestMapping("/{path}")
    public void readImage(HttpServletResponse response, @RequestParam String fileName) throws Exception {
        // replace removes every occurrence of each suffix, not only a trailing one. For example,
        // "123.jpg" becomes "123" before parsing.
        fileName = fileName.replace(".jpg", "").replace(".gif", "").replace(".mp3", "");
        Long id = NumberUtil.getLong(fileName);
        // A non-positive id ends the request with an empty body and no error status.
        if (id <= 0) {
            return;
        }
        String path = iImageService.readImage(id);
        // The service resolves the id to a storage path, and FDFSClient.downloadFile receives that
        // path together with the response output stream.
        fdfsClient.downloadFile(response.getOutputStream(), path);
    }

    //上传文件
    @RequestMapping(value = "/uploadFile",method = RequestMethod.POST)
    public ResponseResult<String> uploadFile(HttpServletRequest request, @RequestParam("file") MultipartFile file) {
        LOGGER.info("uploadFile start");
        if (file == null) {
            return ResponseResult.error(CodeMsg.PARAMETER_ERR.getCode(), CodeMsg.PARAMETER_ERR.getMsg());
        }
        //非视频文件最大支持20M
        if (file.getSize() >= 20 * 1024 * 1024 && !MediaTypeUtil.isVideo(file.getOriginalFilename())) {
            return ResponseResult.error(CodeMsg.SYS_IO_WRITE_MAX.getCode(),CodeMsg.SYS_IO_WRITE_MAX.getMsg());
        }

        // This cap applies to every file, so a video passes only below 500 MiB. For example, a 100
        // MiB file that isVideo accepts passes both checks.
        if(file.getSize() >= 500 * 1024 * 1024){
            return ResponseResult.error(CodeMsg.SYS_IO_WRITE_MAX.getCode(),CodeMsg.SYS_IO_WRITE_MAX.getMsg());
        }

        String filePath = null;
        // Upload exceptions are logged and mapped to the server error code. A blank returned path
        // is reported separately as a write error.
        try {
            filePath = fdfsClient.upload(file);
        }catch (Exception ex) {
            LOGGER.error("uploadFile error:", ex);
            return ResponseResult.error(CodeMsg.SERVCER_ERR.getCode(), CodeMsg.SERVCER_ERR.getMsg());
        }

        LOGGER.info("uploadFile end filePath:{}", filePath);

        if(StringUtils.isBlank(filePath)) {
            return ResponseResult.error(CodeMsg.SYS_IO_WRITE_ERR.getCode(),CodeMsg.SYS_IO_WRITE_ERR.getMsg());
        }

        return ResponseResult.success(filePath);
    }

    //下载文件
    @RequestMapping(value = "/downloadFile", method = RequestMethod.POST)
    public void downloadFile(HttpServletRequest request, HttpServletResponse response, @RequestParam String filePath) {
        LOGGER.info("downloadFile start filePath: {}", filePath);
        // A blank path returns an empty body with the default status.
        if (StringUtils.isBlank(filePath)) {
            LOGGER.info("downloadFile: filePath is null");
            return;
        }

        try {
            fdfsClient.download(filePath, null, null, request, response);
        } catch (Exception ex) {
            LOGGER.error("downloadFile error:", ex);
            // Once the response is committed, headers and status have already been sent and cannot
            // be changed, so the 500 is set only while nothing has been flushed. reset also clears
            // any buffered partial content.
            if (!response.isCommitted()) {
                response.reset();
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }

        return;
    }
}
