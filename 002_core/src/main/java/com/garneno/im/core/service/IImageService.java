package com.garneno.im.core.service;

import com.garneno.im.core.vo.UploadImgPath;

/**
 * There are three upload forms: data alone, data with filename and download URL, or data with
 * filename, type and width. Only the last returns a plain String.
 */
public interface IImageService {
    /**
     * 上传图片
     *
     * @param data     图片数据
     * @return
     */
    UploadImgPath upload(byte[] data);
    UploadImgPath upload(byte[] data,String filename,String download_url);

    String upload(byte[] data,String filename,String type,int width);
    /**
     * 图片日志表读取图片
     * @param id
     * @return
     */
    String readImage(long id);

    /**
     *  获取fdfs全路径
     * @param relativePath
     * @return
     */
    String getFdfsAbsolutelyFilePath(String relativePath);
}
