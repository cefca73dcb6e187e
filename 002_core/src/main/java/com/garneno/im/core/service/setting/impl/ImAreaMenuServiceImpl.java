/*
 * Manages a business part's area menus: it reads them with their ordered group-id lists, saves an
 * edited menu set, and serves area and group id lists through Redis list caches. saveAreaMenu
 * first checks whether the areas being dropped still have an open dialog or a queued user, and if
 * so returns that area without writing anything. Otherwise it clears the per-area group caches,
 * writes the guide text, the menus and the menu-group links through saveMenu and updateGroups, and
 * then drops the area-id cache. getAreaIds and getKefuGroupIds refill their caches on a miss,
 * under a short Redis lock, with a one-day expiry. Removing a group also clears the caches of the
 * areas it belonged to.
 */
package com.garneno.im.core.service.setting.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.base.CommonEntity;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.setting.ImAreaMenuGroupMapper;
import com.garneno.im.core.dao.setting.ImAreaMenuMapper;
import com.garneno.im.core.entity.Dialoginfo;
import com.garneno.im.core.entity.setting.ImAreaMenu;
import com.garneno.im.core.entity.setting.ImAreaMenuGroup;
import com.garneno.im.core.service.IDialogQueueService;
import com.garneno.im.core.service.IDialoginfoService;
import com.garneno.im.core.service.setting.IImAreaMenuService;
import com.garneno.im.core.service.setting.IImDictionaryService;
import com.garneno.im.core.util.CollectionUtil;
import com.garneno.im.core.util.RedisLockUtil;
import com.garneno.im.core.vo.AreaMenuItemVo;
import com.garneno.im.core.vo.AreaMenuVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 区域菜单服务实现类
 * </p>
 *
 */
@Service
public class ImAreaMenuServiceImpl extends ServiceImpl<ImAreaMenuMapper, ImAreaMenu> implements IImAreaMenuService {

    /**
     * Used for every cache key in this class; the lists it stores hold ids as strings.
     */
    @Autowired
    private RedisTemplate   redisTemplate;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private ImAreaMenuGroupMapper groupMapper;

    @Autowired
    private IImDictionaryService dictionaryService;

    /**
     * Spring injects lazy proxies for this field and the next one, so the dialog and queue beans
     * are resolved on first use rather than when this service is built.
     */
    @Autowired
    @Lazy
    private IDialoginfoService dialoginfoService;

    @Autowired
    @Lazy
    private IDialogQueueService queueService;

    /**
     * Builds the settings view from two parts: the guide text stored under dictionary key
     * "wx_guide", and the menus with their group ids from menus().
     */
    @Override
    public AreaMenuVo info(String businessPartCode) {
        AreaMenuVo vo  = new AreaMenuVo();
        vo.setGuide(dictionaryService.getDicValueByDicKey(businessPartCode,"wx_guide"));
        vo.setMenus(menus(businessPartCode));
        return vo;
    }

    /**
     * Returns null on success, or the area that blocks the save; in that case nothing is written.
     * Example: menus with ids 3 and null (a new item) give menuIds [3], so haveDialogs checks
     * every other area of the business part.
     */
    @Override
    @Transactional
    public ImAreaMenu saveAreaMenu(String businessPartCode,AreaMenuVo vo) {
        List<ImAreaMenu> areaMenus = new ArrayList<>(vo.getMenus().size());
        List<Integer> menuIds = new ArrayList<>(vo.getMenus().size());
        for (AreaMenuItemVo itemVo : vo.getMenus()) {
            ImAreaMenu menu = new ImAreaMenu();
            menu.setId(itemVo.getId());
            menu.setMenu(itemVo.getMenu());
            menu.setSort(itemVo.getSort());
            menu.setBusinessPartCode(businessPartCode);
            menu.setGroupIds(itemVo.getGroups());
            areaMenus.add(menu);

            // New items have no id yet, so they are left out of the kept-id list used by the busy
            // check.
            if (itemVo.getId() != null) {
                menuIds.add(itemVo.getId());
            }
        }

        // The busy check only runs when at least one submitted item carries an id.
        if (menuIds.size() > 0) {
            ImAreaMenu menuItemVo = haveDialogs(businessPartCode,menuIds);
            if (menuItemVo!=null) {
                return menuItemVo;
            }
        }
        // The area ids are loaded before saving, so areas that are about to be deleted also have
        // their group cache cleared.
        List<Integer> ids = baseMapper.groupIds(businessPartCode);
        if (!CollectionUtil.isEmpty(ids)){
            for (Integer id : ids) {
                redisTemplate.delete(RedisKeys.getAreaMenuKefuIdCache(id));
            }
        }
        // Called on this object, so saveMenu's own @Transactional is not applied through the
        // proxy; it runs inside saveAreaMenu's transaction.
        saveMenu(businessPartCode,vo, areaMenus);
        // Dropped after the writes so the next getAreaIds call reloads the ids from the database.
        redisTemplate.delete(RedisKeys.getAreaMenuIdCache(businessPartCode));
        return null;
    }

