/*
 * Declares the links between auto-reply configs and area groups over MyBatis-Plus IService, with
 * area group ids typed as Long here. saveAreaGroup takes the request VO, the config and the group
 * ids to store together.
 */
package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImAutoReplayConfig;
import com.garneno.im.core.entity.ImAutoReplyAreaGroupRelation;
import com.garneno.im.core.vo.ImAutoReplayConfigVo;

import java.util.List;

public interface ImAutoReplyAreaGroupRelationService extends IService<ImAutoReplyAreaGroupRelation> {
    List<Long> selectGroupIdByMode(List<Long> areaGroupId);

    List<ImAutoReplyAreaGroupRelation> getByGroupId(List<Long> groupIds);

    List<ImAutoReplyAreaGroupRelation> getByConfigIds(List<Long> configIds);

    void saveAreaGroup(ImAutoReplayConfigVo reqVo, ImAutoReplayConfig autoReplayConfig, List<Long> areaGroups);
}
