/*
 * Declares management of frequently used images per app on top of inherited MyBatis-Plus CRUD:
 * listing by appId, deleting one or many by id, and saving through a request object.
 */
package com.garneno.im.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.Frequentlyuseimg;
import com.garneno.im.core.entity.request.FrequentlyuseimgInsertReq;

import java.util.List;

public interface IFrequentlyuseimgService extends IService<Frequentlyuseimg> {

    List<Frequentlyuseimg> getAll(String appId);

    void delete(int id);

    /**
     * 批量删除常用图片
     *
     * @param ids
     */
    void batchDeleteByIds(List<Long> ids);

    @Deprecated
    void add(String originalname, byte[] fileByte, String fileType);

    void saveImg(FrequentlyuseimgInsertReq request);
}