    /**
     * Steps run in order: guide text, menu upsert, deletion of menus no longer listed, then the
     * group links. The upsert comes first so that new menus carry their generated ids into the
     * last two steps.
     */
    @Transactional
    public void saveMenu(String businessPartCode,AreaMenuVo vo, List<ImAreaMenu> areaMenus) {
        dictionaryService.save(businessPartCode,"wx_guide",vo.getGuide(),"微信引导语");
        if (areaMenus.size() > 0) {
            saveOrUpdateBatch(areaMenus);
        }
        // The id list is built after the upsert, so newly inserted menus are kept rather than
        // deleted.
        baseMapper.deleteByIdNotIn(areaMenus.stream().map(ImAreaMenu::getId).collect(Collectors.toList()));
        updateGroups(businessPartCode,areaMenus);
    }

    /**
     * 判断要删除的区域是否有正在接待的客服或排队中的用户
     * @param businessPartCode
     * @param areaMenus
     * @return 如果存在返回要删除的区域，不存在返回null
     */
    private ImAreaMenu haveDialogs(String businessPartCode,List<Integer> areaMenus) {
        //查询需要删除的区域下的客服
        List<Map<String,Long>> keFus = groupMapper.unContainAreaKeFus(businessPartCode,areaMenus);
        // First check: the rows pair each agent (keFuId) with a menu outside the kept ids. Any
        // ongoing, unclosed dialog for that agent returns that menu.
        if (CollectionUtils.isNotEmpty(keFus)) {
            for (Map<String, Long> keFu : keFus) {
                // The map values are Long; the agent id is narrowed to int for the dialog lookup.
                int kefu = keFu.get("keFuId").intValue();
                List<Dialoginfo> dialogs = dialoginfoService.getIngUnCloseDialog(kefu);
                if (CollectionUtils.isNotEmpty(dialogs)) {
                    return this.getById(keFu.get("menuId"));
                }
            }
        }
        //查询需要删除的区域下是否有用户在排队
        QueryWrapper qw = new QueryWrapper();
        // Second check: loads this business part's areas that are not among the kept ids.
        qw.notIn("id",areaMenus);
        qw.eq("business_part_code",businessPartCode);
        List<ImAreaMenu> list = this.list(qw);
        if (CollectionUtils.isNotEmpty(list)) {
            for (ImAreaMenu area : list) {
                // The queue size is requested per business part, so any queued user makes the
                // first listed area the result.
                int num = queueService.getQueueSizeByAreaIdAndAreaType(businessPartCode);
                if (num>0) {
                    return area;
                }
            }
        }
        return null;
    }

    /**
     * Cache-aside read. Example: the cache is empty and the database gives [4,7]; with the lock
     * held the cache is re-read and is still empty, so "4" and "7" are pushed, the key expires in
     * one day, and [4,7] is returned.
     */
    @Override
    public List<Integer> getAreaIds(String businessPartCode) {
        List<Integer> rstids = null;
        List<String> ids = redisTemplate.opsForList().range(RedisKeys.getAreaMenuIdCache(businessPartCode),0,-1);
        if (!CollectionUtils.isEmpty(ids)) {
            return CollectionUtil.stringListToIntegerList(ids);
        }
        rstids = baseMapper.groupIds(businessPartCode);
        // A null or empty database result is returned as is and never cached, so later calls query
        // the database again.
        if (CollectionUtil.isEmpty(rstids)){
            return rstids;
        }
        // If the lock is not obtained, the database result is returned without filling the cache.
        if (RedisLockUtil.lockTimeOut(RedisKeys.getAreaMenuLockKey(businessPartCode),3)) {
            try {
                // Re-read under the lock because rightPushAll appends; if two callers both pushed,
                // the ids would appear twice in the list.
                List<String> nIds = redisTemplate.opsForList().range(RedisKeys.getAreaMenuIdCache(businessPartCode),0,-1);
                if (!CollectionUtils.isEmpty(nIds)) {
                    return CollectionUtil.stringListToIntegerList(nIds);
                }
                redisTemplate.opsForList().rightPushAll(RedisKeys.getAreaMenuIdCache(businessPartCode),CollectionUtil.numberCollectToStringList(rstids));
                redisTemplate.expire(RedisKeys.getAreaMenuIdCache(businessPartCode),1, TimeUnit.DAYS);
            } finally {
                RedisLockUtil.unLock(RedisKeys.getAreaMenuLockKey(businessPartCode));
            }
        }
        return rstids;
    }

