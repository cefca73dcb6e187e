/*
 * Stores images in FastDFS and resolves stored picture ids to FastDFS file URLs. On upload, the
 * raw bytes are stored as the original. The image is then decoded, resized in place to the
 * thumbnail width and stored again as a JPEG thumbnail. Both URLs are the configured FastDFS
 * hostname followed by the store path. For lookups, an id picks one of four picinfo tables by id
 * modulo 4, and the row's group name and remote file name form the file path.
 */
package com.garneno.im.core.service.impl;

import com.github.tobato.fastdfs.domain.fdfs.StorePath;
import com.github.tobato.fastdfs.domain.upload.ThumbImage;
import com.garneno.im.core.config.FastdfsConfig;
import com.garneno.im.core.dao.PicInfoMapper;
import com.garneno.im.core.entity.PicInfo;
import com.garneno.im.core.service.IImageService;
import com.garneno.im.core.util.FDFSClient;
import com.garneno.im.core.util.Image;
import com.garneno.im.core.util.NumberUtil;
import com.garneno.im.core.vo.UploadImgPath;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ImageService implements IImageService {
    private static final Logger log = LoggerFactory.getLogger(ImageService.class);
    private final String defaultFilePath = "/readImg";
    private final String defaultFlat = "chat";
    private final int defaultThumbWidth = 150;
    /**
     * The number of picinfo tables that the ids are spread across.
     */
    private final int MOD = 4;
    private final String TABLE_PREFIX = "picinfo_";

    /**
     * im直接上传到fastdfs
     */
    @Value("${image.upload.directToFastDfs:true}")
    private boolean directToFastDfs;


    private String fileNameParam = "fileName";

    @Value("${image.url.prefix:''}")
    private String imUrlPrefix;


    @Autowired
    private FDFSClient fdfsClient;

    @Autowired
    private FastdfsConfig fastdfsConfig;

    @Autowired
    private PicInfoMapper picInfoMapper;


    @Override
    public UploadImgPath upload(byte[] imageBytes) {
        return upload(imageBytes, defaultFilePath, defaultFlat);
    }

    @Override
    public UploadImgPath upload(byte[] imageBytes, String path, String flag) {
        return uploadToFastDfs(imageBytes, path, flag, defaultThumbWidth);
    }

    /**
     * 上传图片，返回缩略图地址
     */
    @Override
    public String upload(byte[] imageBytes, String path, String flag, int width) {
        UploadImgPath paths = uploadToFastDfs(imageBytes, path, flag, width);
        if (paths == null) {
            return null;
        }
        return paths.getThumbnailPath();
    }

    /**
     * 上传图片到FastDfs
     */
    private UploadImgPath uploadToFastDfs(byte[] imagebytes, String path, String flag, int thumbWidth) {
        // The original bytes are stored with a jpg extension whatever their detected type.
        StorePath storePath = fdfsClient.uploadFileAndReturnStorePath(imagebytes, "jpg");
        String originImageUrl = String.format("%s%s", fastdfsConfig.getHostname(), storePath.getFullPath());

        Image image = convertToJpgImage(imagebytes);
        if (image == null) {
            return null;
        }
        try {
            imagebytes = image.getBytes("jpg");
        } catch (IOException e) {
            log.info("图片格式转换失败，期望的格式：{}", "jpg", e);
            return null;
        }
        UploadImgPath uploadImgPath = new UploadImgPath();
        // The thumbnail height comes from Image for the given width, so the aspect ratio follows
        // the source image.
        ThumbImage thumb = new ThumbImage(thumbWidth, image.getThumbHeight(thumbWidth));
        //get path
        uploadImgPath.setOriginalPath(originImageUrl);
        //build thumb image
        image.resize(thumb.getWidth(), thumb.getHeight());
        byte[] thumbImage = null;
        try {
            thumbImage = image.getBytes("jpg");
        } catch (IOException e) {
            log.info("图片格式转换失败，期望的格式：{}", "jpg", e);
            return null;
        }
        StorePath storePath1 = fdfsClient.uploadFileAndReturnStorePath(thumbImage, "jpg");
        String thumbImagUrl = String.format("%s%s", fastdfsConfig.getHostname(), storePath1.getFullPath());
        uploadImgPath.setThumbnailPath(thumbImagUrl);
        return uploadImgPath;
    }

    private Image convertToJpgImage(byte[] imageBytes) {
        // Only the literal type "other" is rejected. PNG input gets a white background before it
        // is used as JPEG.
        String fileType = Image.getImgFileType(imageBytes);
        if ("other".equals(fileType)) {
            return null;
        }
        Image image = new Image(imageBytes);
        if ("png".equals(fileType)) {
            image.backGroundWhite();
        }
        return image;
    }

    /**
     * For example, id 10 gives 10 % 4 = 2, so the table is picinfo_2.
     */
    public String getTableName(long picInfoId) {
        long tablename = picInfoId % MOD;
        return TABLE_PREFIX + tablename;
    }

    @Override
    public String readImage(long id) {
        PicInfo picInfo = picInfoMapper.find(getQueryMap(id));
        if (picInfo == null) {
            return null;
        }
        // A group/remote-file path, relative to the FastDFS hostname.
        return picInfo.getGroupname() + "/" + picInfo.getRemotefilename();
    }

    private Map<String, Object> getQueryMap(long id) {
        Map<String, Object> picInfoMap = new HashMap<String, Object>();
        picInfoMap.put("id", id);
        picInfoMap.put("tableName", getTableName(id));
        return picInfoMap;
    }

    @Override
    public String getFdfsAbsolutelyFilePath(String fileName) {

        if (StringUtils.isBlank(fileName)) {
            return "";
        }
        // The extensions are removed wherever they appear in the name. For example, "123.jpg"
        // becomes "123", which looks up id 123 in picinfo_3.
        fileName = fileName.replace(".jpg", "").replace(".gif", "").replace(".mp3", "");
        Long id = NumberUtil.getLong(fileName);
        // Ids of zero or below are rejected, so table names from this path never get a negative
        // remainder.
        if (id <= 0) {
            return "";
        }
        String fdfsFileRelativePath = this.readImage(id);
        if (StringUtils.isBlank(fdfsFileRelativePath)) {
            return "";
        }
        return String.format("%s%s", fastdfsConfig.getHostname(), fdfsFileRelativePath);
    }

}
