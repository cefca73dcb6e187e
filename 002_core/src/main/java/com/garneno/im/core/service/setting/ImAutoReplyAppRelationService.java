/*
 * Declares the links between auto-reply configs and ImApp entries, extending MyBatis-Plus
 * IService. Lookups go by app ids with a business part code or by config ids, and saveAppRelation
 * takes the saved config, the request VO and the chosen apps together.
 */
package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garneno.im.core.entity.ImApp;
import com.garneno.im.core.entity.ImAutoReplayConfig;
import com.garneno.im.core.entity.ImAutoReplyAppRelation;
import com.garneno.im.core.vo.ImAutoReplayConfigVo;

import java.util.List;

public interface ImAutoReplyAppRelationService extends IService<ImAutoReplyAppRelation> {

    List<ImAutoReplyAppRelation> getByAppIds(List<Integer> ids, String businessPartCode);


    List<ImAutoReplyAppRelation> getByAppId(Integer appId, String businessPartCode);

    List<ImAutoReplyAppRelation> getRelationByConfigIds(List<Long> configIds);

    List<ImApp> getByConfig(Long configId);

    void saveAppRelation(ImAutoReplayConfig autoReplayConfig, ImAutoReplayConfigVo reqVo, List<ImApp> selectApp);
}
