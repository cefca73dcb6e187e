/*
 * Thin service over FaqInfoMapper that lists questions with a caller-built QueryWrapper, deletes
 * one question by its id and returns a business part code's questions through the mapper's allFaq
 * query.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.FaqInfoMapper;
import com.garneno.im.core.entity.FaqInfo;
import com.garneno.im.core.service.IFaqInfoService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class FaqInfoServiceImpl extends ServiceImpl<FaqInfoMapper, FaqInfo> implements IFaqInfoService {


    @Override
    public List<FaqInfo> getFaqInfoList(QueryWrapper qw) {
        return this.list(qw);
    }

    @Override
    public void deletefaqinfo(FaqInfo faqInfo) {
        this.removeById(faqInfo.getId());
    }

    @Override
    public List<FaqInfo> allFaq(String businessPartCode) {
        return baseMapper.allFaq(businessPartCode);
    }
}
