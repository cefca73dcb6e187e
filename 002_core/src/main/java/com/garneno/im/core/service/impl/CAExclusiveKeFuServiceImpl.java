/*
 * Looks up, creates and updates each customer's exclusive service-agent binding, stored as one row
 * per customer and business part code through ImCaExclusiveKefuMapper. The lookup joins the stored
 * binding with the agent's profile to fill in the avatar and the WeChat QR code. Bulk binding
 * splits the requested customers into those already bound, whose rows are updated in place, and
 * new ones, which are batch-inserted, all in one transaction. The WeChat-added flag is upserted
 * per customer under the agent's own business part code.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.common.exception.ImArgumentException;
import com.garneno.im.core.common.exception.ImNotFoundException;
import com.garneno.im.core.config.ImBusinessConfig;
import com.garneno.im.core.dao.ImCaExclusiveKefuMapper;
import com.garneno.im.core.dto.ImCaExclusiveKefuDTO;
import com.garneno.im.core.entity.ImCaExclusiveKefu;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.service.CAExclusiveKeFuService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.util.ImBeanUtils;
import com.garneno.im.core.vo.CAExclusiveKeFuVO;
import com.garneno.im.core.vo.CaBindingVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * CA专属客服自定义业务服务层实现
 *
 */
@Slf4j
@Service
public class CAExclusiveKeFuServiceImpl extends ServiceImpl<ImCaExclusiveKefuMapper, ImCaExclusiveKefu>
        implements CAExclusiveKeFuService {

    /**
     * Every database read and write in this class goes through this mapper.
     */
    @Autowired
    private ImCaExclusiveKefuMapper exclusiveKefuMapper;

    /**
     * Supplies the agent profile, read through its Redis-backed lookup, and the default avatar for
     * each business part.
     */
    @Autowired
    private IUserKefuService userKefuService;

    @Autowired
    private ImCaExclusiveKefuMapper imCaExclusiveKefuMapper;

    @Autowired
    private ImBusinessConfig imBusinessConfig;

    /**
     * Returns null when the customer has no binding or the binding has no agent id. A binding
     * whose agent profile can't be loaded throws BizException instead, so a null result only ever
     * means "not bound".
     */
    @Override
    public CAExclusiveKeFuVO findExclusiveKeFuByCustomerId(Long customerId, String businessPartCode) {
        CAExclusiveKeFuVO caExclusiveKeFuVO = null;

        ImCaExclusiveKefu exclusiveKefu = exclusiveKefuMapper.selectByCustomerIdAndBusinessPartCode(customerId,businessPartCode);
        if (exclusiveKefu == null || exclusiveKefu.getKefuId() == null) {
            return caExclusiveKeFuVO;
        }

        // The FastJSON copy fills the VO fields whose names match the entity. The avatar and QR
        // code are then set from the agent profile, replacing whatever the copy put there.
        caExclusiveKeFuVO = ImBeanUtils.copyPropertiesByFastJSON(exclusiveKefu, new TypeReference<CAExclusiveKeFuVO>() {});
        // Integer type
        UserKefu userKefu = userKefuService.getUserWithRedisById(exclusiveKefu.getKefuId().intValue(), businessPartCode);
        if (userKefu == null) {
            throw new BizException("查询专属客服信息失败");
        }

        // 客服头像为空时使用默认头像
        String avatar = StringUtils.isEmpty(userKefu.getAvatar()) ? userKefuService.getKefuDefaultHeaderByBusinessPartCode(businessPartCode) : userKefu.getAvatar();
        caExclusiveKeFuVO.setAvatar(avatar);
        caExclusiveKeFuVO.setQrCode(userKefu.getWechatImg());

        return caExclusiveKeFuVO;
    }

    /**
     * True when any binding row exists for the id, whatever the business part code, because the
     * query takes only the customer id.
     */
    @Override
    public boolean isCustomBindExclusiveKeFu(String CustomerId) {
        return exclusiveKefuMapper.selectByCustomerId(CustomerId) != null;
    }

    /**
     * 将客户和指定客服绑定，已绑定的客户更新绑定信息
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public List<CAExclusiveKeFuVO> bind(CaBindingVo caBindingVo, String businessPartCode, String modifyName) {
        // With rollbackFor = Exception.class, any exception thrown here, including the argument
        // checks, rolls back every batch update and insert made in this call. An empty customer
        // list is rejected before anything is read.
        if (CollectionUtils.isEmpty(caBindingVo.getCustomers())) {
            throw new ImNotFoundException(0, "客户信息不能为空");
        }

        List<CAExclusiveKeFuVO> notExistCustomers = new ArrayList<>();

        List<ImCaExclusiveKefu> imCaExclusiveKefuList = com.google.common.collect.Lists.newArrayList();
        for (CaBindingVo.Customer customer : caBindingVo.getCustomers()) {

            // Only business part code S00009999 is accepted; any other code throws on the first
            // customer, before any database access. Each customer gets a new entity that carries
            // the shared agent id, agent name and WeChat flag from the request, with modifyName as
            // creator.
            if ("S00009999".equals(businessPartCode)) {
                ImCaExclusiveKefu imCaExclusiveKefu = new ImCaExclusiveKefu();

                imCaExclusiveKefu.setKefuId(caBindingVo.getKefuId());
                imCaExclusiveKefu.setBusinessPartCode(businessPartCode);
                imCaExclusiveKefu.setKefuName(caBindingVo.getKefuName());
                imCaExclusiveKefu.setCustomerId(customer.getCustomerId());
                imCaExclusiveKefu.setCreateTime(new Date());
                imCaExclusiveKefu.setCreateName(modifyName);
                imCaExclusiveKefu.setIsAddWechat(caBindingVo.getIsAddWechat());
                imCaExclusiveKefuList.add(imCaExclusiveKefu);


            } else {
                throw new ImArgumentException(0, "当前只支持绑定默认业务线的绑定");
            }

        }

        if (CollectionUtils.isEmpty(imCaExclusiveKefuList)) {
            return notExistCustomers;
        }

        // Duplicate removal relies on the entity's equals. The customer ids are then used for a
        // single lookup of existing bindings under the same business part code.
        List<ImCaExclusiveKefu> imCaExclusiveKefus = imCaExclusiveKefuList.stream().distinct().collect(Collectors.toList());
        List<Long> customerIdList = imCaExclusiveKefus.stream().map(ImCaExclusiveKefu::getCustomerId).collect(Collectors.toList());

        List<ImCaExclusiveKefu> existBindCustomers = exclusiveKefuMapper.selectCAExclusiveKeFuByIdList(customerIdList, businessPartCode);

        List<Long> existBindCustomerIdList = existBindCustomers.stream().map(ImCaExclusiveKefu::getCustomerId).distinct().collect(Collectors.toList());

        List<ImCaExclusiveKefu> existBindCustomerList = com.google.common.collect.Lists.newArrayList();
        List<ImCaExclusiveKefu> notExistBindCustomerList = com.google.common.collect.Lists.newArrayList();

        // Each requested row goes into exactly one of two lists, bound or new. The return only
        // ends the lambda call for that element.
        imCaExclusiveKefus.stream().forEach((imCaExclusiveKefu) -> {
            if (existBindCustomerIdList.contains(imCaExclusiveKefu.getCustomerId())) {
                existBindCustomerList.add(imCaExclusiveKefu);
                return;
            } else notExistBindCustomerList.add(imCaExclusiveKefu);
        });

        if (CollectionUtils.isNotEmpty(existBindCustomerList)) {
            // Collectors.toMap throws IllegalStateException if the lookup returns two rows for one
            // customer id, and that rolls the transaction back. Each existing row's primary key is
            // copied onto the new entity, so updateBatch rewrites that row with the new agent.
            // Example: customers 7 and 8 are requested and only 7 has a row, id 31; customer 7 is
            // updated as row 31 and customer 8 is batch-inserted.
            Map<Long, ImCaExclusiveKefu> m = existBindCustomers.stream().collect(Collectors.toMap(ImCaExclusiveKefu::getCustomerId, Function.identity()));
            existBindCustomerList.stream().forEach((imCaExclusiveKefu) -> {
                ImCaExclusiveKefu e = m.get(imCaExclusiveKefu.getCustomerId());
                imCaExclusiveKefu.setId(e.getId());
                imCaExclusiveKefu.setModifyTime(new Date());
                imCaExclusiveKefu.setModifyName(modifyName);
            });

            exclusiveKefuMapper.updateBatch(existBindCustomerList);

        }
        if (CollectionUtils.isNotEmpty(notExistBindCustomerList)) {

            exclusiveKefuMapper.saveBatch(notExistBindCustomerList);
        }
        return notExistCustomers;
    }

    /**
     * If rows exist, all of them get the flag, the modify time and the agent's staff number and
     * name. If none exists, a row is inserted without an agent id, so
     * findExclusiveKeFuByCustomerId returns null for that customer until a bind sets the agent.
     */
    @Override
    public void isAddWechat(Long customerId, Byte isAddWechat, UserKefu userKefu) {

        List<ImCaExclusiveKefu> existBindCustomers = exclusiveKefuMapper.selectCAExclusiveKeFuByIdList(com.google.common.collect.Lists.newArrayList(customerId), userKefu.getBusinessPartCode());
        if (CollectionUtils.isNotEmpty(existBindCustomers)) {
            existBindCustomers.stream().forEach((imCaExclusiveKefu) -> {
                imCaExclusiveKefu.setModifyTime(new Date());
                imCaExclusiveKefu.setModifyName(userKefu.getStuffNumAndName());
                imCaExclusiveKefu.setIsAddWechat(isAddWechat);
            });

            exclusiveKefuMapper.updateBatch(existBindCustomers);
        } else {
            ImCaExclusiveKefu imCaExclusiveKefu = new ImCaExclusiveKefu();
            imCaExclusiveKefu.setCreateTime(new Date());
            imCaExclusiveKefu.setCreateName(userKefu.getStuffNumAndName());
            imCaExclusiveKefu.setCustomerId(customerId);
            imCaExclusiveKefu.setIsAddWechat(isAddWechat);
            imCaExclusiveKefu.setBusinessPartCode(userKefu.getBusinessPartCode());
            exclusiveKefuMapper.insertSelective(imCaExclusiveKefu);
        }
    }

    /**
     * 返回空分页结果
     * @param caExclusiveKeFuDTO
     * @return
     */
    @Override
    public PageInfo<CAExclusiveKeFuVO> findCAExclusiveMerchantInfoList(ImCaExclusiveKefuDTO caExclusiveKeFuDTO) {

        return new PageInfo<>();
    }


}