    /**
     * Same cache-aside flow as getAreaIds, but keyed by one area; an area without groups yields an
     * empty list that is not cached.
     */
    @Override
    public List<Integer> getKefuGroupIds(Integer areaId) {
        List<String> ids = redisTemplate.opsForList().range(RedisKeys.getAreaMenuKefuIdCache(areaId),0,-1);
        if (!CollectionUtils.isEmpty(ids)) {
            return CollectionUtil.stringListToIntegerList(ids);
        }
        List<Integer> groupIds = groupMapper.groupIds(areaId);
        if (CollectionUtils.isEmpty(groupIds)) {
            return Collections.emptyList();
        }
        if (RedisLockUtil.lockTimeOut(RedisKeys.getAreaMenuLockKey(areaId),3)) {
            try {
                List<String> nIds = redisTemplate.opsForList().range(RedisKeys.getAreaMenuKefuIdCache(areaId),0,-1);
                if (!CollectionUtils.isEmpty(nIds)) {
                    return CollectionUtil.stringListToIntegerList(nIds);
                }
                redisTemplate.opsForList().rightPushAll(RedisKeys.getAreaMenuKefuIdCache(areaId),CollectionUtil.numberCollectToStringList(groupIds));
                redisTemplate.expire(RedisKeys.getAreaMenuKefuIdCache(areaId),1, TimeUnit.DAYS);
            } finally {
                RedisLockUtil.unLock(RedisKeys.getAreaMenuLockKey(areaId));
            }
        }
        return groupIds;
    }

    /**
     * Reads the menu-group link rows for the group with no business-part filter, so areas of every
     * business part are returned.
     */
    @Override
    public List<Integer> getAreaIdByGroupId(Integer groupId) {
        QueryWrapper qw = new QueryWrapper();
        qw.eq("group_id",groupId);
        List<ImAreaMenuGroup> list = groupMapper.selectList(qw);
        return list.stream().map(ImAreaMenuGroup::getMenuId).collect(Collectors.toList());
    }

    /**
     * Diffs the stored links, keyed "menuId_groupId", against the submitted ones. Each group's
     * sort is its 1-based position in the item's list. Example: menu 5 with groups [9,2] gives
     * keys "5_9" (sort 1) and "5_2" (sort 2).
     */
    private void updateGroups(String businessPartCode,List<ImAreaMenu> areaMenus) {
        Map<String,ImAreaMenuGroup> gruopMap = getMenuGroupMap(businessPartCode);
        List<ImAreaMenuGroup> news = new ArrayList<>(areaMenus.size() * 3);
        for (ImAreaMenu menu : areaMenus) {
            if (menu.getGroupIds() != null) {
                short sort = 0;
                for (Integer groupId : menu.getGroupIds()) {
                    sort++;
                    // Removing matched keys from the map leaves only the links that were not
                    // submitted; those are deleted below. This includes every link of a menu whose
                    // group list is null.
                    ImAreaMenuGroup h = gruopMap.remove(menu.getId() + "_" + groupId);
                    if (h != null) {
                        // An existing link is written only when its position changed, for example
                        // "5_2" stored with sort 1 and now at 2.
                        if (h.getSort() != sort) {
                            h.setSort(sort);
                            groupMapper.updateById(h);
                        }
                    } else {
                        ImAreaMenuGroup g = new ImAreaMenuGroup();
                        g.setSort(sort);
                        g.setMenuId(menu.getId());
                        g.setGroupId(groupId);
                        g.setDeleted(0);
                        g.setBusinessPartCode(businessPartCode);
                        news.add(g);
                    }
                }
            }
        }
        // The links left in the map were not resubmitted, so they are deleted by id.
        if (gruopMap.size() > 0) {
            groupMapper.deleteByIdIn(gruopMap.values().stream().map(ImAreaMenuGroup::getId).collect(Collectors.toList()));
        }
        if (news.size() > 0) {
            for (ImAreaMenuGroup group : news) {
                groupMapper.insert(group);
            }
        }
    }

