/*
 * Keeps a timeline of each support agent's status as rows in a status log, where each row covers
 * one interval with its start, end, duration in milliseconds, the status that followed and the
 * reason. changeStatus closes the agent's latest row and opens a new one, and newStatus fills in
 * the agent's identity and group on that new row. Leaving the system also closes the agent's
 * still-open Login row through endLogin. A Redis key built from today's date and the agent id
 * marks that a login was recorded today; it expires at midnight, and logout deletes it. The paged
 * query adds readable status names and formatted durations to each row.
 */
package com.garneno.im.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garneno.im.core.dao.StatuslogMapper;
import com.garneno.im.core.dto.StatusLogDto;
import com.garneno.im.core.entity.Statuslog;
import com.garneno.im.core.entity.UserKefu;
import com.garneno.im.core.entity.setting.ImKefuGroup;
import com.garneno.im.core.enums.StatusChangeReasonEnum;
import com.garneno.im.core.manage.util.SaTokenUtil;
import com.garneno.im.core.service.IStatuslogService;
import com.garneno.im.core.service.IUserKefuService;
import com.garneno.im.core.service.setting.IImKefuGroupService;
import com.garneno.im.core.type.UserStatus;
import com.garneno.im.core.util.DateUtil;
import com.garneno.im.core.util.NumberUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class StatuslogServiceImpl extends ServiceImpl<StatuslogMapper, Statuslog>  implements IStatuslogService {
    private static Logger logger = LoggerFactory.getLogger(AutoReplyServiceImpl.class);

    /**
     * Both services are injected lazily, so they are resolved on first use rather than when this
     * bean is created.
     */
    @Autowired
    @Lazy
    private IUserKefuService userKefuService;
    
    @Autowired
    @Lazy
    private IImKefuGroupService imKefuGroupService;
    
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Override
    public void saveKefuStatusLog(Statuslog statuslog) {
        save(statuslog);
    }

    @Override
    public boolean changeStatus(int status,String kefuid,Date changeTime,int changeReason) {
        try {
            Statuslog last = lastStatus(kefuid);
            if( last!=null && last.getId().intValue()>0 ){
                // Repeating the current status writes nothing and still reports success.
                if( last.getType().equals(status) ){
                    logger.info("前后状态一样，不做变更记录");
                    return true;
                }
                // On logout, the latest row is closed with the MANUALCHANGE reason whatever reason
                // was passed, and today's login marker is removed. If that latest row was not the
                // Login row itself, the Login row that is still open is closed as well.
                if( status == UserStatus.Logout.getStatus() ){
                    // 结束登入
                    last.setEndtime(changeTime);
                    // The duration is end minus start in milliseconds, so a change 90 seconds
                    // after the start stores 90000.
                    last.setIntervals( changeTime.getTime() - last.getStarttime().getTime() );
                    last.setChangeStatus(status);
                    last.setChangeReason(StatusChangeReasonEnum.MANUALCHANGE.getCode());
                    this.updateById(last);
                    String key = "kefuLoginExpireTime:" + DateFormatUtils.format(new Date(), "yyyy-MM-dd") + kefuid;
                    redisTemplate.delete(key);
                    if( last.getType().intValue() != UserStatus.Login.getStatus() ){
                        endLogin(kefuid,changeTime);
                    }
                }else{
                    // 结束旧状态
                    last.setEndtime(changeTime);
                    last.setIntervals( changeTime.getTime() - last.getStarttime().getTime() );
                    last.setChangeStatus(status);
                    last.setChangeReason(changeReason);

                    this.updateById(last);
                    // Switching to Login closes any earlier Login row that is still open, so at
                    // most one Login row stays open per agent.
                    if( status == UserStatus.Login.getStatus() ){
                        endLogin(kefuid,changeTime);
                    }

                }

            }

            // 开始新状态
            if( status!=UserStatus.Logout.getStatus()
                    && status!=UserStatus.Login.getStatus()
                    && (last==null || last.getType().intValue()== UserStatus.Logout.getStatus()) ){
                status = UserStatus.Login.getStatus();
            }
            // A new row is opened for Logout too, so a Logout row starts at the moment of logout.
            newStatus(status,kefuid,changeTime);

        } catch (Exception ex) {
            // Any failure, including a non-numeric kefuid, is logged and reported as false. Writes
            // made before the failure stay as they are.
            logger.error("客服切换状态执行异常：",ex);
            return false;
        }
        return true;
    }

    private void endLogin(String kefuid, Date changeTime) {
        Statuslog lastLogin = lastLoginStatus(kefuid);
        // A Login row that already has an end time is left untouched; only an open one is closed
        // with Logout as its next status.
        if( lastLogin!=null && lastLogin.getId().intValue()>0 && lastLogin.getEndtime()==null ){
            // 结束登入,直接退出了没切换状态
            lastLogin.setEndtime(changeTime);
            lastLogin.setIntervals( changeTime.getTime() - lastLogin.getStarttime().getTime() );
            lastLogin.setChangeStatus(UserStatus.Logout.getStatus());
            lastLogin.setChangeReason(StatusChangeReasonEnum.MANUALCHANGE.getCode());

            this.updateById(lastLogin);
        }
    }

    @Override
    public Statuslog lastStatus(String kefuid) {

        // The string id is converted with the project NumberUtil before the mapper looks up the
        // latest row.
        return baseMapper.getLastOne(NumberUtil.getInteger(kefuid));
    }

    @Override
    public Statuslog lastLoginStatus(String kefuid) {
        // The newest Login row is the one with the highest id. "limit 1" is appended as raw SQL,
        // so selectOne receives at most one row.
        QueryWrapper<Statuslog> qw = new QueryWrapper<Statuslog>();
        qw.eq("uid",kefuid);
        qw.eq("type",UserStatus.Login.getStatus());
        qw.orderByDesc("id");
        qw.last("limit 1");
        return baseMapper.selectOne(qw);
    }

    @Override
    public int newStatus(int status, String kefuid, Date startTime) {
        Statuslog interval = new Statuslog();
        interval.setUid(Long.parseLong(kefuid));
        interval.setType(status);
        interval.setStarttime(startTime);

        UserKefu userKefu = userKefuService.getUser(Integer.valueOf(kefuid));
        // An unknown agent returns 0 and inserts nothing; changeStatus still returns true in that
        // case.
        if (userKefu == null) {
            return 0;
        }
        interval.setUserCode(userKefu.getCode());
        interval.setUserName(userKefu.getName());
        interval.setBusinessPartCode(userKefu.getBusinessPartCode());
        // When no group is found, the group id and name stay null on the new row.
        ImKefuGroup kefuGroup = imKefuGroupService.getById(userKefu.getImkefugropuid());
        logger.info("查询到的客服组信息：" + JSON.toJSONString(kefuGroup));
        if (null != kefuGroup) {
            interval.setKefuGroupId(kefuGroup.getId().intValue());
            interval.setKefuGroupName(kefuGroup.getGroupName());
        }
        // The value returned is the insert's affected-row count.
        return baseMapper.insert(interval);
    }

	@Override
	public Page<Statuslog> queryStatuslogPage(Page page, StatusLogDto statusLogDto) {
		// The end date is moved to 23:59:59 of the same day, so a date-only filter includes that
		// whole day.
		if (null != statusLogDto.getEndtime()) {
			String endDate = DateUtil.formatDate(statusLogDto.getEndtime(), "yyyy-MM-dd 23:59:59");
			statusLogDto.setEndtime(DateUtil.getDate(endDate, "yyyy-MM-dd HH:mm:ss"));
		}
		Page<Statuslog> ipage = baseMapper.queryStatuslogPage(page, statusLogDto);
		List<Statuslog> list = ipage.getRecords();
		SaTokenUtil.setOrganizationName(list);
    	if (CollectionUtils.isNotEmpty(list)) {
			ipage.getRecords().stream().forEach(statusLog -> {
				if(null != statusLog.getType()) {
					// Both status codes are turned into their remark text; a row with a null code
					// keeps a null name.
					statusLog.setBeforeChangeStatus(UserStatus.getUserStatus(statusLog.getType()).getRemark());
				}
				if(null != statusLog.getChangeStatus()) {
					statusLog.setAfterChangeStatus(UserStatus.getUserStatus(statusLog.getChangeStatus()).getRemark());
				}
				
				// 变更记录时长：例 03:30:30
				String hms = DateUtil.timeFormatter.format(statusLog.getIntervals());
				statusLog.setIntervalsStr(hms);
			});
		}
		return ipage;
	}

	@Override
	public List<Statuslog> queryStatuslogList(StatusLogDto statusLogDto) {
		 return baseMapper.queryStatuslogList(statusLogDto);
	}

	@Override
	public List<Statuslog> queryStatuslogListByUserCodeListAndTime(String businessPartCode, Integer appId, Integer kefuGroupId, List<String> userCodeList, List<Integer> typeList, Date queryStartTime, Date queryEndTime){
		return baseMapper.queryStatuslogListByUserCodeListAndTime(businessPartCode, appId, kefuGroupId, userCodeList, typeList, queryStartTime, queryEndTime);
	}

	@Override
	public void saveLoginStatus(int kefuid) {
		//Redis 存储登录change表失效时间,存储当天24:00:00的剩余时间
		String key = "kefuLoginExpireTime:" + DateFormatUtils.format(new Date(), "yyyy-MM-dd") + kefuid;
		redisTemplate.opsForValue().set(key, String.valueOf(UserStatus.Offline.getStatus()), getSeconds(), TimeUnit.SECONDS);
	}

	@Override
	public boolean hasLoginStatus(int kefuid) {
		//判断当天的登录状态缓存是否存在
		String key = "kefuLoginExpireTime:" + DateFormatUtils.format(new Date(), "yyyy-MM-dd") + kefuid;
		// hasKey can return a null Boolean, and isTrue treats that as false.
		return BooleanUtils.isTrue(redisTemplate.hasKey(key));
	}

	@Override
	public void delLoginStatus(int kefuid) {
		String key = "kefuLoginExpireTime:" + DateFormatUtils.format(new Date(), "yyyy-MM-dd") + kefuid;
		redisTemplate.delete(key);
	}
	
	/** 计算距次日凌晨00:00的秒数 */
	private static int  getSeconds() {  
       // Tomorrow's midnight is built from today's day plus one, and the lenient calendar rolls
       // day 32 into the next month. At 23:00:00 this gives 3600 seconds.
       Calendar curDate = Calendar.getInstance();   
       Calendar tommorowDate = new GregorianCalendar(curDate  
              .get(Calendar.YEAR), curDate.get(Calendar.MONTH), curDate  
              .get(Calendar.DATE) + 1, 0, 0, 0);   
       return (int) (tommorowDate.getTimeInMillis() - curDate  
              .getTimeInMillis())/1000;   
   } 

}
