/*
 * Extends the MyBatis-Plus BaseMapper for Dialoginfo with custom statements bound by method name.
 * These cover lookups by user, app and business part, per-store queries, and batch updates to the
 * roll-in-view business part code and leave-message counts.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garneno.im.core.dialog.model.dto.DialogQueryDTO;
import com.garneno.im.core.entity.Dialoginfo;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DialoginfoMapper extends BaseMapper<Dialoginfo> {

	/**
	 * Returns a single Date. It is null when no row matches, and MyBatis throws if the statement
	 * yields several.
	 */
	Date getPreHaveKefuDialogCreateTime(@Param("dialogId") Long dialogId);

    List<Dialoginfo> getPreHaveKefuDialogCreateTimeList(@Param("dialogIdList") List<Long> dialogIdList);

    List<Dialoginfo> selectLeaveMessageDialogList(@Param("dialoginfo")Dialoginfo dialoginfo);

    /**
	 * * 查询客服最后一次结束会话的对话，根据对话结束时间排序取第一条 * * * @return 最后一次结束会话的对话
	 */
	Dialoginfo getLastCloseKefuByUserIdAndAppIdAndBusinessPartCode(@Param("businessPartCode") String businessPartCode, @Param("userId") String userId, @Param("appId") Integer appId);

	/**
	 * userId is a Long here but a String in getLastCloseKefuByUserIdAndAppIdAndBusinessPartCode.
	 * The Java name externalAppId reaches the SQL as appId.
	 */
	Dialoginfo findLatestDialog(@Param("userId") Long userId, @Param("appId") Integer externalAppId, @Param("businessPartCode") String businessPartCode);

    List<Dialoginfo> findLastDialogByStore(@Param("uid") String uid, @Param("storeIds") List<String> storeIds,
                                           @Param("dialoginfoList") List<Dialoginfo> dialoginfoList);

    List<Dialoginfo> findLastDialogByPlatform(@Param("uid") String uid);

    /**
     * Returns a Set, so duplicate store ids produced by the statement collapse into one entry.
     */
    Set<String> queryStoreIds(@Param("uid") String uid);

    List<Dialoginfo> queryStoreIdList();

    List<Dialoginfo> findLastCreatetimeByStore(@Param("uid") String uid, @Param("storeIds") List<String> storeIds);

    List<String> queryBusinessPartCodeListByUid(@Param("uid") String uid);

    /**
     * 赋值, 分批次
     *
     * @param rollingWindowSize 每批数量
     */
    long updateRollInViewBusinessPartCodeIfBlankInBatches(@Param("batch") int rollingWindowSize);

    /**
     * 列表--分批次
     *
     * @param rollingWindowSize 每批数量
     */
    List<Long> selectIdsWithRollInViewBusinessPartCodeBlankInBatches(@Param("batch") int rollingWindowSize);

    /**
     * 赋值
     * @param ids 会话id列表
     */
    long updateRollInViewBusinessPartCodeByIds(@Param("ids") List<Long> ids);

    /**
     * 根据会话id 批量更新留言次数
     * @param dialogIdList 会话列表
     */
    int resetLeaveMessage(@Param("dialogIdList") List<Long> dialogIdList);

    /**
     * The whole DialogQueryDTO is bound as param, so the SQL reads its fields as param-prefixed
     * properties.
     */
    Dialoginfo getChattingDialogInfoByUidAndBusinessPartCode(@Param("param")DialogQueryDTO param);
}
