/*
 * Manages the user blacklist kept per business part, user ID and app. The database row is the
 * record, and a Redis key built by RedisKeys.getBlackListPrefix is what checkIn consults. add
 * inserts or updates the row and then writes the Redis key inside one transaction, marking the
 * transaction for rollback if Redis fails. delete soft-deletes rows and removes their keys. Two
 * listing methods page the rows, one through MyBatis-Plus Page and one through PageHelper.
 * verifyUserId looks up the active row for one user.
 */
package com.garneno.im.core.service.setting.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.common.exception.BizException;
import com.garneno.im.core.context.RedisKeys;
import com.garneno.im.core.dao.setting.ImBlackListMapper;
import com.garneno.im.core.entity.request.ImBlackListQueryReq;
import com.garneno.im.core.entity.setting.ImBlackList;
import com.garneno.im.core.enums.ImChanelEnum;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.setting.IImBlackListService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class ImBlackListServiceImpl extends ServiceImpl<ImBlackListMapper, ImBlackList> implements IImBlackListService {
    private final static Logger log = LoggerFactory.getLogger(ImBlackListServiceImpl.class);

    /**
     * The only store checkIn reads, so a blacklist entry takes effect only once add has written
     * its key.
     */
    @Resource
    private RedisTemplate<String, Object> redisTemplate;


    @Override
    public IPage<ImBlackList> listByPage(String businessPartCode, Page<ImBlackList> objectPage, Integer channelId, String startTime, String endTime) {
        // Paging is done by the MyBatis-Plus Page argument handed to the custom mapper query,
        // together with the filter values.
        return baseMapper.listByPage(objectPage, businessPartCode, channelId, startTime, endTime);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void add(ImBlackList imBlackList) {
        // The login user's name and id fill the creator or modifier audit fields, depending on
        // which branch runs below.
        String loginUserName = SaTokenUtil.getLoginUserName();
        Long loginUserId = SaTokenUtil.getLoginUserId();

        imBlackList.setValidTime(imBlackList.getTimeLimit());
        LocalDateTime date = LocalDateTime.now();
        imBlackList.setStartTime(date);
        // A time limit of 0 means the entry never lapses, and timeLimit must be non-null because
        // toString is called on it. For example, timeLimit 24 with a start time of 10:00 gives an
        // end time of 10:00 on the next day.
        if (!"0".equals(imBlackList.getTimeLimit().toString())) {
            imBlackList.setEndTime(afterHour(date, imBlackList.getTimeLimit()));
        } else {
            // A permanent entry gets a fixed far-future end time instead of a null end time.
            String endtime = "2099-01-01 00:00:00";
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime enddate = LocalDateTime.parse(endtime, df);
            imBlackList.setEndTime(enddate);
        }

        //更新
        if (imBlackList.getId() != null) {
            UpdateWrapper<ImBlackList> uw = new UpdateWrapper<>();
            uw.eq("id", imBlackList.getId());
            imBlackList.setModifyId(loginUserId);
            imBlackList.setModifyName(loginUserName);
            imBlackList.setModifyTime(LocalDateTime.now());
            baseMapper.update(imBlackList, uw);
            // The row is read back after the update so that the Redis key below uses the stored
            // business part code, user ID and app ID. The request may not carry them.
            imBlackList = baseMapper.selectById(imBlackList.getId());
        } else {
            //新增
            imBlackList.setCreatorName(loginUserName);
            imBlackList.setCreatorId(loginUserId);
            imBlackList.setCreateTime(LocalDateTime.now());
            baseMapper.insert(imBlackList);
        }

        /**
         *   保存或更新redis列表
         */
        try {
            // A permanent entry is written without a TTL. Otherwise the key expires after
            // timeLimit hours, matching the end time set above, so the block ends in Redis without
            // any database change.
            if ("0".equals(imBlackList.getTimeLimit().toString())) {

                redisTemplate.opsForValue().set(RedisKeys.getBlackListPrefix
                        (imBlackList.getBusinessPartCode(), imBlackList.getUserid(),imBlackList.getAppId()), imBlackList.getUserName());
            } else {
                redisTemplate.opsForValue().set(RedisKeys.getBlackListPrefix
                        (imBlackList.getBusinessPartCode(), imBlackList.getUserid(),imBlackList.getAppId()), imBlackList.getUserName(), imBlackList.getTimeLimit(), TimeUnit.HOURS);

            }
        } catch (Exception e) {
            // Marking the transaction rollback-only undoes the insert or update when Redis cannot
            // be written. The BizException then reports the failure to the caller.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error("addBlackList", e);
            throw new BizException("黑名单：" + "IM_BLACK_LIST_" + imBlackList.getUserid() + "放入缓存失败！");
        }
    }

    /**
     * 增加时间（小时）
     */
    private LocalDateTime afterHour(LocalDateTime date, int hour) {
        return date.plusHours(hour);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public void delete(List<Integer> list) {
        // Each id is handled on its own: soft-delete the row, read it back, and delete its Redis
        // key.
        for (Integer id : list) {

            UpdateWrapper<ImBlackList> uw = new UpdateWrapper<>();
            uw.eq("id", id);
            ImBlackList imBlackList = new ImBlackList();
            // Only the deleted flag is set, so under MyBatis-Plus's default update strategy, which
            // skips null fields, the other columns stay unchanged.
            imBlackList.setDeleted(1);

            baseMapper.update(imBlackList, uw);

            ImBlackList ibl = baseMapper.selectById(id);
            // The Redis key can be deleted only if the row can still be read after the soft
            // delete. If it cannot, the key stays until its TTL runs out, or forever for a
            // permanent entry.
            if (ibl != null) {
                String userKey = RedisKeys.getBlackListPrefix
                        (ibl.getBusinessPartCode(), ibl.getUserid(),ibl.getAppId());
                redisTemplate.delete(userKey);
            }
        }
    }


    @Override
    public PageInfo<ImBlackList> listByPage(String businessPartCode, int page, int size, Integer channelId, String startTime, String endTime) {
        log.info("查询黑名单列表 page:{},size:{}，businessPartCode:{},channelId:{},startTime:{},endTime:{}", page, size, businessPartCode, channelId, startTime, endTime);
        // Out-of-range paging is corrected rather than rejected. For example, page 0 and size -5
        // become page 1 and size 10.
        if (page < 1) {
            page = 1;
        }
        if (size < 1) {
            size = 10;
        }
        ImBlackListQueryReq imBlackListQueryReq = new ImBlackListQueryReq();
        imBlackListQueryReq.setBusinessPartCode(businessPartCode);
        imBlackListQueryReq.setStartTime(startTime);
        imBlackListQueryReq.setEndTime(endTime);
        imBlackListQueryReq.setChannelId(channelId);

        //设置BusinessPartCodeList
        SaTokenUtil.setBusinessPartCodeList(3, 2, imBlackListQueryReq.getBusinessPartCode(), imBlackListQueryReq);
        // PageHelper paginates only the next query run on the current thread, so listPage must
        // follow this call directly.
        PageHelper.startPage(page, size);
        List<ImBlackList> imBlackListList = baseMapper.listPage(imBlackListQueryReq);
        // Organization names are filled in after the query and applied to the paged rows.
        SaTokenUtil.setOrganizationName(imBlackListList);
        return new PageInfo<>(imBlackListList);
    }

    @Override
    public boolean checkIn(String businessPartCode, String userid,Integer appId) {
        // Only the presence of the Redis key counts. Redis errors are logged and the method
        // returns false, so a failed lookup treats the user as not blacklisted.
        boolean result = false;
        try {
            Object object = redisTemplate.opsForValue().get(RedisKeys.getBlackListPrefix(businessPartCode, userid,appId));
            if (object != null) {
                result = true;
            }
        } catch (Exception e) {
            log.error("IM黑名单校验校验异常", e);
        }
        return result;
    }

    @Override
    public ImBlackList verifyUserId(String businessPartCode, String userId, Integer appId) {
        QueryWrapper<ImBlackList> qw = new QueryWrapper<>();
        qw.eq("userId", userId);
        qw.eq("business_part_code", businessPartCode);
        // String column names and a lambda condition are combined in one wrapper, and all the
        // conditions are joined with AND.
        qw.lambda().eq(ImBlackList::getAppId, appId);
        // Only undeleted rows are matched. selectOne throws if more than one matches, so at most
        // one active entry may exist per user, business part and app.
        qw.eq("deleted", 0);
        return baseMapper.selectOne(qw);
    }

}
