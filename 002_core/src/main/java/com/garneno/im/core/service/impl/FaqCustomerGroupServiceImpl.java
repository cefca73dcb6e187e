/*
 * Stores the FAQ groups of each business part, ordered by a float orderkey, and reorders groups or
 * their FAQ entries in bulk. Group reads and writes go through the inherited ServiceImpl methods.
 * Bulk FAQ reordering is delegated to IFaqCustomerService inside one transaction. New groups can
 * take an orderkey one above the first row returned by the mapper.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.FaqCustomerGroupMapper;
import com.garneno.im.core.entity.FaqCustomer;
import com.garneno.im.core.entity.FaqCustomerGroup;
import com.garneno.im.core.service.IFaqCustomerGroupService;
import com.garneno.im.core.service.IFaqCustomerService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FaqCustomerGroupServiceImpl extends ServiceImpl<FaqCustomerGroupMapper, FaqCustomerGroup> implements IFaqCustomerGroupService {


    /**
     * Lazy because FaqCustomerServiceImpl injects this service in turn. The proxy defers resolving
     * the mutual dependency until first use.
     */
    @Autowired
    @Lazy
    private IFaqCustomerService iFaqCustomerService;

    @Autowired
    @Lazy
    FaqCustomerGroupMapper faqCustomerGroupMapper;


    /**
     * Sorted by orderkey ascending, so this is the display order.
     */
    @Override
    public List<FaqCustomerGroup> getGroupList(String businessPartCode) {
        QueryWrapper<FaqCustomerGroup> qw = new QueryWrapper<>();
        qw.eq("business_part_code",businessPartCode);
        qw.orderByAsc("orderkey");
        return this.list(qw);
    }

    /**
     * MyBatis-Plus saveOrUpdate inserts when the id is null. Otherwise it updates the row,
     * inserting instead if no row has that id.
     */
    @Override
    public void createOrUpdateGroup(FaqCustomerGroup group) {
        this.saveOrUpdate(group);
    }

    /**
     * No caching happens here; every call runs the same query as getGroupList.
     */
    @Override
    public List<FaqCustomerGroup> getGroupListByCache(String businessPartCode) {
        return getGroupList(businessPartCode);
    }

    /**
     * Returns the row as read before removal, or null if no group had that id.
     */
    @Override
    public FaqCustomerGroup deleteGroup(int id) {
        FaqCustomerGroup fcg = this.getById(id);
        this.removeById(id);
        return fcg;
    }


    /**
     * All updates in the batch share one transaction. A NumberFormatException from a bad id or
     * orderkey is unchecked, so it rolls back every change already made. A modifyType other than
     * "1" or "2" changes nothing.
     */
    @Transactional(propagation = Propagation.REQUIRED)
    @Override
    public void batchUpdate(JSONArray typeList,String modifyType) {
        for (int i = 0 ; i < typeList.size() ; i++ ){
            JSONObject type = typeList.getJSONObject(i);
            // Mode "1" rewrites only the id and orderkey of each group listed.
            if("1".equals(modifyType)){
                FaqCustomerGroup group = new FaqCustomerGroup();
                group.setId(Integer.parseInt(type.getString("id")));
                group.setOrderkey(Float.parseFloat(type.getString("orderkey")));
                createOrUpdateGroup(group);
            }
            // Mode "2" reads each entry's "fas" array and writes every FAQ's id, typeid and
            // orderkey, which can also move a FAQ to another group.
            if("2".equals(modifyType)){
                JSONArray questionList = type.getJSONArray("fas");
                for (int j = 0 ; j < questionList.size() ; j++){
                    JSONObject question = questionList.getJSONObject(j);
                    FaqCustomer faq = new FaqCustomer();
                    faq.setTypeid(Integer.parseInt(question.getString("typeid")));
                    faq.setId(Integer.parseInt(question.getString("id")));
                    faq.setOrderkey(Float.parseFloat(question.getString("orderkey")));
                    iFaqCustomerService.createOrUpdateFaqCustomer(faq);
                }
            }
        }
    }

    /**
     * Gives the first row from selectsortByorderKey plus 1, or 0 when the business part has no
     * groups. For example, a first row at 4.5 gives 5.5. Which row comes first is decided by the
     * mapper query.
     */
    @Override
    public float getMaxGroupOrderKey(String businessPartCode) {
        float orderkey = 0;
        List<FaqCustomerGroup> list = faqCustomerGroupMapper.selectsortByorderKey(businessPartCode);
        if(list != null && list.size()>0){
            orderkey = list.get(0).getOrderkey()+1;
        }
        return orderkey;
    }


}
