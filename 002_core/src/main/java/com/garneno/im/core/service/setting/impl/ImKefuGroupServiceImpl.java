/*
 * Manages kefu groups and their members, where membership is held as the imkefugropuid column on
 * each UserKefu row and not in a separate link table. Listing pages the groups and attaches a
 * member count to each. Saving either renames an existing group and applies the difference between
 * the old and new member lists, or inserts a group and assigns the listed members. Deletion sets
 * members back to group 0, removes the group and has the area group and area menu services drop
 * it. validDeleteGroup is a separate check: delete does not call it.
 */
package com.garneno.im.core.service.setting.impl;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.UserKefuMapper;
import com.garneno.im.core.dao.setting.ImKefuGroupMapper;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.setting.ImAreaGroup;
import com.garneno.im.core.entity.setting.ImAreaMenu;
import com.garneno.im.core.entity.setting.ImKefuGroup;
import com.garneno.im.core.service.IDialogQueueService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.setting.IImAreaGroupService;
import com.garneno.im.core.service.setting.IImAreaMenuService;
import com.garneno.im.core.service.setting.IImKefuGroupService;
import com.garneno.im.core.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class ImKefuGroupServiceImpl extends ServiceImpl<ImKefuGroupMapper, ImKefuGroup> implements IImKefuGroupService {

    @Autowired
    private UserKefuMapper userKefuMapper;

    @Autowired
    private IImAreaGroupService iImAreaGroupService;
    @Autowired
    private IImAreaMenuService iImAreaMenuService;

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    @Lazy
    private IUserKefuService kefuService;

    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;

    @Autowired
    private IDialogQueueService queueService;
    @Override
    public IPage<ImKefuGroup> imKefuGroupList(String businessPartCode, String groupName, Page<ImKefuGroup> objectPage) {
        // The mapper pages and filters the groups; the member counts are added afterwards with one
        // count query per group on the page.
        IPage<ImKefuGroup> imKefuGroupList = baseMapper.imKefuGroupList(objectPage, businessPartCode, groupName);
        List<ImKefuGroup> list = imKefuGroupList.getRecords();
        for (ImKefuGroup imKefuGroup : list) {
            QueryWrapper<UserKefu> qw = new QueryWrapper<>();
            qw.eq("imkefugropuid", imKefuGroup.getId());
            // Only users with state 0 are counted, so groupTotalSize can be lower than the number
            // of rows that point at the group.
            qw.eq("state", 0);
            Integer count = userKefuMapper.selectCount(qw);
            imKefuGroup.setGroupTotalSize(count);
        }
        return imKefuGroupList;
    }

    @Override
    @Transactional(propagation= Propagation.REQUIRED)
    public List<Integer> saveOrUpdate(Map<String, Object> map) {
        // The transaction opened here also covers the internal call, which is a plain
        // self-invocation and does not go through the Spring proxy.
        return saveOrUpdateWtihTransactional(map);
    }

    /**
     * Expects groupName and kefuList in the map, plus businessPartCode when inserting. Returns the
     * ids of users taken out of the group, which is always empty on insert.
     */
    public List<Integer> saveOrUpdateWtihTransactional(Map<String, Object> map) {
        List<Integer> deletIds = new ArrayList<>();
        ImKefuGroup group = new ImKefuGroup();
        group.setGroupName(map.get("groupName").toString());

        // A missing id or an empty-string id selects the insert branch, and any other value is
        // parsed as an integer group id.
        if (map.get("id") != null && !"".equals(map.get("id"))) {
            // update
            group.setId(Integer.parseInt(map.get("id").toString()));
            UpdateWrapper<ImKefuGroup> groupUW = new UpdateWrapper<>();
            groupUW.eq("id", group.getId());
            // Only the name is set on the entity, so this call renames the group and changes
            // nothing else.
            baseMapper.update(group, groupUW);

            //update user_kefugroup
            String jsonString = JSONArray.toJSONString(map.get("kefuList"));
            // Serialising to JSON and parsing back turns whatever kefuList holds into a list of
            // Integer ids. The key must be present.
            List<Integer> paramKefuIdList = JSONArray.parseArray(jsonString, Integer.class);
            List<UserKefu> existUserKefuList = userKefuMapper.selectByImKefuGroupId(group.getId());
            List<Integer> existUserKefuIdList = existUserKefuList.stream().map(userKefu -> userKefu.getId()).collect(Collectors.toList());
            //要移出该组的客服id
            deletIds = existUserKefuIdList.stream().filter(existUserKefuId -> !paramKefuIdList.contains(existUserKefuId)).collect(Collectors.toList());
            deletIds.stream().forEach(deletId->{
                UserKefu entity1 = new UserKefu();
                // Group id 0 marks a user as belonging to no group.
                entity1.setImkefugropuid(0);
                UpdateWrapper<UserKefu> updateWrapper = new UpdateWrapper<>();
                updateWrapper.eq("id",deletId);
                userKefuMapper.update(entity1,updateWrapper);
            });

            // 需要重新设置客服组
            List<Integer> waitSetGroupKefuIdList = paramKefuIdList.stream().filter(userKefuId -> !existUserKefuIdList.contains(userKefuId)).collect(Collectors.toList());
            waitSetGroupKefuIdList.stream().forEach(waitSetGroupKefuId -> {
                UserKefu entity1 = new UserKefu();
                entity1.setImkefugropuid(group.getId());
                UpdateWrapper<UserKefu> updateWrapper = new UpdateWrapper<>();
                updateWrapper.eq("id",waitSetGroupKefuId);
                userKefuMapper.update(entity1,updateWrapper);
            });
        } else {
            // insert group
            group.setBusinessPartCode(map.get("businessPartCode").toString());
            baseMapper.insert(group);

            // The generated id is written back into the caller's map, so the caller can read the
            // new group's id from it.
            map.put("id", group.getId());

            // insert user_kefugroup
            String jsonString = JSONArray.toJSONString(map.get("kefuList"));
            List<Integer> list = JSONArray.parseArray(jsonString, Integer.class);
            // Each listed user is moved to the new group even if it currently belongs to another
            // group.
            for (Integer id : list) {
                UserKefu entity = new UserKefu();
                entity.setImkefugropuid(group.getId());
                UpdateWrapper<UserKefu> uw = new UpdateWrapper<>();
                uw.eq("id", id);
                userKefuMapper.update(entity, uw);
            }
        }
        return deletIds;
    }

    @Override
    public String validDeleteGroup(Integer id) {
        String result = null;
        List<UserKefu> list = userKefuMapper.selectByImKefuGroupId(id);
        if (list != null && list.size() > 0) {
            // 组内客服存在未关闭的对话则不能删除
            for (UserKefu user : list) {
                List<Dialoginfo> dialoginfos = dialoginfoService.getIngUnCloseDialog(user.getId());
                if (!CollectionUtils.isEmpty(dialoginfos)) {
                    result = "员工组内有员工处于对话中不能删除";
                    // One member with an unclosed dialog is enough to block, so the remaining
                    // members are not checked.
                    break;
                }
            }
            if (result != null) {
                return result;
            }
        }
        ImAreaGroup imAreaGroup =  iImAreaGroupService.haveDialogsInArea(id);
        if (imAreaGroup != null) {
            result = "当前组内有访客路由，暂不能删除";
            return result;
        }
        ImAreaMenu imAreaMenu = iImAreaMenuService.haveDialogsInArea(id);
        if (imAreaMenu != null) {
            result = "当前组内有访客路由，暂不能删除";
            return result;
        }
        return result;
    }

    @Override
    @Transactional(propagation= Propagation.REQUIRED)
    public List<Integer> delete(Integer id, String name, Integer userId) {
        // The outer transaction covers the whole deletion, because the internal self-call bypasses
        // the proxy and the annotation on the callee does not apply.
        return deleteWithTransactional(id, name, userId);
    }

    @Transactional(propagation= Propagation.REQUIRED)
    public List<Integer> deleteWithTransactional(Integer id, String name, Integer userId) {
        List<Integer> ids = new ArrayList<>();
        //更新user_kefu的groupid=0
        List<UserKefu> deleteList = userKefuMapper.selectByImKefuGroupId(id);
        if (!CollectionUtil.isEmpty(deleteList)) {
            for (UserKefu user : deleteList) {
                // The loaded entity is written back in full with group 0, so its other non-null
                // fields are rewritten with their current values.
                user.setImkefugropuid(0);
                UpdateWrapper<UserKefu> deleteUW = new UpdateWrapper<>();
                deleteUW.eq("id", user.getId());
                userKefuMapper.update(user, deleteUW);

                // The returned ids are the users that were members before the deletion.
                ids.add(user.getId());
            }
        }

        //删除group
        baseMapper.deleteById(id);

        // Group references are removed from area groups and area menus after the group row is
        // deleted, all inside the same transaction.
        iImAreaGroupService.removeGroupKefu(id);
        iImAreaMenuService.removeGroupKefu(id);


        return ids;
    }

    @Override
    public List<ImKefuGroup> kefuGroupListAll(String businessPartCode) {
        QueryWrapper<ImKefuGroup> qw = new QueryWrapper<>();
        // Rows with a nonzero deleted flag are excluded. No paging is applied, so every matching
        // group of the business part is returned.
        qw.eq("deleted", 0);
        qw.eq("business_part_code", businessPartCode);
        return baseMapper.selectList(qw);
    }


}
