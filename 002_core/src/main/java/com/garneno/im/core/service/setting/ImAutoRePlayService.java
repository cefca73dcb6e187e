/*
 * Declares the auto-reply configuration service over ImAutoReplayConfig with MyBatis-Plus
 * IService. Pages come back as a PageHelper PageInfo, saving takes an ImAutoReplayConfigVo, and
 * editModelConfig returns one for a Long config id.
 */
package com.garneno.im.core.service.setting;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.garneno.im.core.entity.ImAutoReplayConfig;
import com.garneno.im.core.vo.ImAutoReplayConfigVo;

public interface ImAutoRePlayService extends IService<ImAutoReplayConfig> {

    PageInfo<ImAutoReplayConfig> replyModelPage(Integer pageNum, Integer PageSize, ImAutoReplayConfigVo req);

    void saveModelConfig(ImAutoReplayConfigVo reqVo);

    ImAutoReplayConfigVo editModelConfig(Long configId);

    ImAutoReplayConfig selectGroupIdByMode(Long configId, Integer mode, String businessPartCode);

    void updateAutoReplayConfigById(ImAutoReplayConfig autoReplayConfig);

    void deleteById(Long id);
}