    private Map<String,ImAreaMenuGroup> getMenuGroupMap(String businessPartCode) {
        List<ImAreaMenuGroup> list = getGroupList(businessPartCode);
        // Collectors.toMap throws IllegalStateException if two link rows share the same menu and
        // group.
        return list.stream().collect(Collectors.toMap(item->item.getMenuId()+"_"+item.getGroupId(), item->item));
    }

    /**
     * Lists all menus of the business part by sort, with no deleted filter, unlike
     * listValidAreaMenus. A menu without links gets an empty group list.
     */
    private List<AreaMenuItemVo> menus(String businessPartCode) {
        QueryWrapper qw = new QueryWrapper();
        qw.eq("business_part_code",businessPartCode);
        qw.orderByAsc("sort");
        List<ImAreaMenu> menus = this.list(qw);
        Map<Integer,List<ImAreaMenuGroup>> groupMap = getGroupMap(businessPartCode);
        List<AreaMenuItemVo> result = new ArrayList<>(menus.size());
        for (ImAreaMenu menu : menus) {
            AreaMenuItemVo vo = new AreaMenuItemVo();
            vo.setId(menu.getId());
            vo.setMenu(menu.getMenu());
            vo.setBusinessPartCode(businessPartCode);
            vo.setSort(menu.getSort());
            List<ImAreaMenuGroup> groups = groupMap.get(menu.getId());
            if (groups == null) {
                groups = new ArrayList<>(0);
            }
            vo.setGroups(groups.stream().map(ImAreaMenuGroup::getGroupId).collect(Collectors.toList()));
            result.add(vo);
        }
        return result;
    }

    private Map<Integer,List<ImAreaMenuGroup>> getGroupMap(String businessPartCode) {
        List<ImAreaMenuGroup> list = getGroupList(businessPartCode);
        // groupingBy keeps the encounter order, so each menu's links stay in the ascending sort
        // order from getGroupList.
        return list.stream().collect(Collectors.groupingBy(ImAreaMenuGroup::getMenuId));
    }

    private List<ImAreaMenuGroup> getGroupList(String businessPartCode) {
        QueryWrapper qw = new QueryWrapper();
        qw.orderByAsc("sort");
        qw.eq("business_part_code",businessPartCode);
        return groupMapper.selectList(qw);
    }

    @Override
    public List<ImAreaMenu> listValidAreaMenus(String businessPartCode) {
        QueryWrapper qw = new QueryWrapper();
        qw.eq("deleted", 0);
        qw.eq("business_part_code",businessPartCode);
        qw.orderByAsc("sort");
        return baseMapper.selectList(qw);
    }

    /**
     * Builds a text menu: the guide line, then one "sort.menu" line per valid menu. Example: guide
     * "Choose:" with menus 1 "Sales" and 2 "Support" gives "Choose:\n1.Sales\n2.Support\n".
     * Returns null when there is no valid menu.
     */
    @Override
    public String getValidAreaMenus(String businessPartCode) {
        List<ImAreaMenu> imAreaMenus = listValidAreaMenus(businessPartCode);
        if(null != imAreaMenus && imAreaMenus.size() > 0 ){
            StringBuffer buffer = new StringBuffer();
            String wxGuide = dictionaryService.getDicValueByDicKey(businessPartCode,"wx_guide");
            buffer.append(wxGuide).append("\n");
            imAreaMenus.stream().forEach( m -> {
                buffer.append(m.getSort()).append(".").append(m.getMenu()).append("\n");
            });
            return buffer.toString();
        }
        return null;
    }

    /**
     * Returns the first area that singleGroupAreaId lists for the group, or null for a null group
     * or when no row is found.
     */
    @Override
    public ImAreaMenu haveDialogsInArea(Integer group) {
        if(group == null){
            return null;
        }
        List<Integer> areaIds = groupMapper.singleGroupAreaId(group);
        if(CollectionUtils.isEmpty(areaIds)){
            return null;
        }
        return getById(areaIds.get(0));
    }

    /**
     * The area ids are read before the links are deleted, because after the deletion the lookup
     * would find none and their caches could not be cleared.
     */
    @Override
    public void removeGroupKefu(Integer group) {
        //删除客服组与区域的关联
        List<Integer> areaIds = getAreaIdByGroupId(group);
        this.deleteGroup(group);
        for (Integer areaId : areaIds) {
            redisTemplate.delete(RedisKeys.getAreaMenuKefuIdCache(areaId));
        }
    }

    /**
     * Deletes every link row for the group, across all areas and business parts.
     */
    private void deleteGroup(Integer group) {
        QueryWrapper qw = new QueryWrapper();
        qw.eq("group_id",group);
        groupMapper.delete(qw);
    }
}
