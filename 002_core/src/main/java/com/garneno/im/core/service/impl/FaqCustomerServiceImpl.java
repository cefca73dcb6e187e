/*
 * Stores the FAQ entries of each business part, each tied to a group through typeid and ordered by
 * a float orderkey. It reads FAQs directly or through the groups from IFaqCustomerGroupService,
 * and inserts or updates by id. It also deletes single entries or whole groups' entries,
 * increments a tips counter in SQL, and finds the next orderkey within a group.
 */
package com.garneno.im.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.base.BaseEntity;
import com.garneno.im.core.dao.FaqCustomerMapper;
import com.garneno.im.core.entity.FaqCustomer;
import com.garneno.im.core.entity.FaqCustomerGroup;
import com.garneno.im.core.service.IFaqCustomerGroupService;
import com.garneno.im.core.service.IFaqCustomerService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FaqCustomerServiceImpl extends ServiceImpl<FaqCustomerMapper, FaqCustomer> implements IFaqCustomerService {


    /**
     * The group service injects this one back lazily, which is what lets this direct injection
     * resolve.
     */
    @Autowired
    private IFaqCustomerGroupService faqCustomerGroupService;

    @Autowired
    private FaqCustomerMapper faqCustomerMapper;



    /**
     * Returns every FAQ of the business part, sorted by orderKey ascending, including entries
     * whose typeid matches no group.
     */
    @Override
    public List<FaqCustomer> getFaqCustomerAll(String businessPartCode) {
        QueryWrapper<FaqCustomer> qw = new QueryWrapper<>();
        qw.eq("business_part_code",businessPartCode);
        qw.orderByAsc("orderKey");
        return this.list(qw);
    }

    /**
     * Keeps only FAQs whose typeid is a group of the same business part, queried fresh each time
     * and in no set order.
     */
    @Override
    public List<FaqCustomer> getFaqCustomerAllCache(String businessPartCode) {
        List<FaqCustomerGroup> list = faqCustomerGroupService.getGroupList(businessPartCode);
        List<Integer> ids = list.stream().map(BaseEntity::getId).collect(Collectors.toList());
        // With no groups it returns a new empty list and skips building the IN clause with no ids.
        if (ids.size() == 0) {
            return new ArrayList<>();
        }
        QueryWrapper<FaqCustomer> qw = new QueryWrapper<>();
        qw.in("typeid",ids);
        qw.eq("business_part_code",businessPartCode);
        return this.list(qw);
    }

    /**
     * A null id inserts. Otherwise the row with that id is updated through the mapper; no row
     * matching means nothing changes.
     */
    @Override
    public void createOrUpdateFaqCustomer(FaqCustomer faq  ) {
        if(faq.getId() == null){
            this.save(faq);
        }else{
            UpdateWrapper<FaqCustomer> uw = new UpdateWrapper<>();
            uw.eq("id",faq.getId());
            faqCustomerMapper.update(faq,uw);
        }
    }

    @Override
    public  FaqCustomer  deleteFaqCustomer(int id) {
        FaqCustomer fc = this.getById(id);
        this.removeById(id);
        return fc;
    }

    /**
     * Deletes all FAQs of one group within the business part and returns the group's corpid. The
     * group row itself stays.
     */
    @Override
    public Integer deleteFAQCustomerByGroupId(String businessPartCode, int goupid) {
        FaqCustomerGroup fc = faqCustomerGroupService.getById(goupid);
        QueryWrapper<FaqCustomer> qw = new QueryWrapper<>();
        qw.eq("typeid",goupid);
        qw.eq("business_part_code",businessPartCode);
        this.remove(qw);
        // The group must exist: fc is read before the delete but dereferenced after it.
        return fc.getCorpid();
    }


    @Override
    public void updateTipById(int id) {
        UpdateWrapper<FaqCustomer> uw = new UpdateWrapper<>();
        uw.eq("id",id);
        // The increment runs in SQL, so concurrent calls each add one; for example, tips 7 becomes
        // 8 with no read beforehand.
        uw.setSql("tips = tips + 1");
        this.update(uw);
    }

    /**
     * Same rule as the group orderkey, scoped to one group. It returns the first mapper row plus
     * 1, or 0 when the group has no entries.
     */
    @Override
    public float getMaxFaqCustomerOrderkey(String businessPartCode, int groupid) {
        float orderkey = 0;
        List<FaqCustomer> list = faqCustomerMapper.selectsortByorderKey(businessPartCode, groupid);
        if(list != null && list.size()>0){
            orderkey = list.get(0).getOrderkey()+1;
        }
        return orderkey;
    }

}
