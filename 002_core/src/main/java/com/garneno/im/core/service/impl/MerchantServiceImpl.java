/*
 * Lists merchants whose business_part_code column equals the given code, returning all matching
 * rows with no paging or set order.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.MerchantMapper;
import com.garneno.im.core.entity.Merchant;
import com.garneno.im.core.service.IMerchantService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantServiceImpl extends ServiceImpl<MerchantMapper, Merchant> implements IMerchantService {

    private static Logger logger = LoggerFactory.getLogger(MerchantServiceImpl.class);

    @Autowired
    private MerchantMapper merchantMapper;

    @Override
    public List<Merchant> queryAll(String businessPartCode) {
        QueryWrapper qw = new QueryWrapper();
        qw.eq("business_part_code", businessPartCode);

        // Calls the mapper directly and does not use the generic list of the base service.
        return merchantMapper.selectList(qw);
    }

}
