package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.dao.FrequentlyuseimgMapper;
import com.garneno.im.core.entity.Frequentlyuseimg;
import com.garneno.im.core.entity.request.FrequentlyuseimgInsertReq;
import com.garneno.im.core.service.IFrequentlyuseimgService;
import com.garneno.im.core.service.IImageService;
import com.garneno.im.core.vo.UploadImgPath;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The frequently used images of an organisation (the callers pass the business part code as the
 * scope). The image goes to FastDFS through IImageService; the row keeps its name and URL.
 */
@Service
public class FrequentlyuseimgServiceImpl extends ServiceImpl<FrequentlyuseimgMapper, Frequentlyuseimg> implements IFrequentlyuseimgService {

    @Autowired
    private IImageService imageService;

    @Override
    public List<Frequentlyuseimg> getAll(String businessPartCode) {
        return list(Wrappers.<Frequentlyuseimg>lambdaQuery().eq(Frequentlyuseimg::getBusinessPartCode, businessPartCode)
                .orderByDesc(Frequentlyuseimg::getId));
    }

    /** arguments as PictureController passes them: business part code, image bytes, image name */
    @Override
    public void add(String businessPartCode, byte[] fileByte, String name) {
        UploadImgPath path = imageService.upload(fileByte);
        if (path == null) {
            throw new BizException("图片格式不支持");
        }
        Frequentlyuseimg img = new Frequentlyuseimg();
        img.setBusinessPartCode(businessPartCode);
        img.setName(name);
        img.setUrl(path.getOriginalPath());
        img.setCreateTime(new Date());
        save(img);
    }

    @Override
    public void delete(int id) {
        removeById(id);
    }

    @Override
    public void batchDeleteByIds(List<Long> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveImg(FrequentlyuseimgInsertReq request) {
        throw new UnsupportedOperationException();
    }
}
