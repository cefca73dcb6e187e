/*
 * MyBatis-Plus mapper for ImLeaveMessage rows that adds a paged search, assignment and handling
 * updates by dialog id, counts by dialog id, a list query, a response-rate report and a batch
 * reset.
 */
package com.garneno.im.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.garneno.im.core.dto.DialogReportDto;
import com.garneno.im.core.entity.ImLeaveMessage;
import com.garneno.im.core.leaveMessage.model.dto.ImLeaveMessageDTO;
import com.garneno.im.core.leaveMessage.model.dto.KeFuResponseRateLeaveMessageDTO;
import com.garneno.im.core.leaveMessage.model.request.LeaveMessageListQueryRequest;
import com.garneno.im.core.vo.ImLeaveMessageSearchVo;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 客服留言 Mapper 接口
 * </p>
 *
 */
public interface ImLeaveMessageMapper extends BaseMapper<ImLeaveMessage> {

    /**
     * The IPage argument lets MyBatis-Plus page the query, and SQL reads the search filter as
     * leaveMessage.
     */
    IPage<ImLeaveMessage> customPage(IPage page, @Param("leaveMessage") ImLeaveMessageSearchVo imLeaveMessageSearchVo);

    /**
     * The ids are primitive long, so a null Long passed by a caller throws NullPointerException on
     * unboxing before the query runs.
     */
    int assign( @Param("dialogId") long dialogId, @Param("haveAssign") int haveAssign ,@Param("kefu") long kefuId);

    int unHandleMessageCount(@Param("dialogId") long dialogId);

    int isLeaveMessage(@Param("dialogId") long dialogId);

    /**
     * The caller supplies the handling time as handleTime, together with the dialog id.
     */
    void handleDialog(@Param("dialogId")Long dialogId, @Param("handleTime")Date handleTime);

    List<ImLeaveMessageDTO> queryLeaveMessageForPage(@Param("req") LeaveMessageListQueryRequest req);

    /**
     * 查询该接入渠道下在时间范围内所有客服的响应及时率
     *
     * @param dto
     * @return
     */
    KeFuResponseRateLeaveMessageDTO getKeFuResponseRate(@Param("dto") DialogReportDto dto);

    /**
     * 根据是否被处理和场景值查询相应的留言
     *
     * @param kfIds
     * @return
     */
    List<ImLeaveMessage> selectByStateAndScene(@Param("kfIds") List<Integer> kfIds);

	/**
	 * Works on many dialogs at once through dialogIdList, the same name
	 * ImLeaveMessageQueueMapper.resetLeaveMessageQueue uses.
	 */
	int resetLeaveMessage(@Param("dialogIdList")List<Long> dialogIdList);

}
